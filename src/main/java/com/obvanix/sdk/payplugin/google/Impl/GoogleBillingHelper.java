/*
 * Wraps the Play Billing client in a single process-wide object that runs purchases, finishes
 * purchases left over from earlier sessions, and adds store prices to the game's product list.
 * initGoogleBillingHelper must run first: it builds mBillingClient with mPurchasesUpdatedListener
 * and connects. Later entry points go through executeServiceRequest, which runs work at once when
 * connected or reconnects first. A purchase runs initiatePurchaseFlow, then checkGoogleSkuDetail,
 * then launchBillingFlow. The listener then sends each returned purchase to doConsumeForServer or
 * doVerifyForServer; both verify through PDNewGooglePayRequest and consume non-subscription items
 * on success. Shared fields such as mGooglePayCallback, mOrderId and mPaySku are overwritten by
 * each new request.
 */
package com.obvanix.sdk.payplugin.google.Impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GoogleBillingApi;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GoogleInitCallback;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GooglePayCallback;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.QuerySkuCallBack;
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
 * Implements GoogleBillingApi; every caller shares the single instance from getInstance, so all
 * state below is shared across requests.
 */
public class GoogleBillingHelper implements GoogleBillingApi {

    /**
     * Result sink for the latest getGoogleProductList call, replaced on each call and read later
     * from the async details response.
     */
    private PDPayProductListCallback mPDPayProductListCallback;
    /**
     * Parsed product array from getGoogleProductList. The async response adds price fields to
     * these same objects and serializes them, so a second call before the first response replaces
     * what the first response will edit.
     */
    private JSONArray mPorductJsonArry;

    /**
     * Product details from the latest inapp details query, replaced whole by each response.
     */
    private List<ProductDetails> mproductDetailsList;

    /**
     * Params later passed to launchBillingFlow; checkGoogleSkuDetail replaces it with a new
     * one-entry list on each successful query.
     */
    private List<BillingFlowParams.ProductDetailsParams> mproductDetailsParamsList;

    /**
     * Game callback for the current pay request, set by initiatePurchaseFlow and doPayOOAPP and
     * read by the purchase listener and the verification callbacks.
     */
    private GooglePayCallback mGooglePayCallback;

    /**
     * Starts false, becomes true when setup returns OK and false on disconnect;
     * executeServiceRequest uses it to choose between running now and reconnecting.
     */
    private boolean mIsServiceConnected;

    /**
     * Null until initGoogleBillingHelper runs; the methods below use it without a null check, so
     * init must come before any other call.
     */
    private BillingClient mBillingClient;


    /**
     * Order id of the latest initiatePurchaseFlow, or "" before the first one; it is attached to
     * logs and to every game callback.
     */
    private String mOrderId;


    /**
     * Inapp product entries rebuilt by makeGoogleProductList; getGoogleProductList queries this
     * list for prices.
     */
    private List<QueryProductDetailsParams.Product> mBillingIpaSkusList;
    /**
     * Subscription entries, filled by makeGoogleProductList with the ids that
     * GoogleBillingKit.isSubOrder accepts.
     */
    private List<QueryProductDetailsParams.Product> mBillingSubSkusList;

    /**
     * Context given to initGoogleBillingHelper, used to build the client, read GoogleSPUtils and
     * show the pending dialog.
     */
    private Context mContext;


    private List<PurchaseHistoryRecord> mPurchaseHistoryRecords;


    /**
     * Sku of the latest initiatePurchaseFlow, null before the first one; the ITEM_ALREADY_OWNED
     * branch logs its event only when this is set.
     */
    private String mPaySku;


    /**
     * Kept so the dialog's own positive button can dismiss it; each showInfoDialog call replaces
     * it.
     */
    private AlertDialog mPendingAlertDialog;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final GoogleBillingHelper ourInstance = new GoogleBillingHelper();

    public static GoogleBillingHelper getInstance() {
        return ourInstance;
    }


    /**
     * Starts every list empty and the order id at "", so logs written before the first purchase
     * print an empty id rather than null.
     */
    private GoogleBillingHelper() {
        mBillingIpaSkusList = new ArrayList<>();
        mBillingSubSkusList = new ArrayList<>();
        mOrderId = "";
        mproductDetailsList = new ArrayList<>();
        mproductDetailsParamsList = new ArrayList<>();
    }


