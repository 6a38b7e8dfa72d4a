/*
 * Adds one creation-time string to whatever CorpsListInfo holds; it is returned exactly as set and
 * is never parsed or checked.
 */
package com.sylebex.yuedong.Model;

/**
 * One match of the user's history: a match record with the time the match was created.
 */
public class HistoryInfo extends CorpsListInfo {
    private String created;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
