/*
 * Only holds the string passed to its constructor. It has no getter, so subscribers act on the
 * event's type alone.
 */
package com.sylebex.eventBus;

/**
 * Posted on the EventBus when a message list has been read, so that screens showing message counts can refresh.
 */
public class updatePage {
    private String msg;

    public updatePage(String msg) {
        this.msg = msg;
    }
}
