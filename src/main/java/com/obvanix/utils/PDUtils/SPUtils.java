/*
 * Stores and reads SDK settings, user details and login state in Android SharedPreferences, split
 * across separate preference files by purpose. Every public method goes through the static Context
 * set by initSPUtils, which must run first or each call fails with a NullPointerException. Getters
 * read a whole file via getSP and return an empty string when a key is absent or blank. Setters
 * put their values into a map that saveSP merges into the file with one synchronous commit. The
 * language setting is kept apart in a PlatformProperty file that is written asynchronously.
 */
package com.obvanix.utils.PDUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvanix.utils.LogUtils.PDLog;

import java.util.HashMap;
import java.util.Map;

public class SPUtils  {

	public static String PD_LANGUE_TYPE_KEY = "pd_langue_type";
	public static String PD_COUNTRY_TYPE_KEY = "pd_country_type";

	// 登录信息
	public static final String LOGIN_INFO_SP_NAME = "pdsdk_logininfo_sp_file";
	public static final String LOGIN_INFO_SP_USERID = "pdsdk_logininfo_userid";
	public static final String LOGIN_INFO_SP_TOKEN = "pdsdk_logininfo_token";
	public static final String LOGIN_INFO_SP_TYPE = "pdsdk_logininfo_token_type";
	public static final String LOGIN_INFO_SP_ACCOUNT = "pdsdk_logininfo_account";
	public static final String LOGIN_INFO_SP_ACCOUNTTYPE = "pdsdk_logininfo_accounttype";
	public static final String LOGIN_INFO_SP_STATE = "pdsdk_logininfo_state";

	// 访客登录用户确认状态信息
	public static final String LOGIN_GUEST_COMFIRMED_SP_STATE = "pdsdk_logininfo_guest_comfirmed_state";

	// 用户信息
	public static final String SP_TOKEN_NAME = "token";
	public static final String SP_ACOOUNT_NAME = "account";
	public static final String SP_NICKNAME = "nickname";
	public static final String SP_APP_LAUNCH_TYPE = "isFirstLaunch";
	public static final String SP_APP_FASTGUESTLOGIN_FLAG = "isFastGuest_flag";	// 极速访客登录标识

	public static final String SP_APP_USERCONFIRM_TYPE = "isConfirmed";

	public static final String config_sp_filename = "pdsdk_config_sp";
	public static final String userinfo_sp_name = "pdsdk_userinfo_sp";

	/**
	 * Set once by initSPUtils and read by every accessor; it stays null until then.
	 */
	private static Context mContext;

	public static void initSPUtils(Context context){
		mContext = context;
	}
	
	// 获取SHAREPREFERENCES中配置信息    	
	public static String getConfigSP(String key)
	{
		// Reads the whole config file; a non-String value stored under key throws
		// ClassCastException at the cast below. Missing, null or empty values fall through to the
		// log and return "", so callers can't tell an absent key from a blank one.
		Map<String, Object> conifgSP = getSP(config_sp_filename);
		if(conifgSP != null && conifgSP.get(key) != null)
		{
			String value = (String)conifgSP.get(key);
			if(!TextUtils.isEmpty(value))	return value;
		}

		PDLog.d("getConfigSP Key :" + key + " error");
		return "";
	}
	public static void setConfigSP(String key, String value)
	{
		// Only this one key is written; saveSP merges it, leaving other config keys untouched.
		Map<String, Object> conifgSP = new HashMap<String, Object>();
		conifgSP.put(key, value);

		saveSP(config_sp_filename, conifgSP);	
	}
	
	// 获取SHAREPREFERENCES中保存的用户信息
	public static String getUserInfoSP(String key)
	{
		Map<String, Object> userinfoSP = getSP(userinfo_sp_name);
		if(userinfoSP != null && userinfoSP.get(key) != null)
		{
			String value = (String)userinfoSP.get(key);
			if(!TextUtils.isEmpty(value))	return value;
		}

		PDLog.d("getUserInfoSP Key :" + key + " error");
		return "";
	}
	public static void setUserInfoSP(String sdkToken,String passport, String account, String nickname) {
		// Writes token, account and nickname in one commit; passport is not stored.
		Map<String, Object> userinfoSP = new HashMap<String, Object>();
		userinfoSP.put(SP_TOKEN_NAME, sdkToken);
		userinfoSP.put(SP_ACOOUNT_NAME, account);
		userinfoSP.put(SP_NICKNAME, nickname);
		saveSP(userinfo_sp_name, userinfoSP);
	}

