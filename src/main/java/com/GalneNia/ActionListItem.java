package com.GalneNia;

/**
 * An activity message: who sent it, what it says, the sender's picture and when.
 */
public class ActionListItem {
    private String name;
    private String message;
    private String img_url;
    private String created;

    public ActionListItem(String name, String message, String img_url, String created) {
        this.name = name;
        this.message = message;
        this.img_url = img_url;
        this.created = created;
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
