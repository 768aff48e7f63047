/*
 * Immutable holder of thirteen app, SDK, device and channel settings that satisfies
 * PlatformConfigAble. The constructor copies each argument into a final field, and each getter
 * returns that field unchanged, with no validation, conversion or defaults. The values therefore
 * cannot change after construction.
 */
package com.obvanix.sdk.game.platform.impl;

import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;

public class PlatformConfigImpl implements PlatformConfigAble {
    private final String appName;
    private final String appVersionName;
    private final int appVersionCode;
    private final String sdkVersionName;
    private final int sdkVersionCode;
    private final String ip;
    private final String deviceId;
    /**
     * Kept as an int rather than a boolean; this class passes the value through without
     * interpreting it.
     */
    private final int debugMode;
    private final boolean landscape;
    private final String channelId;
    private final String appKey;
    private final String cmbiAppId;
    private final String cmbiAppKey;


    /**
     * Takes nine Strings, three ints and a boolean in one positional list. Several Strings sit
     * next to each other (ip and deviceId; channelId, app_key, cmbiAppId and cmbiAppKey), so a
     * swapped argument compiles and only shows up where the value is used. Null arguments are
     * stored as given.
     */
    public PlatformConfigImpl(String app_name, String app_version_name, int app_version_code, String sdk_version_name, int sdk_version_code, String ip, String deviceId, int debugMode, boolean landscape, String channelId, String app_key, String cmbiAppId, String cmbiAppKey) {
        this.appName = app_name;
        this.appVersionName = app_version_name;
        this.appVersionCode = app_version_code;
        this.sdkVersionName = sdk_version_name;
        this.sdkVersionCode = sdk_version_code;
        this.ip = ip;
        this.deviceId = deviceId;
        this.debugMode = debugMode;
        this.landscape = landscape;
        this.channelId = channelId;
        this.appKey = app_key;
        this.cmbiAppId = cmbiAppId;
        this.cmbiAppKey = cmbiAppKey;
    }


    /**
     * Each override returns the stored field directly, so a null passed to the constructor comes
     * back as null here.
     */
    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public int getAppVersionCode() {
        return appVersionCode;
    }

    @Override
    public String getAppVersionName() {
        return appVersionName;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public String getCmbiAppId() {
        return cmbiAppId;
    }

    @Override
    public String getCmbiAppKey() {
        return cmbiAppKey;
    }

    @Override
    public int getDebugMode() {
        return debugMode;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getIp() {
        return ip;
    }

    @Override
    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    @Override
    public String getSdkVersionName() {
        return sdkVersionName;
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }
}