    /**
     * Receives the outcome of every launchBillingFlow. Any non-OK code first logs an extra event
     * and then falls to a specific branch. OK with a null list returns silently, and an empty list
     * reports onFailed. For each purchase, a product id equal to the stored register id goes to
     * doConsumeForServer with the stored order id. Any other purchase is treated as leftover and
     * verified, except ".ooap" products that are unacknowledged or lack a developer payload, which
     * are skipped.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
            PDLog.d("onPurchasesUpdated :" + billingResult.getResponseCode());

            // Logs the raw code, the purchase list and the current order before branching, so
            // every result is recorded, including those with no callback.
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "1003", billingResult.getResponseCode() + "|" + (purchases == null ? "null" : purchases.toString()) + "|" + mOrderId);

            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                PDLog.e("\u4e0a\u62a5sdk\u7684\u9519\u8bef\u8fd4\u56de\u4fe1\u606f");
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "997", billingResult.getResponseCode() + "|" + mOrderId);
            }


            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                if (purchases == null) {
                    return;
                }
                if (purchases.isEmpty()) {
                    PDLog.e("List<Purchase> is empty!");
                    if (mGooglePayCallback != null) {
                        mGooglePayCallback.onFailed(null, mOrderId, "List<Purchase> is empty!");
                    }

                } else {


                    for (Purchase purchase : purchases) {
                        String product_id = getProductIDFormPurchase(purchase);
                        // GoogleSPUtils holds what initiatePurchaseFlow saved through setGoogleSP;
                        // a match marks this purchase as the one just paid for, so it is reported
                        // to the game callback.
                        if (product_id.equals(GoogleSPUtils.getGoogleRegisterID(mContext))) {
                            doConsumeForServer(mContext, purchase, GoogleSPUtils.getPDSDKOrderID(mContext));
                        } else {
                            // A ".ooap" purchase is only reprocessed once it is acknowledged and
                            // carries a developer payload; the continue drops the rest without any
                            // callback.
                            if (product_id.endsWith(".ooap")) {
                                PDLog.d("\u67e5\u8be2OOAP\u5546\u54c1,\u67e5\u8be2\u662f\u5426\u9700\u8981\u8865\u5355");
                                if (!purchase.isAcknowledged() || TextUtils.isEmpty(purchase.getDeveloperPayload())) {
                                    PDLog.e("onPurchasesUpdated " + "\u67e5\u5230\u5bf9\u5e94OOAP\u7968\u636e,\u4f46\u662f\u6ca1\u6709\u9a8c\u8bc1\u8fc7\uff0c\u4e0d\u8fdb\u884c\u4efb\u4f55\u5904\u7406");
                                    continue;
                                }
                            }
                            PDLog.e("\u67e5\u8be2\u5230\u8865\u5355\u7968\u636e,\u8fdb\u884c\u8865\u5355\u64cd\u4f5c");
                            // Leftover purchases go through server verification with an empty
                            // order id and never reach mGooglePayCallback.
                            doVerifyForServer(mContext, purchase);
                        }
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

                PDLog.d("user cancel pay");
                if (mGooglePayCallback != null) {
                    mGooglePayCallback.onCancel(null, mOrderId, "user cancel pay");
                }

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // mPaySku is non-null only after some initiatePurchaseFlow has run in this
                // process.
                if (mPaySku != null) {
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "1002", billingResult.getResponseCode() + "|" + mOrderId);
                }

                if (mGooglePayCallback != null) {
                    mGooglePayCallback.onFailed(null, mOrderId, "ITEM_ALREADY_OWNED");
                }

            } else {
                // Any other code, such as a service error or billing unavailable, is reported to
                // the game as a failure.
                PDLog.d("user pay failed ");

                if (mGooglePayCallback != null) {
                    mGooglePayCallback.onFailed(null, mOrderId, "user pay failed ");
                }
            }
        }
    };

    /**
     * Queries details for one product, typed SUBS or INAPP by GoogleBillingKit.isSubOrder, and
     * turns the first result into ProductDetailsParams. The callback gets onQuertFailed on a
     * non-OK code, on an empty list, or on any exception thrown inside the listener, so every
     * response ends in exactly one callback.
     */
    private void checkGoogleSkuDetail(String product_id, QuerySkuCallBack callback) {


        QueryProductDetailsParams.Product detailsParams;


        /* create a product */
        if (GoogleBillingKit.isSubOrder(product_id)) {
            /* 如果是subs商品 */
            detailsParams = QueryProductDetailsParams.Product.newBuilder().setProductId(product_id).setProductType(BillingClient.ProductType.SUBS).build();

        } else {
            /* 如果是 inapp商品 */
            detailsParams = QueryProductDetailsParams.Product.newBuilder().setProductId(product_id).setProductType(BillingClient.ProductType.INAPP).build();

        }

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(detailsParams);

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(

                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {

                        // Catches exceptions inside the async listener, for example get(0) on an
                        // empty subscription offer list, and turns them into onQuertFailed.
                        try {

                            List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();

                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                PDLog.e(" onProductDetailsResponse error!");
                                PDLog.e(" onProductDetailsResponse code :" + billingResult.getResponseCode());
                                PDLog.e(" onProductDetailsResponse msg :" + billingResult.getDebugMessage());

                                callback.onQuertFailed();
                            } else if (productDetailsList.isEmpty()) {
                                PDLog.e("productDetailsList is null");
                                PDLog.e("check ProductID is not able :" + product_id);

                                callback.onQuertFailed();
                            } else {
                                // One product was requested, so only the first detail is used.
                                ProductDetails productDetails = productDetailsList.get(0);
                                // Inapp products return null subscription offers, which gives an
                                // empty token; a subscription uses the token of its first offer.
                                String offerToken = productDetails.getSubscriptionOfferDetails() != null ? productDetails.getSubscriptionOfferDetails().get(0).getOfferToken() : "";

                                // A new list for each query, so the list passed to the callback
                                // holds exactly this product.
                                mproductDetailsParamsList = new ArrayList<>();

                                PDLog.d("check ProductID isable! :" + product_id);
                                // only subscriptions carry an offer token
                                BillingFlowParams.ProductDetailsParams productDetailsParams
                                        = BillingClient.ProductType.SUBS.equals(productDetails.getProductType())
                                        ? BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(offerToken)
                                        .build()
                                        : BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build();


                                mproductDetailsParamsList.add(productDetailsParams);
                                callback.onQuerySuccecss(mproductDetailsParamsList);
                            }
                        } catch (Exception e) {
                            PDLog.e(e);
                            callback.onQuertFailed();
                        }

                    }
                }
        );

    }


    /**
     * Consumes by purchase token so a one-time product can be bought again. The result is only
     * logged; a failed consume is not retried here, and no game callback hears of it. A null
     * purchase only logs.
     */
    private void doConsume(Purchase purchase) {
        if (purchase == null) {
            PDLog.d("doConsume purchase is null");
            return;
        } else {
            PDLog.d("\u5f00\u59cb\u6d88\u8d39\uff1a" + purchase.getPurchaseToken());
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                PDLog.d("onConsumeResponse \uff1a" + purchaseToken + billingResult);

                PDLog.d("token :" + purchaseToken);

                // Logs the result and the token for each consume response, whether it succeeded or
                // not.
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "1001", billingResult + "|" + purchaseToken);
            }
        };

        mBillingClient.consumeAsync(consumeParams, listener);


    }

    /**
     * When connected, runs the work synchronously on the caller's thread. Otherwise it hands the
     * work to startServiceConnection, which runs it only if setup returns OK; after a failed setup
     * the work is dropped with no callback.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    /**
     * When connected, posts the work to the main looper after delaytime, for example 3000 ms from
     * queryPurchases(false). When not connected, the work runs as soon as setup succeeds, with no
     * delay.
     */
    private void executeServiceRequest(Runnable runnable, Long delaytime) {
        if (mIsServiceConnected) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, delaytime);
        } else {
            startServiceConnection(runnable);
        }
    }


    /**
     * Clears both lists and sorts each id by GoogleBillingKit.isSubOrder; for example ids "a" and
     * "b.sub" land in separate lists if only the second is a subscription id.
     */
    private void makeGoogleProductList(List<String> productKeyRegisterIDList) {

        mBillingSubSkusList.clear();

        mBillingIpaSkusList.clear();

        for (String product : productKeyRegisterIDList) {
            QueryProductDetailsParams.Product detailsParams;
            if (GoogleBillingKit.isSubOrder(product)) {
                detailsParams = QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType(BillingClient.ProductType.SUBS).build();
                mBillingSubSkusList.add(detailsParams);
            } else {
                detailsParams = QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType(BillingClient.ProductType.INAPP).build();
                mBillingIpaSkusList.add(detailsParams);
            }
        }
    }


    /**
     * Handles the inapp purchase query from doPayOOAPP. A non-OK code only logs, with no game
     * callback; an empty list reports onFailed. Each ".ooap" purchase whose product id equals
     * skuid, ignoring case, goes to doConsumeForServer with the passed order id. If nothing
     * matches, no callback fires.
     */
    private void onConsumeOOAPPurchases(BillingResult billingResult, List<Purchase> purchaseList, String skuid, String mOrderID) {
        String sku = skuid;

        String orderId = mOrderID;

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            PDLog.e("onConsumeOOAPPurchases error \uff1a" + billingResult.getResponseCode());
            PDLog.e("onConsumeOOAPPurchases error \uff1a" + billingResult.getDebugMessage());
        } else {
            if (purchaseList.isEmpty()) {
                PDLog.d("onConsumeOOAPPurchases success! purchaseList is empty,do nothing! ");
                mGooglePayCallback.onFailed(null, orderId,
                        "\u6ca1\u6709\u67e5\u5230\u5bf9\u5e94\u7684OOAP\u5546\u54c1");
                return;
            } else {
                for (Purchase purchase : purchaseList) {
                    if (getProductIDFormPurchase(purchase).endsWith(".ooap")) {
                        PDLog.d("\u67e5\u8be2OOAP\u5546\u54c1,\u770b\u662f\u5426\u9700\u8981\u652f\u4ed8");
                        if (getProductIDFormPurchase(purchase).equalsIgnoreCase(sku)) {
                            PDLog.d("\u67e5\u8be2OOAP\u5546\u54c1,\u9700\u8981\u652f\u4ed8OOAP");
                            // The log line uses the field mOrderId, set by the last
                            // initiatePurchaseFlow, while consumption below uses the orderId
                            // argument.
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "914", mOrderId + "|" + purchase.getOriginalJson());
                            // getInstance() returns this same singleton.
                            getInstance().doConsumeForServer(mContext, purchase, orderId);
                        }
                    }
                }

            }
        }
    }


    /**
     * Looks up both strings by resource name at runtime, so the host app must define them. If a
     * name is missing, getIdentifier returns 0 and getString throws, which reaches
     * doConsumeForServer's catch. Showing an AlertDialog needs a context that can host a window,
     * such as an Activity.
     */
    private void showInfoDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(
                context.getResources().getString(
                        context.getResources().getIdentifier(
                                "pd_sdk_google_order_isPending_warning_msg",
                                "string",
                                context.getPackageName()
                        )
                )
        );
        builder.setPositiveButton(
                context.getResources().getString(
                        context.getResources().getIdentifier(
                                "pd_sdk_google_order_isPending_warning_confirm",
                                "string",
                                context.getPackageName()
                        )
                ),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPendingAlertDialog != null) {
                            mPendingAlertDialog.dismiss();
                        }
                    }
                });
        // Stored so the positive button can dismiss it. The dialog stays cancelable with the back
        // key but ignores touches outside it.
        mPendingAlertDialog = builder.create();
        mPendingAlertDialog.setCanceledOnTouchOutside(false);
        mPendingAlertDialog.show();
    }

    /**
     * Processes the subscription and inapp query results from queryPurchases; the third argument
     * is not read. On OK, ".ooap" purchases that are acknowledged and carry a payload are verified
     * again. Other ".ooap" purchases are passed by product id to
     * PDPayCallback.callBackOoapCallback. All remaining purchases are verified through
     * doVerifyForServer. A non-OK code only logs.
     */
    public void HandlePurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList, String billingClient) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PDLog.d("onQueryPurchasesResponse success ...");

            for (Purchase purchase : purchaseList) {
                PDLog.d("print purchase info :" + purchase.getOriginalJson());


                if (getProductIDFormPurchase(purchase).endsWith(".ooap")) {
                    PDLog.d("\u67e5\u8be2OOAP\u5546\u54c1,\u67e5\u8be2\u662f\u5426\u9700\u8981\u8865\u5355");
                    /*OOAP的商品 进行特殊处理*/
                    if (purchase.isAcknowledged() && !TextUtils.isEmpty(purchase.getDeveloperPayload())) {
                        /*有补单校验 则算作需要处理的订单*/
                        PDLog.d("\u53d1\u73b0\u5df2\u7ecf\u6389\u5355\u7684OOAP\u5546\u54c1,\u518d\u53bb\u6821\u9a8c\u4e0b");
                        doVerifyForServer(mContext, purchase);
                    } else {
                        PDLog.d("\u67e5\u8be2\u5230OOAP\u5546\u54c1:" + purchase.toString());
                        PDPayCallback.callBackOoapCallback(getProductIDFormPurchase(purchase));
                    }
                    continue;
                }
                //查询到商品 需要补单进行补单操作

                doVerifyForServer(mContext, purchase);
            }

        } else {
            PDLog.e("onQueryPurchasesResponse failed !");
            PDLog.e("onQueryPurchasesResponse code : " + billingResult.getResponseCode());
            PDLog.e("onQueryPurchasesResponse msg : " + billingResult.getDebugMessage());
        }
    }


    /**
     * Gate for initiatePurchaseFlow and doPayOOAPP: it returns true only for an OK feature result.
     * Otherwise it also shows the debug message in a long toast.
     */
    public boolean areProductDetailsSupported() {

        BillingResult billingResult = mBillingClient.isFeatureSupported("fff");


        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            PDLog.d("areProductDetailsSupported() got an error response: " + billingResult.getResponseCode());
            Toast.makeText(mContext, billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();

        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ? true : false;
    }

    /**
     * Returns true only for an OK subscriptions feature result; queryPurchases skips the
     * subscription query when it is false.
     */
    public boolean areSubscriptionsSupported() {
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            PDLog.d("areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ? true : false;
    }


    /**
     * Finishes a purchase tied to a known order. A pending purchase shows the info dialog, reports
     * onCancel and is not sent for verification. Otherwise the server verifies it with
     * finalOrderID. On success, non-subscriptions are consumed and onSuccess fires. A failed
     * verification also reports onSuccess, with a different message and a separate log event. A
     * synchronous exception reports onFailed.
     */
    public void doConsumeForServer(Context mContext, Purchase purchase, String finalOrderID) {


        try {

            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "985", finalOrderID);

            /* pending 状态的订单不发送billing校验 */
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                showInfoDialog(mContext);
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "1000.1", finalOrderID + "|" + purchase.getOriginalJson() + "|pending ,return cancel ");
                // Game callbacks here carry the field mOrderId while logs carry finalOrderID; on
                // the doPayOOAPP path these two ids can differ.
                mGooglePayCallback.onCancel(purchase, mOrderId, "\u652f\u4ed8\u72b6\u6001\u4e3apending,\u4e0d\u5728\u53d1\u9001billing\u6821\u9a8c");
                return;
            }

            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "1000", finalOrderID + "|" + purchase.getOriginalJson() + "|\u8bf7\u6c42billing\u9a8c\u8bc1\u7968\u636e\u5f00\u59cb");
            PDNewGooglePayRequest.ReceiptVerifyToBilling(purchase, mContext, finalOrderID, new VerifyPurchase() {
                @Override
                public void onverifySuccess(Purchase purchase) {
                    /* 验证成功 */

                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "999", finalOrderID + "|" + purchase.toString());
                    /* 如果是sub的商品 不需要进行消耗掉操作 */
                    if (!GoogleBillingKit.isSubOrder(getProductIDFormPurchase(purchase))) {
                        // Only non-subscription items are consumed; subscriptions stay owned by
                        // the user.
                        doConsume(purchase);
                    }
                    if (mGooglePayCallback != null) {
                        mGooglePayCallback.onSuccess(purchase, mOrderId, "\u652f\u4ed8\u6210\u529f");
                    }

                }

                @Override
                public void onverifyFailed(Purchase purchase, String msg) {
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "986", finalOrderID + "|" + purchase.getOriginalJson() + "|" + msg);

                    if (mGooglePayCallback != null) {
                        mGooglePayCallback.onSuccess(purchase, mOrderId, "\u652f\u4ed8\u6210\u529f\uff0c\u4f46\u662fbilling\u9a8c\u8bc1\u5931\u8d25");
                        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "986.1", finalOrderID + "|" + purchase.getOriginalJson() + "|" + msg + "|\u56de\u8c03\u6e38\u620f\u652f\u4ed8\u6210\u529f");
                    }
                }
            });

        } catch (Exception e) {

            PDLog.e(e);

            if (mGooglePayCallback != null) {
                mGooglePayCallback.onFailed(purchase, mOrderId, "\u652f\u4ed8\u5931\u8d25");
            }
        }

    }

    /**
     * Recovery path for purchases not tied to a current request. Verification is sent with an
     * empty order id, and no game callback fires either way. On success, non-subscriptions are
     * consumed. A failed verification or an exception is only logged, and the purchase stays
     * unconsumed, so later inapp queries return it again.
     */
    public void doVerifyForServer(Context mContext, Purchase purchase) {


        try {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "982", "");

            PDNewGooglePayRequest.ReceiptVerifyToBilling(purchase, mContext, "", new VerifyPurchase() {
                @Override
                public void onverifySuccess(Purchase purchase) {
                    PDLog.d("\u8865\u5355\u6210\u529f \uff1a" + purchase.getOriginalJson());

                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "983", purchase.getOriginalJson());
                    /* 如果是sub的商品 不需要进行消耗掉操作 */
                    if (!GoogleBillingKit.isSubOrder(getProductIDFormPurchase(purchase))) {
                        doConsume(purchase);
                    }
                }

                @Override
                public void onverifyFailed(Purchase purchase, String msg) {
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "984", purchase.getOriginalJson() + "|" + msg);
                }
            });


        } catch (Exception e) {
            PDLog.d("billing\u6821\u9a8c\u8ba2\u5355\u5f02\u5e38");
            PDLog.e(e);
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "996", purchase.getOriginalJson() + "|" + e.toString());
        }
    }


    /**
     * Does not launch a billing flow. It stores the callback, logs, checks feature support, then
     * queries owned inapp purchases and passes them with skuid and mOrderID to
     * onConsumeOOAPPurchases. mOrderId and mPaySku are left unchanged.
     */
    @Override
    public void doPayOOAPP(final String skuid, final String mOrderID, GooglePayCallback mGooglePayCallback) {


        this.mGooglePayCallback = mGooglePayCallback;

        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "913", mOrderID + "|" + skuid);

        // The feature check runs before executeServiceRequest, so it uses the client in whatever
        // connection state it is in.
        if (! areProductDetailsSupported()){
            if (mGooglePayCallback != null) mGooglePayCallback.onFailed(null, mOrderID, "getProduct support error");
            return;
        }
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {


                mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                                PDLog.i("Querying OOAP purchases get onQueryPurchasesResponse !");

                                onConsumeOOAPPurchases(billingResult, purchases, skuid, mOrderID);

                            }
                        }
                );

            }
        });
    }


    /**
     * Queries currently owned inapp purchases and verifies each whose product id equals check_sku
     * exactly, case-sensitive unlike onConsumeOOAPPurchases. A non-OK code or a null list does
     * nothing. The event logged after each verify carries the field mOrderId.
     */
    public void queryHistoryPurchases(Context context, String check_sku) {

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

                                    for (Purchase purchase : purchases) {

                                        if (getProductIDFormPurchase(purchase).equals(check_sku)) {
                                            PDLog.d("\u627e\u5230\u8fd9\u4e2a\u7968\u636e\u7684\u5386\u53f2\u72b6\u6001");
                                            try {
                                                doVerifyForServer(context, purchase);
                                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "998", purchase.getOriginalJson() + "|" + mOrderId);
                                            } catch (Exception e) {
                                                PDLog.e("\u751f\u6210\u7968\u636e\u5931\u8d25");
                                            }

                                        }
                                    }

                                }
                            }
                        }
                );


            }
        });


    }


    /**
     * Finishes leftover purchases. The query runs only if the payer info has both a game uid and a
     * server id, so it must run after that info is set. Subscriptions are queried only when
     * supported; inapp items are always queried. Each response reaches HandlePurchasesResponse on
     * its own, in whatever order the client returns them.
     */
    @Override
    public void queryPurchases(Boolean runImmediately) {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPayUserInfo().getGameUid()) || TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPayUserInfo().getServerId())) {
                    PDLog.e("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u73a9\u5bb6\u6570\u636e\uff0c\u4e0d\u8fdb\u884c\u8865\u5355\u903b\u8f91");
                    return;
                }

                long time = System.currentTimeMillis();

                PDLog.i("Querying sub purchases starting");
                if (areSubscriptionsSupported()) {

                    mBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                    PDLog.i("Querying sub purchases get onQueryPurchasesResponse !");
                                    HandlePurchasesResponse(billingResult, purchases, BillingClient.ProductType.SUBS);

                                }
                            }
                    );
                }

                mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                PDLog.i("Querying INAPP purchases get onQueryPurchasesResponse !");
                                HandlePurchasesResponse(billingResult, purchases, BillingClient.ProductType.INAPP);

                            }
                        }
                );


            }


        };
        // runImmediately is a boxed Boolean, so a null argument throws when unboxed here. true
        // runs now; false waits 3000 ms when already connected.
        if (runImmediately) {
            executeServiceRequest(queryToExecute);
        } else {
            /* 正常启动进行补单时 延迟3s 进行补单校验 */
            executeServiceRequest(queryToExecute, 3000L);
        }

    }

    /**
     * Input is a JSON array string of objects. Each non-empty goods_register_id is collected and
     * sorted by type, and only inapp ids are priced. Matching objects, compared ignoring case,
     * gain goods_dis_price and goods_dis_currency. The whole array, including unmatched objects
     * unchanged, goes to onProductListSuccess. For example, in
     * [{"goods_register_id":"a"},{"goods_register_id":"b"}] with only "a" returned, only the first
     * object gains prices.
     */
    @Override
    public void getGoogleProductList(String productKeyRegisterIDList, PDPayProductListCallback mPDPayProductListCallback) {
        List<String> googleRegisterIDList = new ArrayList<>();
        this.mPDPayProductListCallback = mPDPayProductListCallback;
        try {
            mPorductJsonArry = new JSONArray(productKeyRegisterIDList);
            for (int i = 0; i < mPorductJsonArry.length(); i++) {
                // optJSONObject gives null for a non-object entry, and the next line then throws;
                // the generic catch turns that into onProductListFailed.
                JSONObject tmp = mPorductJsonArry.optJSONObject(i);
                String register = tmp.optString("goods_register_id");
                if (!TextUtils.isEmpty(register)) {
                    PDLog.d("register list add \uff1a" + register);
                    googleRegisterIDList.add(register);
                }
            }

            // Fills the type lists before the query below reads mBillingIpaSkusList.
            makeGoogleProductList(googleRegisterIDList);

            // 获取inapp商品列表
            QueryProductDetailsParams queryProductDetailsParamsIpa =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(mBillingIpaSkusList)
                            .build();

            mBillingClient.queryProductDetailsAsync(
                    queryProductDetailsParamsIpa,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {

                            // Read before the code check and kept in the field whatever the
                            // outcome.
                            mproductDetailsList = queryProductDetailsResult.getProductDetailsList();

                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                try {

                                    for (int i = 0; i < mPorductJsonArry.length(); i++) {
                                        JSONObject tmp = mPorductJsonArry.optJSONObject(i);
                                        String register = tmp.optString("goods_register_id");
                                        for (ProductDetails productDetails : mproductDetailsList) {
                                            if (productDetails.getProductId().equalsIgnoreCase(register)) {
                                                PDLog.d("\u627e\u5230\u9700\u8981\u5904\u7406\u5bf9\u5e94\u7684registerID \uff1a" + register);

                                                // Converts micros through
                                                // GoogleBillingKit.getDisPlayAmount. If a product
                                                // has no one-time offer details the call throws, and
                                                // the generic catch reports failure for the whole
                                                // list.
                                                tmp.put("goods_dis_price",
                                                        GoogleBillingKit.getDisPlayAmount(productDetails
                                                                .getOneTimePurchaseOfferDetails()
                                                                .getPriceAmountMicros())
                                                );
                                                tmp.put("goods_dis_currency",
                                                        productDetails
                                                                .getOneTimePurchaseOfferDetails()
                                                                .getPriceCurrencyCode()
                                                );

                                            }

                                        }

                                    }
                                    // toString(1) indents by one space for the log only; the
                                    // callback gets the compact form.
                                    PDLog.d("\u5904\u7406\u5b8c\u7684\u5546\u54c1\u5217\u8868\u4e3a \uff1a" + mPorductJsonArry.toString(1));
                                    mPDPayProductListCallback.onProductListSuccess("google\u5546\u54c1\u5217\u8868\u5904\u7406\u6210\u529f", mPorductJsonArry.toString());
                                }  catch (JSONException e) {
                                    e.printStackTrace();
                                    mPDPayProductListCallback.onProductListFailed("\u5728\u6700\u7ec8\u62fc\u63a5json\u7684\u89e3\u6790\u5931\u8d25");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mPDPayProductListCallback.onProductListFailed("\u5728\u6700\u7ec8\u62fc\u63a5json\u7684\u89e3\u6790\u5176\u4ed6");
                                }
                            } else {
                                PDLog.e("\u83b7\u53d6\u5546\u54c1\u4fe1\u606f billingResult failed code\uff1a " + billingResult.getResponseCode());
                                PDLog.e("\u83b7\u53d6\u5546\u54c1\u4fe1\u606f billingResult failed msg \uff1a " + billingResult.getDebugMessage());
                                mPDPayProductListCallback.onProductListFailed("\u67e5\u8be2 inapp\u8fd4\u56de\u5931\u8d25");
                            }
                        }
                    }
            );
        } catch (JSONException e) {
            PDLog.e("\u89e3\u6790\u5217\u8868\u5931\u8d25");
            PDLog.e(e);
            this.mPDPayProductListCallback.onProductListFailed("\u89e3\u6790\u5931\u8d25");
        } catch (Exception e) {
            PDLog.e("\u5176\u4ed6\u9519\u8bef");
            PDLog.e(e);
            this.mPDPayProductListCallback.onProductListFailed("\u5176\u4ed6\u9519\u8bef");
        }


    }

    /**
     * Uses only the first product id of a purchase, so a purchase with several products is matched
     * by its first one alone.
     */
    public String getProductIDFormPurchase(Purchase purchase) {
        List<String> tidlist = purchase.getProducts();
        if (tidlist.isEmpty()) {
            PDLog.e("Purchase productid is null \uff1a" + purchase.getOriginalJson());
        }
        String tid = tidlist.get(0);
        PDLog.d("Purchase get Productid:" + tid);
        return tid;
    }

    /**
     * Same first-product rule as getProductIDFormPurchase, applied to a history record.
     */
    public String getProductIDFormPurchaseHistoryRecord(PurchaseHistoryRecord purchase) {
        List<String> tidlist = purchase.getProducts();
        if (tidlist.isEmpty()) {
            PDLog.e("Purchase productid is null \uff1a" + purchase.getOriginalJson());
        }
        String tid = tidlist.get(0);
        PDLog.d("Purchase get Productid:" + tid);
        return tid;
    }



    /* 初始化 BillingClient */
    public void initGoogleBillingHelper(Context context, final GoogleInitCallback callback) {

        // Builds the client with pending one-time purchases enabled and mPurchasesUpdatedListener
        // as the sink for every flow result, then connects. callback.onSuccess runs when setup
        // returns OK, and also from the catch if building or connecting throws; a non-OK setup
        // calls neither.
        try {
            PDLog.d("Creating Billing client.");
            mContext = context;
            // With pending purchases enabled, delayed payments arrive in PENDING state, which
            // doConsumeForServer answers with the dialog and onCancel.
            mBillingClient = BillingClient.newBuilder(mContext)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .setListener(mPurchasesUpdatedListener)
                    .build();

            PDLog.d("Starting setup.");
            startServiceConnection(new Runnable() {
                @Override
                public void run() {
                    PDLog.d("Setup successful. Querying inventory.");
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "980", "");
                    callback.onSuccess();
                }
            });
        } catch (Exception e) {
            callback.onSuccess();

            e.printStackTrace();
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "981", "");
        }
    }

    /* 支付流程 */
    @Override
    public void initiatePurchaseFlow(Activity activity, String skuId, String productType, String orderID, GooglePayCallback callback) {
        // Stores callback, order and sku in shared fields before anything async starts, since the
        // listener reads them when the result arrives.
        mGooglePayCallback = callback;
        mOrderId = orderID;
        mPaySku = skuId;

        // Persists the order and sku; the listener later reads getGoogleRegisterID and
        // getPDSDKOrderID to match the returned purchase to this order.
        GoogleSPUtils.setGoogleSP(activity, mOrderId, mPaySku);

        if (! areProductDetailsSupported()){
            if (mGooglePayCallback != null) mGooglePayCallback.onFailed(null, mOrderId, "getProduct support error");
            return;
        }
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                // Runs once connected. A failed detail query reports onFailed; on success the flow
                // is launched, and its outcome arrives only through mPurchasesUpdatedListener.
                checkGoogleSkuDetail(skuId, new QuerySkuCallBack() {
                    @Override
                    public void onQuertFailed() {
                        PDLog.e("checkGoogleSkuDetail failed ,check productid is able to Pay productid[:" + skuId + "]");
                        if (mGooglePayCallback != null) {
                            mGooglePayCallback.onFailed(null, mOrderId, "checkGoogleSkuDetail failed");
                        }
                    }

                    @Override
                    public void onQuerySuccecss(List<BillingFlowParams.ProductDetailsParams> paramsList) {
                        // Attaches the payer's game uid and role id as account and profile ids, so
                        // the resulting purchase records carry them.
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(paramsList)
                                .setObfuscatedAccountId(PDAppInfoUtils.getInstance().getPayUserInfo().getGameUid())
                                .setObfuscatedProfileId(PDAppInfoUtils.getInstance().getPayUserInfo().getRoleId())
                                .build();

                        // The returned BillingResult is not checked here; a launch error reaches
                        // the listener as a non-OK code.
                        mBillingClient.launchBillingFlow(activity, billingFlowParams);
                    }
                });
            }

        };

        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * Starts an async connection. On OK it sets the connected flag and runs executeOnSuccess, if
     * any; on any other code it does neither, so the work is dropped. A later disconnect clears
     * the flag so the next executeServiceRequest reconnects.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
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

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }
}
