/*
 * Bundles a payment's order number and fee with what the step after payment needs. The constructor
 * fixes every value. Only even_id can be replaced later, through setEvent, so the object can be
 * built before an event id is known and completed afterwards.
 */
package com.sylebex.yuedong.Model;

import java.util.List;

/**
 * The order being paid for an entry fee, and what to do once it is paid: flag "0" signs the team
 * up for event even_id, flag "1" creates the match currentId with the players in selectArr.
 */
public class PayInfo {
    /**
     * The same list object the constructor received, not a copy, so later changes by its creator
     * show through getSelectArr.
     */
    private List<String> selectArr;
    private String team_id;
    private String currentId;
    private String even_id;
    /**
     * Compared as text; the class itself does not check that the value is "0" or "1".
     */
    private String flag;
    private String order;
    private String fee;

    public PayInfo(List<String> selectArr, String team_id, String currentId, String even_id, String flag, String order, String fee) {
        this.selectArr = selectArr;
        this.team_id = team_id;
        this.currentId = currentId;
        this.even_id = even_id;
        this.flag = flag;
        this.order = order;
        this.fee = fee;
    }

    public List<String> getSelectArr() {
        return selectArr;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getCurrentId() {
        return currentId;
    }

    public String getEven_id() {
        return even_id;
    }

    /** The event the created match got from the server. */
    public void setEvent(String even_id) {
        // Overwrites the value the constructor stored; from then on getEven_id returns the new
        // one.
        this.even_id = even_id;
    }

    public String getFlag() {
        return flag;
    }

    public String getOrder() {
        return order;
    }

    public String getFee() {
        return fee;
    }
}
