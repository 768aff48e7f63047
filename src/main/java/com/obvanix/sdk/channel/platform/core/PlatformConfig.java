/*
 * Builds the SDK's channel and app configuration from a properties file named common.properties,
 * read through PropertiesUtil, together with package metadata and device details. It exposes the
 * result as a value object whose fields never change after construction. The build method is the
 * entry point: it gathers every value, replaces missing optional flags with "0", and returns null
 * when any of six required keys is absent. The constructor also stores the context in a static
 * field that getChannelParam reads later, so a PlatformConfig must be created before
 * getChannelParam is called.
 */
package com.obvanix.sdk.channel.platform.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.NetWorkUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;

public class PlatformConfig {

	/**
	 * Build passes debug_mode through Integer.valueOf without a range check, so the stored mode
	 * can be any integer, not only these three values.
	 */
	public static final int MODE_ON_LINE = 0;	//正式模式
	public static final int MODE_DEBUG = 1;		//测试模式
	public static final int MODE_ANTENATAL = 2;	//预发布模式

	// constants
	private static final String SDK_VERSION_NAME = "sdk_version_name";
	private static final String SDK_VERSION_CODE = "sdk_version_code";
	private static final String DEBUG_MODE = "debug_mode";
	private static final String ORIENTATION = "screen_orientation";
	private static final String APP_KEY = "app_key";

	/**
	 * Static and overwritten by every construction, so it holds the context of the most recent
	 * PlatformConfig and stays null until the first one is built.
	 */
	public static Context mContext;
	/**
	 * Property names looked up in common.properties by build. If one of these strings no longer
	 * matches the key in the file, build reads null for it: optional flags then fall back to "0",
	 * and required keys make build return null.
	 */
	private static final String CHANNEL_ID = "channel_id";
	private static final String CMBI_APP_ID = "cmbi_channel_id";
	private static final String CMBI_APP_KEY = "cmbi_app_key";
	private static final String PUSH_FLAG = "push_flag";
	private static final String SHARE_FLAG = "share_flag";
	private static final String OFFICAL_FLAG = "offical";
	private static final String IM_FLAG = "im_flag";
	private static final String VOICE_FLAG = "voice_flag";
	private static final String FULLSCREEN_FLAG = "fullscreen_flag";
	private static final String PD_EX_CHANNEL_ID = "ecid";
	private static final String ACT_CODE_FLAG = "act_code_flag";
	private static final String WEBVIEWINGAME_FLAG = "webview_ingame_flag";
	private static final String AUTO_ORIENTATION_FLAG = "auto_orientation";
	private final String appName;
	private final String appVersionName;
	private final int appVersionCode;
	private final String sdkVersionName;
	private final int sdkVersionCode;
	private final String packagename;
	private final int debugMode;
	/**
	 * True only when screen_orientation is exactly "6"; any other text, including "06" or " 6",
	 * gives false.
	 */
	private final boolean landscape;
	/**
	 * Comes from FWLUtil.getCode on the stored context, not from a constructor argument.
	 */
	private final int hashcode;
	private final String channelId;
	private final String appKey;
	private final String cmbiAppId;
	private final String cmbiAppKey;
	/**
	 * The feature flags are kept as raw strings, not booleans, so callers compare text such as
	 * "0".
	 */
	private final String push_flag;
	private final String phoneModel;
	private final String phoneSystem;
	private final String share_flag;
	private final String offical_flag;
	private final String im_flag;
	private final String voice_flag;
	private final String fullScreen_flag;
	private final String ecid;
	private final String act_code_flag;
	private final String webviewInGame_flag;
	private final String auto_orientation;
	// other device info
	private final String ip;
	private final String deviceId;



