/*
 * Mutable holder for a player's game and role details: channel, token, user id, role, server, game
 * and party names, push info, two extension strings, a coin balance, VIP level and a role creation
 * time. Callers create one and fill it through setters, most of which return the same instance so
 * the calls can be chained. GameHandleAble.gameStarted is the method that receives it.
 */
package com.obvanix.sdk.game.platform.bean;

/**
 * 设置游戏信息
 */
public class GameInfo {

    private String channelOid;
    private String token;
    private String gameUid;                //游戏用户id

    private String roleId;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String gameName;

    private String partyName;
    private String pushInfo;

    private String exinfo1;            //自定义扩展字段1
    private String exinfo2;            //自定义扩展字段2
    private int balance;                    //游戏币余额
    private int vipLevel;

    /**
     * Boxed so it can stay null when never set; neither constructor assigns it, and toString then
     * prints the text null for it.
     */
    private Long rolecreatetime;

    /**
     * Sets every String field to an empty string so getters return "" rather than null until a
     * setter runs; balance and vipLevel stay 0 and rolecreatetime stays null.
     */
    public GameInfo(){
        channelOid = "";
        token = "";
        gameUid = "";
        roleId = "";
        roleLevel = "";
        serverId = "";
        serverName = "";
        gameName = "";
        partyName = "";
        pushInfo = "";
        exinfo1 = "";
        exinfo2 = "";
    }
    /**
     * Fills only the three identity fields and stores them as given, including null. Unlike the
     * no-argument constructor it leaves the other String fields null, so their getters and
     * toString show null.
     */
    public GameInfo(String channelOid, String token, String gameUid) {
        super();
        this.channelOid = channelOid;
        this.token = token;
        this.gameUid = gameUid;
    }

    public int getBalance() {
        return balance;
    }

    public String getChannelOid() {
        return channelOid;
    }

    public String getExinfo1() {
        return exinfo1;
    }

    public String getExinfo2() {
        return exinfo2;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameUid() {
        return gameUid;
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

    public Long getRolecreatetime() {
        return rolecreatetime;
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

    /**
     * Returns this so setters can be chained, e.g. new
     * GameInfo().setRoleId(r).setServerId(s).setBalance(100).
     */
    public GameInfo setBalance(int balance) {
        this.balance = balance;
        return this;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit inside a setter chain; setPushInfo
     * has the same limit.
     */
    public void setChannelOid(String channelOid) {
        this.channelOid = channelOid;
    }

    public GameInfo setExinfo1(String extInfo1) {
        this.exinfo1 = extInfo1;
        return this;
    }

    public GameInfo setExinfo2(String extInfo2) {
        this.exinfo2 = extInfo2;
        return this;
    }

    public GameInfo setGameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    public GameInfo setGameUid(String gameUid) {
        this.gameUid = gameUid;
        return this;
    }

    public GameInfo setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public GameInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public GameInfo setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    /**
     * Accepts null, which puts the field back to its never-set state.
     */
    public GameInfo setRolecreatetime(Long rolecreatetime) {
        this.rolecreatetime = rolecreatetime;
        return this;
    }

    public GameInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public GameInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public GameInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public GameInfo setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    @Override
    public String toString() {
        // Lists every field, including the token value verbatim. String fields and rolecreatetime
        // are wrapped in single quotes while balance and vipLevel are not, so a never-set creation
        // time prints as rolecreatetime='null'.
        return "GameInfo{" +
                "channelOid='" + channelOid + '\'' +
                ", token='" + token + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gameName='" + gameName + '\'' +
                ", partyName='" + partyName + '\'' +
                ", pushInfo='" + pushInfo + '\'' +
                ", rolecreatetime='" + rolecreatetime + '\'' +
                ", exinfo1='" + exinfo1 + '\'' +
                ", exinfo2='" + exinfo2 + '\'' +
                ", balance=" + balance +
                ", vipLevel=" + vipLevel +
                '}';
    }

}
