/*
 * Holds the four strings given to the constructor and never changes them; name, message and
 * img_url are read through getters.
 */
package com.syroMex;

/**
 * A row of a team's activity groups: name, message line, avatar and time.
 */
public class ActionListItem {
    private String name;
    private String message;
    private String img_url;
    private String time;

    /**
     * No argument is checked, so any of them may be null.
     */
    public ActionListItem(String name, String message, String img_url, String time) {
        this.name = name;
        this.message = message;
        this.img_url = img_url;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getImg_url() {
        return img_url;
    }
}
