/*
 * Plain bean for one member entry: an id, a display name and an image string, all held as String
 * and filled either through the three-argument constructor or the setters.
 */
package com.sylebex.yuedong.Model;

/**
 * 添加成员
 */
public class AddMemberInfo {
    private String id;
    private String jpush_name;
    private String img_user;

    /**
     * Leaves all three fields null until the setters run.
     */
    public AddMemberInfo() {
    }

    public AddMemberInfo(String id, String jpush_name, String img_user) {
        this.id = id;
        this.jpush_name = jpush_name;
        this.img_user = img_user;
    }

    public String getId() {
        return id;
    }

    public String getJpush_name() {
        return jpush_name;
    }

    public String getImg_user() {
        return img_user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJpush_name(String jpush_name) {
        this.jpush_name = jpush_name;
    }

    public void setImg_user(String img_user) {
        this.img_user = img_user;
    }
}
