/*
 * Maps SDK operation outcomes to integer message codes, and those codes to Chinese display text.
 * Each per-operation mapper takes a ResultCode and compares it with ==, returning a constant from
 * Code or -1 when nothing matches, including null. getContentByCode then turns such a constant
 * into a string. Init, login, logout and user-center mappers throw on CANCEL, while pay, QR-code
 * login, bind and unbind each have a dedicated cancel code. No state is kept; every member is
 * static.
 */
package com.obvanix.pd.config;

import com.obvanix.pd.Callback.ResultCode;

public class PDMessage {

	//初始化标记
	//登录标记
	//登出标记
	//用户中心标记
	//支付标记
	//通用回调，状态码
	
	public static class Code
	{
		/**
		 * Every value here is used as a case label in getContentByCode, so the values must stay
		 * distinct: a duplicate label will not compile.
		 */
		public final static int PD_MSG_INIT_SUCCESS		=100;
		public final static int PD_MSG_INIT_FAIL		=101;
		public final static int PD_MSG_LOGIN_SUCCESS	=102;
		public final static int PD_MSG_LOGIN_FAIL		=103;
		public final static int PD_MSG_LOGOUT_SUCCESS   =104;	
		public final static int PD_MSG_LOGOUT_FAIL      =105;
		public final static int PD_MSG_USERCENTER_SUCCESS   =106;
		public final static int PD_MSG_USERCENTER_FAIL      =107;
		public final static int PD_MSG_PAY_SUCCESS          =108;
		public final static int PD_MSG_PAY_FAIL             =109;
		public final static int PD_MSG_PAY_CANCEL           =110;
		public final static int PD_MSG_USERCENTER_INIT_SUCCESS   = 111;
		public final static int PD_MSG_USERCENTER_OPEN_FAQ       = 112;
		
		public final static int PD_MSG_QRCODE_LOGIN_SUCCESS       = 113;
		public final static int PD_MSG_QRCODE_LOGIN_FAILED        = 114;
		public final static int PD_MSG_QRCODE_LOGIN_CANCEL        = 115;
		
		public final static int PD_MSG_BIND_GUEST_SUCCESS         = 116;
		public final static int PD_MSG_BIND_GUEST_FAILED          = 117;
		public final static int PD_MSG_BIND_GUEST_CANCEL          = 118;
		
		public final static int PD_MSG_AUTOLOGIN_EMPTY            = 119;
		public final static int PD_MSG_UNBIND_GUEST_SUCCESS         = 120;
		public final static int PD_MSG_UNBIND_GUEST_FAILED          = 121;
		public final static int PD_MSG_UNBIND_GUEST_CANCEL          = 122;
		
		public final static int PD_MSG_PAY_OOAP_SUCCESS			  =130;
		public final static int PD_MSG_PAY_OOAP_FAILED		      =131;
		public final static int PD_MSG_PAY_OOAP_CALLBACK          =135;
		
	}
	
