/*
 * Declares the calls a game makes into a platform SDK service. They cover device, channel, locale
 * and push queries; initialization, login and logout; purchases and purchase records; community,
 * customer service and web pages; local notifications; voice recording; cloud saves; achievements;
 * permissions; and forwarding of the host Activity's lifecycle events. Only init takes an
 * OnGameHandleCallback, and most action methods return void. An implementation therefore has to
 * deliver their outcomes by some means other than a return value.
 */
package com.obvanix.sdk.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;

public interface PdPlatformServiceInterface {
    // 获得包体当前使用渠道
    String getChannelID(Activity mActivity);

    // 获得包体当前设备编号
    String GetDeviceID();

    public String getECID(Activity mActivity);

    public String UserLoginType(Activity mActivity);

    // 获取系统语言
    public String getSysLangue();

    // 获取系统所在国家
    public String getSysCountry();

    // 获取推送信息
    public String getPushToken();

    // 设置SDK语言
    public void setSDKLangue(String Language);


    /**
     * Takes the host Activity, a debug flag and the game's callback. It is the only member of this
     * interface that hands an implementation a callback object.
     */
    void init(Activity activity, boolean bDebug, OnGameHandleCallback _CallBack);


    public void initBBS(String bbsID);

    // 登录PDsdk
    void login(String data);

    /**
     * Unlike login, which takes one data string, this variant names the login type and says
     * whether the login is automatic.
     */
    void loginWithType(String loginType, boolean bAuto);

    // 退出当前账号
    void logout(String userId);

    /**
     * The price arrives as an int and singleValue as a double, so callers fill them as two
     * separate values. orderId, productId and extData are plain strings whose format this
     * interface does not fix.
     */
    void pay(String orderId, String productId, int productPrice, String productName, String productDesc,
             double singleValue, String extData);

    Boolean getApiAvailable(Activity mActivity,int webType);

    Boolean checkPermission(Activity mActivity,String permission,String permission_failure);

    Boolean isEuCountry(Activity mActivity);

    public void getProductsList();

    public void exit();

    public  void showPrivacyProtocol(Activity mActivity);

    /**
     * Reports the current role in one call. playLevel and rabel are ints, while Exp is a boxed
     * Long and so may be null at the type level.
     */
    public void gameStarted(String sec, String server, String role, String roleName, String zoneName, String vipifo,
                            int playLevel, String Sex, int rabel, String progressName, Long Exp);

    //call function
    public void openBBS(int bbsType,String data1,String data2);
    public void callCustomerService(Activity mActivity);
    public void callCustomerServiceWeb(Activity mActivity);

    public void joinQQGroup();
    public void userCenter();

    public void WebInvestigation();


    public void payGiftCard(Activity mActivity,String giftCard,String giftCardToken);
    /**
     * Works like pay but adds a limitTime int and role and zone strings, and has no orderId or
     * extData parameters.
     */
    public void payWithLimit(Activity mActivity,int limitTime,String productId,int productprice,String productName,String productDesc,double singleValue,String role,String zone);


    public void  doOpenFBFanPage(Activity mActivity);
    public void doQQVIP(Activity mActivity);

    public  void  reSetGuest(Activity mActivity);

    public  void doUnbindGuest(Activity mActivity);

    void openStickFaceWebView();
    void doBindGuest(Activity mActivity,String GuestID);
    void doOpenRequestReview(Activity mActivity);
    void bindPushAccount(String pushAccount);
    void printGameEventLog(String eventName, String itemName);
    String doSetExtData(String eventName,String ExtData);
    public void doGetImagePath(int maxlength, int quality);
    public void doSaveImageToPhotoLibrary(String ImageName);
    public void doUploadImagePath();

    public void  doShare(String result);

    public void callWebView(Activity mActivity,String Url,int WebOpenType,int modelType,String title,String actTitle);

    public void addLocalNotification(String title, String content, String time,String tag, String identifier);
    public void clearLocalNotifications();
    public int getSignalStrength(Activity mActivity);

    /**
     * The two overloads differ only in whether the Activity is passed. detctTime is a string, not
     * a number.
     */
    void getNoticeNodeState(int detectType, String detctTime);
    void getNoticeNodeState(Activity mActivity,int detectType, String detctTime);

    // 通知栏开关
    public boolean checkSystemPushFlag();
    public int getVerticalOffset(Activity mActivity);
    public int getHorizontalOffset(Activity mActivity);
    public void doStartQRLogin(String scanUrl);
    public void CheckChatText(String chatText,String playerID,String playerName,String PlayerServerID);

    // 语音
    public void PGVCancelRecording();
    public void PGVLoop();
    /**
     * Playback needs both a server fileId and a local filePath.
     */
    public void PGVPlayServerRecordedFile(String fileId, String filePath);
    public void PGVSetMode(int mode);
    public void PGVStartRecording();
    public void PGVStopPlayRecordedFile();
    public void PGVStopRecording();

    // 付费验证
    public void GetPurchaseRecord();
    /**
     * The caller supplies the attempt count along with the purchase token.
     */
    public void ConsumePurchase(String purchaseToken,int retryCount);

    /**
     * Save slots are addressed by an int saveIndex for upload, download and delete. Upload carries
     * the whole save as one string.
     */
    public void UploadSaveFile(int saveIndex, String GameSaveData);
    public void GetSaveFileList();
    public void DownloadSaveFile(int saveIndex);
    public void DeleteSaveFile(int saveIndex);
    public void CheckGameState();
    public void UnlockAchievement(String achievementName, int achievementFrom,int achievementCount);

    public void openAppSetting();
    /**
     * requestCode is a String here, while onRequestPermissionsResult receives an int requestCode,
     * so the two are not the same value type.
     */
    public Boolean requestPermission(Activity mActivity,String requestCode,String permissionFailure);
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * These hooks share names and most parameters with the Activity callbacks. The per-state hooks
     * and onActivityResult add the Activity as a first argument; onNewIntent, onSaveInstanceState
     * and onConfigurationChanged do not.
     */
    void  onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle saveInstanceStateBundle);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

};
