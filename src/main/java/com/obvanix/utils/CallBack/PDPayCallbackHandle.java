/*
 * Builds JSON result strings that always start with "state_code" and "message"; getCommonResult
 * adds a "data" payload, getOOAPPayResult adds "sku", and getPayResult adds nothing. The object is
 * created before any put, so when a put or a parse throws, the exception is logged through PDLog
 * and the partly filled object is still serialized.
 */
package com.obvanix.utils.CallBack;

import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PDPayCallbackHandle
{

	public static String getCommonResult(int code, String message, String data)
	{

		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			jsonObject.put("state_code", code);
			jsonObject.put("message", message);
			// 传递的data 可能为json数组 可能为json对象 可能为一般数据类型(String类型)
			if (data.startsWith("{"))
			{
				jsonObject.put("data", new JSONObject(data));
			}
			else if (data.startsWith("["))
			{
				jsonObject.put("data", new JSONArray(data));
			}
			else
			{
				jsonObject.put("data", data);
			}
		}
		catch (Exception e)
		{
			PDLog.e(e);
		}
		;
		return jsonObject.toString();
	}

	public static String getOOAPPayResult(int code, String message, String data)
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			jsonObject.put("state_code", code);
			jsonObject.put("message", message);
			jsonObject.put("sku", data);
		}
		catch (Exception e)
		{
			PDLog.e(e);
		}
		;
		return jsonObject.toString();
	}

	public static String getPayResult(int code, String message)
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			jsonObject.put("state_code", code);
			jsonObject.put("message", message);
		}
		catch (Exception e)
		{
			PDLog.e(e);
		}
		;
		return jsonObject.toString();
	}
}