	/**
	 * Arguments are stored without any checks. The context is assigned to the static field first
	 * because the package name and hashcode below are derived from it.
	 */
	public PlatformConfig(Context context, String appName, String appVersionName, int appVersionCode,
						  String sdkVersionName, int sdkVersionCode, String ip, String deviceId,
						  int debugMode, boolean landscape, String channelId, String appKey,
						  String cmbiAppId,String cmbiAppKey, String push_flag, String model, String version,
						  String share_flag, String offical_flag, String im_flag, String voice_flag, String
								  fullScreen_flag, String ecid, String act_code_flag, String
								  webviewInGame_flag,
						  String auto_orientation) {
		mContext = context;
		this.appName = appName;
		packagename = mContext.getPackageName();
		hashcode = FWLUtil.getCode(mContext);
		this.appVersionName = appVersionName;
		this.appVersionCode = appVersionCode;
		this.sdkVersionName = sdkVersionName;
		this.sdkVersionCode = sdkVersionCode;
		this.ip = ip;
		this.deviceId = deviceId;
		this.debugMode = debugMode;
		this.landscape = landscape;
		this.channelId = channelId;
		this.appKey = appKey;
		this.cmbiAppId = cmbiAppId;
		this.cmbiAppKey = cmbiAppKey;
		this.push_flag = push_flag;
		phoneModel = model;
		phoneSystem = version;
		this.share_flag = share_flag;
		this.offical_flag = offical_flag;
		this.im_flag = im_flag;
		this.voice_flag = voice_flag;
		this.fullScreen_flag = fullScreen_flag;
		this.ecid = ecid;
		this.act_code_flag = act_code_flag;
		this.webviewInGame_flag = webviewInGame_flag;
		this.auto_orientation = auto_orientation;
	}

