/*
 * Request holder for fetching a verification method such as email, with the same three fields and
 * empty-string defaults as the registration request bean.
 */
package com.obvanix.pd.bean;

/**
 * 请求获取邮件等验证方式
 */
public class PDRetrieveRequestBean {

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
