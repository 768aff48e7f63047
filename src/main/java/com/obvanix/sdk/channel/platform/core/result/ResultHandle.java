/*
 * Builds the JSON strings that the SDK hands back as request results. Every builder writes
 * state_code and message, adds a data payload and sometimes extra top-level keys, and returns
 * JSONObject.toString(). The builders share no state. Each one catches any exception, logs it
 * through PlatformLog and still returns whatever keys were written before the failure. The login
 * builder reads the most outside state: global config, channel parameters, third-party plugin
 * parameters and a stored operator value. It packs most of the login Bundle into a DES-encrypted
 * validateInfo string.
 */
package com.obvanix.sdk.channel.platform.core.result;

import android.os.Bundle;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDThirdPluginManager;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.mbi.manager.MBILogManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static builders; nothing is cached between calls, so each result reflects config and
 * parameters at the moment of the call.
 */
public class ResultHandle {
	
	/**
	 * any request result
	 * @param stateCode
	 * @param message
	 * @param customerData
	 * @return
	 */
	public static String getCommonResult(int stateCode, String message, Bundle customerData) {
		
		JSONObject jMessage = null;
		try {
			jMessage = new JSONObject();
			jMessage.put("state_code", stateCode);
			jMessage.put("message", message);
			
			JSONObject jData = new JSONObject();
			
			if(customerData != null) {
				// Every Bundle key is copied unchanged into data. A null Bundle still leaves data
				// as an empty object {} rather than omitting it.
				for (String key : customerData.keySet()) {
					jData.put(key, customerData.get(key));
				}
			}
			
			// data is nested as a real object here, whereas the String overload below stores it as
			// text.
			jMessage.put("data", jData);
			
		} catch (Exception e) {
	
			PlatformLog.e(e);
		}
		
		return jMessage.toString();
	}
	
	/**
	 * Text starting with { or [ is parsed and then re-serialized, so data ends up as a JSON
	 * string, not a nested object; for example {"a":1} is stored as the string value "{"a":1}".
	 */
	public static String getCommonResult(int stateCode, String message, String customerData) {
		
		JSONObject jMessage = null;
		try {
			jMessage = new JSONObject();
			jMessage.put("state_code", stateCode);
			jMessage.put("message", message);
			
			// Because the text is parsed first, malformed input that starts with { or [ throws and
			// the result lacks data. A null customerData likewise stops right after message is
			// written.
			if (customerData.startsWith("{")) {
				jMessage.put("data", new JSONObject(customerData).toString());
			} else if (customerData.startsWith("[")) {
				jMessage.put("data", new JSONArray(customerData).toString());
			} else {
				jMessage.put("data", customerData);
			}
			// isReview: 是否过审
			if (stateCode == 400) {
				// Only results with state code 400 carry this flag, read from InstanceCore at call
				// time.
				jMessage.put("isReview", InstanceCore.getIsReview());
			}
		} catch (Exception e) {
	
			PlatformLog.e(e);
		}
		
		return jMessage.toString();
	}
	
	/**
	 * Handles data the same way as the String getCommonResult and adds a top-level type. type is
	 * written last, so a parse failure in data also drops type.
	 */
	public static String getExDataResult(int stateCode, String message, String data, String type){
		
		JSONObject jMessage = null;
		try {
			jMessage = new JSONObject();
			jMessage.put("state_code", stateCode);
			jMessage.put("message", message);
			if (data.startsWith("{")) {
				jMessage.put("data", new JSONObject(data).toString());
			} else if (data.startsWith("[")) {
				jMessage.put("data", new JSONArray(data).toString());
			} else {
				jMessage.put("data", data);
			}
			jMessage.put("type", type);
		} catch (Exception e) {
	
			PlatformLog.e(e);
		}
		
		return jMessage.toString();
		
	}
		
