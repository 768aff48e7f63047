/*
 * Builds and sends password-retrieval requests: resetting a password with a code, asking for a
 * reset email, and asking for a verification code for an email or phone account. Each method
 * checks connectivity, fills a params map, resolves the endpoint with
 * PDHttpContants.getAccountDomain and passes everything to the inherited
 * PDDoPostEncryptAccountResult, which adds the timestamp and handles captcha and web verification.
 * Local failures show a popup and, in most paths, reach the listener as code 404.
 * PDRetrieveGetCode also derives a doubly encrypted sequence and an MD5 signature, kept in static
 * fields that each call overwrites.
 */
package com.obvanix.pd.httpResquest;

import android.app.Activity;
import android.content.Context;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDRetrieveRequestBean;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.DesUtil;
import com.obvanix.utils.PDUtils.PDEncryptionUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

public class PDRetrieveRequest extends PDResultConvertHttpRequest {
    /**
     * These static fields are rewritten by every PDRetrieveGetCode call before that same call
     * reads them, so no value the code uses carries over from one call to the next.
     */
    private static DesUtil desUtil1;
    private static DesUtil desUtil2;
    private static String pdSign;
    private static String pdseq;

    //提交密码修改
    public static void PDRetrieve(final Context context, String account, String code, String password, final PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        // The context must be an Activity, because the lang and country lookups cast it; otherwise
        // the cast throws, and the catch below turns that into the generic error popup and code
        // 404.
        if (NetWorkUtils.isNetworkConnected(context)) {
            Map<String, String> params = new HashMap<String, String>();
            try {
                params.put("account", account);
                params.put("code", code);
                // The password is sent only as its MD5 digest, while the code is sent as received.
                params.put("password", PDEncryptionUtils.getMd5Digest(password));
                params.put("lang", LangueManager.getSDKLangue((Activity) context));
                params.put("country", LangueManager.getSysCountry((Activity) context));
                // The appkey here comes from PDManager and goes in the body, while
                // setEncryptPostHeader also puts an appkey, read from PDAppInfoUtils, in the
                // header.
                params.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            } catch (Exception e1) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e1);
                PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                listener.onFailed(404, "", null);
                return;
            }

            try {
                String url = PDHttpContants.getAccountDomain(PDHttpContants.PD_RETIEVE_RESET_URL);
                // PDDoPostEncryptAccountResult catches exceptions from its own body, so this catch
                // mainly covers getAccountDomain.
                PDDoPostEncryptAccountResult(context, url, params, listener);

            } catch (Exception e) {
                PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
                listener.onFailed(404, "", null);
            }
        } else {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
        }
    }

    //根据邮箱地址获取重置密码的邮件
    public static void PDRetrieveByEmailAndSendEmail(final Context context, String Email, final PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        // Only email, lang and country are sent, with no appkey in the body; on a missing network
        // or a URL failure a popup is shown but listener.onFailed is not called.
        if (NetWorkUtils.isNetworkConnected(context)) {
            Map<String, String> params = new HashMap<String, String>();
            try {
                params.put("email", Email);
                params.put("lang", LangueManager.getSDKLangue((Activity) context));
                params.put("country", LangueManager.getSysCountry((Activity) context));
            } catch (Exception e1) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e1);
                PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                listener.onFailed(404, "", null);
                return;
            }
            try {
                String url = PDHttpContants.getAccountDomain(PDHttpContants.PD_RETIEVE_EMAIL_SENDEMAIl_URL);
                PDDoPostEncryptAccountResult(context, url, params, listener);

            } catch (Exception e) {
                PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
            }
        } else {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
        }

    }

    //根据邮箱或手机号获取找回密码的验证码
    public static void PDRetrieveGetCode(Context context, PDRetrieveRequestBean bean, final PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        // The checks run in this order: connectivity, then device id, then account format, so a
        // missing network is reported before any device lookup.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
            return;
        }
        // The device id goes both into the params and into the signature, so an empty id stops the
        // request here, and getDeviceId must not return null because isEmpty is called on it.
        final String device = SystemUtils.getDeviceId(context);
        if (device.isEmpty()) {
            PDLog.e("获取手机信息失败");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404, "", null);
            return;
        }

        try {
            // The account is tested as an email first and then as a phone number, and each branch
            // uses its own pair of keys. pdseq is the current millis string encrypted with the
            // first key, suffixed with "|a1", and that whole string is encrypted again with the
            // second key.
            if (PDStringUtils.isEmail(bean.getData())) {
                desUtil1 = new DesUtil(PDHttpContants.EMAILKEY1);
                pdseq = desUtil1.encrypt(System.currentTimeMillis() + "") + "|a1";
                desUtil2 = new DesUtil("EMAIL_KEY_PLACEHOLDER");
                pdseq = desUtil2.encrypt(pdseq);
                // The signature is the MD5 of the account, then the second key literal, then the
                // device id, then the MD5 of the first key joined with the final pdseq, so
                // changing that order or either key changes pdsign.
                pdSign = PDEncryptionUtils.getMd5Digest(bean.getData() + "EMAIL_KEY_PLACEHOLDER" + device + PDEncryptionUtils.getMd5Digest(PDHttpContants.EMAILKEY1 + pdseq));
            } else if (PDStringUtils.isMobileNO(bean.getData())) {
                desUtil1 = new DesUtil(PDHttpContants.PHONEKEY1);
                pdseq = desUtil1.encrypt(System.currentTimeMillis() + "") + "|a1";
                desUtil2 = new DesUtil("PHONE_KEY_PLACEHOLDER");
                pdseq = desUtil2.encrypt(pdseq);
                pdSign = PDEncryptionUtils.getMd5Digest(bean.getData() + "PHONE_KEY_PLACEHOLDER" + device + PDEncryptionUtils.getMd5Digest(PDHttpContants.PHONEKEY1 + pdseq));

            } else {
                //如果都不是，请输入正确的手机号或者邮箱账号
                PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_account")));
                // Input that is neither an email nor a phone number ends here, before any signing
                // state is set for this call.
                listener.onFailed(404, "", null);
                return;
            }
        } catch (Exception e) {
            // Encryption or digest failures end the call with 404 and no popup, unlike the other
            // failure paths.
            e.printStackTrace();
            listener.onFailed(404, "", null);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("account", bean.getData());
            params.put("pdseq", pdseq);
            params.put("pdsign", pdSign);
            params.put("device", device);
            params.put("lang", LangueManager.getSDKLangue((Activity) context));
            params.put("country", LangueManager.getSysCountry((Activity) context));

            // HashMap accepts null values, so a bean without a ticket or rand still builds the map
            // without throwing.
            params.put("zl-captcha-ticket", bean.getVertifyTicket());//滑动验证获取
            params.put("zl-captcha-rand", bean.getVertifyRand());//滑动验证获取
            params.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
        } catch (Exception e1) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e1);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404, "", null);
            return;
        }

        try {
            String url = PDHttpContants.getAccountDomain(PDHttpContants.PD_RETIEVE_SEND_MSG_URL);
            // The popup-showing variant is used, so server failures other than the captcha code
            // show their message and then reach the listener.
            PDDoPostEncryptAccountResult(context, url, params, listener);

        } catch (Exception e) {
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
            listener.onFailed(404, "", null);
        }
    }
}
