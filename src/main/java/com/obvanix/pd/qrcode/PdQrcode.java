/*
 * Runs a two-step QR-code login against the SDK server. The confirm step reads uuid and
 * customParam from the caller's bundle, sends them, and on server code 1 opens PDSDKMainActivity
 * with that same bundle. The login step later resends the uuid, customParam and Context that
 * confirm saved in static fields, so it must run after confirm. Every other outcome reaches the
 * host through callBackQrCodeLogin with FAIL and an empty Bundle: a non-1 code, a reply that is
 * not valid JSON or has no "code", or a transport failure.
 */
package com.obvanix.pd.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.httpResquest.PDQrcodeRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class PdQrcode {
    private static Context mContext;
    private static PDQrcodeLoginCallback mPdQrcodeLoginCallback;
    /**
     * Set only by PdhandleqrcodeConfirm and read by PdhandleqrcodeLogin; each new confirm
     * overwrites the values from the one before.
     */
    private static String myCustomParams, myUuid;
    public static final String PD_QRCODE_CONFIRM_ERROR_MSG = "扫码确认时出错";
    public static final String PD_QRCODE_LOGIN_ERROR_MSG = "sdk登陆确认时出错";

    public static final String PD_QRCODE_LOGIN_SUCCESS_MSG = "sdk登陆成功";

    public static void PdhandleqrcodeConfirm(Context mContext,
                                             final Bundle bundle) {
        // A missing key stores null here, and that null is sent to the server as is.
        myCustomParams = bundle.getString("customParam");
        myUuid = bundle.getString("uuid");
        // The parameter shadows the static field, so the class name is needed to store it; the
        // login request uses this stored Context.
        PdQrcode.mContext = mContext;
        PDQrcodeRequest.PDQrcodeConfirm(mContext, myUuid, myCustomParams, new PDHttpBase.OnRequestListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, String result) {
                PDLog.d("result :" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int pdcode = json.getInt("code");
                    // Only code 1 counts as confirmed. {"code":0} reports FAIL, and a reply with
                    // no "code" makes getInt throw, which the catch below also turns into FAIL.
                    if (pdcode == 1) {
                        // Passes the caller's original bundle, so the activity receives the same
                        // uuid and customParam that were sent.
                        PdQrcode.doQRLoginConfirm(PdQrcode.mContext, bundle);
                    } else {
                        PDReflectResult.callBackQrCodeLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PDReflectResult.callBackQrCodeLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                }
            }

            @Override
            public void onFailed(int code, String msg, Object data) {
                PDReflectResult.callBackQrCodeLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
            }
        });
    }

    /**
     * Sends the uuid and customParam saved by the last confirm; both are null if no confirm has
     * run. A transport failure delivers the FAIL callback.
     */
    public static void PdhandleqrcodeLogin() {
        PDQrcodeRequest.PDQrcodeLogin(mContext, myUuid, myCustomParams, new PDHttpBase.OnRequestListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, String result) {
                PDLog.d("result :" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int pdcode = json.getInt("code");
                    // The host is told SUCCESS only for code 1; any other code is FAIL.
                    if (pdcode == 1) {
                        PDReflectResult.callBackQrCodeLogin(ResultCode.RESULT_CODE_SUCCESS, new Bundle());
                    } else {
                        PDReflectResult.callBackQrCodeLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PDReflectResult.callBackQrCodeLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                }
            }

            @Override
            public void onFailed(int code, String msg, Object data) {
                PDReflectResult.callBackQrCodeLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
            }
        });
    }

    /**
     * Adds 1011 under "content" to the caller's own bundle, not a copy. It also rewrites
     * customParam and uuid, where getString with a default turns a missing or null value into "".
     * Any exception while building or starting the intent is logged and reported as FAIL.
     */
    public static void doQRLoginConfirm(Context mContext, Bundle bundle) {
        try {
            Intent intent = new Intent(mContext, PDSDKMainActivity.class);
            bundle.putInt("content", 1011);
            String customParams = bundle.getString("customParam", "");
            String uuid = bundle.getString("uuid", "");
            bundle.putString("customParam", customParams);
            bundle.putString("uuid", uuid);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
            PDReflectResult.callBackQrCodeLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
        }
    }
}
