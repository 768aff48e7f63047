/*
 * Adapts the plugin payment interfaces to the Google billing helper, and reports every result to
 * the game through static PDPayCallback calls. init starts the helper. doPay launches a purchase
 * whose type is SUBS or INAPP, chosen by the product id suffix. doPayOoap hands OOAP product ids
 * to the helper. The static isNeedCheck flag links doPay to onResume: it is cleared while a
 * purchase flow is open and restored in each purchase callback and on exception. Purchases are
 * queried at game start, on resume and after a failed payment.
 */
package com.obvanix.sdk.payplugin.google.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GoogleBillingApi;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GoogleInitCallback;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GooglePayCallback;
import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.CallBack.PDPayProductListCallback;
import com.obvanix.utils.CallBack.PDPaymentResultCode;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDPayGetProductListInterface;
import com.obvanix.utils.PDPayOOAPInterface;
import com.obvanix.utils.PDPayPluginInterface;
import com.obvanix.utils.config.PDPayItem;
import com.obvanix.utils.config.PDPayPluginConfig;
import com.obvanix.utils.config.PDPayUserInfo;

public class PayAccessImpl implements PDPayPluginInterface,
		PDPayGetProductListInterface, PDPayOOAPInterface {
	/**
	 * Static, so it is shared by every instance; onResume reads it to decide whether to query
	 * purchases.
	 */
	private static boolean isNeedCheck = true;// 支付进行中时为false，onResume 不查询
	private GoogleBillingApi mApi = GoogleBillingHelper.getInstance();
	public static final String PD_OOAP_SUBIX = ".ooap";
	private BillingClient billingClient;
	private PDPayPluginConfig paymentConfig;
	private Context mContext;

	@Override
	public void doPay(final Context context, Bundle bundle) {
		isNeedCheck = false;// 如果拉起支付。就设置为false
		// A missing item makes the first getter below throw NullPointerException inside the try,
		// which reports RESULT_CODE_FAIL.
		PDPayItem pdpayItem = (PDPayItem) bundle.getSerializable("pdpayItem");
		try {
			// A Context that is not an Activity throws ClassCastException here, which also ends in
			// the failure path.
			Activity activity = (Activity) context;

			MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "987", pdpayItem.getCallbackInfo()+"|"+pdpayItem.getGoodsRegisterId());
			String skuType = "";
			// For example, gem.Monthly.SUB is bought as SUBS, while gem100 or gem100.ooap is
			// bought as INAPP.
			if (GoogleBillingKit.isSubOrder(pdpayItem.getGoodsRegisterId())) {//订阅消费
				skuType = BillingClient.SkuType.SUBS;
			} else {
				skuType = BillingClient.SkuType.INAPP;
			}
			PDLog.d("skutype is :" + skuType);

			// The callback info is passed to the helper along with the product id and type, and
			// the outcome comes back through one of the three methods below.
			mApi.initiatePurchaseFlow(activity, pdpayItem.getGoodsRegisterId(), skuType,
					pdpayItem.getCallbackInfo(), new GooglePayCallback() {

						@Override
						public void onSuccess(Purchase purchase, String code, String msg) {
							isNeedCheck = true;
							PDPayCallback
									.callBackPay(PDPaymentResultCode.RESULT_CODE_SUCCESS);
						}

						@Override
						public void onFailed(Purchase purchase, String code, String msg) {
							isNeedCheck = true;
							PDPayCallback
									.callBackPay(PDPaymentResultCode.RESULT_CODE_FAIL);
							mApi.queryPurchases(false);//支付失败，如果存在OOAP，需要补发
							MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "988", code);
						}

						@Override
						public void onCancel(Purchase purchase, String code, String msg) {
							isNeedCheck = true;
							PDPayCallback
									.callBackPay(PDPaymentResultCode.RESULT_CODE_CANCEL);
							MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "989", code);
						}
					});

		} catch (Exception e) {
			// No purchase callback will run after an exception here, so the flag is restored
			// before reporting failure; otherwise onResume would stop querying.
			isNeedCheck = true;
			PDLog.e(e);
			MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "990", e.toString());
			PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_FAIL);
		}
	}

	@Override
	public void doPayOoap(Activity activity, Bundle bundle) {
		PDLog.d("调用google doPayOoap start！");
		PDPayItem pdpayItem = (PDPayItem) bundle.getSerializable("pdpayItem");
		final String mOrderID = pdpayItem.getCallbackInfo();
		String registerId = pdpayItem.getGoodsRegisterId();

		MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "991", mOrderID+"|"+registerId);
		// Only a non-null id that lacks the .ooap suffix is rejected: gem.ooap proceeds and gem
		// fails, while a null id skips the check and is passed to the helper.
		if(null != registerId
				&& !GoogleBillingKit.isOOAPOrder(registerId)) {//不是OOAP
			PDLog.d("传入的商品类型不是OOAp");
			PDPayCallback
					.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_FAIL);
			MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "992", mOrderID+"|"+registerId);
			return;
		}

		// Unlike the doPay callbacks, these leave isNeedCheck unchanged and report through
		// callBackPayOOAP instead of callBackPay.
		final GooglePayCallback payCallback = new GooglePayCallback() {
			@Override
			public void onSuccess(Purchase purchase, String code, String msg) {
				PDPayCallback
						.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_SUCCESS);
				MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "993", mOrderID);
			}

			@Override
			public void onFailed(Purchase purchase, String code, String msg) {
				PDPayCallback
						.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_FAIL);
				MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "994", mOrderID);
			}

			@Override
			public void onCancel(Purchase purchase, String code, String msg) {
				PDPayCallback
						.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_CANCEL);
				MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "995", mOrderID);
			}
		};

		mApi.doPayOOAPP(registerId, mOrderID, payCallback);
	}

	@Override
	public void doStartGame(Activity activity, PDPayUserInfo userInfo) {
		PDLog.d("收到startGame ， google billing sdk 开始查询OOAP信息");
		// Passes true here, whereas onResume and the doPay failure path pass false.
		mApi.queryPurchases(true);
	}

	@Override
	public String handleProductList(Activity activity, String productIds,
			PDPayProductListCallback callBack) {
		PDLog.d("调用到google的handleProductList start！");
		mApi.getGoogleProductList(productIds, callBack);
		PDLog.d("调用到google的handleProductList end！");
		// Products reach the caller only through callBack; this method always returns null.
		return null;
	}

	@Override
	public void init(final Context context, boolean init, Bundle bundle) {
		mContext = context;
		paymentConfig = (PDPayPluginConfig) bundle
				.getSerializable("pdpaypluginconfig");//不使用
		// Success is only logged, and no result is passed back to the caller of init.
		GoogleBillingHelper.getInstance().initGoogleBillingHelper(mContext, new GoogleInitCallback() {
			@Override
			public void onSuccess() {
				PDLog.d(" GoogleBillingHelper  google service init success ");
			}
		});
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		PDLog.d("onResume Time :" + System.currentTimeMillis());
		// Skips the query while a doPay flow is open, because returning from Google's purchase
		// screen also resumes the activity.
		if (isNeedCheck) {
			mApi.queryPurchases(false);
		}
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

}
