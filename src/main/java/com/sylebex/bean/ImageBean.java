package com.sylebex.bean;

/**
 * One picture of a post: its local path or address.
 */
public class ImageBean {
    private String imgUrl;

    public ImageBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
