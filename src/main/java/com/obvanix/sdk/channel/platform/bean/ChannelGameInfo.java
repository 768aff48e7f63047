/*
 * Holds one player's game and role details for a channel: login identifiers, role, server, guild,
 * push info, balance, VIP level, role creation time and two extra-info strings. The full
 * constructor stores every value as given, while the no-argument constructor fills each string
 * with an empty string and each number with zero. The channel, token, server, guild, push, balance
 * and VIP fields are final and fixed at construction. Only the user id, role id, role level and
 * role name can change later, through setters. toString prints every field, including the two
 * extra-info strings, which have no getter.
 */
package com.obvanix.sdk.channel.platform.bean;

/**
 * 游戏的详细信息类
 *
 */
public class ChannelGameInfo {
    /**
     * 渠道OID
     */
    private final String channelOid;
    /**
     * 登录token
     */
    private final String token;
    /**
     * 游戏内用户id
     */
    private String gameUid;
    /**
     * 游戏内的角色ID
     */
    private String roleId;
    /**
     * 游戏内用户等级
     */
    private String roleLevel;
    /**
     * 游戏内的区服Id
     */
    private final String serverId;
    /**
     * 游戏内的区服名称
     */
    private final String serverName;
    /**
     * 游戏内的角色名
     */
    private String gameName;
    /**
     * 联盟名称
     */
    private final String partyName;
    /**
     * 推送信息
     */
    private final String pushInfo;
    /**
     * 余额
     */
    private final int balance;
    /**
     * VIP等级
     */
    private final int vipLevel;
    /**
     * 游戏角色创建时间
     */
    private Long rolecreatetime;
    /**
     * 角色充值Exinfo
     */
    private String exinfo1;
    /**
     * 用户账户充值Exinfo
     */
    private String exinfo2;

    /**
     * @param channelOid   渠道OID
     *                     <p>
     *                     必须类型：string
     *                     <p>
     *                     说明：通过登录接口返回的渠道OID
     * @param token        登录token
     *                     <p>
     *                     必须类型：string
     *                     <p>
     *                     说明：登录成功的token根据游戏需求决定是否传输
     * @param gameUid      游戏内用户id
     *                     <p>
     *                     必须类型：string
     *                     <p>
     *                     说明：游戏服务器数据库中用于标示用户的ID
     * @param roleId       游戏内的角色ID
     *                     <p>
     *                     必须类型：string
     *                     <p>
     *                     说明：用于区别用户使用的游戏角色
     * @param roleLevel    游戏内用户等级
     *                     <p>
     *                     必须类型：string
     *                     <p>
     *                     说明：用于区别用户在游戏中的角色等级
     * @param serverId     游戏内的区服Id
     *                     <p>
     *                     必须类型：string
     *                     <p>
     *                     说明：应该是一个可以唯一确定服务器的Id值
     * @param serverName   游戏内的区服名称
     *                     <p>
     *                     必须类型：string
     *                     <p>
     *                     说明：可以是任意类型
     * @param gameName     游戏内的角色名
     *                     <p>
     *                     必须类型：string
     *                     <p>
     *                     说明：可以是任意类型
     * @param partyName    联盟名称
     *                     <p>
     *                     必须类型：string
     *                     <p>
     *                     说明：可以是任意类型
     * @param pushInfo     推送信息
     *                     <p>
     *                     必须类型：string
     *                     <p>
     *                     说明：可以是任意类型
     * @param balance      余额
     *                     <p>
     *                     必须类型：int
     *                     <p>
     *                     说明：余额
     * @param vipLevel     VIP等级
     *                     <p>
     *                     必须类型：int
     *                     <p>
     *                     说明：VIP等级
     * @param rolecreatetime 游戏角色创建时间
     *                     <p>
     *                     必须类型：long
     *                     <p>
     *                     说明：游戏角色创建时间
     * @param exinfo1      角色充值Exinfo
     *                     <p>
     *                     必须类型：String
     *                     <p>
     *                     说明：角色充值Exinfo
     * @param exinfo2      用户账户Exinfo
     *                     <p>
     *                     必须类型：String
     *                     <p>
     *                     说明：用户账户Exinfo
     */
    public ChannelGameInfo(String channelOid, String token, String gameUid, String roleId, String roleLevel,
                           String serverId, String serverName, String gameName, String partyName, String pushInfo,
                           int balance,int vipLevel, Long rolecreatetime, String exinfo1 , String exinfo2) {
        // Arguments are stored as passed, with no null, empty or range checks, so a null string or
        // a null Long given here stays null and is what the matching getter returns.
        this.channelOid = channelOid;
        this.token = token;
        this.gameUid = gameUid;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
        this.gameName = gameName;
        this.partyName = partyName;
        this.pushInfo = pushInfo;
        this.balance = balance;
        this.vipLevel = vipLevel;
        this.rolecreatetime = rolecreatetime;
        this.exinfo1 = exinfo1;
        this.exinfo2 = exinfo2;
    }

    /**
     * Builds a placeholder with no nulls: each string field is an empty string, balance and VIP
     * level are 0, and the creation time is the boxed value 0L, so getters on a fresh instance
     * never return null.
     */
    public ChannelGameInfo() {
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
        balance = 0;
        vipLevel = 0;
        rolecreatetime = 0L;
        exinfo1 = "";
        exinfo2 = "";
    }

    public int getBalance() {
        return balance;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getChannelOid() {
        return channelOid;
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

    /**
     * Returns the boxed Long, which is 0L from the no-argument constructor but may be null when
     * the full constructor was given null, so unboxing it to long can throw NullPointerException.
     */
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

    /**
     * Only the user id, role id, role level and role name have setters; every other field is
     * either final or, like the creation time and the extra-info strings, set only by a
     * constructor.
     */
    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * Writes the gameName field, so a value set here is read back with getGameName; there is no
     * getRoleName.
     */
    public void setRoleName(String roleName) {
        this.gameName = roleName;
    }

    @Override
    public String toString() {
        // Builds a debug string with every field in declaration order; string values are wrapped
        // in single quotes and numbers are not, so a default instance prints channelOid='' and
        // balance=0. The token appears here as well, and this is the only place the two extra-info
        // strings are read.
        return "ChannelGameInfo{" +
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
                ", balance=" + balance +
                ", vipLevel=" + vipLevel +
                ", rolecreatetime=" + rolecreatetime +
                ", exinfo1='" + exinfo1 + '\'' +
                ", exinfo2='" + exinfo2 + '\'' +
                '}';
    }
}