	/**极速访客登录标识*/
	public static String getFastGuestFlag() {
		String flag = "";
		Map<String, Object> userinfoSP = getSP(userinfo_sp_name);
		if(userinfoSP != null && userinfoSP.get(SPUtils.SP_APP_FASTGUESTLOGIN_FLAG) != null) {
			flag = (String)userinfoSP.get(SPUtils.SP_APP_FASTGUESTLOGIN_FLAG);
			// Unlike the other getters, this one does not log, and a stored empty string is
			// returned as is, the same as the default.
			if(!TextUtils.isEmpty(flag))	return flag;
		}
		return flag;
	}
	public static void setFastGuestFlag(String flag) {
		Map<String, Object> userinfoSP = new HashMap<String, Object>();
		userinfoSP.put(SPUtils.SP_APP_FASTGUESTLOGIN_FLAG, flag);
		saveSP(userinfo_sp_name, userinfoSP);
	}





	// 获取SHAREPREFERENCES中保存的登录信息
	public static String getLoginInfoSP(String key)
	{
		Map<String, Object> loginInfoSP = getSP(LOGIN_INFO_SP_NAME);
		if(loginInfoSP != null && loginInfoSP.get(key) != null)
		{
			String value = (String)loginInfoSP.get(key);
			if(!TextUtils.isEmpty(value))	return value;
		}

		PDLog.d("getLoginInfoSP Key :" + key + " error");
		return "";
	}
    public static void setLoginInfoSP(String token, String tokenAccount, String atk, String userId, String openid, String isFirstLogin)
    {
    	// All six entries go into the login file in one commit, so readers never see a partly
    	// written set.
    	Map<String, Object> loginInfoSP = new HashMap<String, Object>();
    	loginInfoSP.put(LOGIN_INFO_SP_TOKEN, token);
    	loginInfoSP.put(LOGIN_INFO_SP_ACCOUNT, tokenAccount);
    	loginInfoSP.put(LOGIN_INFO_SP_USERID, atk);
    	loginInfoSP.put(LOGIN_INFO_SP_TYPE, userId);
    	loginInfoSP.put(LOGIN_INFO_SP_ACCOUNTTYPE, openid);
    	loginInfoSP.put(LOGIN_INFO_SP_STATE, isFirstLogin);
    	
    	saveSP(LOGIN_INFO_SP_NAME, loginInfoSP);
    }
    public static void updateLoginInfoSP(String key, String value){
    	Map<String, Object> loginInfoSP = new HashMap<String, Object>();
    	
    	loginInfoSP.put(key, value);
    	saveSP(LOGIN_INFO_SP_NAME, loginInfoSP);
    }
	public static void removeLoginInfoSPFile(){
		// Clears every key in the login file; the file itself stays, so later reads see an empty
		// map and getLoginInfoSP returns "".
		removeSPFile(LOGIN_INFO_SP_NAME);
	}





	public static String getSdkLangue() {
		// Language lives in its own PlatformProperty file, not in the config file, and reads as ""
		// when never set.
		SharedPreferences sp = mContext.getSharedPreferences("PlatformProperty", Context.MODE_PRIVATE);
		return sp.getString(PD_LANGUE_TYPE_KEY, "");
	}

	@SuppressLint("CommitPrefEdits")
	public static void setSdkLangue(String lang) {
		SharedPreferences sp = mContext.getSharedPreferences("PlatformProperty", Context.MODE_PRIVATE);
		// apply writes to disk in the background, so the value is visible in memory at once but
		// may not yet be persisted.
		sp.edit().putString(SPUtils.PD_LANGUE_TYPE_KEY, lang).apply();
	}






	private static Map<String, Object> getSP(String name){
    	// getAll returns every entry of the named file; the unchecked cast lets callers look
    	// values up by key and cast them.
    	return (Map<String, Object>) mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
	}
	
	private static boolean saveSP(String name, Map<String, Object> map){

		SharedPreferences sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE); 
    	
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	
    	// Entries whose value is null or of another type match no branch and are skipped, so an
    	// existing value under that key stays as it was. For example, putting ("token", null)
    	// leaves the old token in place.
    	for (Map.Entry<String, Object> entry : map.entrySet()) {
    		Object obj = entry.getValue();

    		if(obj instanceof Integer)	editor.putInt(entry.getKey(), (Integer)obj);
    		else if(obj instanceof Float)	editor.putFloat(entry.getKey(), (Float)obj);
    		else if(obj instanceof Long)	editor.putLong(entry.getKey(), (Long)obj);
    		else if(obj instanceof Boolean)	editor.putBoolean(entry.getKey(), (Boolean)obj);
    		else if(obj instanceof String)	editor.putString(entry.getKey(), (String)obj);
    	}
    	// commit writes synchronously on the calling thread and returns false if the write fails.
    	return editor.commit();
    }
	private static boolean removeSPFile(String name){

		SharedPreferences sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// clear takes effect on commit, removing all keys before any put made in the same editor.
		editor.clear();
		return editor.commit();
	}
}
