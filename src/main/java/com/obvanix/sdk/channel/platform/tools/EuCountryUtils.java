/*
 * Decides whether a GDPR consent page must be shown before the caller continues. A properties flag
 * enables the check, LangueManager.isEuCountry decides the region, and a SharedPreferences key
 * records an earlier confirmation. If consent is still needed, a web view using
 * EuCountryWebviewImpl is opened and receives the callback. Otherwise onSuccess is called directly
 * on the callback, which is also kept in a field.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.EuCountryWebviewImpl;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleGPDRCallback;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformBaseWebActivity;

public class EuCountryUtils {
    private static final EuCountryUtils ourInstance = new EuCountryUtils();

    public static EuCountryUtils getInstance() {
        return ourInstance;
    }


    private OnHandleGPDRCallback mOnHandleGPDRCallback;

    private EuCountryUtils() {
    }

    // 检查是否是欧盟国家
    public void checkEUCountry(Activity activity, OnHandleGPDRCallback mOnHandleGPDRCallback) {
        this.mOnHandleGPDRCallback = mOnHandleGPDRCallback;
        // A missing property counts as "0", which skips the check and reports success at once.
        String eu_flag = PropertiesUtil.getCommPro(activity, "check_eucountry_flag") == null ? "0" : PropertiesUtil.getCommPro(activity, "check_eucountry_flag");
        PlatformLog.d("eu_flag is :" + eu_flag);
        if (eu_flag.equalsIgnoreCase("1")) {
            PlatformLog.d("check for EU country ");
            if (LangueManager.isEuCountry(activity)) {
                // Only the key's presence is checked, not its value.
                if (!PlatformPropertySP.HasKeyFormSP(activity, GPDR_CONFIRMED)) {
                    PlatformLog.d("玩家没有确认过GPDR");
                    showEUConfirm(activity, mOnHandleGPDRCallback);
                } else {
                    PlatformLog.d("玩家确认过GPDR");
                    this.mOnHandleGPDRCallback.onSuccess();
                }
            } else {
                PlatformLog.d("非欧盟国家，不需要弹框");
                this.mOnHandleGPDRCallback.onSuccess();
            }
        } else {
            PlatformLog.d("don't check ");
            this.mOnHandleGPDRCallback.onSuccess();
        }
    }

    /**
     * SharedPreferences key whose presence marks GDPR as confirmed.
     */
    public static String GPDR_CONFIRMED = "gpdr_confirmed_flag";

    private void showEUConfirm(Activity activity, OnHandleGPDRCallback mOnHandleGPDRCallback) {
        PlatformLog.d("showEUConfirm() ->start");
        // onSuccess is not called here; the callback goes to the web view implementation instead.
        PlatformBaseWebActivity.CreateWebView(activity, new EuCountryWebviewImpl(activity, mOnHandleGPDRCallback), false);
        PlatformLog.d("showEUConfirm() ->finish");
    }

}
