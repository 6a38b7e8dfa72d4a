/*
 * Mutable bean for one person's entry within a team: the team id and name, the person's id, name
 * and avatar, per-category statistics (long shots, rebounds, penalties, assists, attack,
 * comprehensive, score, odds), a total and three level fields. All values are strings. An instance
 * is filled either in one call through the seventeen-argument constructor or field by field
 * through the setters.
 */
package com.sylebex.yuedong.Model;

public class CorpsInfo {

    /**
     * team_id is not a constructor argument, so after the long constructor it stays null until
     * setTeam_id is called.
     */
    private String team_id;
    private String odds;
    private String long_shots;//凌空
    private String rebounds;  //篮板
    private String penalty;   //罚球
    private String pk_assists;//助攻
    /**
     * Attack and comprehensive, like the other statistics, are text; convert them before any
     * arithmetic or sorting, since as strings "9" sorts after "10".
     */
    private String attack;
    private String comprehensive;
    private String score;
    private String professional_name;
    private String team_name;


    private String id;
    private String img_user;
    private String jpush_name;
    /**
     * sum is stored on its own; nothing here derives it from the individual statistics, so it
     * holds whatever value the source supplied.
     */
    private String sum;
    /**
     * level, level_name and level_num are three independent strings; the class keeps no link
     * between them, so a change to one should be matched in the others.
     */
    private String level_name;
    private String level_num;
    private String level;


    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public CorpsInfo() {
    }

    /**
     * Assigns the seventeen String arguments in exactly this order; because the types all match, a
     * swapped argument compiles but stores its data in the wrong field.
     */
    public CorpsInfo(String odds, String long_shots, String rebounds, String penalty, String pk_assists, String attack, String comprehensive, String score, String professional_name, String team_name, String id, String img_user, String jpush_name, String sum, String level_name, String level_num, String level) {
        this.odds = odds;
        this.long_shots = long_shots;
        this.rebounds = rebounds;
        this.penalty = penalty;
        this.pk_assists = pk_assists;
        this.attack = attack;
        this.comprehensive = comprehensive;
        this.score = score;
        this.professional_name = professional_name;
        this.team_name = team_name;
        this.id = id;
        this.img_user = img_user;
        this.jpush_name = jpush_name;
        this.sum = sum;
        this.level_name = level_name;
        this.level_num = level_num;
        this.level = level;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_id() {
        return team_id;
    }


    public String getOdds() {
        return odds;
    }

    public String getLong_shots() {
        return long_shots;
    }

    public String getRebounds() {
        return rebounds;
    }

    public String getPenalty() {
        return penalty;
    }

    public String getPk_assists() {
        return pk_assists;
    }

    public String getAttack() {
        return attack;
    }

    public String getComprehensive() {
        return comprehensive;
    }

    public String getScore() {
        return score;
    }

    public String getProfessional_name() {
        return professional_name;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getId() {
        return id;
    }

    public String getImg_user() {
        return img_user;
    }

    public String getJpush_name() {
        return jpush_name;
    }

    public String getSum() {
        return sum;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getLevel_num() {
        return level_num;
    }

    public String getLevel() {
        return level;
    }


    public void setOdds(String odds) {
        this.odds = odds;
    }

    public void setLong_shots(String long_shots) {
        this.long_shots = long_shots;
    }

    public void setRebounds(String rebounds) {
        this.rebounds = rebounds;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public void setPk_assists(String pk_assists) {
        this.pk_assists = pk_assists;
    }

    public void setAttack(String attack) {
        this.attack = attack;
    }

    public void setComprehensive(String comprehensive) {
        this.comprehensive = comprehensive;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setProfessional_name(String professional_name) {
        this.professional_name = professional_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_user(String img_user) {
        this.img_user = img_user;
    }

    public void setJpush_name(String jpush_name) {
        this.jpush_name = jpush_name;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setLevel_num(String level_num) {
        this.level_num = level_num;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
