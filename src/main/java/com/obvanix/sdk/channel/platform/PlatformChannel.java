/*
 * Static facade that forwards each channel-facing call to one of three shared objects created once
 * when the class is first loaded. One GameAccessImpl serves as GameAccessible for the feature
 * calls and, through a cast, as LifeCycleAble for Android lifecycle callbacks. A GameTestImpl is
 * used only by openTestProductList. Most methods pass their arguments through and return the
 * delegate's result unchanged. gameStarted, pay and payWithLimit first pack their flat parameters
 * into ChannelGameInfo or GoodsItem beans. The class holds no state of its own beyond these
 * references and enforces no call order, such as init before login.
 */
package com.obvanix.sdk.channel.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.callback.PDCsmCallback;
import com.obvanix.sdk.channel.platform.core.impl.GameAccessImpl;
import com.obvanix.sdk.channel.platform.core.impl.GameTestImpl;
import com.obvanix.sdk.channel.platform.interfaces.GameAccessible;
import com.obvanix.sdk.channel.platform.interfaces.LifeCycleAble;

import java.util.Map;

/**
 * 作为平台 提供平台的能力 供渠道进行接入使用
 * 整合所有的方法提供给渠道使用
 */
public class PlatformChannel {
    /**
     * The implementation behind nearly every method. It is created once during class
     * initialization and shared by all callers and threads.
     */
    private static final GameAccessible GAME_ACCESSIBLE = new GameAccessImpl();
    /**
     * This is the same object as GAME_ACCESSIBLE, cast rather than newly constructed, so lifecycle
     * callbacks and feature calls act on one instance and its state. If GameAccessImpl did not
     * implement LifeCycleAble, the cast would throw during class initialization, and every later
     * use of this class would fail with NoClassDefFoundError.
     */
    private static final LifeCycleAble LIFE_CYCLE_ABLE = (LifeCycleAble) GAME_ACCESSIBLE;
    /**
     * Used only by openTestProductList. It is a separate instance and shares no field with
     * GAME_ACCESSIBLE here.
     */
    private static final GameTestImpl GAME_TEST = new GameTestImpl();

    // GameAccessible
    public static void setSDKLangue(Activity act, String langue) {
        GAME_ACCESSIBLE.setSDKLangue(act, langue);
    }

    public static void zdcCenter(Activity act) {
        GAME_ACCESSIBLE.zdcCenter(act);
    }

    public static void initBBS(Activity act, String cfgPath) {
        GAME_ACCESSIBLE.initBBS(act, cfgPath);
    }

    public static void getHost(Activity act) {
        GAME_ACCESSIBLE.getHost(act);
    }

    /**
     * Takes no Activity and returns a primitive boolean, unlike getApiAvailable below.
     */
    public static boolean apiAvailable(int type) {
        return GAME_ACCESSIBLE.apiAvailable(type);
    }

    /**
     * Returns a boxed Boolean. A caller that assigns it to a boolean gets a NullPointerException
     * if the delegate returns null.
     */
    public static Boolean getApiAvailable(Activity act, int type) {
        return GAME_ACCESSIBLE.getApiAvailable(act, type);
    }

    public static void floatWindow(Activity act, boolean show, int xOffset, int yOffset) {
        GAME_ACCESSIBLE.floatWindow(act, show, xOffset, yOffset);
    }

    /**
     * Packs sixteen flat parameters, minus the Activity, into one ChannelGameInfo. balance is a
     * boxed Long, so null passes through to the bean.
     */
    public static void gameStarted(Activity act, String userId, String loginTime, String loginToken, String gameNo, String cp, String channelId, String serverId, String serverName, String powerLevel, String roleId, int sex, int vipLevel, Long balance, String guildName, String gamePartition) {
        // The argument order must match the ChannelGameInfo constructor exactly. Most parameters
        // are Strings, so swapping two, for example serverId and serverName, still compiles and
        // silently stores wrong data.
        ChannelGameInfo channelGameInfo = new ChannelGameInfo(userId, loginTime, loginToken, gameNo, cp, channelId, serverId, serverName, powerLevel, roleId, sex, vipLevel, balance, guildName, gamePartition);
        GAME_ACCESSIBLE.gameStarted(act, channelGameInfo);
    }

    public static String doSetExtData(Activity act, String userId, String roleId) {
        return GAME_ACCESSIBLE.doSetExtData(act, userId, roleId);
    }

