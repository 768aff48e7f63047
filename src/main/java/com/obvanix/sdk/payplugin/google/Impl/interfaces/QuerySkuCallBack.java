package com.obvanix.sdk.payplugin.google.Impl.interfaces;

import com.android.billingclient.api.BillingFlowParams;

import java.util.List;

public interface QuerySkuCallBack {

    void onQuertFailed();

    void onQuerySuccecss(List<BillingFlowParams.ProductDetailsParams> paramsList);
}
