/*
 * Request holder for account registration pairing a verification ticket and random value with one
 * data string. All three default to empty strings.
 */
package com.obvanix.pd.bean;

/**
 * 注册帐号请求
 */
public class PDRegistRequestBean {
    private String vertifyTicket = "";
    private String vertifyRand = "";
    private String data = "";

    public String getData() {
        return data;
    }

    public String getVertifyRand() {
        return vertifyRand;
    }

    public String getVertifyTicket() {
        return vertifyTicket;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setVertifyRand(String vertifyRand) {
        this.vertifyRand = vertifyRand;
    }

    public void setVertifyTicket(String vertifyTicket) {
        this.vertifyTicket = vertifyTicket;
    }
}
