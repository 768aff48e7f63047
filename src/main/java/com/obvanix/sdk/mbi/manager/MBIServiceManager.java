/*
 * Holds SDK-wide configuration in static fields and starts the logging layer. init takes an
 * Activity and stores its application context, the log directory, debug flag, SDK version,
 * callback, and the domain values read from common.properties; onCreate then initializes
 * MBILogManager and MBIInit. onCreate returns early when no context has been set, so setActivity
 * must run first. The singleton instance holds only the callback and an intent field; everything
 * else is static, so static readers such as getContext and getDomainArea share it.
 */
package com.obvanix.sdk.mbi.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.callback.MBICallBack;
import com.obvanix.sdk.mbi.constant.MBIConstant;
import com.obvanix.sdk.mbi.log.MBILog;
import com.obvanix.sdk.mbi.util.PropertiesUtil;
import com.obvanix.sdk.mbi.util.SPUtils;
import com.obvanix.sdk.mbi.util.SystemUtils;

public class MBIServiceManager {
	private MBICallBack mMBICallBack;
	private static MBILog log = MBILog.getInstance();
	private static String mLogDirName = null;
	/**
	 * 是否在debug模式
	 */
	public static boolean isDebug = false;
	private static Context mContext;
	/**
	 * Empty means no configured area, which makes getDomainArea fall back to the stored language
	 * setting.
	 */
	private static String DomainArea = "";
	private static String DomainPlatform = "obvanix";
	private Intent intent;

	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, and the
	 * JVM's class initialization makes that creation thread-safe.
	 */
	private static class SingletonHolder {
		private static MBIServiceManager instance = new MBIServiceManager();
	}

	private MBIServiceManager() {}
	
	public static Context getContext() {
		return mContext;
	}

	public static String getDeviceId(Context context) {
		return SystemUtils.getDeviceId(context);
	}

	
	/**
	 * A configured area wins; otherwise the area is derived by SPUtils from the language stored
	 * for mContext, so that context must already be set.
	 */
	public static String getDomainArea() {
		String DomainArea2 = "";
		if (TextUtils.isEmpty(DomainArea)) {
			DomainArea2 = SPUtils.getLanguefromSPConvertArea(mContext);
			log.d("getDomainArea from sp:" + DomainArea2);
		} else {
			log.d("getDomainArea2 :" + DomainArea);
			DomainArea2 = DomainArea;
		}
		return DomainArea2;
	}

	public static String getDomainPlatform() {
		return DomainPlatform;
	}

	public static MBIServiceManager getInstance() {
		return SingletonHolder.instance;
	}

	public static String getLogDirName() {
		return mLogDirName;
	}

	public MBICallBack getMBICallBack() {
		return mMBICallBack;
	}

	/**
	 * Order matters: setActivity runs first so mContext and the DIR setup exist before onCreate,
	 * and the domain values are read from properties before the logging layer starts.
	 */
	public void init(Activity context,String sLogDirName, boolean debug , String sdkVers, MBICallBack callBack) {
		setActivity(context);
		setLogDirName(sLogDirName);
		setDebug(debug);
		setSdkVersion(sdkVers);
		setMBICallBack(callBack);
		setDomainArea(context);
		setDomainPlatform(context);
		onCreate();
	}
	/**
	 * 初始化
	 */
	public void onCreate() {
		// Without a context neither the log manager nor MBIInit is initialized; the error is only
		// logged.
		if (mContext == null) {
			log.e("mContext is null");
			return;
		}
		MBILogManager.init();
		MBIInit.init(mContext);
	}

	/**
	 * 释放
	 */
	public void onDestroy() {
		setLogDirName(null);
		MBILogManager.onDestroy();
	}

	@Deprecated
	public void onPause() {
		log.d("onPause is Deprecated");
	}

	@Deprecated
	public void onResume() {
		log.d("onResume is Deprecated");
	}

	@Deprecated
	public void onStop() {
		log.d("onStop is Deprecated");
	}

	public void setActivity(Activity activity) {
		// The application context is stored rather than the Activity, so this static field does
		// not keep the Activity alive.
		mContext = activity.getApplicationContext();
		MBIConstant.DIR.init(mContext);
	}

	@Deprecated
	public void setApplicationContext(Context context) {
		log.d("setApplicationContext is Deprecated");
	}

	public void setDebug(boolean isDebug) {
		log.d("isDebug:" + isDebug);
		MBIServiceManager.isDebug = isDebug;
	}

	public void setDomainArea(Activity context) {
		String area = PropertiesUtil.getString(context, "common.properties", "PD_DOMAIN_AREA");
		// A missing or empty property keeps the previous value; for the platform the default is
		// "obvanix".
		if (area != null && area.length() > 0) {
			DomainArea = area;
		}
	}

	public void setDomainPlatform(Activity context) {
		String temp = PropertiesUtil.getString(context, "common.properties", "DOMAIN_PLATFORM");
		// An empty or missing property leaves the platform at its current value, "obvanix" unless
		// set earlier.
		if (temp != null && temp.length() > 0) {
			DomainPlatform = temp;
		}
	}

	@Deprecated
	public void setDoubleUp(boolean z) {
		log.d("setDoubleUp is Deprecated");
	}

	/**
	 * 设置日志存储的文件夹
	 *
	 * @param sLogDirName
	 */
	public void setLogDirName(String sLogDirName) {
		log.d("LogDirName:" + sLogDirName);
		mLogDirName = sLogDirName;
	}

	public void setMBICallBack(MBICallBack mbiCallBack) {
		mMBICallBack = mbiCallBack;
	}

	/**
	 * 设置SDK版本
	 */
	public void setSdkVersion(String sdkVersion) {
		log.d("setSdkVersion:" + sdkVersion);
		// Stored in the global MBIConstant.SDK_VER, where other classes read it.
		MBIConstant.SDK_VER = sdkVersion;
	}

}
