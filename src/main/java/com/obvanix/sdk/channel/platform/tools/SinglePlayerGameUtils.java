/*
 * Decides whether a login result needs a server round trip for single-player games and, if so,
 * adds the server's data to it. When the channel parameter single_playergame is not "1", the
 * caller gets onSuccess with an empty string and false. Otherwise requestServer builds a
 * verification payload from the login JSON plus config and device details, sends it, and on reply
 * writes the server data back into the parsed login object before returning it with true. The
 * Activity from init and the callback and parsed login object kept in fields are shared between
 * the request and its asynchronous listener.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.SinglePlayerGameCallback;
import com.obvanix.sdk.channel.platform.networkv2.HttpRequestBase;
import com.obvanix.sdk.channel.platform.networkv2.StaloneServiceRequest;
import com.obvanix.sdk.channel.platform.networkv2.httpmodule.HttpMoudleBase;

import org.json.JSONObject;

/**
 * Description: 单机游戏工具类
 */
public class SinglePlayerGameUtils {


    /**
     * Set only by init and passed to the network-type lookup and to the request, so init should
     * run before handleSinglePlayerGameCallbackData.
     */
    private Activity mActivity;
    private SinglePlayerGameCallback mCallback;

    private static final SinglePlayerGameUtils ourInstance = new SinglePlayerGameUtils();

    public static SinglePlayerGameUtils getInstance() {
        return ourInstance;
    }

    private SinglePlayerGameUtils() {
    }

    /**
     * 初始化工具类
     *
     * @param activity
     */
    public void init(Activity activity) {
        mActivity = activity;
    }


    /**
     * 处理登录回调数据
     *
     * @param jData    登录回调json字符串
     * @param callback 回调
     */
    public void handleSinglePlayerGameCallbackData(String jData, SinglePlayerGameCallback callback) {
        String single_play_game = PlatformConfig.getChannelParam("single_playergame");
        // The comparison ignores case, so "1" is the only value that starts the request; null,
        // empty or any other value reports success with false and leaves mCallback unchanged.
        if (TextUtils.isEmpty(single_play_game) || !"1".equalsIgnoreCase(single_play_game)) {
            if (callback != null) {
                callback.onSuccess("", false);
            }
        } else {
            // Kept in a field because the asynchronous listener and callbackFailed read it later;
            // a second call before the reply replaces it.
            mCallback = callback;
            requestServer(jData);
        }
    }

    /**
     * 失败回调
     * @param msg
     */
    private void callbackFailed(String msg, int code) {

        if (mCallback != null) {

            mCallback.onFailed(msg, code);
        }
    }


    /**
     * 请求server获取userId和billingUserId
     */
    JSONObject jLoginResult = null;
    /**
     * The login JSON parsed here is kept in jLoginResult so the success listener can overwrite its
     * "data" entry and return the whole object. Its "data" value must itself be a JSON string,
     * whose validateInfo (empty if absent) is sent as accinfo.
     */
    private void requestServer(String jData) {

        PlatformLog.d("requestServer:" + jData);
        JSONObject jVerify = new JSONObject();
        String params = "";
        try {
            jLoginResult = new JSONObject(jData);
            String data = jLoginResult.getString("data");
            JSONObject object = new JSONObject(data);
            String validateInfo = "";
            if (null != object) {
                validateInfo = object.optString("validateInfo", "");
            }
            PlatformConfig config = InstanceCore.getConfig();
            jVerify.put("accinfo", validateInfo);
            jVerify.put("bid", config.getPackagename());
            jVerify.put("version", config.getSdkVersionName());
            jVerify.put("osType", "android");
            jVerify.put("osVersion", SystemUtils.getSystemVersion());
            jVerify.put("deviceModel", SystemUtils.getModel());
            jVerify.put("netType", SystemUtils.getNetworkType(mActivity));
            jVerify.put("hcode", Integer.toString(config.getHashcode()));
            jVerify.put("gcode", FWLUtil.getApkMetaInfMd5());
            params = jVerify.toString();
        } catch (Exception e) {
            // On any parse or put failure params stays the empty string, and the request below is
            // still sent with it.
            e.printStackTrace();
        }
        StaloneServiceRequest.LoginBillingUserIdRequest(mActivity, params, new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int status, HttpMoudleBase result) {
                String data = result.getData().toString();
                PlatformLog.d("data:" + data);
                try {
                    // Replaces the original "data" string with the server's data while every other
                    // key of the login object is kept as received.
                    jLoginResult.put("data", data);
                    if(mCallback != null){
                        mCallback.onSuccess(jLoginResult.toString(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If updating the object fails, the stored callback gets onFailed with code -1
                    // instead of onSuccess.
                    callbackFailed("返回数据解析json异常", -1);
                }
            }

            @Override
            public void onFailed(int code, String errMsg, Object data) {
                callbackFailed(errMsg, code);
            }
        });
    }
}
