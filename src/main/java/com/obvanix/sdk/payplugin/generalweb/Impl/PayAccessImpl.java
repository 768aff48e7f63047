/*
 * Connects a web checkout to the payment plugin interface. init reads a serialized config from the
 * bundle, starts the Magnes SDK when the first reserve field is "1", and keeps the second reserve
 * field as the orientation flag. doPay relies on those fields, so it must come after init. doPay
 * then reads the serialized pay item, may submit its callback info to Magnes, and opens the
 * payment web activity with a GeneralWebCallbackImpl that holds the item and the flag. The
 * lifecycle hooks do nothing.
 */
package com.obvanix.sdk.payplugin.generalweb.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvanix.sdk.payplugin.generalweb.webcallback.GeneralWebCallbackImpl;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDPayPluginInterface;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCPaymentActivity;
import com.obvanix.utils.config.PDPayItem;
import com.obvanix.utils.config.PDPayPluginConfig;

import lib.android.paypal.com.magnessdk.MagnesSDK;
import lib.android.paypal.com.magnessdk.MagnesSettings;

public class PayAccessImpl implements PDPayPluginInterface{

    private PDPayPluginConfig mPDPayPluginConfig;
    // PayPal支付开关，"1"：开启PayPal
    private String PayPal_flag;
    // 横竖屏显示flag，默认：0（横竖屏），1：强制竖屏
    private String PortraitFlag = "0";

    @Override
    public void init(Context context, boolean debugFlag, Bundle bundle) {
        // If the bundle has no such key, the config is null and both flags keep their defaults:
        // PayPal off and orientation "0".
        mPDPayPluginConfig = (PDPayPluginConfig) bundle.getSerializable("pdpaypluginconfig");
        if (mPDPayPluginConfig != null) {
            PayPal_flag = mPDPayPluginConfig.getPDPayPluginReserve1();
            if (!TextUtils.isEmpty(PayPal_flag) && PayPal_flag.equals("1")) {
                PDLog.d(" 项目开启PayPal支付，开始初始化PayPal");
                MagnesSettings magnesSettings = new MagnesSettings.Builder(context).build();
                MagnesSDK.getInstance().setUp(magnesSettings);
            }

            PortraitFlag = mPDPayPluginConfig.getPDPayPluginReserve2();
            // A null or empty reserve value falls back to "0", so the flag passed to the web
            // callback is never empty.
            if(TextUtils.isEmpty(PortraitFlag)){
                PortraitFlag = "0";
            }
            PDLog.d("PortraitFlag:" + PortraitFlag);

        }
    }

    @Override
    public void doPay(Context context, Bundle bundle) {
        PDPayItem pdPayItem = (PDPayItem) bundle.getSerializable("pdpayItem");
        if (!TextUtils.isEmpty(PayPal_flag) && PayPal_flag.equals("1")) {
            PDLog.d(" 项目开启PayPal支付，上传paypay的orderid");
            // Any exception from the Magnes call is caught, so checkout still opens; the returned
            // metadata id is not kept.
            try {
                MagnesSDK.getInstance().collectAndSubmit(context,
                                pdPayItem.getCallbackInfo(), null)
                        .getPaypalClientMetaDataId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The context is cast to Activity, so doPay needs an Activity context. The callback uses
        // it only for locale and device id lookups.
        PDUCPaymentActivity.CreateWebView(context, new GeneralWebCallbackImpl((Activity) context, pdPayItem, PortraitFlag));
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }
}
