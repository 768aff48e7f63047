/*
 * Sends a card-activation request. It checks the card user and code and then network connectivity.
 * Next it builds a POST body of app key, card fields and a signature, and hands it to the
 * inherited PDDoPost for the activation URL. The signature comes from getActivationSign, which
 * reads the app key from the PDManager singleton just as the body does. Every early exit only logs
 * and shows a message; the listener is not called on those paths.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;

import com.obvanix.pd.PDManager;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDEncryptionUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

public class PDActivationRequest extends PDResultConvertHttpRequest {

	//激活币卡使用
	public static void PDActivationRequest(Context context,String card_user,String card_code, final PDHttpBase.OnRequestListener<HttpMoudleBase> listener){
		//参数检测
		if(card_user == null || card_code == null){
			PDLog.e("card_user or card_code is null ,check");
			PDPopMsg.showMsg(context, "card_user or card_code is null ,check");
			// The listener is not invoked here, so a caller waiting on it gets no callback for
			// this rejection.
			return;
		}
		// 不能获取网络数据
		if (!NetWorkUtils.isNetworkConnected(context)) {
			PDLog.e("网络未连接，请检查网络连接");
			// Network check happens before any body is built, so nothing is sent while offline.
			PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
			return;
		}
		
		Map<String, String> mapPostBody = new HashMap<String, String>();
		try {
			//拼装post数据包参数
			mapPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			mapPostBody.put("card_code", card_code);
			mapPostBody.put("card_user", card_user);
			// The signature is derived from the same card_user and card_code placed in the body,
			// so both must be the values being sent.
			mapPostBody.put("sign", getActivationSign(card_user,card_code));
		} catch (Exception e) {
			// Any exception while reading the app key or computing the sign ends here. The user
			// sees a generic error toast and no request is sent.
			PDLog.e("组装postbody失败 Exception＝");
			PDLog.e(e);
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
			return;
		}
		
		//发送抬到请求包
		PDDoPost(context,PDHttpContants.getActivityURL(PDHttpContants.PD_ACTIVITY_ACTIVATION_URL), mapPostBody, listener);
	}
	
	/**
	 * Builds the sign in two rounds. First t1 = encrypt16(appkey + card_user + card_code). Then
	 * result = encrypt16(t1 + card_code + encrypt16(appkey)). With key K, user U and code C this
	 * is encrypt16(encrypt16(K+U+C) + C + encrypt16(K)).
	 */
	public static String getActivationSign(String card_user,String card_code) //获取激活码签名
	{
		String appkey = PDManager.getInstance().getPdInfo().getAppKey();
		String t = appkey + card_user + card_code;
		t = PDEncryptionUtils.encrypt16(t);
		StringBuffer sb = new StringBuffer();
		sb.append(t);
		sb.append(card_code);
		sb.append(PDEncryptionUtils.encrypt16(PDManager.getInstance().getPdInfo().getAppKey()));
		// Only this outer encrypt16 output is returned. The intermediate values are used just to
		// build its input.
		t = PDEncryptionUtils.encrypt16(sb.toString());	
		return t;
	}
}
