/*
 * Mutable data holder for one record that combines match times, venue name, address and
 * coordinates, contact details, team and individual statistics, a per-kind foul breakdown, and
 * text flags such as is_over and is_invitation. Every field is a String with a matching getter and
 * setter. No constructor is declared, so an instance starts with every field null and is filled
 * field by field. Numbers such as scores, coordinates and the fee are kept as text, so callers
 * must parse them before doing arithmetic or comparing them. Nothing is validated on set, so empty
 * or malformed values pass through unchanged.
 */
package com.sylebex.yuedong.Model;

/**
 * 裁判的信息
 */
public class AutsInfo {
    private String id;
    private String address_id;
    private String start_time;
    private String end_time;
    private String type;//比赛类型
    private String created;
    private String address_name;//球场名字
    /**
     * Latitude and longitude are plain strings; parse each to a number before any distance or
     * position calculation, and expect null when the source omitted them.
     */
    private String latitude;
    private String longitude;
    private String name;
    private String img;
    /**
     * team_score and team_id describe the team side of the record and are separate from the
     * individual score field further down.
     */
    private String team_score;
    private String team_id;

    /**
     * The getter and setter for is_over sit above the field's declaration; Java resolves fields
     * across the whole class body, so this order has no effect.
     */
    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    /**
     * Six separate foul counters by kind; nothing here keeps them consistent with foul_num, so a
     * caller that shows both must fill both.
     */
    private String foul_thugs;
    private String foul_stop;
    private String foul_pull;
    private String foul_pushing;
    private String foul_hit;
    private String foul_mobile;

    /**
     * Flag stored as text; no values are checked, so compare it against the exact strings the data
     * source uses instead of parsing it as a boolean.
     */
    private String is_over;
    private String address;//地址
    private String address_img;//地址图片
    private String score;//积分
    private String rebounds;//篮板
    private String pk_assists;//助攻
    private String penalty;//罚球
    private String sent_empty;//超空
    /**
     * Held apart from the six per-kind foul fields above; this class never sums them, so six
     * values of "1" do not turn foul_num into "6".
     */
    private String foul_num;//犯规次数
    private String telphone;//电话
    private String homeowners;//业主
    /**
     * referee_id is independent of id, address_id and team_id; each is set on its own and none is
     * derived from another.
     */
    private String referee_id;//裁判id

    /**
     * Another unchecked text flag; like is_over, it stays null until its setter runs.
     */
    private String is_invitation;
    /**
     * Amount stored as a string; convert it before any arithmetic, and expect null when it was
     * never set.
     */
    private String fee;


    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress_img(String address_img) {
        this.address_img = address_img;
    }

    public String getAddress_img() {
        return address_img;
    }

    /**
     * Score and the statistics setters that follow store the raw text; comparing them as strings
     * ranks "9" above "10", so parse first when sorting.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setRebounds(String rebounds) {
        this.rebounds = rebounds;
    }

    public String getRebounds() {
        return rebounds;
    }

    public void setPk_assists(String pk_assists) {
        this.pk_assists = pk_assists;
    }

    public String getPk_assists() {
        return pk_assists;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setSent_empty(String sent_empty) {
        this.sent_empty = sent_empty;
    }

    public String getSent_empty() {
        return sent_empty;
    }

    public String getFoul_num() {
        return foul_num;
    }

    public void setFoul_num(String foul_num) {
        this.foul_num = foul_num;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setHomeowners(String homeowners) {
        this.homeowners = homeowners;
    }

    public String getHomeowners() {
        return homeowners;
    }

    public void setReferee_id(String referee_id) {
        this.referee_id = referee_id;
    }

    public String getReferee_id() {
        return referee_id;
    }

    public String getId() {
        return id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getType() {
        return type;
    }

    public String getCreated() {
        return created;
    }

    public String getAddress_name() {
        return address_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getTeam_score() {
        return team_score;
    }

    public String getTeam_id() {
        return team_id;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTeam_score(String team_score) {
        this.team_score = team_score;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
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

    public String getIs_invitation() {
        return is_invitation;
    }

    public void setIs_invitation(String is_invitation) {
        this.is_invitation = is_invitation;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
