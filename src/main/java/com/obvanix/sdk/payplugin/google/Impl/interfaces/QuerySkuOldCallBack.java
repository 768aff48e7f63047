/*
 * Reports a SKU details query: a bare failure, or the SkuDetails list returned.
 */
package com.obvanix.sdk.payplugin.google.Impl.interfaces;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface QuerySkuOldCallBack {

    void onQuertFailed();

    void onQuerySuccecss(List<SkuDetails> skuDetailsList);
}