    /**
     * Takes no Activity, so the delegate can only check state it already holds from earlier calls.
     */
    public static void CheckGameState() {
        GAME_ACCESSIBLE.CheckGameState();
    }

    /**
     * Configuration, saved-state and new-intent callbacks go through GAME_ACCESSIBLE rather than
     * LIFE_CYCLE_ABLE. Both fields hold the same object.
     */
    public static void onConfigurationChanged(final Configuration newConfig) {
        GAME_ACCESSIBLE.onConfigurationChanged(newConfig);
    }

    public static void onSaveInstanceState(final Bundle outState) {
        GAME_ACCESSIBLE.onSaveInstanceState(outState);
    }

    public static void doShare(Activity act, String share) {
        GAME_ACCESSIBLE.doShare(act, share);
    }

    /**
     * isLandscape is forwarded as given; this facade keeps no copy of it.
     */
    public static void init(final Activity act, final boolean isLandscape) {
        GAME_ACCESSIBLE.init(act, isLandscape);
    }

    public static void serviceCenter(Activity act) {
        GAME_ACCESSIBLE.serviceCenter(act);
    }

    public static void callCustomerService(final Activity act) {
        GAME_ACCESSIBLE.callCustomerService(act);
    }

    public static void login(final Activity act, boolean isAutoLogin) {
        GAME_ACCESSIBLE.login(act, isAutoLogin);
    }

    public static void loginWithType(final Activity act, String type, boolean isAutoLogin) {
        GAME_ACCESSIBLE.loginWithType(act, type, isAutoLogin);
    }

    public static String UserLoginType(final Activity act) {
        return GAME_ACCESSIBLE.UserLoginType(act);
    }

    public static void switchUser(final Activity act) {
        GAME_ACCESSIBLE.switchUser(act);
    }

    public static void logout(Activity act) {
        GAME_ACCESSIBLE.logout(act);
    }

    public static void onNewIntent(final Intent intent) {
        GAME_ACCESSIBLE.onNewIntent(intent);
    }

    public static void exit(final Activity act) {
        GAME_ACCESSIBLE.exit(act);
    }

    public static void resourceClear(Activity act) {
        GAME_ACCESSIBLE.resourceClear(act);
    }

    /**
     * Splits the parameters between a GoodsItem and a separate createTime argument; createTime is
     * never stored in the item.
     */
    public static void pay(Activity act, String productId, String title, String currencyCode, String userId, double amount, String goodsIcon, String goodsDescribe, int payType, String createTime) {
        // The constructor takes the five core fields. For example, pay(act, "p1", "Gems", "USD",
        // "u9", 0.99, icon, desc, 2, t) yields an item with productId "p1" and amount 0.99.
        GoodsItem goodsItem = new GoodsItem(productId, title, currencyCode, userId, amount);
        // Each setter returns the GoodsItem, which lets the three optional fields (description,
        // icon and pay type) be set in one chained statement before the item is passed on.
        goodsItem.setGoodsDescribe(goodsDescribe).setGoodsIcon(goodsIcon).setType(payType);
        GAME_ACCESSIBLE.pay(act, goodsItem, createTime);
    }

    public static void payHistoryActivity(Activity act) {
        GAME_ACCESSIBLE.payHistoryActivity(act);
    }

    /**
     * type and pageNum are forwarded unchecked; the delegate decides what values are valid.
     */
    public static void payHistory(Activity act, int type, int pageNum) {
        GAME_ACCESSIBLE.payHistory(act, type, pageNum);
    }


    public static void payGiftCard(Activity act, String productId, String productName) {
        GAME_ACCESSIBLE.payGiftCard(act, productId, productName);
    }

    public static void bindPushAccountId(Activity act, String userId) {
        GAME_ACCESSIBLE.bindPushAccountId(act, userId);
    }

    public static void userCenter(Activity act) {
        GAME_ACCESSIBLE.userCenter(act);
    }

    public static void callWebView(Activity act, String type, int paramOne, int paramTwo, String paramThree, String paramFour) {
        GAME_ACCESSIBLE.callWebView(act, type, paramOne, paramTwo, paramThree, paramFour);
    }

    public static void WebInvestigation(Activity act) {
        GAME_ACCESSIBLE.WebInvestigation(act);
    }

    public static String getECID(Activity act) {
        return GAME_ACCESSIBLE.getECID(act);
    }