	/**
	 * Looks the code up in a switch with one case per Code constant. Any other value falls through
	 * and leaves the initial empty string. That includes the -1 returned by the mappers below. For
	 * example, 108 gives "支付成功" (payment succeeded), while -1 gives "".
	 */
	public static String getContentByCode(int code)
	{
		String content = "";
		switch (code) {
		case Code.PD_MSG_INIT_SUCCESS:
			content = "初始化成功";
			break;
		case Code.PD_MSG_INIT_FAIL:
			content = "初始化失败";
			break;
		case Code.PD_MSG_LOGIN_SUCCESS:
			content = "登录成功";
			break;
		case Code.PD_MSG_LOGIN_FAIL:
			content = "登录失败";
			break;
		case Code.PD_MSG_LOGOUT_SUCCESS:
			content = "登出成功";
			break;
		case Code.PD_MSG_LOGOUT_FAIL:
			content = "登出失败";
		    break;
		case Code.PD_MSG_USERCENTER_SUCCESS:
			content = "用户中心完成";
			break;
		case Code.PD_MSG_USERCENTER_FAIL:
			content = "用户中心失败";
			break;
		case Code.PD_MSG_PAY_SUCCESS:
			content = "支付成功";
			break;
		case Code.PD_MSG_PAY_FAIL:
			content = "支付失败";
			break;
		case Code.PD_MSG_PAY_CANCEL:
			content = "支付取消";
			break;
		case Code.PD_MSG_USERCENTER_INIT_SUCCESS:
			content = "用户中心初始化完成";
			break;
		case Code.PD_MSG_USERCENTER_OPEN_FAQ:
			content = "打开FAQ";
			break;
		case Code.PD_MSG_QRCODE_LOGIN_SUCCESS:
			content = "二维码扫码成功";
			break;
		case Code.PD_MSG_QRCODE_LOGIN_FAILED:
			content = "二维码扫码失败";
			break;
		case Code.PD_MSG_QRCODE_LOGIN_CANCEL:
			content = "二维码扫码取消";
			break;
		case Code.PD_MSG_BIND_GUEST_SUCCESS:
			content = "绑定游客账号成功";
			break;
		case Code.PD_MSG_BIND_GUEST_FAILED:
			content = "绑定游客账号失败";
			break;
		case Code.PD_MSG_BIND_GUEST_CANCEL:
			content = "绑定游戏账号取消";
			break;
		case Code.PD_MSG_AUTOLOGIN_EMPTY:
			content = "无法自动登陆";
			break;
		case Code.PD_MSG_UNBIND_GUEST_SUCCESS:
			content = "解绑游戏账号成功";
			break;
		case Code.PD_MSG_UNBIND_GUEST_FAILED:
			content = "解绑游戏账号失败";
			break;
			
		case Code.PD_MSG_UNBIND_GUEST_CANCEL:
			content = "解绑游戏账号取消";
			break;
			
		case Code.PD_MSG_PAY_OOAP_SUCCESS:
			content = "OOAP支付成功";
			break;
		case Code.PD_MSG_PAY_OOAP_FAILED:
			content = "OOAP支付失败";
			break;	
		case Code.PD_MSG_PAY_OOAP_CALLBACK:
			content = "OOAP支付回调";
			break;	
		}
		return content;
	}
	
	/**
	 * SUCCESS gives 100 and FAIL gives 101. CANCEL is rejected with an exception instead of being
	 * mapped to a code.
	 */
	public static int getInitCode(ResultCode code)
	{
		if(code == ResultCode.RESULT_CODE_SUCCESS)
		{
			return Code.PD_MSG_INIT_SUCCESS;
		}else if(code == ResultCode.RESULT_CODE_FAIL)
		{
			return Code.PD_MSG_INIT_FAIL;
		}
		else if(code == ResultCode.RESULT_CODE_CANCEL)
		{//理论上不会执行
			throw new IllegalArgumentException("init result is not support CANCEL");
		}
		// Reached for null or any ResultCode other than the three tested; == comparison does not
		// throw on null.
		return -1;
	}
	
	/**
	 * Same shape as getInitCode: SUCCESS gives 102, FAIL gives 103, and CANCEL throws.
	 */
	public static int getLoginCode(ResultCode code)
	{
		if(code == ResultCode.RESULT_CODE_SUCCESS)
		{
			return Code.PD_MSG_LOGIN_SUCCESS;
		}else if(code == ResultCode.RESULT_CODE_FAIL)
		{
			return Code.PD_MSG_LOGIN_FAIL;
		}
		else if(code == ResultCode.RESULT_CODE_CANCEL)
		{//理论上不会执行
			throw new IllegalArgumentException("login result is not support CANCEL");
		}
		return -1;
	}
	
	/**
	 * SUCCESS gives 104, FAIL gives 105, CANCEL throws, and anything else gives -1.
	 */
	public static int getLogoutCode(ResultCode code)
	{
		if(code == ResultCode.RESULT_CODE_SUCCESS)
		{
			return Code.PD_MSG_LOGOUT_SUCCESS;
		}else if(code == ResultCode.RESULT_CODE_FAIL)
		{
			return Code.PD_MSG_LOGOUT_FAIL;
		}
		else if(code == ResultCode.RESULT_CODE_CANCEL)
		{//理论上不会执行
			throw new IllegalArgumentException("login result is not support CANCEL");
		}
		return -1;
	}
	
