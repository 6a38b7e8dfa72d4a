/*
 * Holds a room's twelve fields, each as the raw string given to its own setter. The class offers
 * no getters and does no parsing or checking, so counts, times and type codes all stay text.
 */
package com.sylebex.yuedong.Model;

/**
 * A micro-match room as its bracket page reads it (getMicroTurnsList).
 */
public class KnockInfo {
    private String id;
    private String open;
    /**
     * Any string is accepted; nothing here checks that the count is a number.
     */
    private String team_num;
    private String pk_system;
    private String address;
    private String pk_name;
    private String pk_type;
    private String describe;
    private String wheel;
    /**
     * Stored as given; nothing here compares it with the clock or checks its format.
     */
    private String sign_up_end_time;
    private String created;
    /**
     * Kept separately from pk_type; this class maps neither of them to a meaning.
     */
    private String micro_type;

    public void setId(String id) {
        this.id = id;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setTeam_num(String team_num) {
        this.team_num = team_num;
    }

    public void setPk_system(String pk_system) {
        this.pk_system = pk_system;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPk_name(String pk_name) {
        this.pk_name = pk_name;
    }

    public void setPk_type(String pk_type) {
        this.pk_type = pk_type;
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

    public void setCreated(String created) {
        this.created = created;
    }

    public void setMicro_type(String micro_type) {
        this.micro_type = micro_type;
    }
}
