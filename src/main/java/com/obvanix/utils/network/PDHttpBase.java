/*
 * Sends POST requests through AsyncHttpUtils and turns each reply into calls on an
 * OnRequestListener. Each public method calls onStart before the request goes out. Volley replies
 * go through handleResult or straight to the listener, and transport errors go through one shared
 * error listener. The encrypted variant first checks the RSA public key from PDAppInfoUtils. It
 * then sends that key with a fresh random 16-character AES key for each request. Failures raised
 * while the request is being set up are caught and reported as NET_ERROR.
 */
package com.obvanix.utils.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts of the PD layer. Replies are JSON {status, info, msg, data}: status 1 is success and
 * reaches onSuccess(NET_SUCCESS, HttpMoudleBase); any other status reaches
 * onFailed(info, msg, data), data being the JSONObject (or the string) the server sent.
 */
public class PDHttpBase {
    /**
     * onStart comes before any other callback, except when PDDoPostEncrypt rejects the public key:
     * then onFailed is the only call made.
     */
    public interface OnRequestListener<T> {
        void onStart();

        void onSuccess(int statusCode, T result);

        void onFailed(int statusCode, String msg, Object extra);
    }

    /**
     * NET_SUCCESS and NET_ERROR are fixed codes passed to listeners and are not read from the HTTP
     * response. JSON_ERROR marks a reply that is not valid JSON. RESULT_SUCCESS is compared with
     * the reply's "status" field.
     */
    public static final int NET_SUCCESS = 200;
    public static final int NET_ERROR = 404;
    public static final int JSON_ERROR = -2;
    public static final int RESULT_SUCCESS = 1;

    /**
     * The alphabet has 62 characters, each one byte in UTF-8, so a 16-character key gives exactly
     * the 16 bytes of an AES-128 key.
     */
    private static final String AES_KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int AES_KEY_LENGTH = 16;

