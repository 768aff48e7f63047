/*
 * Request holder for account login carrying the account, password, identity number and type, name,
 * a verification ticket and random value pair, and an email code. All eight fields default to
 * empty strings, so unset getters never return null unless a setter was given null.
 */
package com.obvanix.pd.bean;

/**
 * 帐号登录请求
 */
public class PDLoginRequestBean {
    private String account = "";
    private String password = "";
    private String idno = "";
    private String idtype = "";
    private String name = "";
    /**
     * The same ticket and random pair appears in the open-login, registration and retrieve request
     * beans.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";
    private String emailCode = "";

    public String getAccount() {
        return account;
    }

    public String getEmailCode() {
        return emailCode;
    }

    public String getIdno() {
        return idno;
    }

    public String getIdtype() {
        return idtype;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getVertifyRand() {
        return vertifyRand;
    }

    public String getVertifyTicket() {
        return vertifyTicket;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setEmailCode(String emailCode) {
        this.emailCode = emailCode;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVertifyRand(String vertifyRand) {
        this.vertifyRand = vertifyRand;
    }

    public void setVertifyTicket(String vertifyTicket) {
        this.vertifyTicket = vertifyTicket;
    }
}