	/**
	 * SUCCESS gives 106, FAIL gives 107, CANCEL throws, and anything else gives -1.
	 */
	public static int getUsercenterCode(ResultCode code)
	{
		if(code == ResultCode.RESULT_CODE_SUCCESS)
		{
			return Code.PD_MSG_USERCENTER_SUCCESS;
		}else if(code == ResultCode.RESULT_CODE_FAIL)
		{
			return Code.PD_MSG_USERCENTER_FAIL;
		}
		else if(code == ResultCode.RESULT_CODE_CANCEL)
		{//理论上不会执行
			throw new IllegalArgumentException("login result is not support CANCEL");
		}
		return -1;
	}
	
	/**
	 * Unlike the mappers above, all three outcomes have a code here: 108, 109 and 110 for cancel.
	 */
	public static int getPayCode(ResultCode code)
	{
		if(code == ResultCode.RESULT_CODE_SUCCESS)
		{
			return Code.PD_MSG_PAY_SUCCESS;
		}else if(code == ResultCode.RESULT_CODE_FAIL)
		{
			return Code.PD_MSG_PAY_FAIL;
		}
		else if(code == ResultCode.RESULT_CODE_CANCEL)
		{
			return Code.PD_MSG_PAY_CANCEL;
		}
		return -1;
	}
	
	/**
	 * Takes no input and always returns 135.
	 */
	public static int getPayOOapCallbackCode()
	{
		return Code.PD_MSG_PAY_OOAP_CALLBACK;
	}
	
	/**
	 * Only SUCCESS maps, to 111. FAIL and CANCEL return -1 rather than throwing.
	 */
	public static int getUsercenterInitCode(ResultCode code)
	{
		if(code == ResultCode.RESULT_CODE_SUCCESS)
		{
			return Code.PD_MSG_USERCENTER_INIT_SUCCESS;
		}
		return -1;
	}
	
	/**
	 * Only SUCCESS maps, to 112. Every other outcome returns -1.
	 */
	public static int getFAQCode(ResultCode code)
	{
		if(code == ResultCode.RESULT_CODE_SUCCESS)
		{
			return Code.PD_MSG_USERCENTER_OPEN_FAQ;
		}
		return -1;
	}
	
	/**
	 * SUCCESS, FAIL and CANCEL map to 113, 114 and 115; anything else gives -1.
	 */
	public static int getQrcodeLogin(ResultCode code)
	{
		if(code == ResultCode.RESULT_CODE_SUCCESS)
		{
			return Code.PD_MSG_QRCODE_LOGIN_SUCCESS;
		}else if(code == ResultCode.RESULT_CODE_FAIL)
		{
			return Code.PD_MSG_QRCODE_LOGIN_FAILED;
		}
		else if(code == ResultCode.RESULT_CODE_CANCEL)
		{
			return Code.PD_MSG_QRCODE_LOGIN_CANCEL;
		}
		return -1;
	}
	
	/**
	 * SUCCESS, FAIL and CANCEL map to 116, 117 and 118; anything else gives -1.
	 */
	public static int getBindGUest(ResultCode code)
	{
		if(code == ResultCode.RESULT_CODE_SUCCESS)
		{
			return Code.PD_MSG_BIND_GUEST_SUCCESS;
		}
		else if(code == ResultCode.RESULT_CODE_FAIL)
		{
			return Code.PD_MSG_BIND_GUEST_FAILED;
		}
		else if(code == ResultCode.RESULT_CODE_CANCEL)
		{
			return Code.PD_MSG_BIND_GUEST_CANCEL;
		}
		return -1;
	}
	/**
	 * SUCCESS, FAIL and CANCEL map to 120, 121 and 122; anything else gives -1.
	 */
	public static int getUnbindGUest(ResultCode code)
	{
		if(code == ResultCode.RESULT_CODE_SUCCESS)
		{
			return Code.PD_MSG_UNBIND_GUEST_SUCCESS;
		}
		else if(code == ResultCode.RESULT_CODE_FAIL)
		{
			return Code.PD_MSG_UNBIND_GUEST_FAILED;
		}
		else if(code == ResultCode.RESULT_CODE_CANCEL)
		{
			return Code.PD_MSG_UNBIND_GUEST_CANCEL;
		}
		return -1;
	}
}