    /**
     * Each of the 16 characters is drawn on its own and uniformly from the 62-character alphabet
     * by SecureRandom, so every call returns a new key.
     */
    private static String getRandomAesKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < AES_KEY_LENGTH; i++) {
            builder.append(AES_KEY_CHARS.charAt(random.nextInt(AES_KEY_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * A missing "status" or "info" defaults to 0, so a reply without "status" counts as a failure.
     * Both a missing "data" and a JSON null become "". Malformed JSON throws, and handleResult
     * catches it.
     */
    private static HttpMoudleBase parseResult(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        HttpMoudleBase moudle = new HttpMoudleBase();
        moudle.setStatus(json.optInt("status", 0));
        moudle.setInfo(json.optInt("info", 0));
        moudle.setMsg(json.optString("msg", ""));
        Object data = json.opt("data");
        moudle.setData(data == null || data == JSONObject.NULL ? "" : data);
        return moudle;
    }

    /**
     * Runs inside the Volley response callback. The listener gets exactly one of onSuccess or
     * onFailed.
     */
    private static void handleResult(String response, OnRequestListener<HttpMoudleBase> listener) {
        PDLog.d("Response:" + response);
        HttpMoudleBase moudle;
        try {
            moudle = parseResult(response);
        } catch (Exception e) {
            PDLog.e(e);
            listener.onFailed(JSON_ERROR, "解析Json异常", response);
            return;
        }
        if (moudle.getStatus() == RESULT_SUCCESS) {
            listener.onSuccess(NET_SUCCESS, moudle);
        } else {
            Object extra = moudle.getData();
            // An empty data value, or one that was missing or null, is replaced with an empty
            // JSONObject, so onFailed never receives "". A non-empty string from the server is
            // passed on as it is.
            if ("".equals(extra)) {
                extra = new JSONObject();
            }
            // The reply's "info" becomes the status code given to onFailed, and it is 0 when the
            // reply has none.
            listener.onFailed(moudle.getInfo(), moudle.getMsg(), extra);
        }
    }

    /**
     * Generic, so one error path serves the HttpMoudleBase, String and JSONObject variants alike.
     * The extra argument is always null.
     */
    private static <T> Response.ErrorListener getErrorListener(final OnRequestListener<T> listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PDLog.e("请求失败请稍后再试:" + error);
                listener.onFailed(NET_ERROR, String.valueOf(error), null);
            }
        };
    }

    public static void PDDoPostEncrypt(Context context, String url, Map<String, String> params,
                                       Map<String, String> headers, final OnRequestListener<HttpMoudleBase> listener) {
        // The key is parsed only so that a bad key fails before onStart. The PublicKey that
        // loadPublicKey returns is not kept, and the key string itself goes to postByEncrypt.
        String rsaPublicKey = PDAppInfoUtils.getInstance().getPDVerifyCodePublicKey();
        try {
            if (TextUtils.isEmpty(rsaPublicKey)) {
                throw new IllegalStateException("verifyCodePublicKey is empty");
            }
            RSAUtils.loadPublicKey(rsaPublicKey);
        } catch (Exception e) {
            PDLog.e("开始协议加密，但是publickey无效");
            PDLog.e(e);
            listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
            return;
        }
        listener.onStart();
        PDLog.d("URL:" + url);
        AsyncHttpUtils.postByEncrypt(context, url, getRandomAesKey(), rsaPublicKey, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResult(response, listener);
                    }
                }, getErrorListener(listener));
    }

    /**
     * Exceptions thrown while setting up the request come after onStart, so the listener still
     * sees onStart and then onFailed.
     */
    public static void PDDoPost(Context context, String url, Map<String, String> body,
                                final OnRequestListener<HttpMoudleBase> listener) {
        listener.onStart();
        PDLog.d("URL:" + url);
        try {
            AsyncHttpUtils.post(context, url, body, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleResult(response, listener);
                }
            }, getErrorListener(listener));
        } catch (Exception e) {
            PDLog.e(e);
            listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
        }
    }

    /**
     * The raw reply text reaches onSuccess unparsed, and no status field is checked.
     */
    public static void PDDoStringPost(Context context, String url, Map<String, String> body,
                                      final OnRequestListener<String> listener) {
        listener.onStart();
        PDLog.d("URL:" + url);
        try {
            AsyncHttpUtils.utf8post(context, url, body, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    PDLog.d("Response:" + response);
                    listener.onSuccess(NET_SUCCESS, response);
                }
            }, getErrorListener(listener));
        } catch (Exception e) {
            PDLog.e(e);
            listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
        }
    }

    /**
     * Only the JSON syntax is checked. The reply's status is not read, so a server-side failure
     * still reaches onSuccess as long as the reply parses.
     */
    public static void PDDoNormalPost(Context context, String url, Map<String, String> params,
                                      final OnRequestListener<JSONObject> listener) {
        listener.onStart();
        PDLog.d("URL:" + url);
        try {
            AsyncHttpUtils.utf8post(context, url, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    PDLog.d("Response:" + response);
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                    } catch (Exception e) {
                        PDLog.e(e);
                        listener.onFailed(JSON_ERROR, "解析Json异常", response);
                        return;
                    }
                    listener.onSuccess(NET_SUCCESS, json);
                }
            }, getErrorListener(listener));
        } catch (Exception e) {
            PDLog.e(e);
            listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
        }
    }

    public static void PDDoPostBilling(Context context, String url, JSONObject body,
                                       final OnRequestListener<HttpMoudleBase> listener) {
        listener.onStart();
        PDLog.d("URL:" + url);
        // The "appkey" header is added only when the app key is non-null, and no other headers are
        // sent.
        Map<String, String> headers = new HashMap<String, String>();
        if (PDAppInfoUtils.getInstance().getPDAppKey() != null) {
            headers.put("appkey", PDAppInfoUtils.getInstance().getPDAppKey());
        }
        try {
            AsyncHttpUtils.postJson(context, url, body, headers, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Volley has already parsed the reply. It is turned back into text so the
                    // shared handleResult can parse it again with the same status rules.
                    handleResult(response.toString(), listener);
                }
            }, getErrorListener(listener));
        } catch (Exception e) {
            PDLog.e(e);
            listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
        }
    }
}
