/*
 * Carries the player's account, role and server details plus device information, built through one
 * of five constructors that all start from the no-argument one. That base constructor sets every
 * String to an empty string and both ints to 0, then fills model and system version from
 * SystemUtils; the other constructors overwrite only the fields they take. Ten setters also push
 * their value into the shared PDGameInfoCacheUtils singleton. Constructors assign fields directly,
 * so building an object leaves that cache untouched until a setter runs.
 */
package com.obvanix.utils.config;

import com.obvanix.utils.PDUtils.PDGameInfoCacheUtils;
import com.obvanix.utils.PDUtils.SystemUtils;

import java.io.Serializable;

/**
 * @ClassName: PDPayUserInfo
 * @Description: userInof信息
 */
public class PDPayUserInfo implements Serializable {
    //userinfo的type
    public static final int STARTGAME = 0, ROLELEVELUP = 1, CREATEROLE = 2;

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
     * Both ints start at 0 and take other values only from the seven- and twelve-argument
     * constructors or from their setters.
     */
    private int balance;
    private int vipLevel;
    private String model;
    private String systemVersion;
    /**
     * The base constructor sets this to an empty string. No constructor takes it, so it changes
     * only through setNetState.
     */
    private String netState;
    /**
     * Filled only by the (gameUid, token, channelId) constructor and by setChannelId; every other
     * constructor leaves it empty.
     */
    private String ChannelId;

    /**
     * Every other constructor must call this first, because only this constructor reads the device
     * model and system version; a constructor that skipped this() would leave those fields and the
     * other defaults null.
     */
    public PDPayUserInfo() {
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

        // Runs last so that the device values are not overwritten by the empty-string defaults
        // above.
        setPhoneState(this);
    }

    /**
     * Sets the login identity. The role, server and counter fields are reset to the same defaults
     * this() already gave, and model and systemVersion keep the device values.
     */
    public PDPayUserInfo(String gameUid, String token, String channelId) {
        this();

        this.gameUid = gameUid;
        this.token = token;
        this.ChannelId = channelId;

        this.channelOid = "";
        this.roleId = "";
        this.roleLevel = "";
        this.serverId = "";
        this.serverName = "";
        this.rolename = "";
        this.partyName = "";
        this.pushInfo = "";
        this.balance = 0;
        this.vipLevel = 0;
    }

    /**
     * Takes role and server only, so token and ChannelId stay empty from this(). A null argument
     * is stored as null, replacing the empty-string default.
     */
    public PDPayUserInfo(String pRoleId,
                         String pRoleLevel,
                         String pServerId,
                         String pServerName) {
        this();

        this.roleId = pRoleId;
        this.roleLevel = pRoleLevel;
        this.serverId = pServerId;
        this.serverName = pServerName;

        this.gameUid = "";
        this.balance = 0;
        this.vipLevel = 0;
        this.channelOid = "";
        this.rolename = "";
        this.partyName = "";
        this.pushInfo = "";
    }

    /**
     * Adds the game uid, balance and VIP level to the role fields; channelOid, token and ChannelId
     * stay empty.
     */
    public PDPayUserInfo(String pGameUid,
                         String pRoleId,
                         String pRoleLevel, String pServerId,
                         String pServerName,
                         int pBalance, int pVipLevel) {
        this();

        this.gameUid = pGameUid;
        this.roleId = pRoleId;
        this.roleLevel = pRoleLevel;
        this.serverId = pServerId;
        this.serverName = pServerName;
        this.balance = pBalance;
        this.vipLevel = pVipLevel;
        this.channelOid = "";
        this.rolename = "";
        this.partyName = "";
        this.pushInfo = "";
    }

    /**
     * Sets every account and role field except ChannelId, model, systemVersion and netState, which
     * keep the values this() gave them.
     */
    public PDPayUserInfo(String pChannelOid,
                         String pToken,
                         String pGameUid,
                         String pRoleId,
                         String pRoleLevel,
                         String pServerId,
                         String pServerName,
                         String pRolename,
                         String pPartyName,
                         String pPushInfo,
                         int pBalance,
                         int pVipLevel) {
        this();

        this.channelOid = pChannelOid;
        this.token = pToken;
        this.gameUid = pGameUid;
        this.roleId = pRoleId;
        this.roleLevel = pRoleLevel;
        this.serverId = pServerId;
        this.serverName = pServerName;
        this.rolename = pRolename;
        this.partyName = pPartyName;
        this.pushInfo = pPushInfo;
        this.balance = pBalance;
        this.vipLevel = pVipLevel;
    }

    /**
     * Writes into the instance it is given, and the constructor passes this. Any exception from
     * SystemUtils is printed and swallowed, so construction still succeeds; if getModel throws,
     * systemVersion is not read either, and both stay empty.
     */
    private void setPhoneState(PDPayUserInfo pUserInfo) {
	//get手机型号
        try {
            pUserInfo.model = SystemUtils.getModel();
            //获取手机系统版本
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
        return this.channelOid;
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

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getToken() {
        return this.token;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Updates this object first and the cache singleton second with the same value, so the field
     * is already changed if the cache call throws.
     */
    public void setBalance(int balance) {
        this.balance = balance;
        PDGameInfoCacheUtils.getInstance().setBalance(balance);
    }

    /**
     * Unlike the role setters, setChannelId, setChannelOid, setToken, setModel, setNetState and
     * setSystemVersion change only this object and do not reach the cache.
     */
    public void setChannelId(String channelId) {
        this.ChannelId = channelId;
    }

    public void setChannelOid(String channelOid) {
        this.channelOid = channelOid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
        PDGameInfoCacheUtils.getInstance().setGameUid(gameUid);
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetState(String netState) {
        this.netState = netState;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
        PDGameInfoCacheUtils.getInstance().setPartyName(partyName);
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
        PDGameInfoCacheUtils.getInstance().setPushInfo(pushInfo);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
        PDGameInfoCacheUtils.getInstance().setRoleId(roleId);
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        PDGameInfoCacheUtils.getInstance().setRoleLevel(roleLevel);
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
        PDGameInfoCacheUtils.getInstance().setRolename(rolename);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
        PDGameInfoCacheUtils.getInstance().setServerId(serverId);
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
        PDGameInfoCacheUtils.getInstance().setServerName(serverName);
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        PDGameInfoCacheUtils.getInstance().setVipLevel(vipLevel);
    }

    /**
     * Lists all sixteen instance fields in declaration order and quotes the strings; a null field
     * prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "PDGanmeInfo{" +
                "channelOid='" + channelOid + '\'' +
                ", token='" + token + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", rolename='" + rolename + '\'' +
                ", partyName='" + partyName + '\'' +
                ", pushInfo='" + pushInfo + '\'' +
                ", balance=" + balance +
                ", vipLevel=" + vipLevel +
                ", model='" + model + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", netState='" + netState + '\'' +
                ", ChannelId='" + ChannelId + '\'' +
                '}';
    }
}