    public static String getAppKey(Activity act) {
        return GAME_ACCESSIBLE.getAppKey(act);
    }

    public static void goodsData(Activity act) {
        GAME_ACCESSIBLE.goodsData(act);
    }

    /**
     * The save-file methods take no Activity and forward size and file name as given.
     */
    public static void UploadSaveFile(int size, String file) {
        GAME_ACCESSIBLE.UploadSaveFile(size, file);
    }

    public static void GetSaveFileList() {
        GAME_ACCESSIBLE.GetSaveFileList();
    }

    public static void DownloadSaveFile(int size) {
        GAME_ACCESSIBLE.DownloadSaveFile(size);
    }

    public static void DeleteSaveFile(int size) {
        GAME_ACCESSIBLE.DeleteSaveFile(size);
    }

    /**
     * All four strings are forwarded verbatim.
     */
    public static void CheckChatText(String text, String action, String handler, String callback) {
        GAME_ACCESSIBLE.CheckChatText(text, action, handler, callback);
    }

    public static void doSaveImageToPhotoLibrary(Activity act, String path) {
        GAME_ACCESSIBLE.doSaveImageToPhotoLibrary(act, path);
    }

    public static void doCheckGameForbidden(Activity act) {
        GAME_ACCESSIBLE.doCheckGameForbidden(act);
    }

    public static void doBindGuest(Activity act, String userId) {
        GAME_ACCESSIBLE.doBindGuest(act, userId);
    }

    public static void doUnbindGuest(Activity act) {
        GAME_ACCESSIBLE.doUnbindGuest(act);
    }

    public static void reSetGuest(Activity act) {
        GAME_ACCESSIBLE.reSetGuest(act);
    }

