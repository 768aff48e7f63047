/*
 * Holds third-party account details (open name and id, token, extra data and a user type) behind
 * plain getters and setters. No constructor is declared, so the strings start as null and userType
 * starts at 0.
 */
package com.obvanix.utils.config;

/**
 * @ClassName: PDThirdUserInfo
 * @Description: 第三方账户信息
 */
public class PDThirdUserInfo {
    private String OpenName;
    private String OpenId;
    private String token;
    private String exdata;
    private int userType;

    public String getExdata() {
        return exdata;
    }

    public String getOpenId() {
        return OpenId;
    }

    public String getOpenName() {
        return OpenName;
    }

    public String getToken() {
        return token;
    }

    public int getUserType() {
        return userType;
    }

    public void setExdata(String exdata) {
        this.exdata = exdata;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    public void setOpenName(String openName) {
        OpenName = openName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
