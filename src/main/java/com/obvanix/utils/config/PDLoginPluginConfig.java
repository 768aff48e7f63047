/*
 * Holds the settings of one login plugin as a serializable bean: seven String values and a used
 * flag, each read and written through a plain getter and setter with no checks or defaults.
 */
package com.obvanix.utils.config;

import java.io.Serializable;

/**
 * No constructor is declared, so every field on a new instance is null until its setter is called.
 */
public class PDLoginPluginConfig implements Serializable {
	private String 	PDLoginPluginName;
    private String  PDLoginPluginAppId;
    private String 	PDLoginPluginAppKey;
    private String 	PDLoginPluginAppSecret;
    private String  PDLoginPluginReserve1;
    private String 	PDLoginPluginReserve2;
    private String 	PDLoginPluginReserve3;
    /**
     * This is a boxed Boolean rather than a boolean, so it stays null until set, and unboxing it
     * before then, as in if (config.getPDLoginPluginUsed()), throws NullPointerException.
     */
    private Boolean 	PDLoginPluginUsed;

    public String getPDLoginPluginAppId() {
        return PDLoginPluginAppId;
    }

    public String getPDLoginPluginAppKey() {
        return PDLoginPluginAppKey;
    }

    public String getPDLoginPluginAppSecret() {
        return PDLoginPluginAppSecret;
    }

    public String getPDLoginPluginName() {
        return PDLoginPluginName;
    }

    public String getPDLoginPluginReserve1() {
        return PDLoginPluginReserve1;
    }

    public String getPDLoginPluginReserve2() {
        return PDLoginPluginReserve2;
    }

    public String getPDLoginPluginReserve3() {
        return PDLoginPluginReserve3;
    }

    public Boolean getPDLoginPluginUsed() {
        return PDLoginPluginUsed;
    }

    /**
     * Each setter stores its argument as given, including null or empty strings, and nothing else
     * changes.
     */
    public void setPDLoginPluginAppId(String pDLoginPluginAppId) {
        PDLoginPluginAppId = pDLoginPluginAppId;
    }

    public void setPDLoginPluginAppKey(String pDLoginPluginAppKey) {
        PDLoginPluginAppKey = pDLoginPluginAppKey;
    }

    public void setPDLoginPluginAppSecret(String pDLoginPluginAppSecret) {
        PDLoginPluginAppSecret = pDLoginPluginAppSecret;
    }

    public void setPDLoginPluginName(String pDLoginPluginName) {
        PDLoginPluginName = pDLoginPluginName;
    }

    public void setPDLoginPluginReserve1(String pDLoginPluginReserve1) {
        PDLoginPluginReserve1 = pDLoginPluginReserve1;
    }

    public void setPDLoginPluginReserve2(String pDLoginPluginReserve2) {
        PDLoginPluginReserve2 = pDLoginPluginReserve2;
    }

    public void setPDLoginPluginReserve3(String pDLoginPluginReserve3) {
        PDLoginPluginReserve3 = pDLoginPluginReserve3;
    }

    public void setPDLoginPluginUsed(Boolean pDLoginPluginUsed) {
        PDLoginPluginUsed = pDLoginPluginUsed;
    }
}
