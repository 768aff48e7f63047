/*
 * Sends encrypted account POST requests and adjusts their outcome before it reaches the caller's
 * listener. Each public method adds a millisecond timestamp "t" to the params, posts through the
 * inherited PDDoPostEncrypt with an appkey header, and wraps the caller's listener. A failure with
 * code 15 opens the captcha activity instead of reaching the caller. A success whose data carries
 * a non-empty "eventUrl" first runs a web verification, which then passes on the original result
 * or reports code 16. The two methods differ only in that the first also pops the failure message
 * for other codes.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.pd.Callback.PDUserConfirmCallback;
import com.obvanix.pd.UI.FloatWindows.PDTencentCaptchaActivity;
import com.obvanix.pd.tools.PDAccountVerifyUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses such as PDRetrieveRequest call these static helpers directly, and the class declares
 * no fields of its own.
 */
public class PDResultConvertHttpRequest extends PDHttpBase {

    /**
     * The caller's params map is changed in place by the added "t" entry, so it must be mutable,
     * and a reused map keeps the latest timestamp.
     */
    public static void PDDoPostEncryptAccountResult(final Context context, String loginUrl, Map<String, String>
            params, final OnRequestListener<HttpMoudleBase> listener) {
        try {
            params.put("t", Long.toString(System.currentTimeMillis()));//添加时间戳t
            PDDoPostEncrypt(context, loginUrl, params, setEncryptPostHeader(), new OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailed(int code, String msg, Object s) {
                    // Code 15 opens the captcha screen with the failure payload's string form, so
                    // the payload must be non-null here; the caller's listener gets no callback on
                    // this path.
                    if (code == 15) {
                        PDTencentCaptchaActivity.open(context, s.toString());
                    } else {
                        PDPopMsg.showMsg(context,msg);
                        listener.onFailed(code, msg, s);
                    }
                }

                @Override
                public void onSuccess(final int statusCode, final HttpMoudleBase result) {
                    try {
                        // The result data is turned into a string and parsed as a JSON object;
                        // optString returns "" when the key is absent, so ordinary responses take
                        // the else branch, and data that is not a JSON object throws into the
                        // catch below, which treats it as a plain success.
                        String eventUrl = new JSONObject(result.getData().toString()).optString("eventUrl", "");
                        if (!TextUtils.isEmpty(eventUrl)) {
                            PDLog.d("account执行验证流程");
                            // The listener is answered only from the verification callback, so the
                            // caller waits until the web flow ends; on success the original
                            // statusCode and result are passed on unchanged.
                            PDAccountVerifyUtil.getInstance().openWebVerify(context, eventUrl, new PDUserConfirmCallback() {
                                @Override
                                public void onSuccess(String seq, String status) {
                                    PDLog.d("account执行验证流程成功");
                                    listener.onSuccess(statusCode, result);
                                }

                                @Override
                                public void onFailed(String errorCode, String errorMsg) {
                                    PDLog.d("account执行验证流程失败");
                                    // A failed verification becomes code 16 with an empty message
                                    // and the original result; the verifier's errorCode and
                                    // errorMsg are dropped.
                                    listener.onFailed(16, "", result);
                                }
                            });
                        } else {
                            PDLog.d("account执行正常返回流程");
                            listener.onSuccess(statusCode, result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PDLog.d("account执行异常解析返回流程");
                        //如果Json解析异常则走正常返回流程
                        listener.onSuccess(statusCode, result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PDLog.e(e);
            listener.onFailed(404, "请求失败请稍后再试", null);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
        }
    }

    /**
     * Same flow as PDDoPostEncryptAccountResult, except that server failures other than code 15 go
     * to the listener without a popup; the outer catch still shows the network popup.
     */
    public static void PDDoPostEncryptAccountResultNoShowMsg(final Context context, String loginUrl, Map<String, String>
            params, final OnRequestListener<HttpMoudleBase> listener) {
        try {
            params.put("t", Long.toString(System.currentTimeMillis()));//添加时间戳t
            PDDoPostEncrypt(context, loginUrl, params, setEncryptPostHeader(), new OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailed(int code, String msg, Object s) {
                    if (code == 15) {
                        PDTencentCaptchaActivity.open(context, s.toString());
                    } else {
                        listener.onFailed(code, msg, s);
                    }
                }

                @Override
                public void onSuccess(final int statusCode, final HttpMoudleBase result) {
                    try {
                        String eventUrl = new JSONObject(result.getData().toString()).optString("eventUrl", "");
                        if (!TextUtils.isEmpty(eventUrl)) {
                            PDLog.d("account执行验证流程2");
                            PDAccountVerifyUtil.getInstance().openWebVerify(context, eventUrl, new PDUserConfirmCallback() {
                                @Override
                                public void onSuccess(String seq, String status) {
                                    PDLog.d("account执行验证流程成功2");

                                    listener.onSuccess(statusCode, result);
                                }

                                @Override
                                public void onFailed(String errorCode, String errorMsg) {
                                    PDLog.d("account执行验证流程失败2");
                                    listener.onFailed(16, "", result);
                                }
                            });
                        } else {
                            PDLog.d("account执行正常返回流程2");
                            listener.onSuccess(statusCode, result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PDLog.d("account执行异常解析返回流程2");
                        //如果Json解析异常则走正常返回流程
                        listener.onSuccess(statusCode, result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PDLog.e(e);
            listener.onFailed(404, "请求失败请稍后再试", null);
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
        }
    }

    /**
     * A new header map is built on each call holding only "appkey", read from PDAppInfoUtils; the
     * body params travel separately.
     */
    private static Map<String, String> setEncryptPostHeader() {
        Map<String, String> postHeader = new HashMap<>();
        postHeader.put("appkey", PDAppInfoUtils.getInstance().getPDAppKey());
        return postHeader;
    }
}
