package com.obvanix.sdk.game.platform.interfaces;

/**
 * Read-only view of the platform configuration the channel hands to the game.
 */
public interface PlatformConfigAble {

    public String getAppKey();
    public String getAppName();
    public int getAppVersionCode();
    public String getAppVersionName();
    public String getChannelId();
    public String getCmbiAppId();
    public String getCmbiAppKey();
    public int getDebugMode();
    public String getDeviceId();
    public String getIp();
    public int getSdkVersionCode();
    public String getSdkVersionName();
    public boolean isLandscape();
}
