/*
 * Holds four VIP query values (openid, openkey, role id and partition), fixed at construction. It
 * also names the request parameters for them and for an appid and a signature, which this class
 * does not store.
 */
package com.obvanix.sdk.channel.platform.bean;

public class QqVipInfo {
    /**
     * These constants are parameter names only; the matching values come from the getters.
     */
    public static final String OPENID_NAME = "openid";
    public static final String OPENKEY_NAME = "openkey";
    public static final String APPID_NAME = "appid";
    public static final String ROLEID_NAME = "roleid";
    public static final String PARTITION_NAME = "partition";
    public static final String SIGNATURE_NAME = "signature";

    private final String openid;
    private final String openkey;
    private final String roleid;
    private final String partition;

    public QqVipInfo(String openid, String openkey, String roleid, String partition) {
        this.openid = openid;
        this.openkey = openkey;
        this.roleid = roleid;
        this.partition = partition;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOpenkey() {
        return openkey;
    }

    public String getPartition() {
        return partition;
    }

    public String getRoleid() {
        return roleid;
    }
}