    /**
     * Activity results and lifecycle events reach the delegate only if the host Activity forwards
     * each of its callbacks to these methods.
     */
    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        LIFE_CYCLE_ABLE.onActivityResult(act, requestCode, resultCode, data);
    }

    public static void onStart(Activity act) {
        LIFE_CYCLE_ABLE.onStart(act);
    }

    public static void onRestart(Activity act) {
        LIFE_CYCLE_ABLE.onRestart(act);
    }

    public static void onResume(Activity act) {
        LIFE_CYCLE_ABLE.onResume(act);
    }

    public static void onPause(Activity act) {
        LIFE_CYCLE_ABLE.onPause(act);
    }

    public static void onStop(Activity act) {
        LIFE_CYCLE_ABLE.onStop(act);
    }

    public static void onDestroy(Activity act) {
        LIFE_CYCLE_ABLE.onDestroy(act);
    }

    /**
     * Unlike the other lifecycle methods, this one receives no Activity. The arrays are passed
     * through as the system delivered them.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LIFE_CYCLE_ABLE.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void callCustomerServiceWeb(Activity act) {
        GAME_ACCESSIBLE.callCustomerServiceWeb(act);
    }

    public static void callStoreReview(Activity act) {
        GAME_ACCESSIBLE.callStoreReview(act);
    }

    /**
     * Carries only the focus flag, with no Activity.
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        LIFE_CYCLE_ABLE.onWindowFocusChanged(hasFocus);
    }

    public static void showPrivacyProtocol(Activity act) {
        GAME_ACCESSIBLE.showPrivacyProtocol(act);
    }

    public static void closeDownload(Activity act) {
        GAME_ACCESSIBLE.closeDownload(act);
    }

    public static String getChannelID(Activity act) {
        return GAME_ACCESSIBLE.getChannelID(act);
    }

    public static String getSDKLangue(Activity act) {
        return GAME_ACCESSIBLE.getSDKLangue(act);
    }

    public static void doStartQRLogin(Activity act, String qrData) {
        GAME_ACCESSIBLE.doStartQRLogin(act, qrData);
    }

    public static String getPushToken(Activity act) {
        return GAME_ACCESSIBLE.getPushToken(act);
    }

    public static String getSysCountry(Activity act) {
        return GAME_ACCESSIBLE.getSysCountry(act);
    }

    /**
     * Returns the delegate's int unchanged. The meaning of each code is defined by the delegate,
     * not here.
     */
    public static int singleFileDownload(Activity act, String resName) {
        return GAME_ACCESSIBLE.singleFileDownload(act, resName);
    }

    public static int getSignalStrength(Activity act) {
        return GAME_ACCESSIBLE.getSignalStrength(act);
    }

    public static void uploadImagePath(Activity act) {
        GAME_ACCESSIBLE.uploadImagePath(act);
    }

    public static void getImagePath(Activity act, int requestCode, int capture) {
        GAME_ACCESSIBLE.getImagePath(act, requestCode, capture);
    }

    public static int getVerticalOffset(Activity act) {
        return GAME_ACCESSIBLE.getVerticalOffset(act);
    }

    public static int getHorizontalOffset(Activity act) {
        return GAME_ACCESSIBLE.getHorizontalOffset(act);
    }

    /**
     * Takes no arguments and returns whatever the delegate produces from state it already holds.
     */
    public static String handleDeepLinkData() {
        return GAME_ACCESSIBLE.handleDeepLinkData();
    }

    /**
     * The PGV methods take no Activity and act only on state the delegate holds. Their effect
     * therefore depends on earlier calls made on the same shared instance.
     */
    public static void PGVStartRecording() {
        GAME_ACCESSIBLE.PGVStartRecording();
    }

    public static void PGVStopRecording() {
        GAME_ACCESSIBLE.PGVStopRecording();
    }

    public static void PGVCancelRecording() {
        GAME_ACCESSIBLE.PGVCancelRecording();
    }

    public static void PGVPlayServerRecordedFile(String playUrl, String srvFileId) {
        GAME_ACCESSIBLE.PGVPlayServerRecordedFile(playUrl, srvFileId);
    }

    public static void PGVStopPlayRecordedFile() {
        GAME_ACCESSIBLE.PGVStopPlayRecordedFile();
    }

    public static void PGVJoinTeamRoom(String teamId) {
        GAME_ACCESSIBLE.PGVJoinTeamRoom(teamId);
    }

    /**
     * serverId and sex are forwarded unchanged.
     */
    public static void PGVJoinNationalRoom(String serverId, int sex) {
        GAME_ACCESSIBLE.PGVJoinNationalRoom(serverId, sex);
    }

    public static void PGVQuitRoom(String reason) {
        GAME_ACCESSIBLE.PGVQuitRoom(reason);
    }

    public static void PGVSetMode(int mode) {
        GAME_ACCESSIBLE.PGVSetMode(mode);
    }

    public static void PGVOpenMic() {
        GAME_ACCESSIBLE.PGVOpenMic();
    }

    public static void PGVCloseMic() {
        GAME_ACCESSIBLE.PGVCloseMic();
    }

    public static void PGVOpenSpeaker() {
        GAME_ACCESSIBLE.PGVOpenSpeaker();
    }

    public static void PGVCloseSpeaker() {
        GAME_ACCESSIBLE.PGVCloseSpeaker();
    }

    public static void PGVLoop() {
        GAME_ACCESSIBLE.PGVLoop();
    }

    public static void openStickFaceWebView(Activity act) {
        GAME_ACCESSIBLE.openStickFaceWebView(act);
    }

    /**
     * Returns a boxed Boolean, so it may be null.
     */
    public static Boolean isEuCountry(Activity act) {
        return GAME_ACCESSIBLE.isEuCountry(act);
    }

    /**
     * The token and quantity are forwarded unchecked.
     */
    public static void ConsumePurchase(String purchaseToken, int quantity) {
        GAME_ACCESSIBLE.ConsumePurchase(purchaseToken, quantity);
    }

    /**
     * Builds the GoodsItem exactly as pay does, then passes limit alongside it. Any change to how
     * pay fills the item needs the same change here.
     */
    public static void payWithLimit(Activity act, int limit, String productId, String title, String currencyCode, String userId, double amount, String goodsIcon, String goodsDescribe, int payType, String createTime) {
        GoodsItem goodsItem = new GoodsItem(productId, title, currencyCode, userId, amount);
        goodsItem.setGoodsDescribe(goodsDescribe).setGoodsIcon(goodsIcon).setType(payType);
        // limit is not stored in the item; it travels as a separate argument to the delegate.
        GAME_ACCESSIBLE.payWithLimit(act, limit, goodsItem, createTime);
    }

    public static void openDownload(Activity act) {
        GAME_ACCESSIBLE.openDownload(act);
    }

    public static void openBBS(Activity act, int position, String boardId, String parm) {
        GAME_ACCESSIBLE.openBBS(act, position, boardId, parm);
    }

    public static void getNoticeNodeState(Activity act, String nodeId) {
        GAME_ACCESSIBLE.getNoticeNodeState(act, nodeId);
    }

    public static Boolean checkSystemPushFlag(Activity act) {
        return GAME_ACCESSIBLE.checkSystemPushFlag(act);
    }

    /**
     * Returns the delegate's answer unchanged, so the caller can decide whether to run its own
     * back handling.
     */
    public static boolean onBackPressed(Activity act) {
        return LIFE_CYCLE_ABLE.onBackPressed(act);
    }

    /**
     * The Bundle is forwarded as given, and this class reads no key from it.
     */
    public static void addLocalNotification(Activity act, Bundle bundle) {
        GAME_ACCESSIBLE.addLocalNotification(act, bundle);
    }

    public static void clearLocalNotifications(Activity act) {
        GAME_ACCESSIBLE.clearLocalNotifications(act);
    }

    public static void downloadFullRes(Activity act, boolean isBackground) {
        GAME_ACCESSIBLE.downloadFullRes(act, isBackground);
    }

    public static int getDownloadStatus(Activity act) {
        return GAME_ACCESSIBLE.getDownloadStatus(act);
    }

    public static long getCurrentDlSize(Activity act) {
        return GAME_ACCESSIBLE.getCurrentDlSize(act);
    }

    /**
     * isBackground is passed to both this method and downloadFullRes, so a caller can query the
     * size for the same mode it started.
     */
    public static long getTotalSize(Activity act, boolean isBackground) {
        return GAME_ACCESSIBLE.getTotalSize(act, isBackground);
    }

    /**
     * The raw Map is forwarded without type or content checks.
     */
    public static void verifyToken(String token, Map rsaMap) {
        GAME_ACCESSIBLE.verifyToken(token, rsaMap);
    }

    public static void opencertification(Activity act) {
        GAME_ACCESSIBLE.opencertification(act);
    }

    public static void joinQQGroup(Activity act) {
        GAME_ACCESSIBLE.joinQQGroup(act);
    }

    /**
     * Both permission methods return a boxed Boolean, which may be null.
     */
    public static Boolean requestPermission(Activity act, String permission, String permissionName) {
        return GAME_ACCESSIBLE.requestPermission(act, permission, permissionName);
    }

    public static Boolean checkPermission(Activity act, String permission, String permissionName) {
        return GAME_ACCESSIBLE.checkPermission(act, permission, permissionName);
    }

    public static void openAppSetting(Activity act) {
        GAME_ACCESSIBLE.openAppSetting(act);
    }

    /**
     * A generic entry point; the delegate interprets the Bundle's contents.
     */
    public static void extCommonAPI(Activity act, Bundle bundle) {
        GAME_ACCESSIBLE.extCommonAPI(act, bundle);
    }

    public static void GetPurchaseRecord(Activity act) {
        GAME_ACCESSIBLE.GetPurchaseRecord(act);
    }

    /**
     * The three values are forwarded as given.
     */
    public static void UnlockAchievement(String game_id, int unlock, int earn_stars) {
        GAME_ACCESSIBLE.UnlockAchievement(game_id, unlock, earn_stars);
    }

    public static void doOpenFBFanPage(Activity act) {
        GAME_ACCESSIBLE.doOpenFBFanPage(act);
    }

    public static void doQQVIP(Activity act) {
        GAME_ACCESSIBLE.doQQVIP(act);
    }

    // GameTest
    public static void openTestProductList(final Activity act) {
        // The only method that uses GAME_TEST.
        GAME_TEST.openTestProductList(act);
    }

    /**
     * Although it sits under the GameTest heading, this method goes to GAME_ACCESSIBLE, not
     * GAME_TEST.
     */
    public static void PDPrintGameEvent(Activity act, String methodName, String methodParamData) {
        GAME_ACCESSIBLE.PDPrintGameEvent(act, methodName, methodParamData);
    }

    /**
     * Counterpart of removeCustomerServiceListen; both pass the Activity and the callback object
     * through unchanged.
     */
    public static void addCustomerServiceListen(Activity act, PDCsmCallback csmCallback) {
        GAME_ACCESSIBLE.addCustomerServiceListen(act, csmCallback);
    }

    public static void removeCustomerServiceListen(Activity act, PDCsmCallback csmCallback) {
        GAME_ACCESSIBLE.removeCustomerServiceListen(act, csmCallback);
    }
}
