/*
 * Keeps one shared record of the current game account and role, reached through getInstance. Every
 * field has a plain getter and setter with no checks or locking, so readers see whatever a caller
 * last stored. Strings read null and ints read 0 until they are set.
 */
package com.obvanix.utils.PDUtils;

public class PDGameInfoCacheUtils {
    private String gameUid;
    private String serverName;
    private String serverId;
    private String partyName;
    private String rolename;
    private int vipLevel;
    private int balance;
    /**
     * The role level is kept as a String, while the VIP level is an int.
     */
    private String roleLevel;
    private String roleId;
    private String pushInfo;

    /**
     * 单例方法
     */
    public static PDGameInfoCacheUtils getInstance(){
        // The JVM initializes SingletonHolder only on the first call, so the instance is built
        // once, lazily.
        return PDGameInfoCacheUtils.SingletonHolder.instance;
    }

    /**
     * The class has an implicit public constructor, so new instances created elsewhere are
     * separate from this shared one.
     */
    private static class SingletonHolder{
        private static PDGameInfoCacheUtils instance=new PDGameInfoCacheUtils();
    }

    public int getBalance() {
        return balance;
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

    public String getRolename() {
        return rolename;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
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

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
