/*
 * Reports whether a Purchase passed verification, with a reason text on failure.
 */
package com.obvanix.sdk.payplugin.google.Impl.interfaces;

import com.android.billingclient.api.Purchase;

public interface VerifyPurchase {

    void onverifySuccess(Purchase purchase);

    void onverifyFailed(Purchase purchase, String reason);
}
