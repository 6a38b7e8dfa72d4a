/*
 * Stores a room's fields as strings, each with a setter and most with a getter. Counts, times and
 * flags all stay text. Any comparison, such as checking for the host or counting teams, is done by
 * callers on strings.
 */
package com.sylebex.yuedong.Model;

/**
 * A micro-match room as its sign-up page shows it (getInfoOfMicro); is_host is "1" for the host's leader.
 */
public class SignInfo {
    private String id;
    /**
     * open_id has a getter, while id can only be set.
     */
    private String open_id;
    private String team_num;
    /**
     * team_num and hadteamNum are both text; a string comparison puts "10" before "9", so numeric
     * checks need parsing.
     */
    private String hadteamNum;
    private String pk_system;
    private String address;
    private String pk_name;
    private String pk_type;
    private String describe;
    private String wheel;
    /**
     * Can only be set, like wheel and pk_system; no getter returns it.
     */
    private String sign_up_end_time;
    private String created;
    /**
     * A check must compare against the string "1"; null means the value was never set.
     */
    private String is_host;
    /**
     * Kept as text; this class does not map it to a kind of room.
     */
    private String micro_type;

    public void setId(String id) {
        this.id = id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getTeam_num() {
        return team_num;
    }

    public void setTeam_num(String team_num) {
        this.team_num = team_num;
    }

    public String getHadteamNum() {
        return hadteamNum;
    }

    public void setHadteamNum(String hadteamNum) {
        this.hadteamNum = hadteamNum;
    }

    public void setPk_system(String pk_system) {
        this.pk_system = pk_system;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPk_name() {
        return pk_name;
    }

    public void setPk_name(String pk_name) {
        this.pk_name = pk_name;
    }

    public void setPk_type(String pk_type) {
        this.pk_type = pk_type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setWheel(String wheel) {
        this.wheel = wheel;
    }

    public void setSign_up_end_time(String sign_up_end_time) {
        this.sign_up_end_time = sign_up_end_time;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getIs_host() {
        return is_host;
    }

    public void setIs_host(String is_host) {
        this.is_host = is_host;
    }

    public String getMicro_type() {
        return micro_type;
    }

    public void setMicro_type(String micro_type) {
        this.micro_type = micro_type;
    }
}
