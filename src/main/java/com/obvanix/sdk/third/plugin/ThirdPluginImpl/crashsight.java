/*
 * Sets up CrashSight crash reporting from plugin properties, and later tags reports with the
 * channel and the player. init reads the app id and the server URL; it stops when the app id is
 * empty and falls back to the default URL when the URL is empty. It then loads the native library
 * and registers a strategy whose callbacks attach extra text and binary data from UQMCrash to each
 * crash report, before setting the app version and initializing CrashReport. gameStarted reads the
 * static config stored by init, so init must run first. The remaining interface methods do nothing
 * beyond logging, or return false or null.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.uqm.crashsight.core.api.CrashSightPlatform;
import com.uqm.crashsight.core.api.crash.UQMCrash;
import com.uqm.crashsight.core.tools.NDKHelper;
import com.uqm.crashsight.crashreport.CrashReport;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

public class crashsight implements ThirdPluginlAccessible, AnalysisAccessible {
    /**
     * Used when the crashsight_serverurl property is empty.
     */
    private final static String Default_Server_url = "https://android.crashsight.wetest.net/pb/async";
    private String mCrashSightAppId="";
    private String mCrashServerUrl="";

    private Activity mActivity;
    /**
     * Static, so every instance shares the config stored by the latest init; gameStarted reads the
     * channel id from it.
     */
    static PlatformConfig mPlatformConfig;
    private boolean isDebug=false;

    @Override
    public void pay(Activity act, String transactionId, GoodsItem goodsItem) {

    }

    @Override
    public void init(Activity activity, PlatformConfig platformConfig) {
        PlatformLog.d("crashsight  init ()->start");
        mActivity = activity;
        this.mPlatformConfig = platformConfig;
        mCrashSightAppId = PropertiesUtil.getCommPro(activity, "crashsight_appid");
        mCrashServerUrl= PropertiesUtil.getCommPro(activity, "crashsight_serverurl");
        // Without an app id nothing is set up, neither the server URL nor the crash handler.
        if( TextUtils.isEmpty(mCrashSightAppId)){
            PlatformLog.e("crashsight crashsight_appid 为null");
            return;
        }
        if( TextUtils.isEmpty(mCrashServerUrl)){
            mCrashServerUrl=Default_Server_url;
            PlatformLog.e("crashsight crashsight_serverurl 为null使用默认的");
        }

        // Debug mode is on only when the debug_mode property is exactly "1".
        isDebug= PropertiesUtil.getCommPro(mActivity, "debug_mode").equals("1")?true:false;
        // The server URL is set before initCrashReport, so reports go to it from the start.
        CrashReport.setServerUrl(mCrashServerUrl);

        // The context for the strategy comes from CrashSightPlatform, not from the passed
        // activity; when it is null, init logs and stops.
        Context context = CrashSightPlatform.getActivity();
        if (context != null) {
            // Crash handling is registered only when the native library loads.
            boolean ret = NDKHelper.loadSO();
            if (ret) {
                PlatformLog.e("CrashSightCore.so is loaded successfully");

                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
                strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                    @Override
                    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                               String errorMessage, String errorStack) {

                        // Starts from the superclass's map and replaces null with a new map, so
                        // there is a map to add the extra message to and to return.
                        Map<String, String> map = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                        if (map == null) {
                            map = new HashMap<String, String>();
                        }
                        try {

                            // Text attached for this crash type is stored under "extmsg" only when
                            // it is non-empty. Any exception is logged and the map is still
                            // returned.
                            String extraMessage = UQMCrash.attachmentMessageForException(crashType);
                            if (extraMessage.length() > 0) {

                                PlatformLog.d("CrashSight extra message report ok, message : " + extraMessage);
                                map.put("extmsg", extraMessage);
                            } else {
                                PlatformLog.d("CrashSight extra message is empty");
                            }
                        } catch (Exception e) {
                            PlatformLog.e("onCrashHandleStart extra message report error, message : " + e.getMessage());
                        }
                        return map;
                    }

                    @Override
                    public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                                                                   String errorStack) {
                        // Binary data is returned only when it is present and non-empty; empty
                        // data or an exception gives null.
                        byte[] extraMessage = null;
                        try {
                            extraMessage = UQMCrash.attachmentForException(crashType);
                            if (extraMessage != null && extraMessage.length > 0) {
                                PlatformLog.d("CrashSight extraBinaryMessage data report ok");
                            } else {
                                extraMessage = null;
                                PlatformLog.d("CrashSight extraBinaryMessage data is empty");
                            }
                        } catch (Exception e) {
                            PlatformLog.e("onCrashHandleStart2GetExtraData exception, message : " + e.getMessage());
                            extraMessage = null;
                        }
                        return extraMessage;
                    }

                });

                // The version string joins name and code with an underscore: for example, name
                // "1.2.0" and code 45 give "1.2.0_45".
                CrashReport.setAppVersion(mActivity, getAppVersionName(mActivity)+"_"+getAppVersionCode(mActivity));
                //初始化设置
                CrashReport.initCrashReport(mActivity.getApplicationContext(), mCrashSightAppId,  isDebug,strategy);
                PlatformLog.d("crashsight  init ()->finish");
            } else {
                PlatformLog.e("CrashSightCore.so is loaded failed");
            }
        } else {
            PlatformLog.e("CrashSight platform get activity failed.");
        }
    }

    @Override
    public void login(Activity activity, boolean b) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    @Override
    public boolean apiAvailable(int i) {
        return false;
    }


    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }
    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }

    @Override
    public String doSetExtData(Activity activity, String cate, String data) {
        // Only logs; cate and data are not used in any other way.
        PlatformLog.d("crashsight doSetExtData start data:"+cate+"type :"+data);
        return null;
    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo channelGameInfo) {
        try {
            PlatformLog.d("crashsight gameStarted()");
            // The channel comes from the config stored by init and the user id from the game uid.
            // An exception, such as when init never ran and the config is null, is printed and
            // ignored.
            CrashReport.setAppChannel(activity.getApplicationContext(), mPlatformConfig.getChannelId());
            CrashReport.setUserId(channelGameInfo.getGameUid());
            PlatformLog.d("crashsight gameStarted(2)");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void floatWindow(Activity activity, boolean b, int i, int i1) {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onCallAnysis(int type, Object object) {

    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String s, String s1) {

    }

    /**
     * Returns "0" when the package has no version name, and "" when the lookup throws.
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                versionName = "0";
            }
        } catch (Exception e) {

        }

        PlatformLog.d("crashsight  getAppVersionName():" + versionName);
        return versionName;
    }

    /**
     * Returns 0 when the lookup throws.
     */
    private int getAppVersionCode(Context context) {
        int versioncode=0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versioncode = pi.versionCode;

        } catch (Exception e) {

        }

        PlatformLog.d("crashsight  getAppVersionCode():" + versioncode);
        return versioncode;
    }

}