	/**
	 * Each call reads every value fresh from the package manager, the device and
	 * common.properties, then checks the required keys. Callers must handle a null return.
	 */
	public static PlatformConfig build(Context context) {
		String ip = NetWorkUtils.getLocalIpAddress(context);
		String deviceId = SystemUtils.getDeviceId(context);
		String an = getApplicationName(context);
		String avn = getAppVersionName(context);
		int avc = getAppVersionCode(context);
		String sdkVersionName = PropertiesUtil.getString(context , "common.properties", SDK_VERSION_NAME );
		int sdkVersionCode = PropertiesUtil.getInteger(context, "common.properties", SDK_VERSION_CODE);

		String PhoneModel = null;
		String PhoneSystemVersion = null;
		// If SystemUtils throws, both phone model and system version become "PD_None" together,
		// even when only the second call failed.
		try {
			PhoneModel = SystemUtils.getModel();
			PhoneSystemVersion = SystemUtils.getSystemVersion();
		}catch(Exception e){
			e.printStackTrace();
			PlatformLog.e("get phone info error ,just use default PD_None");
			PhoneModel = "PD_None";
			PhoneSystemVersion = "PD_None";
		}
		String channelId = null;
		String appKey = null;
		String cmbiAppId = null;
		String cmbiAppKey = null;
		String push_flag=null;
		String offical_flag=null;
		String share_flag=null;
		// Kept as text here and parsed only when the object is created, after all required keys
		// have been confirmed non-null.
		String debugMode =  PropertiesUtil.getString(context , "common.properties", DEBUG_MODE );
		String orientation =  PropertiesUtil.getString(context , "common.properties", ORIENTATION );
		channelId = PropertiesUtil.getString(context , "common.properties", CHANNEL_ID );
		appKey = PropertiesUtil.getString(context , "common.properties", APP_KEY );
		cmbiAppId = PropertiesUtil.getString(context , "common.properties", CMBI_APP_ID );
		cmbiAppKey = PropertiesUtil.getString(context , "common.properties", CMBI_APP_KEY );
		push_flag = PropertiesUtil.getString(context , "common.properties", PUSH_FLAG );
		share_flag = PropertiesUtil.getString(context , "common.properties", SHARE_FLAG );
		offical_flag = PropertiesUtil.getString(context , "common.properties", OFFICAL_FLAG );
		String im_flag = PropertiesUtil.getString(context , "common.properties", IM_FLAG );
		String voice_flag = PropertiesUtil.getString(context , "common.properties", VOICE_FLAG );
		String fullScreen_flag = PropertiesUtil.getString(context , "common.properties", FULLSCREEN_FLAG
		);
		String ecid = PropertiesUtil.getString(context , "common.properties", PD_EX_CHANNEL_ID );
		String act_code_flag = PropertiesUtil.getString(context , "common.properties", ACT_CODE_FLAG );
		String webviewInGame_flag = PropertiesUtil.getString(context , "common.properties",
				WEBVIEWINGAME_FLAG );
		String auto_orientation = PropertiesUtil.getString(context , "common.properties",
				AUTO_ORIENTATION_FLAG );

		// sdkVersionName falls back to "unKnow". sdkVersionCode gets no fallback and keeps
		// whatever PropertiesUtil.getInteger returned.
		if (sdkVersionName == null) {
			PlatformLog.i("sdkVersion is null");
			sdkVersionName = "unKnow";
		}
		// These flags (push, im, share, offical, voice, act_code) are defaulted only when null, so
		// an empty value in the file stays as "".
		if (push_flag==null){
			PlatformLog.i("push_flag is null, set 0");
			push_flag="0";
		}
		if (im_flag==null){
			PlatformLog.i("im_flag is null, set 0");
			im_flag="0";
		}
		if (share_flag==null){
			PlatformLog.i("share_flag is null, set 0");
			share_flag="0";
		}
		if (offical_flag==null){
			PlatformLog.i("offical_flag is null, set 0");
			offical_flag="0";
		}
		if (voice_flag==null){
			PlatformLog.i("voice_flag is null, set 0");
			voice_flag="0";
		}
		// TextUtils.isEmpty covers both null and "", so for ecid, fullscreen, webview_ingame and
		// auto_orientation an empty entry also becomes "0".
		if (TextUtils.isEmpty(ecid)){
			PlatformLog.i("ecid is null, set 0");
			ecid="0";
		}
		if (TextUtils.isEmpty(fullScreen_flag)){
			PlatformLog.i("fullscreen_flag is null, set 0");
			fullScreen_flag="0";
		}
		if (act_code_flag==null){
			PlatformLog.i("act_code_flag is null, set 0");
			act_code_flag="0";
		}
		if (TextUtils.isEmpty(webviewInGame_flag)){
			PlatformLog.i("webview_ingame_flag is null, set 0");
			webviewInGame_flag="0";
		}
		if (TextUtils.isEmpty(auto_orientation)){
			PlatformLog.i("auto_orientation is null, set 0");
			auto_orientation="0";
		}
		// The else-if chain logs only the first missing required key. For example, with both
		// channel_id and app_key absent, only "channelId is null" is logged, and control falls
		// through to return null.
		if(debugMode == null ) {
			PlatformLog.e("debugMode is null");
		}else if( orientation == null ) {
			PlatformLog.e("orientation is null");
		}else if( channelId == null ){
			PlatformLog.e("channelId is null");
		}else if( appKey == null ) {
			PlatformLog.e("appKey is null");
		}else if(cmbiAppId==null){
			PlatformLog.e("cmbiAppid is null");
		}else if(cmbiAppKey==null){
			PlatformLog.e("cmbiAppKey is null");
		}else{
			// Integer.valueOf throws NumberFormatException for non-numeric text such as "debug" or
			// "1 ", so a malformed debug_mode fails the whole build rather than returning null.
			return new PlatformConfig( context,
					an,
					avn,
					avc,
					sdkVersionName,
					sdkVersionCode,
					ip,
					deviceId,
					Integer.valueOf(debugMode),
					orientation.equals("6"),		// landscape is 6
					channelId,
					appKey,
					cmbiAppId,
					cmbiAppKey,
					push_flag,
					PhoneModel,
					PhoneSystemVersion,
					share_flag,
					offical_flag,
					im_flag,
					voice_flag,
					fullScreen_flag,
					ecid,
					act_code_flag,
					webviewInGame_flag,
					auto_orientation);
		}
		// Reached only when one of debug_mode, screen_orientation, channel_id, app_key,
		// cmbi_channel_id or cmbi_app_key is null. The optional flags never cause this.
		return null;
	}

	/**
	 * Returns 0 when the app's own package cannot be found, because versionCode starts at 0 and is
	 * only replaced when packInfo is non-null.
	 */
	private static int getAppVersionCode(Context context) {
		int versionCode = 0;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if( packInfo != null) {
			versionCode = packInfo.versionCode;
		}
		return versionCode;
	}

