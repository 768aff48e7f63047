/*
 * Sends the two QR-code scan steps, confirm and login, to the same user-center URL. Each method
 * checks connectivity and a non-empty device ID, then builds a body with an action field, the
 * pass-through customParam, uuid, device, channel and app key. Local failures call
 * listener.onFailed(404, "", null). Successful bodies go to the inherited PDDoStringPost, so the
 * listener receives the response as a String.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;

import com.obvanix.pd.PDManager;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

public class PDQrcodeRequest extends PDResultConvertHttpRequest{

	/**
	 * 二维码扫码，确认请求
	 * @param context
	 * @param uuid
	 * @param customParam			子游戏透传参数  string格式
	 * @param listener
	 */
	public static void PDQrcodeConfirm(Context context,String uuid,String customParam,final PDHttpBase.OnRequestListener<String> listener){
		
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
			mapPostBody.put("action", "qrconfirm");
			// Both methods post to one URL, so the action value set just above is what tells
			// confirm from login. customParam is forwarded unchanged.
			mapPostBody.put("customParam", customParam);
			mapPostBody.put("uuid", uuid);
			mapPostBody.put("device", device);
			//渠道号参数
			mapPostBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			mapPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			PDLog.e(e);
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
			listener.onFailed(404, "", null);
			return;
		}
		
		// PDDoStringPost is used here rather than a result-converting post, which matches the
		// String-typed listener.
		PDDoStringPost(context,PDHttpContants.getUserCenterDomain(PDHttpContants.PD_QRCODE_URL), mapPostBody, listener);
	}
	
	/**
	 * Differs from PDQrcodeConfirm only in action "qrlogin" and in also sending the stored user
	 * token.
	 */
	public static void PDQrcodeLogin(Context context,String uuid,String customParam,final PDHttpBase.OnRequestListener<String> listener){
		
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
			mapPostBody.put("action", "qrlogin");
			mapPostBody.put("customParam", customParam);
			mapPostBody.put("uuid", uuid);
			// The token is read from user-info preferences rather than passed in. This step
			// therefore sends whatever an earlier login saved under "token".
			mapPostBody.put("token",SPUtils.getUserInfoSP("token"));
			mapPostBody.put("device", device);
			//渠道号参数
			mapPostBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			mapPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			PDLog.e(e);
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
			listener.onFailed(404, "", null);
			return;
		}
		
		PDDoStringPost(context,PDHttpContants.getUserCenterDomain(PDHttpContants.PD_QRCODE_URL), mapPostBody, listener);
	}
}
