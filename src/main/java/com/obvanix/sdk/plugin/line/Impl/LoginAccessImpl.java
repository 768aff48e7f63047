/*
 * Signs a user in with LINE Login and hands the result to a ThirdLoginCallback. init reads the
 * channel id from the config bundle and builds a shared API client. doLogin launches the LINE
 * login screen from a DialogFragment with request code 1076, and the caller must route that result
 * into onFragmentResult, which turns it into a PDThirdUserInfo. Callback codes are 0 for success,
 * 1 for failure and 2 for cancel. doLogout ends the session in the background through the same
 * client, so init has to run before login or logout.
 */
package com.obvanix.sdk.plugin.line.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDThirdUserInfo;

import java.net.URLEncoder;
import java.util.Arrays;

public class LoginAccessImpl implements LoginPluginInterface {

    private Activity mActvity;
    private PDLoginPluginConfig mLoginCofig;
    private ThirdLoginCallback mThirdCallback;
    /**
     * Ties the launch in doLogin to the check in onFragmentResult; both sides read this one field,
     * so changing it keeps them in step.
     */
    private int REQUEST_CODE = 1076;
    private String mLineChannelid;

    /**
     * Static, so the client from the most recent init call is shared by every instance and is the
     * one doLogout uses.
     */
    private static LineApiClient lineApiClient;

    @Override
    public void init(final Context context, boolean isDebug, Bundle config) {
        // The bundle must carry a PDLoginPluginConfig under this key; without it mLoginCofig is
        // null and the next line throws.
        mLoginCofig = (PDLoginPluginConfig) config.getSerializable("pdloginpluginconfig");
        mLineChannelid = mLoginCofig.getPDLoginPluginAppKey();

        // LINE Login APIクライアントのインスタンス生成
        LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(context.getApplicationContext(), mLineChannelid);
        lineApiClient = apiClientBuilder.build();
    }

    @Override
    public void initThirdOnFragment(DialogFragment fragment) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data) {

        // Results with any other request code are left alone, so other features can share the same
        // fragment.
        if (REQUEST_CODE == requestCode) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

            switch (result.getResponseCode()) {
                case SUCCESS:

                    try {
                        // The access token is URL-encoded as UTF-8 before it goes to the callback,
                        // so characters such as '+' or '/' survive being placed in a query string.
                        String token = URLEncoder.encode(result.getLineCredential().getAccessToken().getTokenString(), "UTF-8");
                        PDThirdUserInfo info = new PDThirdUserInfo();
                        // Falls back to the LINE user id when the display name is empty, so
                        // openName is not left blank.
                        info.setOpenName(result.getLineProfile().getDisplayName().isEmpty() ? result.getLineProfile().getUserId() : result.getLineProfile().getDisplayName());
                        info.setToken(token);
                        info.setOpenId(result.getLineProfile().getUserId());
                        mThirdCallback.onSuccess(0, info);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mThirdCallback.onFailed(1, new PDThirdUserInfo());
                    }

                    break;
                case CANCEL:
                    PDLog.e("LINE Login Canceled by user!!");
                    mThirdCallback.onCancel(2, new PDThirdUserInfo());
                    break;
                case AUTHENTICATION_AGENT_ERROR:
                // Every code other than SUCCESS and CANCEL ends here; the session is logged out
                // before failure is reported, so the next attempt starts without a stale login.
                default:
                    PDLog.e("Login FAILED!");
                    PDLog.e(result.getErrorData().toString());
                    doLogout(mActvity);
                    mThirdCallback.onFailed(1, new PDThirdUserInfo());
                    break;
            }
        }
    }

    @Override
    public void doLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callBack) {
        mThirdCallback = callBack;
        try {
            //利用LINE SDK 弹出登录框
            // app到app认证か、Web認証
            // 必要なスコープの準備
            // 認証を行う
            LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                    .scopes(Arrays.asList(Scope.PROFILE))
                    .build();
            // Started from the fragment, so the result comes back to that fragment, which is
            // expected to pass it to onFragmentResult.
            fragment.startActivityForResult(LineLoginApi.getLoginIntent(fragment.getContext(), mLineChannelid, params), REQUEST_CODE);
        } catch (Exception e) {
            PDLog.e(e.toString());
            mThirdCallback.onFailed(1, new PDThirdUserInfo());
        }

    }

    @Override
    public void doLogout(Activity activity) {
        if (lineApiClient != null) {
            // logout is a network call, so it runs on AsyncTask's background executor; callers get
            // no notice when it finishes.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    lineApiClient.logout();//logic  to logout line account
                }
            });
        }

    }


    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


}