	/**
	 * Starts at "unKnow" and keeps it only when the lookup fails. If the package declares no
	 * versionName, the field's null is returned instead.
	 */
	private static String getAppVersionName(Context context) {
		String versionName = "unKnow";
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if( packInfo != null) {
			versionName = packInfo.versionName;
		}
		return versionName;
	}

	/**
	 * Uses the application context's PackageManager to read the label of the running package.
	 */
	private static String getApplicationName(Context context){
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch ( PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName =
				(String) packageManager.getApplicationLabel(applicationInfo);

		return applicationName;
	}

	/**
	 * Looks up any key in common.properties through the static context, delegating to
	 * PropertiesUtil on each call instead of using the values stored by build. Before any
	 * PlatformConfig exists, mContext is null.
	 */
	public static String getChannelParam(String paramName ) {
		return PropertiesUtil.getString(mContext, "common.properties", paramName );
	}

	/**
	 * Logs five values at debug level. cmbiAppId is printed as is, and the other fields are not
	 * printed.
	 */
	public void printState() {
		PlatformLog.d("Debug Mode = " + debugMode);
		PlatformLog.d("Landscape = " + landscape);
		// keys are masked so they never reach the log
		PlatformLog.d("appKey = " + (appKey == null ? "null" : "***"));
		PlatformLog.d("cmbiAppId = " + cmbiAppId);
		PlatformLog.d("cmbiAppKey = " + (cmbiAppKey == null ? "null" : "***"));
	}
	/**
	 * @return the appKey
	 */
	public String getAppKey() {
		return appKey;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return the appVersionCode
	 */
	public int getAppVersionCode() {
		return appVersionCode;
	}

	/**
	 * @return the appVersionName
	 */
	public String getAppVersionName() {
		return appVersionName;
	}

	/**
	 * @return the channelId
	 */
	public String getChannelId() {
		return channelId;
	}

	/**
	 * @return the debugMode
	 */
	public int getDebugMode() {
		return debugMode;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @return the hashcode
	 */
	public int getHashcode() {
		return hashcode;
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @return the packagename
	 */
	public String getPackagename() {
		return packagename;
	}

	/**
	 * @return the phoneModel
	 */
	public String getPhoneModel() {
		return phoneModel;
	}

	/**
	 * @return the phoneSystem
	 */
	public String getPhoneSystem() {
		return phoneSystem;
	}

	/**
	 * @return the sdkVersionCode
	 */
	public int getSdkVersionCode() {
		return sdkVersionCode;
	}

	/**
	 * @return the sdkVersionName
	 */
	public String getSdkVersionName() {
		return sdkVersionName;
	}

	/**
	 * Returns the value of cmbi_channel_id, which build requires to be non-null.
	 */
	public String getCmbiAppId() {
		return cmbiAppId;
	}

	public String getCmbiAppKey() {
		return cmbiAppKey;
	}

	/**
	 * Reflects only the screen_orientation rule from build and is independent of the
	 * auto_orientation flag.
	 */
	public boolean isLandscape() {
		return landscape;
	}

	/**
	 * Returns the same field as getPush_flag, so both accessors always agree.
	 */
	public String getPushFlag(){
		return push_flag;
	}

	public String getShareFlag(){
		return share_flag;
	}
	public String getOfficalFlag(){
		return offical_flag;
	}
	/**
	 * Never null or empty on an object made by build, because build replaces an empty ecid with
	 * "0".
	 */
	public String getEcid(){
		return ecid;
	}
	//获取pushflag设置
	public String getPush_flag() {
		return push_flag;
	}
	public String getImFlag(){
		return im_flag;
	}
	public String getVoice_flag(){
		return voice_flag;
	}
	/**
	 * Like ecid, an empty value here was already replaced with "0" by build.
	 */
	public String getFullScreen_flag(){
		return fullScreen_flag;
	}
	/**
	 * Only a null act_code_flag was defaulted, so this may return "".
	 */
	public String getActcode_flag(){
		return act_code_flag;
	}
	public String getWebviewInGame_flag(){
		return webviewInGame_flag;
	}
	/**
	 * The raw auto_orientation text, "0" when the file leaves it empty; it does not affect
	 * isLandscape.
	 */
	public String getAuto_orientation(){
		return auto_orientation;
	}
}
