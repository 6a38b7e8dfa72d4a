/*
 * Mutable bean for one match record. It holds ids for the game and for teams A and B, team names,
 * images and scores, two round fields, start and end times, a type string and text flags. Each
 * field has its own getter and setter. An instance is either built empty and filled by setters, or
 * built through the long constructor and then completed by setters for the fields that constructor
 * does not assign.
 */
package com.sylebex.yuedong.Model;

/**
 * 比赛信息类
 */
public class CompetInfo {
    /**
     * game_id is separate from id; the long constructor assigns id but not game_id, which is
     * reachable only through setGame_id.
     */
    private String game_id;
    private String game_type;
    /**
     * Text flag with no checked values; compare it with the exact strings the data source sends.
     */
    private String is_over;
    private String team_b_id;
    private String team_b_img;
    /**
     * wheel_first and is_wheel_first are independent fields; setting one never changes the other.
     */
    private String wheel_first;
    private String end_time;
    private String start_time;
    private String team_a_img;
    /**
     * team_c_img has a getter and setter like team A's image, but no team C name or score field is
     * stored here.
     */
    private String team_c_img;
    private String team_a_id;
    private String id;
    private String wheel;
    /**
     * Scores are text, so parse both before deciding a winner; as strings "9" compares greater
     * than "10".
     */
    private String team_a_score;
    private String team_b_score;
    private String team_a_name;
    private String team_b_name;
    private String type;
    private String is_wheel_first;

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setTeam_b_img(String team_b_img) {
        this.team_b_img = team_b_img;
    }

    public String getTeam_b_img() {
        return team_b_img;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setTeam_b_id(String team_b_id) {
        this.team_b_id = team_b_id;
    }

    public String getTeam_b_id() {
        return team_b_id;
    }

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public CompetInfo() {
    }

    public String getIs_wheel_first() {
        return is_wheel_first;
    }

    public void setIs_wheel_first(String is_wheel_first) {
        this.is_wheel_first = is_wheel_first;
    }

    /**
     * Assigns the times, the team A and team C images, the team A id, the record id, wheel, both
     * scores, both names and type from the arguments. game_id, game_type, is_over, team_b_id,
     * team_b_img and wheel_first stay null until their setters are called. All arguments are
     * String, so a swapped pair still compiles but lands in the wrong fields.
     */
    public CompetInfo(String end_time, String start_time, String team_a_img, String team_c_img, String team_a_id, String team_c_id, String id, String wheel, String team_a_score, String team_b_score, String team_a_name, String team_b_name, String type) {
        this.end_time = end_time;
        this.start_time = start_time;
        this.team_a_img = team_a_img;
        this.team_c_img = team_c_img;
        this.team_a_id = team_a_id;
        this.id = id;
        this.wheel = wheel;
        this.team_a_score = team_a_score;
        this.team_b_score = team_b_score;
        this.team_a_name = team_a_name;
        this.team_b_name = team_b_name;
        this.type = type;
        this.is_wheel_first = is_wheel_first;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTeam_a_img() {
        return team_a_img;
    }

    public String getTeam_c_img() {
        return team_c_img;
    }

    public String getTeam_a_id() {
        return team_a_id;
    }

    public String getId() {
        return id;
    }

    public String getWheel() {
        return wheel;
    }



    public String getTeam_a_score() {
        return team_a_score;
    }

    public String getTeam_b_score() {
        return team_b_score;
    }

    public String getTeam_a_name() {
        return team_a_name;
    }

    public String getTeam_b_name() {
        return team_b_name;
    }

    public String getType() {
        return type;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTeam_a_img(String team_a_img) {
        this.team_a_img = team_a_img;
    }

    public void setTeam_c_img(String team_c_img) {
        this.team_c_img = team_c_img;
    }

    public void setTeam_a_id(String team_a_id) {
        this.team_a_id = team_a_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWheel(String wheel) {
        this.wheel = wheel;
    }



    public void setTeam_a_score(String team_a_score) {
        this.team_a_score = team_a_score;
    }

    public void setTeam_b_score(String team_b_score) {
        this.team_b_score = team_b_score;
    }

    public void setTeam_a_name(String team_a_name) {
        this.team_a_name = team_a_name;
    }

    public void setTeam_b_name(String team_b_name) {
        this.team_b_name = team_b_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setWheel_first(String wheel_first) {
        this.wheel_first = wheel_first;
    }

    public String getWheel_first() {
        return wheel_first;
    }

    public String getGame_id() {
        return game_id;
    }
}
