/*
 * Sends POST requests through one shared Volley RequestQueue, and builds sorted key=value strings
 * from a map. postByEncrypt passes the JSON text and key_byte through NativeUtils.c and hands the
 * resulting string to realPostStringRequest. realPostStringRequest creates the queue on first use
 * and then enqueues a StringRequest. That request reports a JSON content type, sends the caller's
 * headers, and uses the prepared string as its body. Replies reach the caller only through the
 * Volley success and error listeners. sortParams stands alone and touches no shared state.
 */
package com.obvanix.sdk.channel.platform.networkv2.utils;

import android.annotation.TargetApi;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvanix.utils.NativeUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncHttpUtils {


    private static RequestQueue queue;

    /**
     * 加密 Body 数据进行 Post 请求的方法
     *
     * @param context              调用页面
     * @param url                  请求网址
     * @param key_byte             加密 Key ;
     * @param jsonString           Body 数据，json字符串，数据会被加密;
     * @param headerParams         Header 数据;
     * @param responseListener     调用成功监听;
     * @param onErrorListener      调用失败监听
     */
    @TargetApi(9)
    public static void postByEncrypt(Context context, String url, byte[] key_byte, String aesIv, String jsonString, final Map<String, String> headerParams, Response.Listener<String> responseListener, Response.ErrorListener onErrorListener) {
        String jsonStringBodyParam = "";
        try {
            // If NativeUtils.c throws, or jsonString is null, the trace is printed and the body
            // stays the empty string, so the request is still sent. getBytes here uses the
            // platform default charset.
            jsonStringBodyParam = NativeUtils.c(key_byte, jsonString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only unchecked exceptions can reach this catch, so the rethrow needs no throws
            // clause. The caller sees the failure after the trace has been printed.
            realPostStringRequest(context, jsonStringBodyParam, headerParams, url, responseListener, onErrorListener);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    private static void realPostStringRequest(Context context, final String jsonStringBodyParam, final Map<String, String> headerParams, String url, Response.Listener<String> responseListener, Response.ErrorListener onErrorListener) {
        try {
            // The RequestQueue is built once on first use and shared by every later call.
            synchronized (AsyncHttpUtils.class) {
                if (queue == null) {
                    // The application context is used so that the static queue does not hold on to
                    // the calling Activity.
                    queue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseListener, onErrorListener) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A fresh map is built each time Volley asks for headers, copying headerParams
                    // as it stands at that moment. A null headerParams adds no headers.
                    Map<String, String> map = new HashMap<>();
                    if (headerParams != null) {
                        map.putAll(headerParams);
                    }
                    return map;
                }

                @Override
                public byte[] getBody() throws AuthFailureError {


                    // Returns the string prepared before the request was queued, captured as a
                    // final when the anonymous request was created.
                    return jsonStringBodyParam.getBytes();
                }

            };
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /*
     * * 格式化参数，
     * 按照ASCII字母顺序排列
     */
    public static String sortParams(Map<String, String> params, List<String> filterArr) {
        String[] arr;
        // Keys are sorted in String natural order, which is by UTF-16 code unit, before joining.
        // Example: {b=2, a=1, c=3} with filterArr [c] gives "a=1&b=2".
        arr = params.keySet().toArray(new String[params.size()]);
        Arrays.sort(arr);
        StringBuilder builder = new StringBuilder();
        //格式化参数，跳过 filterArr 中的 key
        for (String key : arr) {
            String value = params.get(key);
            // A null filterArr means no key is skipped. A null value is appended as the text
            // "null".
            if (filterArr != null && filterArr.contains(key)) {
                continue;
            }
            builder.append(key + "=" + value + "&");
        }
        // Removes the single trailing separator. An empty map, or one whose keys are all filtered
        // out, gives the empty string.
        return builder.toString().endsWith("&") ? builder.toString().substring(0, builder.toString().length() - "&".length()) : builder.toString();
    }


}
