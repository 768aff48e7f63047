/*
 * Sends the user-center requests: a password change and a check for pop-up messages.
 * PDChangePassword repeats the network and device-id checks used for registration, each showing a
 * toast and calling onFailed(404) on failure. It then posts device, appkey, token, userid, both
 * password digests, lang and country through PDDoPostEncryptAccountResult. PDCheckUserPopMsg
 * checks only the network, shows no toast, and posts the caller's map as strings through
 * PDDoStringPost.
 */
package com.obvanix.pd.httpResquest;

import android.app.Activity;

import com.obvanix.pd.PDManager;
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

/**
 * 用户中心网络请求
 */
public class PDUserCenterRequest extends PDResultConvertHttpRequest {

    //修改密码
    public static void PDChangePassword(Activity context, String oldPassword, String newPassword, String token, String userId, final PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
            return;
        }
        String deviceId = SystemUtils.getDeviceId(context);
        if (deviceId.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listener.onFailed(404, "", null);
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        try {
            param.put("device", deviceId);
            param.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            param.put("token", token);
            param.put("userid", userId);
            // The old and new passwords are both sent as MD5 digests; an exception from either
            // one, or from the language lookups, lands in the catch and ends with onFailed(404).
            param.put("oldpassword", PDEncryptionUtils.getMd5Digest(oldPassword));
            param.put("newpassword", PDEncryptionUtils.getMd5Digest(newPassword));
            param.put("lang", LangueManager.getSDKLangue(context));
            param.put("country", LangueManager.getSysCountry(context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404, "", null);
            return;
        }
        PDDoPostEncryptAccountResult(context, PDHttpContants.getUserCenterDomain(PDHttpContants.PD_CHANGE_PASSWORD_URL), param, listener);
    }

    //用户弹窗消息: the listener receives the raw reply, a JSON array [{message, isforceshow}]
    public static void PDCheckUserPopMsg(Activity context, Map<String, Object> params, final PDHttpBase.OnRequestListener<String> listener) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            // Offline, this call shows no toast, unlike PDChangePassword; only the log and the
            // listener learn of it.
            listener.onFailed(404, "", null);
            return;
        }
        Map<String, String> mapPostBody = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value becomes its String form and a null value becomes "", so an Integer 3 is
            // posted as "3"; params itself must not be null.
            mapPostBody.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        // No device id or appkey is added here, so the caller's map must already hold every field
        // the pop-message path needs.
        PDDoStringPost(context, PDHttpContants.getUserCenterDomain(PDHttpContants.PD_USER_POP_MSG_URL), mapPostBody, listener);
    }
}
