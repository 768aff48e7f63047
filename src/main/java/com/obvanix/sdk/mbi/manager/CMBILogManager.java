/*
 * Turns UI actions and page views from the SDK's login, registration, goods, service and payment
 * screens into event logs. Every public method funnels into printEventLog with position "0".
 * Action methods pass a fixed event code, page methods pass an empty one, and only
 * action_A_Goods_Buy forwards its content as the remark. printEventLog checks the Context, builds
 * the content with LogUtils.getEventContent and hands it to MBILogManager.sendHttpLog under the
 * type "event".
 */
package com.obvanix.sdk.mbi.manager;

import android.content.Context;

import com.obvanix.sdk.mbi.log.MBILog;
import com.obvanix.sdk.mbi.util.LogUtils;

public class CMBILogManager {

	/**
	 * Shared logger, used here only to report a null Context from check.
	 */
	private static MBILog log = MBILog.getInstance();

	/**
	 * Passes the caller's content through as the remark argument to getEventContent.
	 */
	public static void action_A_Goods_Buy(final Context context,
			final String content) {
		CMBILogManager.printEventLog(context, "0", "MGM", content);
	}

	public static void action_A_Goods_RechargeRecord(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MJL", "");
	}

	public static void action_A_Login_Close(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MGB", "");
	}

	public static void action_A_Login_ForgetPswd(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MWJ", "");
	}

	public static void action_A_Login_Login(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MDL", "");
	}

	public static void action_A_Login_OneKeyRegister(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MKS", "");
	}

	public static void action_A_Login_QQ(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MQQ", "");
	}

	public static void action_A_Login_SINA(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MWB", "");
	}

	public static void action_A_Register_AuthCode(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MYZ", "");
	}

	public static void action_A_Register_Back(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MFH", "");
	}

	public static void action_A_Register_IntoGame(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MJR", "");
	}

	public static void action_A_Register_IntoGame_2(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MZC", "");
	}

	/**
	 * Sends the same event code as action_A_Login_Login, so the two calls give printEventLog
	 * identical arguments.
	 */
	public static void action_A_Register_Login(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MDL", "");
	}

	public static void action_A_Register_PhoneRegister(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MSJ", "");
	}

	public static void action_A_Register_UserEditText(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MZH", "");
	}

	public static void action_A_Register_UserRegister(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MYH", "");
	}

	public static void action_A_Server_BBS(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MLT", "");
	}

	public static void action_A_Server_Feedback(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MFK", "");
	}

	public static void action_A_Server_IM(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MIM", "");
	}

	public static void action_A_Server_Question(final Context context,
			final String content) {
		CMBILogManager.printEventLog(context, "0", "MWT", "");
	}

	public static void action_A_Server_TEL(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MDH", "");
	}

	public static void action_B_GameCard_Pay(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MZF", "");
	}

	public static void action_B_GameCard_Select(final Context context,
			final String content) {
		CMBILogManager.printEventLog(context, "0", "MLX", "");
	}

	public static void action_B_Login_Change(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MQH", "");
	}

	/**
	 * Shares its event code with action_A_Register_Back; likewise, the next method shares its code
	 * with action_A_Register_IntoGame.
	 */
	public static void action_B_OneKeyRegister_Back(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MFH", "");
	}

	public static void action_B_OneKeyRegister_Login(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MJR", "");
	}

	public static void action_B_Payway1_AlipaySY(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MSY", "");
	}

	public static void action_B_Payway1_AlipayWap(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MWY", "");
	}

	public static void action_B_Payway1_CFTPay(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MCF", "");
	}

	public static void action_B_Payway1_MDO(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MDX", "");
	}

	public static void action_B_Payway1_MO9(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MMO", "");
	}

	public static void action_B_Payway1_UPPay(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MYL", "");
	}

	public static void action_B_Payway2_GameCard(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MYX", "");
	}

	/**
	 * Uses the same code as action_A_Register_PhoneRegister, and the PhoneCard Pay and Select
	 * methods below reuse the GameCard codes, so these screens are not distinguished by the event
	 * argument alone.
	 */
	public static void action_B_Payway2_PhoneCard(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MSJ", "");
	}

	public static void action_B_PhoneCard_Pay(final Context context) {
		CMBILogManager.printEventLog(context, "0", "MZF", "");
	}

	public static void action_B_PhoneCard_Select(final Context context,
			final String content) {
		CMBILogManager.printEventLog(context, "0", "MLX", "");
	}

	/**
	 * Returns false and writes an error log when the Context is null, which makes printEventLog
	 * drop the event instead of passing a null Context on. Any non-null Context passes.
	 */
	private static boolean check(final Context context) {
		boolean b = true;
		if (context == null) {
			log.e("printLog context is null");
			b = false;
		}
		return b;
	}

	/**
	 * Every page method passes position "0" with an empty event and remark, so all of them hand
	 * identical arguments to printEventLog.
	 */
	public static void page_A_Goods(final Context context) {
		CMBILogManager.printEventLog(context, "0", "", "");
	}

	public static void page_A_Login(final Context context) {
		CMBILogManager.printEventLog(context, "0", "", "");
	}

	public static void page_A_Register(final Context context) {
		CMBILogManager.printEventLog(context, "0", "", "");
	}

	public static void page_A_Server(final Context context) {
		CMBILogManager.printEventLog(context, "0", "", "");
	}

	public static void page_B_FeedbackQuery(final Context context) {
		CMBILogManager.printEventLog(context, "0", "", "");
	}

	public static void page_B_GameCard(final Context context) {
		CMBILogManager.printEventLog(context, "0", "", "");
	}

	public static void page_B_Payway1(final Context context) {
		CMBILogManager.printEventLog(context, "0", "", "");
	}

	public static void page_B_Payway2(final Context context) {
		CMBILogManager.printEventLog(context, "0", "", "");
	}

	public static void page_B_PhoneCard(final Context context) {
		CMBILogManager.printEventLog(context, "0", "", "");
	}

	public static void page_B_RechargeRecord(final Context context) {
		CMBILogManager.printEventLog(context, "0", "", "");
	}

	/**
	 * Public entry point used by all the helpers above; it can also be called directly with a
	 * custom position, event code and remark. Nothing is sent when check rejects the Context.
	 */
	public static void printEventLog(final Context context,
			final String position, final String event, final String remark) {
		if (CMBILogManager.check(context)) {
			// The content is built from the same Context just before sending, and "event" is the
			// log type passed through to sendHttpLog.
			MBILogManager.sendHttpLog(context, "event", LogUtils
					.getEventContent(context, position, event, remark));
		}
	}
}
