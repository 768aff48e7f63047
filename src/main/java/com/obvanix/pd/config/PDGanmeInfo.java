/*
 * Holds the current player's account and role values as a serializable bean. The no-argument
 * constructor sets every string to "" and both counters to 0, then fills model and systemVersion
 * from SystemUtils. The three-argument constructor runs that first and then overwrites gameUid,
 * token and ChannelId. All other fields are filled later through the setters, so a getter returns
 * "" or 0 for any field no setter has touched, unless a setter stored null.
 */
package com.obvanix.pd.config;

import com.obvanix.utils.PDUtils.SystemUtils;

import java.io.Serializable;

/**
 * The logged-in user and current role of the PD layer; same fields as utils.config.PDPayUserInfo.
 */
public class PDGanmeInfo implements Serializable {
    private String channelOid;
    private String token;
    private String gameUid;
    private String roleId;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String rolename;
    private String partyName;
    private String pushInfo;
    /**
     * Starts at 0; as an int it can never be null, unlike the string fields.
     */
    private int balance;
    private int vipLevel;
    /**
     * Written only by setPhoneState, since there is no setter; it keeps the value read when the
     * object was built.
     */
    private String model;
    private String systemVersion;
    private String netState;
    /**
     * Capitalised unlike the other fields; getChannelId and setChannelId read and write it, and
     * the three-argument constructor fills it from its channelId argument.
     */
    private String ChannelId;

    public PDGanmeInfo() {
        this.channelOid = "";
        this.token = "";
        this.gameUid = "";
        this.roleId = "";
        this.roleLevel = "";
        this.serverId = "";
        this.serverName = "";
        this.rolename = "";
        this.partyName = "";
        this.pushInfo = "";
        this.balance = 0;
        this.vipLevel = 0;
        this.model = "";
        this.systemVersion = "";
        this.netState = "";
        this.ChannelId = "";

        // Runs after all defaults are set, so a failed device lookup still leaves model and
        // systemVersion as "" rather than null.
        setPhoneState(this);
    }

    public PDGanmeInfo(String gameUid, String token, String channelId) {
        // Delegates first so defaults and device values are in place before the three arguments
        // overwrite their fields; a null argument is stored as null, not "".
        this();

        this.gameUid = gameUid;
        this.token = token;
        this.ChannelId = channelId;
    }

    /**
     * Private and called only from the no-argument constructor, always with this.
     */
    private void setPhoneState(PDGanmeInfo pUserInfo) {
        try {
            pUserInfo.model = SystemUtils.getModel();
            pUserInfo.systemVersion = SystemUtils.getSystemVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBalance() {
        return balance;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public String getChannelOid() {
        return channelOid;
    }

    public String getGameUid() {
        return gameUid;
    }

    public String getModel() {
        return model;
    }

    public String getNetState() {
        return netState;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getToken() {
        return token;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setChannelId(String channelId) {
        this.ChannelId = channelId;
    }

    public void setChannelOid(String channelOid) {
        this.channelOid = channelOid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public void setNetState(String netState) {
        this.netState = netState;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
