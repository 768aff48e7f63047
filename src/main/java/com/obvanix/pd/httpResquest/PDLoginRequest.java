/*
 * Sends the SDK's login-related HTTP requests and reports each outcome through a
 * PDHttpBase.OnRequestListener. Every account method runs the same sequence: check connectivity,
 * read the device id, fill a string-to-string parameter map inside a try block, then pass the map
 * and an account-domain URL from PDHttpContants to an inherited encrypted post helper. A failure
 * before sending shows a localized toast through PDPopMsg and returns without any network call; it
 * is reported either as a Handler message or as listener.onFailed with code 404. The two nickname
 * lookups at the end post plain parameters to fixed external user-info endpoints and return a
 * boolean saying whether the request was dispatched.
 */
package com.obvanix.pd.httpResquest;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录网络请求
 */
public class PDLoginRequest extends PDResultConvertHttpRequest {
    /**
     * Automatic login with a previously issued token and user id. When offline with a non-null
     * handler, only a Message with what=2 is posted and the listener is not called; with a null
     * handler the listener gets onFailed(404, "", null) instead. The device-id and parameter
     * failures below ignore the handler and always go to the listener.
     */
    public static void PDAutoLogin(Handler handler, final Context context, String token, String userId, final PDHttpBase.OnRequestListener<HttpMoudleBase> listener)
    {
        // Connectivity is checked first, so an offline device never reads the device id or builds
        // the map.
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isConnected) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            if (handler != null) {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            } else {
                listener.onFailed(404,"",null);
            }
            return;
        }
        // Every request in this class carries the device id, so an empty id ends the call here.
        // This branch calls the listener even when a handler was supplied.
        String deviceId = SystemUtils.getDeviceId(context);
        if(deviceId.isEmpty()){
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404,"",null);
            return;
        }
        // Keys are the wire names the post helper sends. A second put with the same key would
        // overwrite the first, and HashMap accepts null values, so a null token or user id is
        // stored as is.
        Map<String, String> param = new HashMap<String, String>();
        //组装参数
        try {
            param.put("device", deviceId);
            param.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            param.put("token", token);
            param.put("userid", userId);
            // The two extra device identifiers are added only when the configured app key equals
            // this one fixed value; for every other key the map has no xd_guid or xd_device. A
            // null app key would make equals throw here, and the catch below would report it.
            if(PDManager.getInstance().getPdInfo().getAppKey().equals("1547447377410")){
                param.put("xd_guid", SystemUtils.getXDGUID(context));
                param.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            // The cast requires the context to be an Activity. Any other Context throws
            // ClassCastException, which the catch turns into the generic error toast and
            // onFailed(404, "", null). The partly filled map is then dropped.
            param.put("lang", LangueManager.getSDKLangue((Activity) context));
            param.put("country",LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404,"",null);
            return;
        }
        // Parameters go to the auto-login path on the account domain through the encrypted helper,
        // which delivers the server result to the listener.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_AUTO_LOGIN_URL), param, listener);
    }

    /**
     * Same auto-login flow and URL as the shorter overload, with identity fields added (idno,
     * idtype, name, tag, way). Offline with a handler still posts what=2, so a caller cannot tell
     * the two overloads apart from the message.
     */
    public static void PDAutoLogin(Handler handler, Context context, String token, String userId, String idNo, String idType, String name, String tag, String way, PDHttpBase.OnRequestListener<HttpMoudleBase> listener)
    {
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isConnected) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            if (handler != null) {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            } else {
                listener.onFailed(404,"",null);
            }
            return;
        }
        String deviceId = SystemUtils.getDeviceId(context);
        if(deviceId.isEmpty()){
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404,"",null);
            return;
        }
        // The identity values are stored exactly as passed, nulls included. Compared with the
        // shorter overload, only these five keys are new.
        Map<String, String> param = new HashMap<String, String>();
        //组装参数
        try {
            param.put("device", deviceId);
            param.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            param.put("token", token);
            param.put("userid", userId);
            param.put("idno",idNo);
            param.put("idtype",idType);
            param.put("name",name);
            param.put("tag",tag);
            param.put("way",way);
            if(PDManager.getInstance().getPdInfo().getAppKey().equals("1547447377410")){
                param.put("xd_guid", SystemUtils.getXDGUID(context));
                param.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            param.put("lang", LangueManager.getSDKLangue((Activity) context));
            param.put("country",LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404,"",null);
            return;
        }
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_AUTO_LOGIN_URL), param, listener);
    }

    /**
     * Email verification-code login built from a PDLoginRequestBean. The offline handler message
     * uses what=3, not the 2 used by auto-login. For example, PDAutoLogin offline with a handler
     * posts 2, and this method offline with a handler posts 3.
     */
    public static void PDEmailLoginWithCode(Handler handler, Context context, PDLoginRequestBean bean, PDHttpBase.OnRequestListener<HttpMoudleBase> listener)
    {
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isConnected) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            if (handler != null) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            } else {
                listener.onFailed(404,"",null);
            }
            return;
        }
        String deviceId = SystemUtils.getDeviceId(context);
        if(deviceId.isEmpty()){
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404,"",null);
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        //组装参数
        try {
            param.put("device", deviceId);
            param.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            param.put("account", bean.getAccount());
            param.put("idno", bean.getIdno());
            param.put("idtype", bean.getIdtype());
            param.put("name", bean.getName());
            // The bean's email code is sent under the key code; no password is sent. The captcha
            // ticket and rand below come from the same bean.
            param.put("code", bean.getEmailCode());
            param.put("zl-captcha-ticket", bean.getVertifyTicket());
            param.put("zl-captcha-rand", bean.getVertifyRand());
            if(PDManager.getInstance().getPdInfo().getAppKey().equals("1547447377410")){
                param.put("xd_guid", SystemUtils.getXDGUID(context));
                param.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            param.put("lang", LangueManager.getSDKLangue((Activity) context));
            param.put("country",LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404,"",null);
            return;
        }
        // Shares the login URL with PDLogin and PDLogin2. Only the parameter set differs: code
        // here, password there.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL), param, listener);
    }

    /**
     * Account and password login with identity and captcha fields from the bean. Offline with a
     * handler posts what=3, the same as the email-code login.
     */
    public static void PDLogin(Handler handler, Context context,PDLoginRequestBean bean,PDHttpBase.OnRequestListener<HttpMoudleBase> listener)
    {
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isConnected) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            if (handler != null) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            } else {
                listener.onFailed(404,"",null);
            }
            return;
        }
        String deviceId = SystemUtils.getDeviceId(context);
        if(deviceId.isEmpty()){
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404,"",null);
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        //组装参数
        try {
            param.put("device", deviceId);
            param.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            param.put("account", bean.getAccount());
            param.put("idno", bean.getIdno());
            param.put("idtype", bean.getIdtype());
            param.put("name", bean.getName());
            // The password is passed through PDEncryptionUtils.getMd5Digest before it goes into
            // the map, so the raw bean password is never a parameter value.
            param.put("password", PDEncryptionUtils.getMd5Digest(bean.getPassword()));
            param.put("zl-captcha-ticket", bean.getVertifyTicket());
            param.put("zl-captcha-rand", bean.getVertifyRand());
            if(PDManager.getInstance().getPdInfo().getAppKey().equals("1547447377410")){
                param.put("xd_guid", SystemUtils.getXDGUID(context));
                param.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            param.put("lang", LangueManager.getSDKLangue((Activity) context));
            param.put("country",LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404,"",null);
            return;
        }
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL), param, listener);
    }
    /**
     * A reduced variant of PDLogin that sends only device, app key, account, hashed password,
     * language, country and captcha fields. It never adds identity fields or the xd_ identifiers,
     * even for the special app key.
     */
    public static void PDLogin2(Handler handler, Context context,PDLoginRequestBean bean,PDHttpBase.OnRequestListener<HttpMoudleBase> listener)
    {
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isConnected) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            if (handler != null) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            } else {
                listener.onFailed(404,"",null);
            }
            return;
        }
        String deviceId = SystemUtils.getDeviceId(context);
        if(deviceId.isEmpty()){
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404,"",null);
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        //组装参数
        try {
            param.put("device", deviceId);
            param.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            param.put("account", bean.getAccount());
            param.put("password", PDEncryptionUtils.getMd5Digest(bean.getPassword()));
            // Here lang and country are read before the captcha fields. If the Activity cast
            // fails, the captcha fields are never added, but the map is dropped anyway.
            param.put("lang", LangueManager.getSDKLangue((Activity) context));
            param.put("country",LangueManager.getSysCountry((Activity) context));
            param.put("zl-captcha-ticket", bean.getVertifyTicket());
            param.put("zl-captcha-rand", bean.getVertifyRand());
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404,"",null);
            return;
        }
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL), param, listener);
    }

    /**
     * Third-party open login from a PDOpenLoginRequestBean, with no Handler parameter, so every
     * failure goes to the listener. The two early failures pass a message text and a new Object(),
     * but the assembly failure passes "" and null. Listeners must handle both shapes.
     */
    public static void PDOpenLogin(Context context,PDOpenLoginRequestBean bean,PDHttpBase.OnRequestListener<HttpMoudleBase> listener)
    {
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isConnected) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404,"网络未连接，请检查网络连接", new Object());
            return;
        }
        String deviceId = SystemUtils.getDeviceId(context);
        if(deviceId.isEmpty()){
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404, "获取设备信息错误，设备不能获取", new Object());
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        //组装参数
        try {
            param.put("device", deviceId);
            param.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            param.put("openname", bean.getOpenname());
            // The open id is taken from the bean's code getter and sent under the key openID, next
            // to openname.
            param.put("openID",bean.getCode());
            param.put("zl-captcha-ticket", bean.getVertifyTicket());
            param.put("zl-captcha-rand", bean.getVertifyRand());

            if(PDManager.getInstance().getPdInfo().getAppKey().equals("1547447377410")){
                param.put("xd_guid", SystemUtils.getXDGUID(context));
                param.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            //登录类型4需附加key
            if(4 == bean.getLoginType())
            {
                param.put("key",bean.getExdata());
            }
            // The language and country lookups come last and need an Activity context, as in the
            // other builders.
            param.put("lang", LangueManager.getSDKLangue((Activity) context));
            param.put("country",LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404,"",null);
            return;
        }
        // Sent to the open-login path, the same URL the second PDOpenLogin overload uses.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_OPEN_LOGIN_URL), param, listener);
    }

    /**
     * Open login with explicit identity arguments instead of a bean. It has no captcha fields and
     * no login-type-4 key, and all three failure paths report onFailed(404, "", null).
     */
    public static void PDOpenLogin(Context context, String openName, String openId, String idNo, String idType, String name,final PDHttpBase.OnRequestListener<HttpMoudleBase> listener)
    {
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isConnected) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404,"",null);
            return;
        }
        String deviceId = SystemUtils.getDeviceId(context);
        if(deviceId.isEmpty()){
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404,"",null);
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        //组装参数
        try {
            param.put("device", deviceId);
            param.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            param.put("openname", openName);
            param.put("idno", idNo);
            param.put("idtype", idType);
            param.put("name", name);
            // The open id argument is sent under openID. The identity values are stored as passed,
            // so nulls are kept.
            param.put("openID",openId);

            if(PDManager.getInstance().getPdInfo().getAppKey().equals("1547447377410")){
                param.put("xd_guid", SystemUtils.getXDGUID(context));
                param.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            param.put("lang", LangueManager.getSDKLangue((Activity) context));
            param.put("country",LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404,"",null);
            return;
        }
        // The request matches the bean overload apart from the parameter set.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_OPEN_LOGIN_URL), param, listener);
    }

    /**
     * Code-based login with the smallest map in the class: device, app key, the bean's code,
     * language and country. It adds no captcha fields and no xd_ identifiers, whatever the app
     * key.
     */
    public static void PDPgsLogin(Context context, PDOpenLoginRequestBean bean, PDHttpBase.OnRequestListener<HttpMoudleBase> listener)
    {
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isConnected) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            // As in the bean-based open login, the early failures pass descriptive text and a new
            // Object(), unlike the catch path below.
            listener.onFailed(404,"网络未连接，请检查网络连接", new Object());
            return;
        }
        String deviceId = SystemUtils.getDeviceId(context);
        if(deviceId.isEmpty()){
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404, "获取设备信息错误，设备不能获取", new Object());
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        //组装参数
        try {
            param.put("device", deviceId);
            param.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            param.put("code",bean.getCode());
            param.put("lang", LangueManager.getSDKLangue((Activity) context));
            param.put("country",LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404,"",null);
            return;
        }
        // Uses PDDoPostEncryptAccountResultNoShowMsg rather than the helper every other account
        // method here calls, and sends to the PGS login path.
        PDDoPostEncryptAccountResultNoShowMsg(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_PGS_LOGIN_URL), param, listener);
    }

    /**
     * Login that sends an id and a code with captcha ticket and rand to the guest recode path. All
     * failures go to the listener with onFailed(404, "", null), since there is no handler
     * parameter.
     */
    public static void PDRecodeLogin(Context context, String id, String rdCode, String vertifyTicket, String vertifyRand, PDHttpBase.OnRequestListener<HttpMoudleBase> listener)
    {
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isConnected) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404,"",null);
            return;
        }
        String deviceId = SystemUtils.getDeviceId(context);
        if(deviceId.isEmpty()){
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404,"",null);
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        //组装参数
        try {
            param.put("device", deviceId);
            param.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            param.put("id", id);
            // The rdCode argument is sent under the key code; the id argument is sent under id.
            param.put("code", rdCode);
            param.put("zl-captcha-ticket", vertifyTicket);
            param.put("zl-captcha-rand", vertifyRand);
            if(PDManager.getInstance().getPdInfo().getAppKey().equals("1547447377410")){
                param.put("xd_guid", SystemUtils.getXDGUID(context));
                param.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            param.put("lang", LangueManager.getSDKLangue((Activity) context));
            param.put("country",LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404,"",null);
            return;
        }
        // Parameters go to the guest recode path on the account domain through the same encrypted
        // helper as the login calls.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_GUEST_RECODE_URL), param, listener);
    }


    /**
     * Looks up a QQ user profile for an open id and access token. It returns false when either
     * argument is null, when the device is offline, or when assembly fails, and in those cases the
     * listener is never called. It returns true once the request is handed to PDDoNormalPost. The
     * profile itself arrives later on the listener as a JSONObject.
     */
    public static boolean RequestQqNick(Context context,String openid,String opentoken,PDHttpBase.OnRequestListener<JSONObject> listener)
    {
        // The null check runs before the connectivity check, so null arguments return false
        // without a toast.
        if(null==openid||null==opentoken){
            PDLog.e("openid opentoken is null ,check");
            return false;
        }
        // There is no device-id check here, because the request goes to an external service and
        // carries no device field.
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isConnected) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            return false;
        }


        Map<String, String> param = new HashMap<String, String>();
        //组装参数
        try {
            param.put("access_token", opentoken);
            // The consumer key is the QQ key from the SDK configuration held by PDManager.
            param.put("oauth_consumer_key", PDManager.getInstance().getPdInfo().getQqKey());
            param.put("openid", openid);
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            return false;
        }
        // The plain post helper is used instead of the encrypted account helper, since the target
        // is a fixed external user-info endpoint, not the account domain.
        PDDoNormalPost(context,"https://graph.qq.com/user/get_user_info", param, listener);
        return true;
    }

    /**
     * Looks up a WeChat user profile with the same return rules as RequestQqNick. The result
     * arrives later as a JSONObject, and false means the listener will not be called.
     */
    public static boolean RequestWeixinNick(Context context,String openid,String opentoken,PDHttpBase.OnRequestListener<JSONObject> listener)
    {
        if(null==openid||null==opentoken){
            PDLog.e("openid opentoken is null ,check");
            return false;
        }
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isConnected) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            return false;
        }


        Map<String, String> param = new HashMap<String, String>();
        //组装参数
        try {
            param.put("access_token", opentoken);
            // The profile language is always zh_CN, whatever SDK language LangueManager reports
            // elsewhere. No consumer key is sent, unlike the QQ request.
            param.put("lang", "zh_CN");
            param.put("openid", openid);
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            return false;
        }
        // The plain post helper sends the parameters to the fixed endpoint, and the method returns
        // true right after dispatch.
        PDDoNormalPost(context,"https://FacebookApi.weixin.qq.com/sns/userinfo", param, listener);
        return true;
    }
}
