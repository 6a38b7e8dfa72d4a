/*
 * Adds to CorpsInfo a title that can only be set, and a tier name stored in levele_name, spelled
 * that way in its field, getter and setter.
 */
package com.sylebex.yuedong.Model;

/**
 * The caller's own line at the head of the ranking list: a player card with the list's title and
 * the tier name as the ranking answers it (level_name).
 */
public class RankListInfo extends CorpsInfo {
    private String title;
    private String levele_name;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevele_name() {
        return levele_name;
    }

    public void setLevele_name(String levele_name) {
        this.levele_name = levele_name;
    }
}
