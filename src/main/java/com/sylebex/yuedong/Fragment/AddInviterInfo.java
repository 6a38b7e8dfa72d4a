/*
 * Carries one inviter's id, push name and user image as strings. It can be built empty and filled
 * through setters, or built in one step.
 */
package com.sylebex.yuedong.Fragment;

public class AddInviterInfo {
    private String id;
    private String jpush_name;
    private String img_user;

    public AddInviterInfo() {
    }


    /**
     * Assigns all three fields directly, with no checks, so nulls pass through.
     */
    public AddInviterInfo(String id, String jpush_name, String img_user) {
        this.id = id;
        this.jpush_name = jpush_name;
        this.img_user = img_user;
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

    public String getId() {

        return id;
    }

    public String getJpush_name() {
        return jpush_name;
    }

    public String getImg_user() {
        return img_user;
    }
}
