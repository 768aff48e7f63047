/*
 * Turns payment outcomes into JSON strings and hands them to one registered listener. Each public
 * callback maps its input to a numeric code through PDPaymentMessage, looks up that code's message
 * text, builds the JSON with PDPayCallbackHandle and passes it to callBackResult.
 * setHandleCallback must have run before any callback fires, because callBackResult calls the
 * stored listener directly.
 */
package com.obvanix.utils.CallBack;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.config.PDPaymentMessage;

/**
 * 支付回调类: 包含支付常用回调
 */
public class PDPayCallback
{
	/**
	 * 回调接口
	 */
	private static OnPDHandleCallback mHandleCallback;

	/**
	 * OOAP支付结果
	 * 
	 * @param PaySku
	 *            回调sku值
	 */
	public static void callBackOoapCallback(String PaySku)
	{
		// Unlike the other two callbacks, the code is fetched with no argument, and the sku is
		// passed through so it appears in the JSON under "sku".
		int code = PDPaymentMessage.getPayOOapCallbackCode();
		String message = PDPaymentMessage.getContentByCode(code);
		String result = PDPayCallbackHandle.getOOAPPayResult(code, message, PaySku);
		callBackResult(result);
	}

	/**
	 * 调用支付
	 * 
	 * @param resultCode
	 *            标准枚举
	 */
	public static void callBackPay(PDPaymentResultCode resultCode)
	{
		int code = PDPaymentMessage.getPayCode(resultCode);
		String message = PDPaymentMessage.getContentByCode(code);
		String result = PDPayCallbackHandle.getPayResult(code, message);
		callBackResult(result);
	}

	/**
	 * 调用OOAP支付
	 * 
	 * @param resultCode
	 *            标准枚举
	 */
	public static void callBackPayOOAP(PDPaymentResultCode resultCode)
	{
		// Differs from callBackPay only in taking the code from getPayOoapCode; the JSON has the
		// same two keys.
		int code = PDPaymentMessage.getPayOoapCode(resultCode);
		String message = PDPaymentMessage.getContentByCode(code);
		String Result = PDPayCallbackHandle.getPayResult(code, message);
		callBackResult(Result);
	}

	private static void callBackResult(String result)
	{
		PDLog.d("callBackResult = " + result);
		mHandleCallback.onCommonResult(result);
	}

	/**
	 * 回调接口
	 * 
	 * @param handleCallback
	 *            回调接口
	 */
	public static void setHandleCallback(OnPDHandleCallback handleCallback)
	{
		// The listener is static, so a new call replaces the old one for every caller and only the
		// latest receives results.
		mHandleCallback = handleCallback;
	}
}
