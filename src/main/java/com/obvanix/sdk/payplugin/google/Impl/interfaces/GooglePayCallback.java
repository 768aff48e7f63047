package com.obvanix.sdk.payplugin.google.Impl.interfaces;

import com.android.billingclient.api.Purchase;

public interface GooglePayCallback {

    void onSuccess(Purchase purchase, String code, String msg);

    void onFailed(Purchase purchase, String code, String msg);

    void onCancel(Purchase purchase, String code, String msg);
}
