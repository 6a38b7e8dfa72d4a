/*
 * Mutable bean for one statistics row tied to an event, a team and a user. It holds a code, a
 * score, shooting, rebound and assist counts, a per-kind foul breakdown with a separate foul
 * total, win and lose team values, win and lose flags, and the two teams' scores. Every value is a
 * String. The twenty-three-argument constructor fills every field except win_team_score and
 * lose_team_score, which are reachable only through their setters.
 */
package com.sylebex.yuedong.Model;

public class CorpsListInfo {
    /**
     * event_id, team_id and user_id link this row to other records and are stored as given, with
     * no check that they exist or match.
     */
    private String event_id;
    private String team_id;
    private String user_id;
    private String code;
    private String score;
    /**
     * id is this row's own identifier, distinct from event_id, team_id and user_id.
     */
    private String id;
    private String sent_empty;
    private String penalty;
    private String long_shots;
    private String rebounds;
    private String pk_assists;
    /**
     * Six per-kind foul counts; foul_num is a separate field, not computed from them, so six
     * values of "1" leave foul_num at whatever was supplied rather than "6".
     */
    private String foul_thugs;
    private String foul_stop;
    private String foul_pull;
    private String foul_pushing;
    private String foul_hit;
    private String foul_mobile;
    /**
     * lose_team, win_team, is_win and is_lose are kept independently; the class enforces no
     * relation among them, so callers must set them consistently.
     */
    private String lose_team;
    private String win_team;
    private String team_created;
    private String is_win;
    private String is_lose;
    private String foul_num;//犯规总次数
    /**
     * The two team scores are outside the constructor, so after it they are null until
     * setWin_team_score and setLose_team_score run.
     */
    private String win_team_score;
    private String lose_team_score;

    /**
     * Positional order must match the parameter list exactly; all twenty-three are String, so
     * passing team_id before event_id compiles and silently swaps the two values.
     */
    public CorpsListInfo(String event_id, String team_id, String user_id, String code, String score, String id, String sent_empty, String penalty, String long_shots, String rebounds, String pk_assists, String foul_thugs, String foul_stop, String foul_pull, String foul_pushing, String foul_hit, String foul_mobile, String lose_team, String win_team, String team_created, String is_win, String is_lose, String foul_num) {
        this.event_id = event_id;
        this.team_id = team_id;
        this.user_id = user_id;
        this.code = code;
        this.score = score;
        this.id = id;
        this.sent_empty = sent_empty;
        this.penalty = penalty;
        this.long_shots = long_shots;
        this.rebounds = rebounds;
        this.pk_assists = pk_assists;
        this.foul_thugs = foul_thugs;
        this.foul_stop = foul_stop;
        this.foul_pull = foul_pull;
        this.foul_pushing = foul_pushing;
        this.foul_hit = foul_hit;
        this.foul_mobile = foul_mobile;
        this.lose_team = lose_team;
        this.win_team = win_team;
        this.team_created = team_created;
        this.is_win = is_win;
        this.is_lose = is_lose;
        this.foul_num = foul_num;

    }

    /**
     * Leaves every field null, including the two team scores; callers fill it through the setters.
     */
    public CorpsListInfo() {
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCode() {
        return code;
    }

    public String getScore() {
        return score;
    }

    public String getId() {
        return id;
    }

    public String getSent_empty() {
        return sent_empty;
    }

    public String getPenalty() {
        return penalty;
    }

    public String getLong_shots() {
        return long_shots;
    }

    public String getRebounds() {
        return rebounds;
    }

    public String getPk_assists() {
        return pk_assists;
    }

    public String getFoul_thugs() {
        return foul_thugs;
    }

    public String getFoul_stop() {
        return foul_stop;
    }

    public String getFoul_pull() {
        return foul_pull;
    }

    public String getFoul_pushing() {
        return foul_pushing;
    }

    public String getFoul_hit() {
        return foul_hit;
    }

    public String getFoul_mobile() {
        return foul_mobile;
    }

    public String getLose_team() {
        return lose_team;
    }

    public String getWin_team() {
        return win_team;
    }

    public String getTeam_created() {
        return team_created;
    }

    public String getIs_win() {
        return is_win;
    }

    public String getIs_lose() {
        return is_lose;
    }

    public String getFoul_num() {
        return foul_num;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSent_empty(String sent_empty) {
        this.sent_empty = sent_empty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public void setLong_shots(String long_shots) {
        this.long_shots = long_shots;
    }

    public void setRebounds(String rebounds) {
        this.rebounds = rebounds;
    }

    public void setPk_assists(String pk_assists) {
        this.pk_assists = pk_assists;
    }

    public void setFoul_thugs(String foul_thugs) {
        this.foul_thugs = foul_thugs;
    }

    public void setFoul_stop(String foul_stop) {
        this.foul_stop = foul_stop;
    }

    public void setFoul_pull(String foul_pull) {
        this.foul_pull = foul_pull;
    }

    public void setFoul_pushing(String foul_pushing) {
        this.foul_pushing = foul_pushing;
    }

    public void setFoul_hit(String foul_hit) {
        this.foul_hit = foul_hit;
    }

    public void setFoul_mobile(String foul_mobile) {
        this.foul_mobile = foul_mobile;
    }

    public void setLose_team(String lose_team) {
        this.lose_team = lose_team;
    }

    public void setWin_team(String win_team) {
        this.win_team = win_team;
    }

    public void setTeam_created(String team_created) {
        this.team_created = team_created;
    }

    public void setIs_win(String is_win) {
        this.is_win = is_win;
    }

    public void setIs_lose(String is_lose) {
        this.is_lose = is_lose;
    }

    public void setFoul_num(String foul_num) {
        this.foul_num = foul_num;
    }

    /**
     * Stores and returns the text as given, with no check that the winning score exceeds the
     * losing one; parse both before comparing them.
     */
    public String getWin_team_score() {
        return win_team_score;
    }

    public void setWin_team_score(String win_team_score) {
        this.win_team_score = win_team_score;
    }

    public String getLose_team_score() {
        return lose_team_score;
    }

    public void setLose_team_score(String lose_team_score) {
        this.lose_team_score = lose_team_score;
    }
}
