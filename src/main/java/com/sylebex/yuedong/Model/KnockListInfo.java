/*
 * Pairs a round's name with a single string that holds all of that round's games. Nothing here
 * splits detail into lines, so callers must do that themselves.
 */
package com.sylebex.yuedong.Model;

/**
 * One round of a micro-match: its name and the games in it, one line each.
 */
public class KnockListInfo {
    private String turn;
    private String detail;

    public String getTurn() {
        return turn;
    }

    public void setTurn(String turn) {
        this.turn = turn;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
