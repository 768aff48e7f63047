/*
 * Declares the full set of operations a channel implementation provides to the game: account
 * flows, payment, user pages, push and local notifications, cloud save slots, downloads, voice
 * chat, permissions and assorted queries. Most operations take the current Activity and return
 * void. The value-returning ones hand back a String, boolean, int, long or boxed Boolean directly.
 * Three methods share names and argument types with Activity lifecycle callbacks, so an
 * implementation can receive those events forwarded from the host Activity.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.callback.PDCsmCallback;

import java.util.Map;

public interface GameAccessible {
	
	public String handleDeepLinkData();
	
	public void init(Activity activity, boolean isLandscape);
	
	public void login(Activity activity, boolean isFromLoginPage);
	
	void loginWithType(Activity activity, String type, boolean isFromLoginPage);
	
	public String UserLoginType(Activity activity);
	
	public void pay(Activity activity, GoodsItem purchaseData, String customerData);
	
	public void logout(Activity activity);
	
	public void exit(Activity activity);
	
	public void userCenter(Activity activity);
	
	public void zdcCenter(Activity activity);
	
	public void goodsData(Activity activity);
	
	public void reSetGuest(Activity activity);
	
	public void switchUser(Activity activity);
	
	/**
	 * These three mirror the Activity callbacks of the same names and parameters; none of them
	 * receives the Activity itself.
	 */
	public void onConfigurationChanged(Configuration newConfig);
	
	public void onNewIntent(Intent intent);
	
	public void onSaveInstanceState(Bundle outState);
	
	public void resourceClear(Activity activity);
	
	public void gameStarted(Activity activity, ChannelGameInfo gameInfo);
	
	/**
	 * Takes no Activity; the token request is described only by a data string and a header map.
	 */
	public void verifyToken(String customerData, Map<String, String> customerHeader);
	
	public void floatWindow(Activity activity, boolean isShow, int xOffset, int yOffset);
	
	/**
	 * Save files are addressed by an int index. Only the upload also takes a local file path.
	 */
	public void GetSaveFileList();
	
	public void DownloadSaveFile(int index);
	
	public void UploadSaveFile(int index, String filePath);
	
	public void DeleteSaveFile(int index);
	
	/**
	 * Identifies the purchase by its token string and passes the consume state as an int.
	 */
	public void ConsumePurchase(String purchaseToken, int consumeState);
	
	public void GetPurchaseRecord(Activity activity);
	
	public void CheckGameState();
	
	public void UnlockAchievement(String achivementID, int achivementState, int needfeed);
	
	public void payHistoryActivity(Activity activity);
	
	public void payHistory(Activity activity, int pageNum, int PageSize);
	
	public void opencertification(Activity activity);
	
	public void extCommonAPI(Activity activity,Bundle bundle);
	
	public void doStartQRLogin(Activity activity, String qrCodeNonce);
	
	public void doShare(Activity activity,String sharInfo);
	
	public void doQQVIP(Activity activity);
	
	public void doOpenFBFanPage(Activity activity);

	public void doUnbindGuest(Activity activity);

	public void CheckChatText(String roleID, String roleName, String areaCode, String content);
	
	public void callCustomerService(Activity activity);

	public void callStoreReview(Activity activity);

	public void callCustomerServiceWeb(Activity activity);
	
	public void callWebView(Activity activity, String type,int xVal, int yVal, String jParams,String ext);

	public void openStickFaceWebView(Activity activity);

	public void WebInvestigation(Activity activity);

	public void showPrivacyProtocol(Activity activity);
	
	public void doCheckGameForbidden(Activity activity);
	
	public void getHost(Activity activity);
	
	void uploadImagePath(Activity activity);

	void doSaveImageToPhotoLibrary(Activity activity, String type);

	void getImagePath(Activity activity, int xVal, int yVal);

	void clearLocalNotifications(Activity activity);

	void addLocalNotification(Activity activity, Bundle extData);

	/**
	 * Boxed Boolean return types here and below can yield null, which throws NullPointerException
	 * if a caller unboxes it directly.
	 */
	Boolean checkSystemPushFlag(Activity activity);

	String getPushToken(Activity activity);

	void bindPushAccountId(Activity activity, String accountId);

	void doBindGuest(Activity activity, String extData);
	
	String getAppKey(Activity activity);
	
	void payGiftCard(Activity activity, String type, String num);
	
	String getChannelID(Activity activity);
	
	void initBBS(Activity activity, String boardID);
	
	void openBBS(Activity activity, int boardID, String content, String code);
	
	/**
	 * Takes only a function code and returns a primitive boolean, whereas getApiAvailable also
	 * takes the Activity and returns a boxed Boolean.
	 */
	boolean apiAvailable(int funcCode);
	
	void getNoticeNodeState(Activity activity,String s);
	
	void serviceCenter(Activity activity);
	
	void closeDownload(Activity activity);
	
	void downloadFullRes(Activity activity,boolean b);
	
	/**
	 * Takes the same arguments as pay plus a leading int stateCode.
	 */
	void payWithLimit(Activity activity, int stateCode, GoodsItem purchaseData, String customerData);
	
	String doSetExtData(Activity activity,String type,String extData);
	
	void PDPrintGameEvent(Activity activity,String eventName,String gameParams);

	Boolean getApiAvailable(Activity activity,int code);

	/**
	 * Registration and removal take the same callback type, so an implementation can pair them by
	 * the callback instance.
	 */
	void addCustomerServiceListen(Activity activity,PDCsmCallback callBack);

	void	removeCustomerServiceListen(Activity activity,PDCsmCallback callBack);

	void	openDownload(Activity activity);

	void	openAppSetting(Activity activity);

	/**
	 * Download queries return plain int or long values; getTotalSize's flag selects between two
	 * size figures.
	 */
	int 	getDownloadStatus(Activity activity);

	long 	getCurrentDlSize(Activity activity);

	long  	getTotalSize(Activity activity,boolean isTotal);

	int  	singleFileDownload(Activity activity,String fileUrl);

	/**
	 * The PGV voice methods take no Activity. Rooms are named by String ids, and joining a
	 * national room also takes an int.
	 */
	void 	PGVCancelRecording();
	void 	PGVOpenSpeaker();
	void 	PGVJoinNationalRoom(String roomID,int steamID);
	void 	PGVStartRecording();
	void 	PGVSetMode(int status);
	void 	PGVOpenMic();
	void 	PGVStopRecording();
	void 	PGVCloseMic();
	void 	PGVJoinTeamRoom(String roomID);
	void 	PGVQuitRoom(String roomID);
	void 	PGVPlayServerRecordedFile(String fileID,String data);
	void 	PGVLoop();
	void 	PGVCloseSpeaker();
	void 	PGVStopPlayRecordedFile();

	String	getECID(Activity activity);

	void	joinQQGroup(Activity activity);

	String  getSysCountry(Activity activity);

	int     getSignalStrength(Activity activity);

	int     getHorizontalOffset(Activity activity);

	int     getVerticalOffset(Activity activity);

	String  getSDKLangue(Activity activity);

	void    setSDKLangue(Activity activity,String langue);

	Boolean isEuCountry(Activity activity);

	/**
	 * requestPermission and checkPermission share the same parameters: a permission type string
	 * plus a customParams string.
	 */
	Boolean requestPermission(Activity activity, String type,String customParams);

	Boolean checkPermission(Activity activity, String type, String customParams);
}
