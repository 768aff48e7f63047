package com.obvanix.sdk.payplugin.google.Impl.interfaces;

import android.app.Activity;

import com.obvanix.utils.CallBack.PDPayProductListCallback;

public interface GoogleBillingApi {

    void initiatePurchaseFlow(Activity activity, String skuId, String productType, String orderId, GooglePayCallback callback);

    void queryPurchases(Boolean runImmediately);

    void doPayOOAPP(String skuId, String orderId, GooglePayCallback callback);

    void getGoogleProductList(String productJsonArray, PDPayProductListCallback callback);
}
