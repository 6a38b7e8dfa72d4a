/*
 * Mutable bean for one chat-list entry: sender name and avatar, the entry's own id, the ids it
 * belongs to, text content, an images string and a creation time, all as String. It can be built
 * in one step through the eight-argument constructor, or built empty and filled through the
 * setters.
 */
package com.sylebex.yuedong.Model;

/**
 * 聊天列表
 */
public class ChatListInfo {
    private String jpush_name;
    private String img_user;
    private String id;
    private String qualifying_id;
    private String users_id;
    private String content_text;
    /**
     * images is a single String, so any list of images has to be packed into and split out of this
     * one value by the caller.
     */
    private String images;
    private String created;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public ChatListInfo() {
    }

    /**
     * Arguments are assigned in declaration order; because all eight are String, swapping two at a
     * call site compiles without error and stores the data in the wrong fields.
     */
    public ChatListInfo(String jpush_name, String img_user, String id, String qualifying_id, String users_id, String content_text, String images, String created) {
        this.jpush_name = jpush_name;
        this.img_user = img_user;
        this.id = id;
        this.qualifying_id = qualifying_id;
        this.users_id = users_id;
        this.content_text = content_text;
        this.images = images;
        this.created = created;
    }

    public void setJpush_name(String jpush_name) {
        this.jpush_name = jpush_name;
    }

    public void setImg_user(String img_user) {
        this.img_user = img_user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQualifying_id(String qualifying_id) {
        this.qualifying_id = qualifying_id;
    }

    public void setUsers_id(String users_id) {
        this.users_id = users_id;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getJpush_name() {
        return jpush_name;
    }

    public String getImg_user() {
        return img_user;
    }

    public String getId() {
        return id;
    }

    public String getQualifying_id() {
        return qualifying_id;
    }

    public String getUsers_id() {
        return users_id;
    }

    public String getContent_text() {
        return content_text;
    }

    public String getImages() {
        return images;
    }

    public String getCreated() {
        return created;
    }
}
