/*
 * Wraps the Play Billing client in one shared instance that loads store prices into a product
 * list, launches purchases, and sends each receipt to a server for verification before consuming
 * it. initGoogleBillingHelper must run first because it builds mBillingClient and starts the
 * connection. Most other entry points go through executeServiceRequest, which runs a task at once
 * when connected or reconnects and runs it after setup succeeds. Purchase results arrive in
 * mPurchasesUpdatedListener, which sends the purchase matching the stored register ID to
 * doConsumeForServer and any other purchase to doVerifyForServer as a recovered order. The fields
 * mOrderId, mPaySku and mGooglePayCallback hold one payment at a time, so a new payment overwrites
 * the previous one's.
 */
package com.obvanix.sdk.payplugin.google.Impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GoogleBillingApi;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GooglePayCallback;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.QuerySkuOldCallBack;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.VerifyPurchase;
import com.obvanix.sdk.payplugin.google.Impl.network.PDNewGooglePayRequest;
import com.obvanix.sdk.payplugin.google.Impl.utils.GoogleSPUtils;
import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.CallBack.PDPayProductListCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The private constructor and eagerly created ourInstance make getInstance the only way to reach
 * this object, so every caller shares the same client, connection flag and payment fields.
 */
public class OldGoogleBillingHelper implements GoogleBillingApi {
    //内部初始化必须的参数
    private BillingClient mBillingClient;
    /**
     * Set true only when setup finishes with OK and set false on disconnect; executeServiceRequest
     * reads it to choose between running a task now and reconnecting first.
     */
    private boolean mIsServiceConnected;
    /**
     * Saved by initGoogleBillingHelper and reused by the purchase listener and the recovery paths,
     * which receive no context of their own.
     */
    private Context mContext;
    /**
     * Replaced by each initiatePurchaseFlow or doPayOOAPP call, so only the most recent caller
     * hears about later results, including ones the listener delivers.
     */
    private GooglePayCallback mGooglePayCallback;

    /**
     * Kept in a field so the dialog's own confirm button can dismiss it; each showInfoDialog call
     * replaces it.
     */
    private AlertDialog mPendingAlertDialog;


    //单次支付
    private String mPaySku; //内部调用支付必须的参数
    /**
     * Developer payload from initiatePurchaseFlow; it is returned with the callbacks and logged
     * with events, even on the recovery paths, and doPayOOAPP does not change it.
     */
    private String mOrderId;

    //商品列表使用的
    private PDPayProductListCallback mPDPayProductListCallback;
    /**
     * The caller's product array, edited in place by ChangeSkuListToJsonList, which adds price
     * fields to it before it is returned as a string.
     */
    private JSONArray mPorductJsonArry;
    /**
     * Collects INAPP details and then SUBS details for one product-list request; it is cleared at
     * the start of each request so earlier results are not merged in.
     */
    private List<SkuDetails> mBillingSkusList = new ArrayList<>();

    private List<PurchaseHistoryRecord> mPurchaseHistoryRecords;


