/*
 * Sends a Google Play purchase to the backend for receipt verification. ReceiptVerifyToBilling
 * builds the request body from the purchase signature and original JSON, the order id and the
 * player's role details. PDVerifyNewGoogleOrder checks the input, network and device id, then
 * builds the verify URL and posts the body. The outcome is mapped to VerifyPurchase success or
 * failure for the same Purchase object.
 */
package com.obvanix.sdk.payplugin.google.Impl.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.VerifyPurchase;
import com.obvanix.utils.network.Base64;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class PDNewGooglePayRequest extends PDHttpBase {


	public static class Contants {
		public static final String VERSION_KEY = "version";
		public static final String DATA_KEY = "data";
		public static final String SIGN_KEY = "sign";
		public static final String RECEIPT_KEY = "receipt";
		/**
		 * ORDER_KEY and PDORDERID_KEY hold the same string; the request is built with ORDER_KEY.
		 */
		public static final String ORDER_KEY = "pdOrderId";
		public static final String PDORDERID_KEY = "pdOrderId";
		public static final String USER_ID_KEY = "user_id";
		public static final String GROUP_NAME_KEY = "group_name";
		public static final String GROUP_ID_KEY = "group_id";
		public static final String ROLE_ID_KEY = "role_id";
		public static final String ROLE_NAME_KEY = "role_name";

	}

	public static void PDVerifyNewGoogleOrder(final Context context,
			JSONObject orderJson,
			final OnRequestListener<HttpMoudleBase> listener) {
		// Each early exit reports status 404 with a null object and sends no request, whatever the
		// cause.
		if (orderJson == null) {
			PDLog.e("payItem is null ,check");
			listener.onFailed(404, "parmas is null", null);
			return;
		}
		if (!NetWorkUtils.isNetworkConnected(context)) {
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(
					context,
					context.getString(ResourcesUtil
							.getString("pd_sdk_error_connect_check")));
			listener.onFailed(404, "网络未连接，请检查网络连接", null);
			return;
		}

		if (SystemUtils.getDeviceId(context).isEmpty()) {
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(
					context,
					context.getString(ResourcesUtil
							.getString("pd_sdk_error_device_check")));
			listener.onFailed(404, "获取设备信息错误，设备不能获取", null);
			return;
		}
		// The current time in milliseconds is appended as a timeseed query parameter, so each
		// request has a distinct URL.
		String pdGoogleUrl = PDHttpContants.getVerifyDomian(PDAppInfoUtils.getInstance().getPDAppKey(), PDHttpContants.PD_VERIFY_ORDER_PLATFORM_AMAZON)
				+ "?timeseed=" + System.currentTimeMillis();

		PDLog.d("验证订单URL：" + pdGoogleUrl);
		PDDoPostBilling(context, pdGoogleUrl, orderJson, listener);

	}

	public static void ReceiptVerifyToBilling(final Purchase purchase, Context context, String pdOrderId, final VerifyPurchase verifyPurchase) {
		JSONObject jsonOrder = new JSONObject();
		JSONObject receipt = new JSONObject();
		try {
			receipt.putOpt(Contants.SIGN_KEY, purchase.getSignature());
			receipt.putOpt(Contants.DATA_KEY, purchase.getOriginalJson());
			receipt.putOpt(Contants.VERSION_KEY, PDAppInfoUtils.getInstance()
					.getPDSDKVersionName());

			// The receipt JSON is Base64-encoded from its bytes in the platform default charset,
			// which is UTF-8 on Android.
			jsonOrder.putOpt(Contants.RECEIPT_KEY, Base64.encode(receipt
					.toString().getBytes()));

			// putOpt skips null values, so this branch keeps the key present, as an empty string,
			// when no order id is given.
			if (TextUtils.isEmpty(pdOrderId)) {
				jsonOrder.putOpt(Contants.ORDER_KEY, "");
			} else {
				jsonOrder.putOpt(Contants.ORDER_KEY, pdOrderId);
			}

			// 上传用户角色信息
			jsonOrder.putOpt(Contants.USER_ID_KEY,
					PDAppInfoUtils.getInstance().getPayUserInfo().getGameUid());
			// putOpt leaves out null role fields, while a null user info object throws and reaches
			// the catch block.
			jsonOrder.putOpt(Contants.GROUP_NAME_KEY,
					PDAppInfoUtils.getInstance().getPayUserInfo()
							.getServerName());
			jsonOrder.putOpt(Contants.GROUP_ID_KEY,
					PDAppInfoUtils.getInstance().getPayUserInfo()
							.getServerId());
			jsonOrder.putOpt(Contants.ROLE_ID_KEY,
					PDAppInfoUtils.getInstance().getPayUserInfo().getRoleId());
			jsonOrder.putOpt(Contants.ROLE_NAME_KEY,
					PDAppInfoUtils.getInstance().getPayUserInfo()
							.getRolename());

			PDVerifyNewGoogleOrder(context, jsonOrder,
					new OnRequestListener<HttpMoudleBase>() {

						@Override
						public void onStart() {
							// 在这里数据开始网络请求.
						}

						@Override
						public void onSuccess(int statusCode,
								HttpMoudleBase result) {
							// Any success the HTTP layer reports counts as verified; the result
							// body is not read here.
							verifyPurchase.onverifySuccess(purchase);
						}

						@Override
						public void onFailed(int statusCode, String content,
								Object obj) {
							// Status and body are joined as code:<status>|content:<body>, for
							// example code:404| followed by the network message when offline.
							verifyPurchase.onverifyFailed(purchase, "code:"+statusCode+"|content:"+content);
							//PD补单失败
						}
					});

		} catch (Exception e) {
			PDLog.e(e);
			// Exceptions thrown while building or sending the request are reported synchronously,
			// with an Exception: prefix.
			verifyPurchase.onverifyFailed(purchase, "Exception:"+e.toString());
			//本地封装异常
		}
	}



}
