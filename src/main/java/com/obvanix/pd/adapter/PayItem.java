/*
 * Serializable pair of int fields, name and photo, with plain accessors; both stay 0 until set.
 */
package com.obvanix.pd.adapter;

import java.io.Serializable;

public class PayItem implements Serializable {
    private int name;
    private int photo;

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
