/*
 * Stores a signed-up team's fields as strings. id, name, img and watchword can be read back; the
 * other eight fields can only be set.
 */
package com.sylebex.yuedong.Model;

/**
 * A team signed up for a micro-match.
 */
public class SignListInfo {
    private String id;
    private String name;
    private String img;
    private String lead_id;
    private String city;
    private String group_id;
    /**
     * Stored as given; nothing checks that it is a well-formed link.
     */
    private String link;
    private String sport_type;
    private String intro;
    /**
     * Points kept as text, so any sum or ranking must parse them first.
     */
    private String qualifying_integral;
    private String watchword;
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSport_type(String sport_type) {
        this.sport_type = sport_type;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setQualifying_integral(String qualifying_integral) {
        this.qualifying_integral = qualifying_integral;
    }

    public String getWatchword() {
        return watchword;
    }

    public void setWatchword(String watchword) {
        this.watchword = watchword;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
