/*
 * Forwards a game's platform calls to handles obtained from PlatformGame. The game handle takes
 * account, payment, service, permission and save-file calls, the lifecycle handle takes the
 * activity callbacks, and the voice handle takes the PGV recording calls. One eagerly created
 * instance keeps the activity and callback given to init, and later calls reuse that activity.
 * init must therefore run first: until then main_activity is null, and the methods that call
 * runOnUiThread on it throw. Only login, pay, logout, exit and showPrivacyProtocol are posted to
 * the UI thread; every other method calls its handle on the caller's thread.
 */
package com.obvanix.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.game.platform.bean.GameInfo;
import com.obvanix.sdk.game.platform.bean.Goods;
import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.mbi.util.SystemUtils;
import com.obvanix.sdk.platform.interfaces.PdPlatformServiceInterface;

public class PDSDKManager implements PdPlatformServiceInterface {

    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final PDSDKManager ourInstance = new PDSDKManager();

    public static PDSDKManager getInstance() {
        return ourInstance;
    }

    private PlatformConfigAble mPlatformConfig;
    /**
     * Set only by init and reused by later calls, both as the argument to handle calls and as the
     * target for runOnUiThread.
     */
    private Activity main_activity;
    private OnGameHandleCallback game_callback;
    /**
     * Hold the last string passed to login and logout respectively; both stay empty until those
     * methods run.
     */
    private String loginCustomparams  = "";
    private String logoutCustomparams = "";
    private PDSDKManager() {
    }

    @Override
    public void init(Activity activity, boolean isLog, OnGameHandleCallback callback) {
        main_activity = activity;
        game_callback = callback;
        // The handle is always initialised with true, whatever isLog holds, and with the same
        // callback stored above.
        PlatformGame.getGameHandle().init(activity, true, callback);
    }

