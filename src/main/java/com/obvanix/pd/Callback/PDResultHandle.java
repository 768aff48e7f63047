package com.obvanix.pd.Callback;

import android.os.Bundle;

import com.obvanix.utils.CallBack.PDPayCallbackHandle;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

/**
 * JSON results handed to OnPDHandleCallback.onCommonResult: {state_code, message, data}; login
 * results also carry the bundle's token, userid, nickname, account_id and account_type at the top.
 */
public class PDResultHandle {
	private static final String[] LOGIN_KEYS = {"token", "userid", "nickname", "account_id", "account_type"};

	public static String getCommonResult(int stateCode, String message, String data) {
		return PDPayCallbackHandle.getCommonResult(stateCode, message, data == null ? "" : data);
	}

	public static String getLoginResult(int stateCode, String message, Bundle result) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("state_code", stateCode);
			jsonObject.put("message", message);
			if (result != null) {
				for (String key : LOGIN_KEYS) {
					if (result.getString(key) != null) {
						jsonObject.put(key, result.getString(key));
					}
				}
			}
			jsonObject.put("data", "");
		} catch (Exception e) {
			PDLog.e(e);
		}
		return jsonObject.toString();
	}
}
