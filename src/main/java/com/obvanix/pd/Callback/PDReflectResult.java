/*
 * Turns the outcome of each SDK operation into one result string and hands it to the single
 * registered OnPDHandleCallback. Most public methods map a ResultCode to a numeric code through
 * PDMessage, look up that code's message text, and build the string with PDResultHandle. Every
 * public method then funnels into callBackResult, which logs the string and calls onCommonResult.
 * setHandleCallback has to be called before any result is delivered. A successful login also
 * stores the session before it is reported.
 */
package com.obvanix.pd.Callback;

import android.os.Bundle;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.FloatWindows.PDFloatWindowsManger;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.config.PDMessage;
import com.obvanix.utils.CallBack.OnPDHandleCallback;
import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.SPUtils;

public class PDReflectResult {

	/**
	 * Static and shared by every method; each setHandleCallback call replaces it.
	 */
	private static OnPDHandleCallback mHandleCallback;
	
	public static void setHandleCallback(OnPDHandleCallback mPCallback) {
		
		// The same receiver is also registered with PDPayCallback, so payment results and these
		// results reach one listener.
		PDPayCallback.setHandleCallback(mPCallback);
		mHandleCallback = mPCallback;
	}

	public static void callBackInit(ResultCode resultCode){
		
		int callBackCode = PDMessage.getInitCode(resultCode);
		// Init has no bundle, so an empty string is passed as the extra payload.
		callBackResult(PDResultHandle.getCommonResult(callBackCode, 
							PDMessage.getContentByCode(callBackCode), 
							""));
	}
	
	public static void callBackLogin(ResultCode resultCode, Bundle result) {
		
		
		// The bundle fields are read only on success, but a failed login still falls through and
		// reports its mapped code.
		if(resultCode == ResultCode.RESULT_CODE_SUCCESS) {
			
			String userId = result.getString("userid");
			String token = result.getString("token");
			String account_id = result.getString("account_id");
			// When the bundle has no "nickname" key, the literal "nickname" is stored and used in
			// the welcome toast.
			String nickname = result.getString("nickname", "nickname");
			
			String channelId = PDManager.getInstance().getPdInfo().getChannelId();
			String accountType = result.getString("account_type");
			
			// The game info is built from the returned user id and token plus the channel id of
			// the current PDManager config, and it is stored before the float window check and the
			// toast run.
			PDGanmeInfo pdGanmeInfo = new PDGanmeInfo(userId, token, channelId);
			PDManager.getInstance().setPdGameInfo(pdGanmeInfo);
			PDFloatWindowsManger.CheckPopWinows();
			SPUtils.setUserInfoSP(token, userId, account_id, nickname);
			PDManager.getInstance().showWelcomeToast(accountType, nickname);
		}
		
		int callBackCode = PDMessage.getLoginCode(resultCode);
		// Unlike the other callbacks, which pass result.toString(), login passes the whole bundle
		// to PDResultHandle.getLoginResult.
		String LoginResult = PDResultHandle.getLoginResult(callBackCode, PDMessage.getContentByCode(callBackCode), result);
		
		// The fast guest flag is reset from "1" to "0" whenever a login result is reported with
		// fast guest login enabled, on failure as well as on success.
		if(PDManager.getInstance().getPdInfo().isFastGuestLogin() && "1".equals(SPUtils.getFastGuestFlag())){
			SPUtils.setFastGuestFlag("0");
		}
		
		callBackResult(LoginResult);
	}
	
	public static void callBackBindGuest(ResultCode resultCode, Bundle result) {
		
		int callBackCode = PDMessage.getBindGUest(resultCode);
		// The payload is result.toString(), so the bundle must not be null here or in the similar
		// callbacks below.
		callBackResult(PDResultHandle.getCommonResult(callBackCode, 
									PDMessage.getContentByCode(callBackCode), 
									result.toString()));
	}
	
	public static void callBackUnbindGuest(ResultCode resultCode, Bundle result) {

		int callBackCode = PDMessage.getUnbindGUest(resultCode);
		callBackResult(PDResultHandle.getCommonResult(callBackCode, 
									PDMessage.getContentByCode(callBackCode), 
									result.toString()));
	}
	
	public static void callBackQrCodeLogin(ResultCode resultCode,Bundle result){
		
		int callBackCode = PDMessage.getQrcodeLogin(resultCode);
		callBackResult(PDResultHandle.getCommonResult(callBackCode, 
									PDMessage.getContentByCode(callBackCode), 
									result.toString()));
	}
	
	public static void callBackUserCenter(ResultCode resultCode,Bundle result){
		
		int callBackCode = PDMessage.getUsercenterCode(resultCode);
		callBackResult(PDResultHandle.getCommonResult(callBackCode, 
									PDMessage.getContentByCode(callBackCode), 
									result.toString()));
	}
	
	public static void callBackFAQ(ResultCode resultCode,Bundle result){
		
		int callBackCode = PDMessage.getFAQCode(resultCode);
		callBackResult(PDResultHandle.getCommonResult(callBackCode, 
									PDMessage.getContentByCode(callBackCode), 
									result.toString()));
	}
	
	public static void callBackUserInitCenter(ResultCode resultCode,Bundle result){
		
		int callBackCode = PDMessage.getUsercenterInitCode(resultCode);
		callBackResult(PDResultHandle.getCommonResult(callBackCode, 
									PDMessage.getContentByCode(callBackCode), 
									result.toString()));
	}
	
	public static void callBackLogout(ResultCode resultCode, Bundle result) {
		int callBackCode = PDMessage.getLogoutCode(resultCode);
		callBackResult(PDResultHandle.getCommonResult(callBackCode, 
									PDMessage.getContentByCode(callBackCode), 
									result.toString()));
	}
	
	public static void callBackAutoLogin(Bundle result){
		
		// The bundle is ignored, and code 119 is always reported instead of a code mapped from a
		// ResultCode.
		callBackResult(PDResultHandle.getCommonResult(119, PDMessage.getContentByCode(119), ""));
	}
	
	public static void callBackOoapCallback(String outerOrderId) {
		// The payment code does not depend on any ResultCode, and the outer order id itself
		// becomes the payload.
		int callBackCode = PDMessage.getPayOOapCallbackCode();
		callBackResult(PDResultHandle.getCommonResult(callBackCode, 
									PDMessage.getContentByCode(callBackCode), 
									outerOrderId));
	}
	
	
	private static void callBackResult(String result) {

		PDLog.d("callBackResult = " + result);
		mHandleCallback.onCommonResult(result);
	}
}