    /**
     * Receives every purchase update from the client built in initGoogleBillingHelper, both for
     * flows launched here and for purchases the store reports on its own.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
            PDLog.d("onPurchasesUpdated :" + responseCode.getResponseCode());
            // Any non-OK code is logged once as event 997 with the order ID before the branches
            // below, so every failure kind is reported whichever branch then handles it.
            if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK){
                PDLog.e("上报sdk的错误返回信息");
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "997",
                        responseCode.getResponseCode()+"|"+mOrderId);
            }
            if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (purchases != null) {
                    if (purchases.isEmpty()) {
                        PDLog.e("List<Purchase> is empty!");
                        if (mGooglePayCallback != null) {
                            mGooglePayCallback.onFailed(null, mOrderId, "List<Purchase> is empty!");
                        }
                    } else {
                        //简单的说，就是onPurchasesUpdated会调用你之前initiatePurchaseFlow 的返回值
                        for (Purchase purchase : purchases) {
                            // Only the first SKU is compared with the register ID stored by
                            // GoogleSPUtils.setGoogleSP in initiatePurchaseFlow; a match is the
                            // purchase just started, so it is verified under the stored SDK order
                            // ID and completes the caller's payment.
                            if (purchase.getSkus().get(0).equals(GoogleSPUtils.getGoogleRegisterID(mContext))) {
                                doConsumeForServer(mContext, purchase,GoogleSPUtils.getPDSDKOrderID(mContext) );
                            } else {
                                //避免重复补单
                                if (purchase.getProducts().get(0).endsWith(".ooap")) {
                                    PDLog.d("查询OOAP商品,查询是否需要补单");
                                    if (!purchase.isAcknowledged() || TextUtils.isEmpty(purchase.getDeveloperPayload())) {
                                        PDLog.e("onPurchasesUpdated 查到对应OOAP票据,但是没有验证过，不进行任何处理");
                                        continue;
                                    }
                                }
                                PDLog.e("查询到补单票据,进行补单操作");
                                // Recovery verification passes no order ID and reports to no
                                // callback, so a recovered purchase only produces log events.
                                doVerifyForServer(mContext, purchase);
                            }
                        }
                    }
                }
            } else if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                PDLog.d("user cancel pay");
                if (mGooglePayCallback != null){
                    mGooglePayCallback.onCancel(null,mOrderId,"user cancel pay");
                }
            } else if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                //查询是否有这个Item未消耗，一般情况是丢单
                if (mPaySku != null) {
                    // The store says the SKU is already owned, so the purchase history is searched
                    // for it and matching records are sent for re-verification; the caller still
                    // receives a failure for this attempt.
                    queryHistoryPurchases(mContext, mPaySku);
                }
                if (mGooglePayCallback != null){
                    mGooglePayCallback.onFailed(null, mOrderId, "ITEM_ALREADY_OWNED");
                }
            } else {
                PDLog.d("user pay failed ");
                if (mGooglePayCallback != null){
                    mGooglePayCallback.onFailed(null,mOrderId,"user pay failed ");
                }
            }
        }
    };

    private static final OldGoogleBillingHelper ourInstance = new OldGoogleBillingHelper();

    public static OldGoogleBillingHelper getInstance() {
        return ourInstance;
    }

    private OldGoogleBillingHelper() {
    }

    /**
     * enablePendingPurchases lets the client accept purchases that finish later, and setListener
     * routes all purchase updates to mPurchasesUpdatedListener; the task passed to
     * startServiceConnection only logs event 980 once setup succeeds.
     */
    public void initGoogleBillingHelper(Context context) {
        try {
            PDLog.d("Creating Billing client.");
            mContext = context;
            mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(mPurchasesUpdatedListener).build();

            PDLog.d("Starting setup.");
            startServiceConnection(new Runnable() {
                @Override
                public void run() {
                    PDLog.d("Setup successful. Querying inventory.");
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "980", "");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Any exception while building or connecting leaves mBillingClient unusable for later
            // calls; it is reported as event 981.
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "981", "");
        }
    }

    @Override
    public void getGoogleProductList(String JsonData, PDPayProductListCallback callback) {
        // Collects the non-empty goods_register_id values; for example
        // [{"goods_register_id":"a"},{"goods_register_id":""}] queries only ["a"].
        final List<String> skuList = new ArrayList<>();
        mPDPayProductListCallback = callback;//保存下callback供异步使用
        try {
            JSONArray productList = new JSONArray(JsonData);
            //抽出所有的register id
            mPorductJsonArry = productList;
            for (int i = 0; i < mPorductJsonArry.length(); i++) {
                // optJSONObject returns null for an entry that is not an object, and the next line
                // then throws; that case ends in the generic catch with "其他错误".
                JSONObject order = mPorductJsonArry.optJSONObject(i);
                String registerID = order.optString("goods_register_id");
                if (!TextUtils.isEmpty(registerID)) {
                    PDLog.d("register list add ：" + registerID);
                    skuList.add(registerID);
                }
            }

            mBillingSkusList.clear();
            // Queries the client directly, not through executeServiceRequest, so the billing
            // connection must already be set up. SUBS is queried only after INAPP succeeds, and
            // the list is built only after both succeed.
            getGoogleSkulist(skuList, BillingClient.SkuType.INAPP, new QuerySkuOldCallBack() {
                @Override
                public void onQuertFailed() {
                    mPDPayProductListCallback.onProductListFailed("查询 inapp返回失败");
                }

                @Override
                public void onQuerySuccecss(List<SkuDetails> skuDetailsList) {
                    mBillingSkusList.addAll(skuDetailsList);
                    getGoogleSkulist(skuList, BillingClient.SkuType.SUBS, new QuerySkuOldCallBack() {
                        @Override
                        public void onQuertFailed() {
                            mPDPayProductListCallback.onProductListFailed("查询 inapp返回失败");
                        }

                        @Override
                        public void onQuerySuccecss(List<SkuDetails> skuDetailsList) {
                            mBillingSkusList.addAll(skuDetailsList);
                            ChangeSkuListToJsonList();
                        }
                    });
                }
            });

        } catch (JSONException e) {
            PDLog.e("解析列表失败");
            PDLog.e(e);
            mPDPayProductListCallback.onProductListFailed("解析失败");
            return;
        } catch (Exception e) {
            PDLog.e("其他错误");
            PDLog.e(e);
            mPDPayProductListCallback.onProductListFailed("其他错误");
        }
    }


    /**
     * 内部接口，查询google返回的消耗类型商品和
     */
    private void onQueryPurchasesFinished(List<Purchase> purchaseList) {
        // An empty list only logs. For a ".ooap" purchase that is unacknowledged or lacks a
        // payload, the game is told the SKU through PDPayCallback.callBackOoapCallback instead of
        // being verified; an acknowledged one with a payload, and every other purchase, is
        // re-verified through doVerifyForServer.
        if (purchaseList.isEmpty()) {
            PDLog.d("onQueryPurchasesFinished success! purchaseList is empty,do nothing! ");
        }else {
            for (final Purchase purchase : purchaseList) {
                //针对ooap商品的补单，其
                if (purchase.getSkus().get(0).endsWith(".ooap")) {
                    PDLog.d("查询OOAP商品,查询是否需要补单");
                    if (!purchase.isAcknowledged() || TextUtils.isEmpty(purchase.getDeveloperPayload())) {
                        PDLog.d("查询到OOAP商品:"+purchase.toString());
                        PDPayCallback.callBackOoapCallback(purchase.getSkus().get(0));
                    }else {
                        PDLog.d("发现已经掉单的OOAP商品,再去校验下");
                        doVerifyForServer(mContext, purchase);
                    }
                }else {
                    doVerifyForServer(mContext, purchase);
                }
            }
        }
    }

    /**
     * 支付后向服务器校验订单，校验成功后消耗
     */
    public void doConsumeForServer(Context context, final Purchase purchase, final String orderId) {
        try {
            // Logs event 985, then handles one of three outcomes: a pending purchase only shows a
            // dialog and reports cancel; a verified purchase is consumed unless it is a
            // subscription, then reported as success; a failed verification or an exception is
            // reported as failure. Callbacks carry the mOrderId field while logs and the server
            // call use the orderId argument.
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "985", orderId);
            //pending状态的订单只提示，不发送校验
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // A pending purchase has not been paid yet, so it is not sent for verification;
                // once its state changes the listener or a later queryPurchases handles it again.
                showInfoDialog(context);
                mGooglePayCallback.onCancel(purchase, mOrderId, "支付状态为pending,不在发送billing校验");
                return;
            }
            PDNewGooglePayRequest.ReceiptVerifyToBilling(purchase, context, orderId, new VerifyPurchase() {
                @Override
                public void onverifyFailed(Purchase purchase, String errorMsg) {
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "986", orderId+"|"+purchase.getOriginalJson()+"|"+errorMsg);
                    if (mGooglePayCallback != null) {
                        mGooglePayCallback.onFailed(purchase, mOrderId, "支付失败");
                    }
                }

                @Override
                public void onverifySuccess(Purchase purchase) {
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "999", orderId+"|"+purchase.getSkus().get(0));
                    // Subscriptions are left unconsumed; consuming is only for one-time items, so
                    // that they can be bought again.
                    if (!GoogleBillingKit.isSubOrder(purchase.getSkus().get(0))) {
                        doConsume(purchase);
                    }
                    if (mGooglePayCallback != null) {
                        mGooglePayCallback.onSuccess(purchase, mOrderId, "支付成功");
                    }
                }
            });
        } catch (Exception e) {
            PDLog.e(e);
            if (mGooglePayCallback != null) {
                mGooglePayCallback.onFailed(purchase, mOrderId, "支付失败");
            }
        }
    }

    /**
     * 补单校验
     */
    public void doVerifyForServer(Context context, final Purchase purchase) {
        try {
            // Recovery verification with an empty order ID and no game callback: success is logged
            // as 983 and consumes any purchase that is not a subscription, failure is logged as
            // 984, and an exception thrown while sending is logged as 996.
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "982", "");
            PDNewGooglePayRequest.ReceiptVerifyToBilling(purchase, context, "", new VerifyPurchase() {
                @Override
                public void onverifySuccess(Purchase purchase) {
                    PDLog.d("补单成功 ："+purchase.getOriginalJson());
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "983", purchase.getSkus().get(0));
                    if (!GoogleBillingKit.isSubOrder(purchase.getSkus().get(0))) {
                        doConsume(purchase);
                    }
                }

                @Override
                public void onverifyFailed(Purchase purchase, String errorMsg) {
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "984", purchase.getOriginalJson()+"|"+errorMsg);
                }
            });
        } catch (Exception e) {
            PDLog.d("billing校验订单异常");
            PDLog.e(e);
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "996", purchase.getOriginalJson()+"|"+e.toString());
        }
    }


    /**
     * The message and button text are looked up by resource name at runtime, so strings with these
     * names must exist in the app package; otherwise getIdentifier returns 0 and getString throws.
     */
    private void showInfoDialog(Context context) {
        // build alert dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setCancelable(true);

        dialogBuilder.setMessage(context.getResources().getString(context.getResources().getIdentifier("pd_sdk_google_order_isPending_warning_msg", "string", context.getPackageName())));

        dialogBuilder.setPositiveButton(context.getResources().getString(context.getResources().getIdentifier("pd_sdk_google_order_isPending_warning_confirm", "string", context.getPackageName())),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPendingAlertDialog != null) {
                            mPendingAlertDialog.dismiss();
                        }
                    }
                });

        mPendingAlertDialog = dialogBuilder.create();
        // Taps outside the dialog do not close it, while setCancelable(true) above still lets the
        // back key dismiss it.
        mPendingAlertDialog.setCanceledOnTouchOutside(false);
        mPendingAlertDialog.show();
    }

    /**
     * 支付，分别对应单次继承，和订阅制
     */
    @Override
    public void initiatePurchaseFlow(final Activity activity, final String skuId, final String billingType, final String developPayload, final GooglePayCallback googlePayCallback) {
        // The callback, order ID and SKU are stored before the flow starts because the result
        // arrives later in mPurchasesUpdatedListener. The SKU and payload are also saved through
        // GoogleSPUtils so that the listener can match the returning purchase.
        mGooglePayCallback = googlePayCallback;
        mOrderId = developPayload;
        mPaySku = skuId;
        GoogleSPUtils.setGoogleSP(activity, developPayload, skuId);
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                List<String> skuList = new ArrayList<String>();
                skuList.add(skuId);

                getGoogleSkulist(skuList, billingType, new QuerySkuOldCallBack() {
                    @Override
                    public void onQuertFailed() {
                        mGooglePayCallback.onFailed(null,developPayload,"");
                    }

                    @Override
                    public void onQuerySuccecss(List<SkuDetails> skuDetailsList) {
                        if (skuDetailsList.isEmpty()) {
                            PDLog.e("没有在google找到对应的商品信息");
                            mGooglePayCallback.onFailed(null,developPayload,"");
                        } else {
                            // Process the result.
                            SkuDetails skuDetails = skuDetailsList.get(0);

                            BillingFlowParams billingFlowParams = BillingFlowParams
                                    .newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .setObfuscatedAccountId(PDAppInfoUtils.getInstance().getPayUserInfo().getGameUid())
                                    .setObfuscatedProfileId(PDAppInfoUtils.getInstance().getPayUserInfo().getRoleId())
                                    .build();
                            // The returned BillingResult is not read; the outcome of the flow
                            // arrives through mPurchasesUpdatedListener.
                            mBillingClient.launchBillingFlow(activity, billingFlowParams);
                        }
                    }
                });
            }
        });
    }


    /**
     * 消耗
     *
     * @param purchase
     */
    private void doConsume(Purchase purchase) {
        // Consumes only after server verification has succeeded on both callers' paths, so the
        // token is spent only once the order has been credited.
        if (purchase == null) {
            PDLog.d("doConsume purchase is null");
            return;
        }
        PDLog.d("开始消费：" + purchase.getPurchaseToken());

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // The consume result is only logged and not retried; a purchase left unconsumed stays
        // owned and is returned again by the INAPP query in queryPurchases, which re-verifies it.
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                PDLog.d("onConsumeResponse ：" + purchaseToken+billingResult);
                PDLog.d("token :" + purchaseToken);
            }

        });
    }

    private void ChangeSkuListToJsonList() {
        try {
            // Each product whose goods_register_id matches a store SKU, ignoring case, gets
            // goods_dis_price from GoogleBillingKit.getDisPlayAmount of the micros price (990000
            // micros is 0.99 of the currency) and goods_dis_currency. Products with no match keep
            // their original fields, and if both INAPP and SUBS match one ID, the later SUBS entry
            // overwrites.
            for (int i = 0; i < mPorductJsonArry.length(); i++) {
                JSONObject mProductObj = mPorductJsonArry.optJSONObject(i);
                String registID = mProductObj.optString("goods_register_id");

                for (SkuDetails skuDetails : mBillingSkusList) {
                    if (skuDetails.getSku().equalsIgnoreCase(registID)) {
                        PDLog.d("找到需要处理对应的registerID ：" + registID);
                        mProductObj.put("goods_dis_price", GoogleBillingKit.getDisPlayAmount(skuDetails.getPriceAmountMicros()));
                        mProductObj.put("goods_dis_currency", skuDetails.getPriceCurrencyCode());
                    }
                }
            }
            // The indented form is only for the log; the callback receives the compact string of
            // the same edited array.
            PDLog.d("处理完的商品列表为 ："+mPorductJsonArry.toString(1));
            mPDPayProductListCallback.onProductListSuccess("google商品列表处理成功",mPorductJsonArry.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            mPDPayProductListCallback.onProductListFailed("在最终拼接json的解析失败");
        } catch (Exception e) {
            e.printStackTrace();
            mPDPayProductListCallback.onProductListFailed("在最终拼接json的解析其他");
        }
    }

    /**
     * 商品列表未登录查询
     */
    private void getGoogleSkulist(List<String> skuList, String billingtype, final QuerySkuOldCallBack querySkuCallBack) {
        // Any non-OK response reaches onQuertFailed with no details. An OK response passes the
        // list through as is, and it can be empty, which initiatePurchaseFlow checks before
        // launching.
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(billingtype);

        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            querySkuCallBack.onQuertFailed();
                        } else {
                            querySkuCallBack.onQuerySuccecss(skuDetailsList);
                        }
                    }
                });
    }

    /**
     * A synchronous check on the current client that returns true only for an OK response;
     * queryPurchases uses it to decide whether to query subscriptions at all.
     */
    public boolean areSubscriptionsSupported() {
        BillingResult responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            PDLog.d("areSubscriptionsSupported() got an error response: " + responseCode.getResponseCode());
        }
        return responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Recovery scan: it does nothing until a game UID and server ID are known, then queries owned
     * INAPP and, when supported, SUBS purchases; both queries run in parallel and both feed
     * onQueryPurchasesFinished. Query errors are only logged.
     */
    @Override
    public void queryPurchases(Boolean isImm) {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPayUserInfo().getGameUid())
                        || TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPayUserInfo().getServerId())){
                    PDLog.e("没有找到对应的玩家数据，不进行补单逻辑");
                    return;
                }

                long startTime = System.currentTimeMillis();

                /**
                 * 消耗型的商品列表查询
                 */
                mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            onQueryPurchasesFinished(purchaseList);
                        } else {
                            PDLog.e("onQueryPurchasesResponse error ："+billingResult.getResponseCode());
                            PDLog.e("onQueryPurchasesResponse error ："+billingResult.getDebugMessage());
                        }
                    }
                });

                /**
                 * 订阅型列表查询
                 */
                if (areSubscriptionsSupported()) {
                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                onQueryPurchasesFinished(purchaseList);
                            } else {
                                PDLog.e("onQueryPurchasesResponse error ："+billingResult.getResponseCode());
                                PDLog.e("onQueryPurchasesResponse error ："+billingResult.getDebugMessage());
                            }
                        }
                    });
                }
            }
        };

        // When connected, false delays the scan by 3000 ms on the main looper; when not connected,
        // both values run the scan right after setup with no delay.
        if (isImm){
            executeServiceRequest(queryToExecute);
        }else {
            executeServiceRequest(queryToExecute,3000L);
        }

    }

    /**
     * Stores the callback, logs event 913, then queries owned INAPP purchases and hands them to
     * onConsumeOOAPPurchases; a non-OK query result is only logged and the callback hears nothing.
     */
    @Override
    public void doPayOOAPP(final String skuid, final String mOrderID, final GooglePayCallback googlePayCallback) {
        mGooglePayCallback = googlePayCallback;
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "913", mOrderID + "|" + skuid);
        executeServiceRequest(new Runnable() {
                                  @Override
                                  public void run() {
                                      long startTime = System.currentTimeMillis();
                                      //OOAP商品的消耗型查询
                                      mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                                          @Override
                                          public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                                              if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                  onConsumeOOAPPurchases(skuid, mOrderID, purchaseList);
                                              } else {
                                                  PDLog.e("onQueryPurchasesResponse error ："+billingResult.getResponseCode());
                                                  PDLog.e("onQueryPurchasesResponse error ："+billingResult.getDebugMessage());
                                              }
                                          }
                                      });
                                  }
                              }

        );
    }

    /**
     * Only a purchase whose first SKU ends in ".ooap" and equals sku_id, ignoring case, is passed
     * to GoogleBillingHelper's doConsumeForServer with orderId. For example, with sku_id
     * "gold.ooap" and purchases for "gold.ooap" and "x", only the first is handled; if nothing
     * matches, no callback is made.
     */
    private void onConsumeOOAPPurchases(String sku_id, String orderId, List<Purchase> purchaseList) {
        if (purchaseList.isEmpty()) {
            PDLog.d("onQueryPurchasesFinished success! purchaseList is empty,do nothing! ");
            mGooglePayCallback.onFailed(null, orderId, "没有查到对应的OOAP商品");
        } else {
            //比对是否需要补单
            for (Purchase purchase : purchaseList) {
                //针对ooap商品的补单，其中后台针对OOAP商品也进行了校验，避免丢单可能
                if (purchase.getSkus().get(0).endsWith(".ooap")) {
                    PDLog.d("查询OOAP商品,看是否需要支付");
                    if (purchase.getSkus().get(0).equalsIgnoreCase(sku_id)) {
                        PDLog.d("查询OOAP商品,需要支付OOAP");
                        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "914",
                                mOrderId + "|" + purchase.getOriginalJson());
                        GoogleBillingHelper.getInstance().doConsumeForServer(mContext, purchase,orderId);
                    }
                }
            }
        }
    }


    /**
     * Runs the task on the calling thread when connected; otherwise a new connection is started
     * and the task runs only if setup returns OK, so after a failed setup it is dropped.
     */
    private void executeServiceRequest(final Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);

        }
    }

    /**
     * The delay applies only when already connected; on reconnect the task runs as soon as setup
     * succeeds.
     */
    private void executeServiceRequest(final Runnable runnable, Long delayTime){
        if (mIsServiceConnected) {
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(runnable,delayTime);
        } else {
            startServiceConnection(runnable);

        }
    }

    /**
     * 历史订单查询
     *
     * @param context
     */
    public void queryHistoryPurchases(final Context context, final String check_sku) {
        // Every history record whose first SKU equals check_sku is rebuilt as a Purchase from its
        // JSON and signature and re-verified, and event 998 is logged; a record that cannot be
        // rebuilt is only logged.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult responseCode, List<PurchaseHistoryRecord> purchasesList) {
                        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                            //遍历列表，如果是需要购买的商品还是没有进行消耗，则先消耗该商，品
                            for (PurchaseHistoryRecord purchase : purchasesList) {
                                if (purchase.getSkus().get(0).equals(check_sku)) {
                                    PDLog.d("找到这个票据的历史状态");
                                    try {
                                        Purchase purchaseCompat = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                                        doVerifyForServer(context, purchaseCompat);
                                        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "998", purchase.getOriginalJson()+"|"+ mOrderId);
                                    }catch (Exception e){
                                        PDLog.e("生成票据失败");
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });

    }


    /**
     * BillingClient连接完成后执行传入的任务
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        // A disconnect clears the flag so the next executeServiceRequest reconnects; a setup that
        // returns anything other than OK leaves the flag unchanged and skips the task.
        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                PDLog.d("Setup finished. Response code: " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }
        });
    }
}
