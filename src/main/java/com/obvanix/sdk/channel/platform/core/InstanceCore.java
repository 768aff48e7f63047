/*
 * Holds the SDK's process-wide state in static fields, so every caller in the process sees the
 * same values without passing an instance around. The setters are meant to be called during init
 * and game start. The getters for the channel, config, game info and third-party plugin list throw
 * UnsupportedOperationException while their field is still null. The remaining getters return
 * whatever was last stored, or their initial defaults.
 */
package com.obvanix.sdk.channel.platform.core;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.QqVipInfo;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;

import java.util.ArrayList;

/**
 * @description : 平台核心实例
 */
public class InstanceCore {
    /**
     * Set through setChannelAccessible; until then getChannelAccessible throws instead of
     * returning null.
     */
    private static ChannelAccessible channelAccessible;
    private static QqVipInfo qqVipInfo;
    private static ChannelGameInfo gameInfo;
    private static boolean isQQVIP = false;
    private static PlatformConfig mPlatformConfig;
    private static ArrayList<ThirdPluginlAccessible> thirdPluginlAccessibleList;
    /**
     * The token and uid start as empty strings, not null, so their getters return "" until a
     * setter stores something else.
     */
    private static String pd_token = "";
    private static String pd_uid = "";
    /**
     * Returns -1 from getIsReview until setIsReview is called with another value.
     */
    private static int isReview = -1;
    /**
     * False until setHasGameStart(true); nothing in this class resets it on its own.
     */
    private static boolean hasGameStart = false;

    public static ChannelAccessible getChannelAccessible() {
        if (channelAccessible == null) {
            throw new UnsupportedOperationException("ChannelAccessible is not init,please check init() method is called");
        }
        return channelAccessible;
    }

    public static void setChannelAccessible(ChannelAccessible channelAccessible) {
        InstanceCore.channelAccessible = channelAccessible;
    }

    public static PlatformConfig getConfig() {
        if (mPlatformConfig == null) {
            throw new UnsupportedOperationException("PlatformConfig is null,please check init() method is called");
        }
        return mPlatformConfig;
    }

    public static void setConfig(PlatformConfig config) {
        mPlatformConfig = config;
    }

    /**
     * Its error text names gameStarted rather than init, so this can throw after a successful init
     * if game info has not yet been stored.
     */
    public static ChannelGameInfo getGameInfo() {
        if (gameInfo == null) {
            throw new UnsupportedOperationException("game is running?,please check gameStarted() is called");
        }
        return gameInfo;
    }

    public static void setGameInfo(ChannelGameInfo gameInfo) {
        InstanceCore.gameInfo = gameInfo;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every later caller.
     */
    public static ArrayList<ThirdPluginlAccessible> getThirdPluginlAccessibleList() {
        if (thirdPluginlAccessibleList == null) {
            throw new UnsupportedOperationException("ThirdPluginlAccessibleList is not init,please check init() method is called");
        }
        return thirdPluginlAccessibleList;
    }

    public static void setThirdPluginlAccessible(ArrayList<ThirdPluginlAccessible> thirdPluginlAccessible) {
        InstanceCore.thirdPluginlAccessibleList = thirdPluginlAccessible;
    }

    public static boolean isQQVIP() {
        return isQQVIP;
    }

    public static void setIsQQVIP(boolean isQQVIP) {
        InstanceCore.isQQVIP = isQQVIP;
    }

    /**
     * Unlike the guarded getters, this returns null when setQqVipInfo was never called, so callers
     * must check.
     */
    public static QqVipInfo getQqVipInfo() {
        return qqVipInfo;
    }

    public static void setQqVipInfo(QqVipInfo qqVipInfo) {
        InstanceCore.qqVipInfo = qqVipInfo;
    }

    public static void setPd_token(String pd_token) {
        InstanceCore.pd_token = pd_token;
    }

    public static void setPd_uid(String pd_uid) {
        InstanceCore.pd_uid = pd_uid;
    }

    public static String getPd_token() {
        return pd_token;
    }

    public static String getPd_uid() {
        return pd_uid;
    }

    public static int getIsReview() {
        return isReview;
    }

    public static void setIsReview(int isReview) {
        InstanceCore.isReview = isReview;
    }

    public static boolean getHasGameStart() {
        return hasGameStart;
    }

    public static void setHasGameStart(boolean hasGameStart) {
        InstanceCore.hasGameStart = hasGameStart;
    }
}
