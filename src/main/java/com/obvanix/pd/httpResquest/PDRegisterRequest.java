/*
 * Builds and posts the account-service requests for guest accounts, email and phone codes, and
 * email or phone registration. Each public method first asks getBaseParams for the shared fields
 * and returns at once if it gets null, because the listener has already been told. It then adds
 * its own fields and passes the map, with the account-domain URL for its path, to the inherited
 * PDDoPostEncryptAccountResult, which answers the listener. Passwords go into the map as their MD5
 * digest from PDEncryptionUtils.
 */
package com.obvanix.pd.httpResquest;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDEncryptionUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册网络请求: guest (device) accounts, email/phone codes and email/phone accounts.
 */
public class PDRegisterRequest extends PDResultConvertHttpRequest {

    //游客注册: reply data {id, recode, token, userid}
    public static void RegistByDevice(Activity context, PDRegistRequestBean bean, PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        Map<String, String> param = getBaseParams(context, listener);
        // A null map means onFailed(404) was already sent, so returning here keeps the listener
        // from being answered twice.
        if (param == null) {
            return;
        }
        // The captcha ticket and rand are copied from the bean as they are; HashMap keeps a null
        // value as null.
        param.put("zl-captcha-ticket", bean.getVertifyTicket());
        param.put("zl-captcha-rand", bean.getVertifyRand());
        // After a refusal for lack of real-name data (10111107), the certification screen passes
        // {idno, idtype, name} as JSON in the bean's data.
        if (!TextUtils.isEmpty(bean.getData())) {
            // Data that is not valid JSON is logged and skipped, and the guest registration is
            // still posted without the three certification fields.
            try {
                JSONObject certification = new JSONObject(bean.getData());
                // optString gives "" for a missing key, so once the JSON parses, all three keys
                // are present even if some are empty.
                param.put("idno", certification.optString("idno"));
                param.put("idtype", certification.optString("idtype"));
                param.put("name", certification.optString("name"));
            } catch (JSONException e) {
                PDLog.e(e);
            }
        }
        // The two guest calls share the account domain and differ in path: PD_REGIST_BY_DEVICE_URL
        // here and PD_CREATE_BY_DEVICE_URL in CreateByDevice.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_BY_DEVICE_URL), param, listener);
    }

    //重置游客: a new guest account for this device
    public static void CreateByDevice(Activity context, String vertifyTicket, String vertifyRand, PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        Map<String, String> param = getBaseParams(context, listener);
        if (param == null) {
            return;
        }
        param.put("zl-captcha-ticket", vertifyTicket);
        param.put("zl-captcha-rand", vertifyRand);
        // Takes the captcha values as plain arguments and sends no certification fields, whatever
        // state the account is in.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_CREATE_BY_DEVICE_URL), param, listener);
    }

    //邮箱注册(发送验证码)
    public static void PDGetRegistByEmailCode(Activity context, PDRegistRequestBean bean, PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        // Both email-code calls go through sendEmailCode and differ only in the path constant they
        // pass.
        sendEmailCode(context, bean, PDHttpContants.PD_REGIST_EMAIL_CODE_URL, listener);
    }

    //邮箱登录(发送验证码)
    public static void PDGetEmailLoginCode(Activity context, PDRegistRequestBean bean, PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        sendEmailCode(context, bean, PDHttpContants.PD_EMAIL_LOGIN_CODE_URL, listener);
    }

    /**
     * Here the bean's data holds the email address, unlike RegistByDevice, where data is
     * certification JSON.
     */
    private static void sendEmailCode(Activity context, PDRegistRequestBean bean, String url, PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        Map<String, String> param = getBaseParams(context, listener);
        if (param == null) {
            return;
        }
        param.put("email", bean.getData());
        param.put("zl-captcha-ticket", bean.getVertifyTicket());
        param.put("zl-captcha-rand", bean.getVertifyRand());
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(url), param, listener);
    }

    //手机注册(发送验证码)
    public static void PDGetRegistByPhoneCode(Activity context, String phone, PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        // The phone-code request sends no captcha ticket or rand, only the base fields and the
        // phone.
        Map<String, String> param = getBaseParams(context, listener);
        if (param == null) {
            return;
        }
        param.put("phone", phone);
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_PHONE_CODE_URL), param, listener);
    }

    //手机注册
    public static void PDRegistByPhone(Activity context, String phone, String code, String password, PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        Map<String, String> param = getBaseParams(context, listener);
        if (param == null) {
            return;
        }
        // The three puts sit inside try so that an exception while building the digest ends with
        // onFailed(404) and no request is sent.
        try {
            param.put("account", phone);
            param.put("code", code);
            param.put("password", PDEncryptionUtils.getMd5Digest(password));
        } catch (Exception e) {
            PDLog.e(e);
            listener.onFailed(404, "", null);
            return;
        }
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_BY_PHONE_URL), param, listener);
    }

    //邮箱注册
    public static void PDRegistByEmailAndSendEmailNew(Activity context, String account, String password, String code, PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        // The argument order here is account, password, code, while PDRegistByPhone takes phone,
        // code, password; both fill the same three keys, so callers must match the order.
        Map<String, String> param = getBaseParams(context, listener);
        if (param == null) {
            return;
        }
        try {
            param.put("account", account);
            param.put("code", code);
            param.put("password", PDEncryptionUtils.getMd5Digest(password));
        } catch (Exception e) {
            PDLog.e(e);
            listener.onFailed(404, "", null);
            return;
        }
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_BY_EMAIL_URL), param, listener);
    }

    /**
     * device, appkey, lang and country, or null (after onFailed(404)) when there is no network,
     * no device id or the values cannot be read.
     */
    private static Map<String, String> getBaseParams(Context context, PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        // Checked before anything else, so no device lookup runs while offline; the user sees a
        // toast and the listener gets onFailed(404, "", null).
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
            return null;
        }
        // An empty device id stops the request with its own toast, which differs from the offline
        // toast.
        String deviceId = SystemUtils.getDeviceId(context);
        if (deviceId.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404, "", null);
            return null;
        }
        Map<String, String> param = new HashMap<String, String>();
        try {
            param.put("device", deviceId);
            // The appkey is read from the PDManager singleton at call time, so that singleton's
            // info must be set before any request is built.
            param.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            // The Context is cast to Activity for the language lookups; any other Context throws
            // there, and the catch below turns that into the generic toast and onFailed(404).
            param.put("lang", LangueManager.getSDKLangue((Activity) context));
            param.put("country", LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404, "", null);
            return null;
        }
        return param;
    }
}
