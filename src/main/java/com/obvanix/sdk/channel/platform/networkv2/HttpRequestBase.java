/*
 * Builds the headers for a protocol-protected JSON POST, sends it, and turns the server reply into
 * listener callbacks. PDDoPostEncrypt gets key bytes from NativeUtils.a and the server public key
 * from getRsaPublicKey. It builds headers with setEncryptPostHeader, calls onStart, then hands
 * everything to AsyncHttpUtils.postByEncrypt. The header builder keeps a static burst counter
 * (lastTime, invCount), shared by every call in the process, and places it inside the skid header.
 * Replies that parse directly as JSON are reported as failures; other replies are Base64-decoded,
 * passed through NativeUtils.b with the same key bytes, and parsed into an HttpMoudleBase.
 */
package com.obvanix.sdk.channel.platform.networkv2;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.networkv2.httpmodule.HttpMoudleBase;
import com.obvanix.sdk.channel.platform.networkv2.utils.AsyncHttpUtils;
import com.obvanix.sdk.channel.platform.networkv2.utils.Base64;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SignUtils;
import com.obvanix.utils.NativeUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestBase {
    /**
     * Callback contract for one request: onStart runs once the headers are built and before the
     * request is queued, then onSuccess or onFailed reports the outcome; onFailed can arrive
     * without onStart when building headers throws.
     */
    public interface OnRequestListener<T> {
        void onStart();

        void onSuccess(int code, T result);

        void onFailed(int code, String msg, Object extra);
    }

    /**
     * NET_SUCCESS is reported when the server's own code is 0; NET_ERROR covers Volley errors and
     * exceptions thrown before or while queuing; JSON_ERROR is used when the decoded reply cannot
     * be parsed.
     */
    public static final int NET_SUCCESS = 200;
    public static final int NET_ERROR = 404;
    public static final int JSON_ERROR = -2;
    public static final int DECRYPT_ERROR = -3;

    /**
     * Values sent in the func header and mixed into the signed string; each selects a server
     * operation behind the one /sdk/service URL used by StaloneServiceRequest.
     */
    public static final String STALONE_AVF_FUNC = "AVF";
    public static final String STALONE_DVC_FUNC = "DVC";
    public static final String STALONE_GCS_FUNC = "GCS";
    public static final String STALONE_GPR_FUNC = "GPR";
    public static final String STALONE_GSVD_FUNC = "GSVD";
    public static final String STALONE_GSVL_FUNC = "GSVL";
    public static final String STALONE_GSVO_FUNC = "GSVO";
    public static final String STALONE_GSVT_FUNC = "GSVT";


    /************************************** post请求协议加密 ***********************************************************/
    private static long lastTime = 0L;

    /**
     * Number of calls in the current burst, sent inside the skid payload; static, so all requests
     * in the process share it.
     */
    private static long invCount = 0L;

    private static final int timeCalculateValue = 300;

    /**
     * Returns the header map for one request; json must be the exact body that will be sent,
     * because it is the last part of the signed string. Any failure, such as a null key array or a
     * null channel id, is rethrown as RuntimeException.
     */
    public static Map<String, String> setEncryptPostHeader(String json, byte[] base64AesKey, String rsaPubKey, String func) {
        Map headerMap = new HashMap<String, String>();
        try {
            long reqTs = System.currentTimeMillis();

            // Example: a burst started at 1000 gives invCount 2 for a call at 1100 and 3 at 1250;
            // a call at 1350 (350 ms later) starts a new burst with lastTime 1350 and invCount 1.
            if (reqTs - lastTime < timeCalculateValue) {
                invCount = invCount + 1;
            } else {
                lastTime = reqTs;
                invCount = 1;
            }

            // Caps the counter, so further calls in a long burst keep sending 999.
            if (invCount >= 999) {
                invCount = 999;
            }

            PlatformConfig config = InstanceCore.getConfig();
            headerMap.put("Content-Type", "application/json");
            headerMap.put("appKey", config.getAppKey());
            headerMap.put("channelId", config.getChannelId());
            String ecid = "";
            // ecid is filled only for this one channel id and only when the channel parameter is
            // non-empty; otherwise an empty string is both sent and signed, so header and
            // signature agree.
            if (config.getChannelId().equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
                ecid = PlatformConfig.getChannelParam("ecid");
            }
            headerMap.put("ecid", ecid);
            headerMap.put("func", func);
            headerMap.put("reqTs", reqTs + "");
            headerMap.put("tid", InstanceCore.getPd_token());
            headerMap.put("uid", InstanceCore.getPd_uid());
            // The header carries the URL-encoded device id, while the signed string below appends
            // the unencoded getDeviceId() value.
            headerMap.put("did", URLEncoder.encode(config.getDeviceId(), "UTF-8"));

            //签名
            StringBuffer signParams = new StringBuffer();
            // Plain concatenation with no separators, in this order: appKey, channelId, ecid,
            // func, reqTs, uid, raw device id, token, body; changing the order or any value
            // changes the MD5 sent as sig.
            signParams.append(config.getAppKey())
                    .append(config.getChannelId())
                    .append(ecid)
                    .append(func)
                    .append(reqTs)
                    .append(InstanceCore.getPd_uid())
                    .append(config.getDeviceId())
                    .append(InstanceCore.getPd_token())
                    .append(json);
            headerMap.put("sig", SignUtils.stringToMD5(signParams.toString()));
            //SKID段
            byte[] skidEncryptBytes = null;
            try {
                // Holds the key bytes read as a String, the same reqTs as the header, and the
                // burst counter; this JSON goes with rsaPubKey to NativeUtils.d, and the resulting
                // bytes are Base64-encoded into the skid header.
                JSONObject skiObj = new JSONObject();
                skiObj.put("version", "v1");
                skiObj.put("aesKey", new String(base64AesKey));
                skiObj.put("reqTs", reqTs);
                skiObj.put("invCount", invCount);
                skidEncryptBytes = NativeUtils.d(rsaPubKey, skiObj.toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            String skid = Base64.encode(skidEncryptBytes);
            headerMap.put("skid", skid);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return headerMap;
    }

    /**
     * Reads the staloneServerPublicKey channel parameter; when it is null or empty it logs an
     * error and returns an empty string, so callers never receive null.
     */
    public static String getRsaPublicKey() {
        String rsaPubKey = PlatformConfig.getChannelParam("staloneServerPublicKey");
        if (TextUtils.isEmpty(rsaPubKey)) {
            PlatformLog.e("开始协议加密，但是未找到publickey");
            rsaPubKey = "";
        }
        return rsaPubKey;
    }

    /******************************************************************************************************************/
    /************************************** 正常的post请求 ***********************************************************/
    public static void PDDoPostEncrypt(final Context ctx, final String url, String json, String func, final OnRequestListener<HttpMoudleBase> listener) {
        // The same key bytes feed the headers, the request and the reply handling in the callback,
        // so they are obtained once per request; any exception up to queuing ends in onFailed with
        // NET_ERROR.
        try {
            byte[] randomAesKey = NativeUtils.a(ctx);
            String rsaPublicKey = getRsaPublicKey();
            Map<String, String> headMap = setEncryptPostHeader(json, randomAesKey, rsaPublicKey, func);
            listener.onStart();
            PlatformLog.d("URL:" + url);
            AsyncHttpUtils.postByEncrypt(ctx, url, randomAesKey, rsaPublicKey, json, headMap, new Response.Listener<String>() {
                @Override
                public void onResponse(String ret) {
                    PlatformLog.d("Response:" + ret);
                    try {
                        // A reply that parses as a plain JSON object counts as a server-side
                        // error: its code (default -1) and msg go to onFailed. Only a reply that
                        // fails to parse here is handled as the protected payload.
                        JSONObject json = new JSONObject(ret);
                        int errorcode = json.optInt("code", -1);
                        String errorMsg = json.optString("msg", "返回数据有误");
                        PlatformLog.e("Response是Json str");
                        listener.onFailed(errorcode, errorMsg, "");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        PlatformLog.e("返回结果正常");
                        PlatformLog.e(e1.getMessage());
                        try {
                            // If Base64 decoding or NativeUtils.b throws, retStr stays empty, new
                            // JSONObject fails, and the outer catch reports JSON_ERROR.
                            String retStr = "";
                            byte[] retBytes;
                            try {
                                byte[] b64SignByte = Base64.decode(ret);
                                retBytes = NativeUtils.b(randomAesKey, b64SignByte);
                                retStr = new String(retBytes);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            HttpMoudleBase moudle = new HttpMoudleBase();
                            // getInt throws when code is missing, which also ends in JSON_ERROR;
                            // data falls back to an empty string, while msg and rid stay unset
                            // when absent.
                            JSONObject jsonObject = new JSONObject(retStr);
                            moudle.setCode(jsonObject.getInt("code"));
                            try {
                                moudle.setData(jsonObject.getString("data"));
                            } catch (Exception e) {
                                moudle.setData("");
                            }

                            if (jsonObject.has("msg")) {
                                moudle.setMsg(jsonObject.getString("msg"));
                            }

                            if (jsonObject.has("rid")) {
                                moudle.setRid(jsonObject.getString("rid"));
                            }

                            // Server code 0 is mapped to NET_SUCCESS (200); any other code goes to
                            // onFailed unchanged, with rid as extra.
                            if (moudle.getCode() == 0) {
                                listener.onSuccess(NET_SUCCESS, moudle);
                            } else {
                                listener.onFailed(moudle.getCode(), moudle.getMsg(), moudle.getRid());
                                PlatformLog.e(moudle.getRid());
                            }

                        } catch (Exception e2) {
                            // Also reached when the listener's own onSuccess or onFailed throws,
                            // which then produces a further onFailed with JSON_ERROR.
                            e2.printStackTrace();
                            listener.onFailed(JSON_ERROR, "解析Json异常", null);
                            PlatformLog.e(e2);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    PlatformLog.e("请求失败请稍后再试:" + error.getMessage());
                    PlatformLog.e(error);
                    // Volley transport failures are reported as NET_ERROR, with the error's
                    // toString as the message.
                    listener.onFailed(NET_ERROR, error.toString(), null);
                }
            });
        } catch (Exception e) {
            PlatformLog.e("请求失败请稍后再试2:" + e.getMessage());
            e.printStackTrace();
            listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
        }
    }
}
