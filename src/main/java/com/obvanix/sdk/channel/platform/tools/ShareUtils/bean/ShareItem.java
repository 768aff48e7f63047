/*
 * Serializable pair of int values, a display name and an icon, so one share choice can travel
 * wherever Serializable is required.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.bean;

import java.io.Serializable;

public class ShareItem implements Serializable {

    private int name;//显示名称
    private int photo;  //显示图标

    public int getName() {
        return name;
    }

    public int getPhoto() {
        return photo;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }
}
