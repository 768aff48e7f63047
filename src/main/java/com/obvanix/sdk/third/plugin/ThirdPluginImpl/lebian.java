/*
 * Connects the host platform's third-party plugin and hot-fix interfaces to static LebianSdk
 * calls, so the rest of the platform drives resource updates and downloads through this class.
 * init reads a configured size from common properties into the static must_down_size, and
 * getTotalSize and getCurrentDlSize subtract it from the SDK's figures, so init should run before
 * those are read. login starts an update query through doHotFix, and gameStarted starts a full
 * resource download once the role level reaches a level set in the channel parameters. The
 * remaining lifecycle, account and payment hooks do nothing beyond returning false or null.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.excelliance.assetsonly.IQueryUpdateCallback;
import com.excelliance.assetsonly.LebianSdk;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.HotFixAccessAble;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

public class lebian implements ThirdPluginlAccessible, HotFixAccessAble {

    private Activity mActivity;

    /**
     * Static, so the value from the latest init is shared by every instance; it stays 0 until init
     * runs, and then sizes pass through unchanged apart from clamping at 0.
     */
    public static long must_down_size = 0;

    private static String muuid;

    public static final String LEBIAN_FULLDOWN_LEVEL = "lebian_fulldown_level";

    public static final String LEBIAN_MUST_DOWN_SIZE = "lebian_must_down_size";

    /**
     * Passed to queryUpdate; it only logs the result code, so the update outcome changes no state
     * here.
     */
    final IQueryUpdateCallback callBack = new IQueryUpdateCallback(){
        @Override
        public void onUpdateResult(int result){
            PlatformLog.d("lebian result=" + result);
        }
    };

    @Override
    public void init(Activity activity, PlatformConfig platformConfig) {

        PlatformLog.d("firebase init ->start");
        mActivity = activity;
        PlatformLog.d("firebase init ->end");
        String must_down_size_str;
        // A missing or empty property falls back to "0", which turns off the later subtraction; a
        // non-numeric value makes Long.parseLong throw NumberFormatException out of init.
        if(TextUtils.isEmpty(PropertiesUtil.getCommPro(activity,LEBIAN_MUST_DOWN_SIZE))){
             must_down_size_str ="0";
        }else{
             must_down_size_str = PropertiesUtil.getCommPro(activity, LEBIAN_MUST_DOWN_SIZE);
        }
        PlatformLog.d("LebianHotFixImpl must_down_size is :" + must_down_size_str);
        must_down_size = Long.parseLong(must_down_size_str);
    }


    @Override
    public void doHotFix(Activity activity) {
        PlatformLog.d("doHotFix ->start");
        PlatformLog.d("调用LebianSdk.queryUpdate");
        // The application context is passed, not the activity, and the third argument is null.
        LebianSdk.queryUpdate(activity.getApplicationContext(),callBack , null);
        PlatformLog.d("doHotFix ->end");
    }

    @Override
    public void downloadFullRes(Activity activity,boolean noPrompt) {
        PlatformLog.d("downloadFullRes() ->start");
        LebianSdk.downloadFullRes(activity, noPrompt);
        PlatformLog.d("downloadFullRes() ->end");
    }

    @Override
    public void setResExtracting(Context context,boolean flag) {
        PlatformLog.d("do setResExtracting ->start");
        PlatformLog.e("setResExtracting flag is :" +flag);
        LebianSdk.setResExtracting(context,flag);
        PlatformLog.d("do setResExtracting ->end");
    }

    @Override
    public long getTotalSize(Activity activity,boolean compress ) {
        long lb_getTotalSize;
        PlatformLog.d("getTotalSize() ->start");
        lb_getTotalSize = LebianSdk.getTotalSize(activity,compress);
        PlatformLog.d("lb_getTotalSize is :" + lb_getTotalSize);
        // Subtracts the configured must-download size from the SDK total and clamps at 0: a total
        // of 500 with must_down_size 200 gives 300, while a total of 150 gives -50 and returns 0.
        if(must_down_size!=0){
            lb_getTotalSize = lb_getTotalSize - must_down_size;
        }
        if(lb_getTotalSize<=0){
            lb_getTotalSize = 0;
        }
        PlatformLog.d("lb_getTotalSize  is :" + lb_getTotalSize +  " ,mustdown size is :" + must_down_size);
        PlatformLog.d("getTotalSize() ->end");
        return lb_getTotalSize;
    }

    @Override
    public long getCurrentDlSize(Activity activity) {
        PlatformLog.d("getCurrentDlSize() ->start");
        long lb_getCurrentDlSize = 0;
        lb_getCurrentDlSize = LebianSdk.getCurrentDlSize(activity);
        PlatformLog.d("lb_getCurrentDlSize is :" + lb_getCurrentDlSize);
        // Same adjustment as getTotalSize, so the downloaded and total figures share a baseline:
        // with must_down_size 200, a current size of 350 reports as 150, and anything up to 200
        // reports as 0.
        if(must_down_size!=0){
            lb_getCurrentDlSize = lb_getCurrentDlSize - must_down_size;
        }
        if(lb_getCurrentDlSize <= 0){
            lb_getCurrentDlSize = 0;
        }
        PlatformLog.d("getCurrentDlSize  is :" + lb_getCurrentDlSize + " ,mustdown size is :" + must_down_size);
        PlatformLog.d("getCurrentDlSize() ->end");
        return lb_getCurrentDlSize;
    }

    @Override
    public void openDownload(Activity activity) {
        PlatformLog.d("openDownload() ->start");
        LebianSdk.openDownload(activity);
        PlatformLog.d("openDownload() ->end");
    }

    @Override
    public void closeDownload(Activity activity) {
        PlatformLog.d("closeDownload() ->start");
        LebianSdk.closeDownload(activity);
        PlatformLog.d("closeDownload() ->end");
    }

    @Override
    public int singleFileDownload(Activity activity ,String fileName) {
        PlatformLog.d("singleFileDownload() ->start");
        PlatformLog.d("singleFileDownload() fileName :" + fileName);
        int size = LebianSdk.singleFileDownload(activity ,fileName);
        PlatformLog.d("singleFileDownload() ->end");
        return size;
    }

    @Override
    public int getDownloadStatus(Activity activity) {
        PlatformLog.d("getDownloadStatus() ->start");
        // The activity argument is unused, and the status comes straight from the SDK without an
        // end log.
        return LebianSdk.getDownloadStatus();
    }

    /**
     * The lifecycle callbacks from here down have empty bodies, so the SDK gets no lifecycle
     * events through this class.
     */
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
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void login(Activity activity, boolean showLoginUI) {
        // Each login call issues a new update query through doHotFix.
        doHotFix(activity);
    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo gameInfo) {
        PlatformLog.d("lebian gameStarted ->start");
        try {
            // An unset or empty level turns off the automatic full download for this channel.
            String level_string = PlatformConfig.getChannelParam(LEBIAN_FULLDOWN_LEVEL);
            if(TextUtils.isEmpty(level_string)){
                PlatformLog.e("lebian do not config downloadFullRes level");
                return;
            }
            String level = gameInfo.getRoleLevel();

            // A non-numeric role level or target, or a null gameInfo, throws inside the try and is
            // only logged by the catch, so the download is skipped and the caller is not
            // interrupted. For example, target "10" with role level "12" passes the check below
            // and starts the download, while role level "9" does nothing.
            int level_t = Integer.parseInt(level);
            int level_target=Integer.parseInt(level_string);

            PlatformLog.d("lebian User Level:" + level_t);
            PlatformLog.d("lebian target Level:" + level_target);
            if (level_t >= level_target) {
                PlatformLog.d("lebian downloadFullRes ->start");
                // noPrompt is fixed to false here, whereas callers of downloadFullRes choose it
                // themselves.
                LebianSdk.downloadFullRes(activity, false);
                PlatformLog.d("lebian downloadFullRes ->end");
            }

        } catch (Exception e) {
           PlatformLog.e( e );
        }
        PlatformLog.d("lebian gameStarted ->end");
    }

    /**
     * The payment, account and UI hooks are empty; payHistory and apiAvailable return false and
     * doSetExtData returns null for any input.
     */
    @Override
    public void pay(Activity activity, String gameOrderID, GoodsItem goodsItem) {

    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    @Override
    public void floatWindow(Activity activity, boolean isVisible, int x, int y) {

    }

    @Override
    public String doSetExtData(Activity activity,String jsonParams, String extType) {
        return null;
    }

    @Override
    public boolean apiAvailable(int method) {
        return false;
    }

    @Override
    public void extCommonAPI(Activity activity, Bundle params) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String eventName, String event_data_String) {

    }

}
