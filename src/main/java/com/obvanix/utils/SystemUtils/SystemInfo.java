/*
 * Holds one app key in a singleton created when the class loads; getAppkey returns null until
 * setAppkey is called.
 */
package com.obvanix.utils.SystemUtils;

public class SystemInfo {

    private static SystemInfo ourInstance = new SystemInfo();

    private String Appkey;

    public static SystemInfo getInstance() {
        return ourInstance;
    }

    private SystemInfo() {
    }

    public String getAppkey() {
        return Appkey;
    }

    public void setAppkey(String appkey) {
        Appkey = appkey;
    }
}