    @Override
    public void login(String s) {
        loginCustomparams = s;
        try {
            // A game event log is written before login starts. Any exception from it is printed
            // and swallowed, so the login request is still posted.
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "5", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted to the UI thread, so login returns before the handle's login runs, possibly
        // before it starts.
        main_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().login(main_activity, true);
            }
        });
    }

    @Override
    public void loginWithType(String s, boolean b) {
        PlatformGame.getGameHandle().loginWithType(main_activity, s, b);
    }

    @Override
    public void pay(String p_name, String p_des, int p_amount, String p_sign, String p_order, double p_price, String customparams) {
        // The quantity is converted to a string, so 60 becomes "60". mgoods is final so the
        // Runnable can capture it, and customparams is captured as an effectively final parameter.
        final Goods mgoods = new Goods(p_name, String.valueOf(p_amount), p_sign, p_order, p_price);
        mgoods.setGoodsDescribe(p_des);
        main_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().pay(main_activity, mgoods, customparams);
            }
        });
    }

    @Override
    public void callCustomerService(Activity activity) {
        // The activity argument is ignored and the one stored by init is used instead.
        PlatformGame.getGameHandle().callCustomerService(main_activity);
    }

    @Override
    public void logout(String s) {
        logoutCustomparams = s;
        main_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Like login, the logout request is queued on the UI thread and this method
                // returns immediately.
                PlatformGame.getGameHandle().logout(main_activity);
            }
        });

    }

    @Override
    public void exit() {
        main_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().exit(main_activity);
            }
        });
    }

    @Override
    public void gameStarted(String player_id, String player_name, String rank, String serverId, String serverName, String rolename, int rolecoin, String party, int vip, String pushInfo, Long PlayerCreatTime) {
        GameInfo info = new GameInfo();
        // Parameters are mapped by position: player_id becomes the role ID, player_name the game
        // UID, rank the role level, rolename the game name and rolecoin the balance.
        info.setRoleId(player_id).setGameUid(player_name).setRoleLevel(rank).setServerId(serverId).setServerName(serverName)
                .setGameName(rolename).setBalance(rolecoin).setPartyName(party).setVipLevel(vip).setRolecreatetime(PlayerCreatTime).setPushInfo(pushInfo);
        PlatformGame.getGameHandle().gameStarted(main_activity, info);
    }

    @Override
    public void doShare(String s) {
        PlatformGame.getGameHandle().doShare(main_activity, s);
    }

    // Services
    @Override
    public void joinQQGroup() {
        PlatformGame.getGameHandle().joinQQGroup(main_activity);
    }

    @Override
    public void openStickFaceWebView() {
        PlatformGame.getGameHandle().openStickFaceWebView(main_activity);
    }

    @Override
    public void showPrivacyProtocol(final Activity activity) {
        // The post goes through the stored activity, but the protocol is shown on the activity
        // passed in.
        main_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().showPrivacyProtocol(activity);
            }
        });

    }

    @Override
    public void setSDKLangue(String s) {
        PlatformGame.getGameHandle().setSDKLangue(main_activity, s);
    }

    @Override
    public String getSysLangue() {
        return PlatformGame.getGameHandle().getSDKLangue(main_activity);
    }

    @Override
    public String getSysCountry() {
        return PlatformGame.getGameHandle().getSysCountry(main_activity);
    }

    @Override
    public String getPushToken() {
        return PlatformGame.getGameHandle().getPushToken(main_activity);
    }

    @Override
    public void CheckGameState() {
        PlatformGame.getGameHandle().CheckGameState();
    }

    @Override
    public void addLocalNotification(String title, String content, String date, String hour, String min) {
        // The five values travel as strings under the keys Title, Content, Date, Hour and Min;
        // renaming a key here changes what the handle receives.
        Bundle p_bundle = new Bundle();
        p_bundle.putString("Title", title);
        p_bundle.putString("Content", content);
        p_bundle.putString("Date", date);
        p_bundle.putString("Hour", hour);
        p_bundle.putString("Min", min);

        PlatformGame.getGameHandle().addLocalNotification(main_activity, p_bundle);
    }

    @Override
    public void clearLocalNotifications() {
        PlatformGame.getGameHandle().clearLocalNotifications(main_activity);
    }

    @Override
    public void printGameEventLog(String tag, String content) {
        PlatformGame.getGameHandle().printGameEvent(main_activity, tag, content);
    }

    @Override
    public void bindPushAccount(String account) {
        PlatformGame.getGameHandle().bindPushAccountId(main_activity, account);
    }

    @Override
    public void callWebView(Activity activity, String url, int isExternalOpen, int landscapeFlag, String title, String reserved) {
        PlatformGame.getGameHandle().callWebView(activity, url, isExternalOpen, landscapeFlag, title, reserved);
    }

    // BBS
    @Override
    public void initBBS(String initParam) {
        PlatformGame.getGameHandle().initBBS(main_activity, initParam);
    }

    @Override
    public void openBBS(int type, String uid, String guid) {
        PlatformGame.getGameHandle().openBBS(main_activity, type, uid, guid);
    }

    @Override
    public void userCenter() {
        PlatformGame.getGameHandle().userCenter(main_activity);
    }

    @Override
    public void getNoticeNodeState(int bbsid, String target) {
        // bbsid is not passed on; in both overloads only the target string reaches the handle.
        PlatformGame.getGameHandle().getNoticeNodeState(main_activity, target);
    }

    @Override
    public void getNoticeNodeState(Activity activity, int bbsid, String target) {
        PlatformGame.getGameHandle().getNoticeNodeState(activity, target);
    }


    @Override
    public void payGiftCard(Activity activity, String s1, String s2) {
        PlatformGame.getGameHandle().payGiftCard(activity, s1, s2);
    }

    @Override
    public void payWithLimit(Activity activity, int limit, String p_name, int count, String currency, String ext, double p_price, String p_des, String extParam) {
        // Goods is built in the same positional order as in pay. count becomes the amount string,
        // currency takes the slot pay fills with p_sign, and ext takes the slot pay fills with
        // p_order. p_des is passed to the handle separately, no description is set on the Goods,
        // and extParam is not forwarded.
        Goods mgoods = new Goods(p_name, String.valueOf(count), currency, ext, p_price);
        PlatformGame.getGameHandle().payWithLimit(activity, limit, mgoods, p_des);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // From here the activity lifecycle callbacks go to the lifecycle handle rather than the
        // game handle, each with the arguments it was given.
        PlatformGame.getGameLifeCycle().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PlatformGame.getGameLifeCycle().onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy(Activity activity) {
        PlatformGame.getGameLifeCycle().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PlatformGame.getGameLifeCycle().onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        PlatformGame.getGameLifeCycle().onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PlatformGame.getGameLifeCycle().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        PlatformGame.getGameLifeCycle().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        PlatformGame.getGameLifeCycle().onResume(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        PlatformGame.getGameLifeCycle().onSaveInstanceState(outState);
    }

    @Override
    public void onStart(Activity activity) {
        PlatformGame.getGameLifeCycle().onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        PlatformGame.getGameLifeCycle().onStop(activity);
    }

    @Override
    public Boolean getApiAvailable(Activity activity, int type) {
        // The type is forwarded, but the stored activity replaces the argument.
        return PlatformGame.getGameHandle().getApiAvailable(main_activity, type);
    }

    @Override
    public void getProductsList() {
        // The product list request maps to the handle's goodsData call and returns nothing here.
        PlatformGame.getGameHandle().goodsData(main_activity);
    }

    @Override
    public void doBindGuest(Activity activity, String tag) {
        // The guest binding calls use the activity passed in, not the stored one.
        PlatformGame.getGameHandle().doBindGuest(activity, tag);
    }

    @Override
    public void reSetGuest(Activity activity) {
        PlatformGame.getGameHandle().reSetGuest(activity);
    }

    @Override
    public void doUnbindGuest(Activity activity) {
        PlatformGame.getGameHandle().doUnbindGuest(activity);
    }

    @Override
    public void CheckChatText(String Text, String gameChannelName, String Name, String gameRoomName) {

        // Arguments are reordered for the handle: channel name, name, text, then room name, so
        // Text moves from first to third place.
        PlatformGame.getGameHandle().CheckChatText(gameChannelName, Name, Text, gameRoomName);
    }

    @Override
    public void UploadSaveFile(int maxCoverCount, String path) {
        // The save-file calls take no activity and forward their numbers and path unchanged.
        PlatformGame.getGameHandle().UploadSaveFile(maxCoverCount, path);
    }

    @Override
    public void DownloadSaveFile(int num) {
        PlatformGame.getGameHandle().DownloadSaveFile(num);
    }

    @Override
    public void GetSaveFileList() {
        PlatformGame.getGameHandle().GetSaveFileList();
    }

    @Override
    public void DeleteSaveFile(int SaveCoverId) {
        PlatformGame.getGameHandle().DeleteSaveFile(SaveCoverId);
    }

    @Override
    public void doOpenFBFanPage(Activity activity) {
        PlatformGame.getGameHandle().doOpenFBFanPage(activity);
    }

    @Override
    public String getChannelID(Activity activity) {
        // getChannelID and getECID ignore their argument and query the handle with the stored
        // activity.
        return PlatformGame.getGameHandle().getChannelID(main_activity);
    }

    @Override
    public String getECID(Activity activity) {
        return PlatformGame.getGameHandle().getECID(main_activity);
    }

    @Override
    public void doQQVIP(Activity activity) {
        PlatformGame.getGameHandle().doQQVIP(main_activity);
    }

    @Override
    public int getSignalStrength(Activity activity) {
        // Unlike the ID getters, the signal strength and both offset getters pass on the activity
        // they receive.
        return PlatformGame.getGameHandle().getSignalStrength(activity);

    }

    @Override
    public int getHorizontalOffset(Activity activity) {
        return PlatformGame.getGameHandle().getHorizontalOffset(activity);
    }

    @Override
    public int getVerticalOffset(Activity activity) {
        return PlatformGame.getGameHandle().getVerticalOffset(activity);
    }

    @Override
    public void callCustomerServiceWeb(Activity activity) {
        // Like callCustomerService, the web variant uses the stored activity rather than the
        // argument.
        PlatformGame.getGameHandle().callCustomerServiceWeb(main_activity);
    }

    @Override
    public Boolean requestPermission(Activity activity, String permission, String rationale) {
        // Both permission calls forward the caller's activity, permission name and rationale, and
        // return the handle's Boolean unchanged.
        return PlatformGame.getGameHandle().requestPermission(activity, permission, rationale);
    }

    @Override
    public Boolean checkPermission(Activity activity, String permission, String rationale) {
        return PlatformGame.getGameHandle().checkPermission(activity, permission, rationale);
    }

    @Override
    public void openAppSetting() {
        PlatformGame.getGameHandle().openAppSetting(main_activity);
    }

    @Override
    public void doUploadImagePath() {
        PlatformGame.getGameHandle().uploadImagePath(main_activity);
    }

    @Override
    public void doGetImagePath(int maxwidth, int maxheight) {
        PlatformGame.getGameHandle().getImagePath(main_activity, maxwidth, maxheight);
    }

    @Override
    public void doSaveImageToPhotoLibrary(String p_filename) {
        PlatformGame.getGameHandle().doSaveImageToPhotoLibrary(main_activity, p_filename);
    }

    /**
     * The returned string is the handle's result for dm and orderId, obtained with the stored
     * activity.
     */
    @Override
    public String doSetExtData(String dm, String orderId) {
        return PlatformGame.getGameHandle().doSetExtData(main_activity, dm, orderId);
    }

    @Override
    public void doOpenRequestReview(Activity activity) {
        // A review request becomes the handle's callStoreReview on the activity passed in.
        PlatformGame.getGameHandle().callStoreReview(activity);
    }

    @Override
    public void GetPurchaseRecord() {
        PlatformGame.getGameHandle().GetPurchaseRecord(main_activity);
    }

    @Override
    public void ConsumePurchase(String purchaseToken, int quality) {
        // Consumption needs no activity; the token and quality go to the handle as given.
        PlatformGame.getGameHandle().ConsumePurchase(purchaseToken, quality);
    }

    @Override
    public void PGVSetMode(int mode) {
        // The PGV calls go to the voice handle and take no activity.
        PlatformGame.getGameVoiceHandle().PGVSetMode(mode);

    }

    @Override
    public void PGVStartRecording() {
        PlatformGame.getGameVoiceHandle().PGVStartRecording();
    }

    @Override
    public void PGVStopRecording() {
        PlatformGame.getGameVoiceHandle().PGVStopRecording();
    }

    @Override
    public void PGVCancelRecording() {
        PlatformGame.getGameVoiceHandle().PGVCancelRecording();
    }

    @Override
    public void PGVLoop() {
        PlatformGame.getGameVoiceHandle().PGVLoop();
    }

    @Override
    public void PGVPlayServerRecordedFile(String s, String s1) {
        PlatformGame.getGameVoiceHandle().PGVPlayServerRecordedFile(s, s1);
    }

    @Override
    public void PGVStopPlayRecordedFile() {
        PlatformGame.getGameVoiceHandle().PGVStopPlayRecordedFile();
    }

    @Override
    public void doStartQRLogin(String qrcode) {
        PlatformGame.getGameHandle().doStartQRLogin(main_activity, qrcode);
    }

    @Override
    public Boolean isEuCountry(Activity activity) {
        // The country check uses the stored activity, not the argument.
        return PlatformGame.getGameHandle().isEuCountry(main_activity);
    }

    @Override
    public String GetDeviceID() {
        // The device ID comes straight from SystemUtils, not from a handle, using the stored
        // activity as the context.
        return SystemUtils.getDeviceId(main_activity);
    }

    @Override
    public void UnlockAchievement(String achieveid, int steps, int achievecount) {
        PlatformGame.getGameHandle().UnlockAchievement(achieveid, steps, achievecount);
    }

    @Override
    public boolean checkSystemPushFlag() {
        return PlatformGame.getGameHandle().checkSystemPushFlag(main_activity);
    }

    @Override
    public String UserLoginType(Activity activity) {
        // The login type is read with the activity passed in, unlike most of the getters that
        // ignore their argument.
        return PlatformGame.getGameHandle().UserLoginType(activity);
    }

    @Override
    public void WebInvestigation() {
        PlatformGame.getGameHandle().WebInvestigation(main_activity);
    }
}