	/**
	 * Unlike getCommonResult, parsed JSON is inserted as a nested JSONObject or JSONArray, so
	 * {"a":1} serializes as "data":{"a":1} instead of an escaped string.
	 */
	public static String getJsonCommonResult(int stateCode, String message, String customerData) {
			
		JSONObject jMessage = null;
		try {
			jMessage = new JSONObject();
			jMessage.put("state_code", stateCode);
			jMessage.put("message", message);

			if (customerData.startsWith("{")) {
				jMessage.put("data", new JSONObject(customerData));
			} else if (customerData.startsWith("[")) {
				jMessage.put("data", new JSONArray(customerData));
			} else {
				jMessage.put("data", customerData);
			}
			
		} catch (Exception e) {
	
			PlatformLog.e(e);
		}
		
		return jMessage.toString();
	}
	
	
	/**
	 * request result - login
	 * @param stateCode
	 * @param message
	 * @param data
	 * @return
	 */
	public static String getLoginResult(int stateCode, String message, Bundle data) {
		
		JSONObject jMessage = null;
		try {
			jMessage = new JSONObject();
			jMessage.put("state_code", stateCode);
			jMessage.put("message", message);
			
			JSONObject joValidateInfo = new JSONObject();
			
			// When data is null, the result carries only state_code and message.
			if(data != null) {
				String oid = data.getString("oid");
				String token = data.getString("token");
				// The token is written both here at top level and, through the key loop below,
				// inside validateInfo.
				jMessage.put("token", data.getString("token"));
				// channel_id and opcode are skipped in the copy; channel_id is put back after the
				// fixed keys, and opcode appears only at the top level. The fixed keys written
				// after this loop replace any Bundle entries with the same names.
				for (String key : data.keySet()) {
					
					if (!("channel_id".equals(key) || "opcode".equals(key))) {
						joValidateInfo.put(key, data.get(key));
					}
				}
				joValidateInfo.put("sdkversion", InstanceCore.getConfig().getSdkVersionName());
				joValidateInfo.put("system", "android");
				joValidateInfo.put("gamechannel", InstanceCore.getConfig().getCmbiAppId());
				joValidateInfo.put("app_key", InstanceCore.getConfig().getAppKey());
				joValidateInfo.put("channel_id", data.getString("channel_id"));


				String channel_id = data.getString("channel_id");
				// ecid is added only for this one channel id, and only when that channel parameter
				// is non-empty.
				if (!TextUtils.isEmpty(channel_id) && channel_id.equals("1000000002") ){
					if (!TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))){
						joValidateInfo.put("ecid", PlatformConfig.getChannelParam("ecid"));
					}
				}

				joValidateInfo.put("gameinfo", getMyFile(oid, token));
				joValidateInfo.put("gamecode", getMyMd5());
				joValidateInfo.put("region", Locale.getDefault().getCountry());

				// 第三方插件参数信息
				try {
					// Plugin parameters are written last, so a plugin key that matches an earlier
					// key replaces it. Any failure here is only printed and the login result is
					// still built.
					HashMap<String, String> thirdPluginExtParams = PDThirdPluginManager.getInstance().getThirdPluginExtParams(2);
					if (!thirdPluginExtParams.isEmpty()) {
						Iterator<Map.Entry<String, String>> ir = thirdPluginExtParams.entrySet().iterator();
						while (ir.hasNext()) {
							Map.Entry<String, String> entry = ir.next();
							joValidateInfo.put(entry.getKey(), entry.getValue());
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				// 第三方插件参数信息END.

				String retData = "";
				int count = 0;
				// Encryption is retried until it yields non-empty text or has thrown three times;
				// after three failures validateInfo is the empty string.
				while (TextUtils.isEmpty(retData) && count != 3) {
					try {
						retData = new DesUtil().encrypt(joValidateInfo.toString());
					} catch (Exception e) {
						PlatformLog.e(e);
						count++;
					}
				}
				JSONObject jRetData = new JSONObject();
				jRetData.put("validateInfo", retData);
				
				// validateInfo is wrapped in its own object and stored under data as a JSON
				// string.
				jMessage.put("data", jRetData.toString());
				
				jMessage.put("channel_id", data.getString("channel_id"));
				jMessage.put("opcode", data.getString("opcode"));
				if (!TextUtils.isEmpty(MBILogManager.getOpreatorValueformSp())){
					jMessage.put("operators", MBILogManager.getOpreatorValueformSp());
				}

				// Each app_key match prefixes oid with a fixed digit string to form userid. The
				// checks are independent equality tests, so at most one matches a given key, and
				// an empty oid skips all three.
				if (!TextUtils.isEmpty(data.getString("oid")) && PlatformConfig.getChannelParam("app_key").equals("1563533022505")) {
					jMessage.put("userid", "591000000002" + data.getString("oid"));
				}
				if (!TextUtils.isEmpty(data.getString("oid")) && PlatformConfig.getChannelParam("app_key").equals("1616148119215")) {
					jMessage.put("userid", "741000000002" + data.getString("oid"));
				}
				if (!TextUtils.isEmpty(data.getString("oid")) && PlatformConfig.getChannelParam("app_key").equals("1616148179190")) {
					jMessage.put("userid", "751000000002" + data.getString("oid"));
				}

			}
			
		} catch (Exception e) {
	
			PlatformLog.e(e);
		}
		
		return jMessage.toString();
	}

	/**
	 * Uses up to the first 15 characters of oid, or of token when oid is empty, or "0" when both
	 * are empty, and hands that to FWLUtil.getFile. For example, oid "12345678901234567890" gives
	 * "123456789012345", and an empty oid with token "abc" gives "abc".
	 */
	private static String getMyFile(String oid, String token) {
		String file = "0";
		if (!TextUtils.isEmpty(oid)){
			if (oid.length() >=15){
				file = oid.substring(0,15);
			}else {
				file = oid;
			}

		}else if (!TextUtils.isEmpty(token)){
			if (token.length()>=15){
				file = token.substring(0,15);
			}else {
				file = token;
			}
		}
		return FWLUtil.getFile(file);

	}


	/**
	 * Joins the package name, the hash code and FWLUtil's META-INF MD5 with && separators, e.g.
	 * pkg&&123&&abc. The joined text itself is returned; no digest is computed here.
	 */
	private static String getMyMd5() {

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(InstanceCore.getConfig().getPackagename()).append("&&")
				.append(InstanceCore.getConfig().getHashcode())
				.append("&&")
				.append(FWLUtil.getApkMetaInfMd5());

		return stringBuffer.toString();
	}

	/**
	 * notice_id is written before message, so it survives a data parse failure. data follows the
	 * same text handling as the String getCommonResult.
	 */
	public static String getNoticeResult(int stateCode, String message, String customerData,String noticeID) {
		
		JSONObject jMessage = null;
		try {
			jMessage = new JSONObject();
			jMessage.put("state_code", stateCode);
			jMessage.put("notice_id", noticeID);
			jMessage.put("message", message);
			if (customerData.startsWith("{")) {
				jMessage.put("data", new JSONObject(customerData).toString());
			} else if (customerData.startsWith("[")) {
				jMessage.put("data", new JSONArray(customerData).toString());
			} else {
				jMessage.put("data", customerData);
			}
			
		} catch (Exception e) {
	
			PlatformLog.e(e);
		}
		
		return jMessage.toString();
	}
	
	/**
	 * request result - voice
	 * @param stateCode
	 * @param message
	 * @param funcCode
	 * @param customerData
	 * @return
	 */
	public static String getPFVoiceResult(int stateCode, String message, int funcCode, Bundle customerData) {
		
		JSONObject jMessage = null;
		try {
			jMessage = new JSONObject();
			jMessage.put("state_code", stateCode);
			jMessage.put("func_code", funcCode);
			jMessage.put("message", message);
			
			JSONObject jData = new JSONObject();
			
			// Same Bundle copying as getCommonResult, with func_code added at top level.
			if(customerData != null) {
				for (String key : customerData.keySet()) {
					jData.put(key, customerData.get(key));
				}
			}
			
			jMessage.put("data", jData);
			
		} catch (Exception e) {
	
			PlatformLog.e(e);
		}
		
		return jMessage.toString();
	}
	
	/**
	 * customerData is stored verbatim, with no JSON parsing, and the function code goes under
	 * func_type rather than func_code.
	 */
	public static String getPGVoiceResultData(int functionCode, int stateCode, String message, String customerData) {
		
		JSONObject jMessage = null;
		try {
			jMessage = new JSONObject();
			
			jMessage.put("func_type", functionCode);
			jMessage.put("state_code", stateCode);
			jMessage.put("message", message);
			jMessage.put("data", customerData);
		} catch (Exception e) {
	
			PlatformLog.e(e);
		}
		
		return jMessage.toString();
	}
	
	/**
	 * request result - pay
	 * @param stateCode
	 * @param uid
	 * @param orderNumber
	 * @param purchaseData
	 * @param message
	 * @return
	 */
	public static String getPayResult(int stateCode, String uid, String orderNumber, GoodsItem purchaseData, String message) {
		
		JSONObject jMessage = null;
		try {
			jMessage = new JSONObject();
			jMessage.put("state_code", stateCode);
			jMessage.put("message", message);
			
			JSONObject payData = new JSONObject();
			
			// data is a string holding a single uid field.
			payData.put("uid", uid);
			jMessage.put("data", payData.toString());
			
		} catch (Exception e) {
	
			PlatformLog.e(e);
		}
		
		return jMessage.toString();
	}

	/**
	 * request result - permission
	 * @param stateCode
	 * @param message
	 * @param permission
	 * @param customParams
	 * @return
	 */
	public static String getpermissionResult(int stateCode, String message, String permission,String customParams) {

		JSONObject jMessage = null;
		try {
			jMessage = new JSONObject();
			jMessage.put("state_code", stateCode);
			jMessage.put("message", message);

			// permission and customparams are stored as given, top-level strings, and no data key
			// is written.
			jMessage.put("permission", permission);

			jMessage.put("customparams", customParams);

		} catch (Exception e) {

			PlatformLog.e(e);
		}

		return jMessage.toString();
	}

}
