package com.norriTra;

/**
 * A team member row: user id, nickname, sign and avatar.
 */
public class DyListListItem {
    private String id;
    private String name;
    private String message;
    private String img_url;

    public DyListListItem(String id, String name, String message, String img_url) {
        this.id = id;
        this.name = name;
        this.message = message;
        this.img_url = img_url;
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
