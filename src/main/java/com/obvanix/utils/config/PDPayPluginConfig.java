/*
 * Holds the settings of one payment plugin as a serializable bean with the same shape as the login
 * plugin config: seven String values and a used flag, each with a plain getter and setter and no
 * validation.
 */
package com.obvanix.utils.config;

import java.io.Serializable;

/**
 * No constructor is declared, so every field is null on a new instance. No serialVersionUID is
 * declared, so Java computes one from the class shape, and changing the fields changes that id for
 * previously serialized data.
 */
public class PDPayPluginConfig implements Serializable{
    private String PDPayPluginName;
    private String PDPayPluginAppId;
    private String PDPayPluginAppKey;
    private String PDPayPluginAppSecret;
    private String PDPayPluginReserve1;
    private String PDPayPluginReserve2;
    private String PDPayPluginReserve3;
    /**
     * This is a boxed Boolean, so it is null until set, and unboxing it before then, for example
     * in an if condition, throws NullPointerException.
     */
    private Boolean PDPayPluginUsed;

    public String getPDPayPluginAppId() {
        return PDPayPluginAppId;
    }

    public String getPDPayPluginAppKey() {
        return PDPayPluginAppKey;
    }

    public String getPDPayPluginAppSecret() {
        return PDPayPluginAppSecret;
    }

    public String getPDPayPluginName() {
        return PDPayPluginName;
    }

    public String getPDPayPluginReserve1() {
        return PDPayPluginReserve1;
    }

    public String getPDPayPluginReserve2() {
        return PDPayPluginReserve2;
    }

    public String getPDPayPluginReserve3() {
        return PDPayPluginReserve3;
    }

    public Boolean getPDPayPluginUsed() {
        return PDPayPluginUsed;
    }

    /**
     * Each setter stores its argument unchanged, null included.
     */
    public void setPDPayPluginAppId(String pDPayPluginAppId) {
        PDPayPluginAppId = pDPayPluginAppId;
    }

    public void setPDPayPluginAppKey(String pDPayPluginAppKey) {
        PDPayPluginAppKey = pDPayPluginAppKey;
    }

    public void setPDPayPluginAppSecret(String pDPayPluginAppSecret) {
        PDPayPluginAppSecret = pDPayPluginAppSecret;
    }

    public void setPDPayPluginName(String pDPayPluginName) {
        PDPayPluginName = pDPayPluginName;
    }

    public void setPDPayPluginReserve1(String pDPayPluginReserve1) {
        PDPayPluginReserve1 = pDPayPluginReserve1;
    }

    public void setPDPayPluginReserve2(String pDPayPluginReserve2) {
        PDPayPluginReserve2 = pDPayPluginReserve2;
    }

    public void setPDPayPluginReserve3(String pDPayPluginReserve3) {
        PDPayPluginReserve3 = pDPayPluginReserve3;
    }

    public void setPDPayPluginUsed(Boolean pDPayPluginUsed) {
        PDPayPluginUsed = pDPayPluginUsed;
    }
}
