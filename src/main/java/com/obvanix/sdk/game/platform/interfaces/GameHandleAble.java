/*
 * Contract for the platform side of a game SDK: each method is one operation the game can request.
 * These range from init, login, logout and exit through payment, save files, achievements, push,
 * downloads, permissions and web pages. Most methods take the current Activity and return void,
 * and some hand results back directly as String, int, long or boolean values. init is the only
 * method that receives a callback object, and item and role data travel as Goods and GameInfo
 * beans.
 */
package com.obvanix.sdk.game.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.sdk.game.platform.bean.GameInfo;
import com.obvanix.sdk.game.platform.bean.Goods;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;

import java.util.Map;

public interface GameHandleAble {

    /**
     * Needs no Activity and returns its result as a String.
     */
    public String handleDeepLinkData();
    /**
     * Receives the OnGameHandleCallback, the only callback parameter in this contract, together
     * with a boolean flag named init.
     */
    public void init(Activity activity, boolean init, OnGameHandleCallback gameHandleCallback);
    public void login(Activity activity, boolean fullScreen);
    public void loginWithType(Activity activity, String loginWay, boolean autoLogin);
    public String UserLoginType(Activity activity);
    public void logout(Activity activity);
    public void exit(Activity activity);
    /**
     * Passes the item as a Goods bean plus a free-form extInfo string; payWithLimit takes the same
     * pair after an extra int flag.
     */
    public void pay(Activity activity, Goods goods, String extInfo);
    public void gameStarted(Activity activity, GameInfo gameInfo);

    public void extCommonAPI(Activity activity, Bundle bundle);

    public String getChannelID(Activity activity);
    public String getAppKey(Activity activity);
    /**
     * Returns a String, unlike setSDKLangue, which returns void.
     */
    public String doSetExtData(Activity activity, String key, String value);
    public String getSDKLangue(Activity activity);
    public void setSDKLangue(Activity activity, String langue);



    public void userCenter(Activity activity);
    public void floatWindow(Activity activity, boolean display, int flag, int flag_x);
    public int getHorizontalOffset(Activity activity);
    public int getVerticalOffset(Activity activity);
    public void CheckGameState();
    public void doCheckGameForbidden(Activity activity);
    public void CheckChatText(String roleId, String serverID, String time, String chatText);

    public void printGameEvent(Activity activity, String event, String content);

    /**
     * Save slots are addressed by an int id. These four methods take no Activity and return void,
     * so their results cannot come back as a return value.
     */
    public void DownloadSaveFile(int saveID);
    public void UploadSaveFile(int saveID, String data);
    public void GetSaveFileList();
    public void DeleteSaveFile(int saveID);
    public void UnlockAchievement(String key, int currentSteps, int totalSteps);
    public void GetPurchaseRecord(Activity activity);
    public void bindPushAccountId(Activity activity, String account_id);
    public String getPushToken(Activity activity);
    public void addLocalNotification(Activity activity, Bundle bundle);
    public void clearLocalNotifications(Activity activity);
    public void zdcCenter(Activity activity);
    public void WebInvestigation(Activity activity);
    /**
     * One of two availability checks: this one returns a primitive boolean from the flag alone,
     * while getApiAvailable also takes an Activity and returns a boxed Boolean.
     */
    public boolean apiAvailable(int flag);
    public void closeDownload(Activity activity);

    public void opencertification(Activity activity);
    public void downloadFullRes(Activity activity, boolean back);
    public void ConsumePurchase(String itemId, int count);
    public void openDownload(Activity activity);
    public void getNoticeNodeState(Activity activity, String flag);
    public int getDownloadStatus(Activity activity);
    /**
     * Download progress is read as an int status from getDownloadStatus and as long sizes from
     * this method and getTotalSize.
     */
    public long getCurrentDlSize(Activity activity);
    public void callWebView(Activity activity, String name, int type, int status, String key, String value);
    public long getTotalSize(Activity activity, boolean back);
    public void payWithLimit(Activity activity, int flag, Goods goods, String extInfo);
    public String getECID(Activity activity);
    /**
     * The boxed Boolean return, shared with getApiAvailable, checkPermission, requestPermission
     * and checkSystemPushFlag, allows null, so callers that unbox it into a boolean should check
     * for null first.
     */
    public Boolean isEuCountry(Activity activity);
    public void callCustomerService(Activity activity);
    public void switchUser(Activity activity);
    public void getHost(Activity activity);
    public Boolean getApiAvailable(Activity activity, int flag);
    public void initBBS(Activity activity, String appid);
    public void openBBS(Activity activity, int page, String type, String keyword);
    public void payHistory(Activity activity, int page, int flag);
    public void payHistoryActivity(Activity activity);
    public Boolean checkPermission(Activity activity, String param, String param1);
    public Boolean requestPermission(Activity activity, String param, String param1);
    public Boolean checkSystemPushFlag(Activity activity);
    public void openAppSetting(Activity activity);

    public void goodsData(Activity activity);
    public void payGiftCard(Activity activity, String gameUid, String serverId);
    public String getSysCountry(Activity activity);
    public int getSignalStrength(Activity activity);
    public void joinQQGroup(Activity activity);
    public void doQQVIP(Activity activity);
    public void doShare(Activity activity, String param);

    public int singleFileDownload(Activity activity, String url);


    //資源清除 & 客服中心 & 官方帳號
    public void resourceClear(Activity activity);
    public void serviceCenter(Activity activity);
    public void doOpenFBFanPage(Activity activity);

    public void callCustomerServiceWeb(Activity activity);

    public void doBindGuest(Activity activity,String key);
    public void doUnbindGuest(Activity activity);
    public void reSetGuest(Activity activity);

    /**
     * These two match the signatures of Android's Activity.onRequestPermissionsResult and
     * Activity.onNewIntent. An implementation receives them only when the host Activity's
     * overrides pass them on.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public void onNewIntent(Intent intent);

    public void getImagePath(Activity activity, int key, int value);
    public void uploadImagePath(Activity activity);
    public void doSaveImageToPhotoLibrary(Activity activity,String url);
    public void callStoreReview(Activity activity);


    /**
     * Takes its inputs as a String-to-String map, with neither an Activity nor a callback.
     */
    public void verifyToken(String key, Map<String, String> params);
    public void showPrivacyProtocol(Activity activity);

    public void openStickFaceWebView(Activity activity);
    public void doStartQRLogin(Activity activity, String param);
}
