/*
 * Request holder for third-party login with a verification ticket and random pair, an open name, a
 * code, extra data and an int login type.
 */
package com.obvanix.pd.bean;

/**
 * 第三方用户登录
 */
public class PDOpenLoginRequestBean {
    /**
     * Only the ticket and random fields default to empty strings. The open name, code and exdata
     * stay null and loginType stays 0 until their setters run.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";
    private String openname;
    private String code;
    private String exdata;
    private int loginType;

    public String getCode() {
        return code;
    }

    public String getExdata() {
        return exdata;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getOpenname() {
        return openname;
    }

    public String getVertifyRand() {
        return vertifyRand;
    }

    public String getVertifyTicket() {
        return vertifyTicket;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExdata(String exdata) {
        this.exdata = exdata;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setOpenname(String openname) {
        this.openname = openname;
    }

    public void setVertifyRand(String vertifyRand) {
        this.vertifyRand = vertifyRand;
    }

    public void setVertifyTicket(String vertifyTicket) {
        this.vertifyTicket = vertifyTicket;
    }
}
