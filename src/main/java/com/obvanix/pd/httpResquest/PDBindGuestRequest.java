/*
 * Sends three account requests: binding a guest account, binding through a request bean, and
 * unbinding a guest account. Each method follows the same order: check network connectivity, then
 * require a non-empty device ID, then build a POST body inside a try block. Any of these failing
 * shows a message and calls listener.onFailed(404, "", null) before returning. Only when every
 * step succeeds is the body passed to an inherited encrypted-account post helper with an
 * account-domain URL.
 */
package com.obvanix.pd.httpResquest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDBindRequestBean;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

public class PDBindGuestRequest extends PDResultConvertHttpRequest{
	
	
	/**
	 * The Bundle is expected to carry token, userid, openname and openID. A login_type of 4 also
	 * requires key.
	 */
	public static void PDBindGuest(Context context, final Bundle mBundle, final PDHttpBase.OnRequestListener<HttpMoudleBase> listener){
		// 不能获取网络数据
		if (!NetWorkUtils.isNetworkConnected(context)) {
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
			// 404 is reported here although no request was made; the listener gets an empty
			// message and null data for every local failure.
			listener.onFailed(404, "", null);
			return;
		}

		String device = SystemUtils.getDeviceId(context);
		if(device.isEmpty()){
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
			listener.onFailed(404, "", null);
			return;
		}
		
		Map<String, String> mapPostBody = new HashMap<String, String>();
		// The try also covers the (Activity) casts below. A context that is not an Activity throws
		// ClassCastException, which lands in the catch and is reported as a generic error.
		try {
			//拼装post数据包参数
			mapPostBody.put("token", mBundle.getString("token"));
			mapPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			mapPostBody.put("userid", mBundle.getString("userid"));
			mapPostBody.put("device", device);
			mapPostBody.put("openname", mBundle.getString("openname"));
			mapPostBody.put("openID", mBundle.getString("openID"));
			// Bundle.getInt returns 0 for a missing key. So key is added only when login_type was
			// explicitly set to 4.
			if(mBundle.getInt("login_type") == 4){
				mapPostBody.put("key", mBundle.getString("key"));
			}
			//语言与国家参数
			mapPostBody.put("lang", LangueManager.getSDKLangue((Activity)context));
			mapPostBody.put("country", LangueManager.getSysCountry((Activity)context));
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			PDLog.e(e);
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
			listener.onFailed(404, "", null);
			return;
		}
		
		//发送抬到请求包
		PDDoPostEncryptAccountResult(context,PDHttpContants.getAccountDomain(PDHttpContants.PD_BIND_GUEST_URL), mapPostBody, listener);
	}

	/**
	 * Takes its fields from a PDBindRequestBean instead of a Bundle. It sends the login type as
	 * way instead of a conditional key. It posts through the NoShowMsg variant of the helper to
	 * the PGS bind URL.
	 */
	public static void PDPGSBindAccount(Context context, PDBindRequestBean mBundle, 
			final PDHttpBase.OnRequestListener<HttpMoudleBase> listener){
		// 不能获取网络数据
		if (!NetWorkUtils.isNetworkConnected(context)) {
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
			listener.onFailed(404, "", null);
			return;
		}

		String device = SystemUtils.getDeviceId(context);
		if(device.isEmpty()){
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
			listener.onFailed(404, "", null);
			return;
		}
		
		Map<String, String> mapPostBody = new HashMap<String, String>();
		try {
			//拼装post数据包参数
			mapPostBody.put("token", mBundle.getToken());
			mapPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			mapPostBody.put("userid", mBundle.getUserid());
			mapPostBody.put("device",device);
			mapPostBody.put("openname", mBundle.getOpenname());
			mapPostBody.put("openID", mBundle.getOpenID());
			// The bean's login type is sent unconditionally, so the server always receives a way
			// field here.
			mapPostBody.put("way", mBundle.getLoginType());
			//语言与国家参数
			mapPostBody.put("lang", LangueManager.getSDKLangue((Activity)context));
			mapPostBody.put("country", LangueManager.getSysCountry((Activity)context));
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			PDLog.e(e);
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
			listener.onFailed(404, "", null);
			return;
		}
		
		//发送抬到请求包
		PDDoPostEncryptAccountResultNoShowMsg(context,PDHttpContants.getAccountDomain(PDHttpContants.PD_PGS_BIND_URL), mapPostBody, listener);
	}
	
	/**
	 * Uses the same checks as PDBindGuest, but the body carries only token, appkey, userid,
	 * device, lang and country. No open-account fields are sent.
	 */
	public static void PDUnBindGuest(Context context, final Bundle mBundle, final PDHttpBase.OnRequestListener<HttpMoudleBase> listener){
		// 不能获取网络数据
		if (!NetWorkUtils.isNetworkConnected(context)) {
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
			listener.onFailed(404, "", null);
			return;
		}

		String device = SystemUtils.getDeviceId(context);
		if(device.isEmpty()){
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
			listener.onFailed(404, "", null);
			return;
		}
		
		Map<String, String> mapPostBody = new HashMap<String, String>();
		try {
			//拼装post数据包参数
			mapPostBody.put("token", mBundle.getString("token"));
			mapPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			mapPostBody.put("userid", mBundle.getString("userid"));
			mapPostBody.put("device", device);
			
			//语言与国家参数
			mapPostBody.put("lang", LangueManager.getSDKLangue((Activity)context));
			// Country and language both need the context cast to Activity, like the bind methods.
			mapPostBody.put("country", LangueManager.getSysCountry((Activity)context));
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			PDLog.e(e);
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
			listener.onFailed(404, "", null);
			return;
		}
		
		//发送抬到请求包
		PDDoPostEncryptAccountResult(context,PDHttpContants.getAccountDomain(PDHttpContants.PD_UNBIND_GUEST_URL), mapPostBody, listener);
	}
}
