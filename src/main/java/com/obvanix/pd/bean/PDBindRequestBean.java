/*
 * Request holder for binding carrying a user id, token, open id, open name and login type as
 * strings. Every field starts as an empty string, so a getter returns that default rather than
 * null until its setter runs. A setter given null stores null unchanged.
 */
package com.obvanix.pd.bean;

/**
 * 绑定SDK请求
 */
public class PDBindRequestBean {
    private String userid = "";
    private String token = "";
    private String openID = "";
    private String openname = "";
    private String loginType = "";

    public String getLoginType() {
        return loginType;
    }

    public String getOpenID() {
        return openID;
    }

    public String getOpenname() {
        return openname;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setOpenname(String openname) {
        this.openname = openname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
