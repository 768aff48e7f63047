/*
 * Signs a user in with Naver OAuth and reports the profile through a ThirdLoginCallback. init
 * configures the OAuthLogin singleton with the app id, secret and package name, and captures the
 * Activity used for every later OAuthLogin call, so it must run first. doLogin starts the login
 * activity, and the outcome arrives in mOAuthLoginHandler. On success the handler stores the token
 * and starts RequestApiTask. That task fetches the user profile on a background thread and
 * delivers the combined result to the callback on the main thread.
 */
package com.obvanix.sdk.plugin.naver.Impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDThirdUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LoginAccessImpl implements LoginPluginInterface {

    private Activity mActvity;
    private PDLoginPluginConfig mLoginCofig;
    private ThirdLoginCallback mThirdCallback;
    private int REQUEST_CODE = 1076;

    private OAuthLogin mOAuthLoginInstance;
    private String naver_oauth_client_id, naver_oauth_client_secret, naver_oauth_client_name;
    private String accessToken;
    private String tokenType;

    /**
     * Invoked by the OAuth library when its login activity finishes; success says whether a token
     * was obtained.
     */
    @SuppressLint("HandlerLeak")
    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
        @Override
        public void run(boolean success) {
            if (success) {
                accessToken = mOAuthLoginInstance.getAccessToken(mActvity);
                try {
                    // The encoded copy is what reaches the callback; if encoding throws, the raw
                    // token stays in the field.
                    accessToken = URLEncoder.encode(accessToken, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String refreshToken = mOAuthLoginInstance.getRefreshToken(mActvity);
                long expiresAt = mOAuthLoginInstance.getExpiresAt(mActvity);
                tokenType = mOAuthLoginInstance.getTokenType(mActvity);

                // The profile request is network I/O, so it is moved off this thread into
                // RequestApiTask.
                new RequestApiTask().execute();
            } else {
                PDLog.e(String.format("errorCode :[%s],errorDesc:[%s]", mOAuthLoginInstance.getLastErrorCode(mActvity).getCode(), mOAuthLoginInstance.getLastErrorDesc(mActvity)));
                mThirdCallback.onFailed(1, new PDThirdUserInfo());
            }
        }
    };

    @Override
    public void init(Context context, boolean isDebug, Bundle config) {
        // The context must be an Activity or this cast throws ClassCastException; it is kept for
        // every later OAuthLogin call.
        mActvity = (Activity) context;
        mLoginCofig = (PDLoginPluginConfig) config.getSerializable("pdloginpluginconfig");
        naver_oauth_client_id = mLoginCofig.getPDLoginPluginAppId();
        /**  Client Secret */
        naver_oauth_client_secret = mLoginCofig.getPDLoginPluginAppSecret();
        /**  應用名稱 */
        naver_oauth_client_name = context.getPackageName();

        mOAuthLoginInstance = OAuthLogin.getInstance();
        mOAuthLoginInstance.init(context, naver_oauth_client_id, naver_oauth_client_secret, naver_oauth_client_name);
    }

    @Override
    public void initThirdOnFragment(DialogFragment fragment) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void doLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callBack) {

        mThirdCallback = callBack;
        try {
            // Uses the Activity captured in init rather than the fragment passed in, and the
            // result returns through mOAuthLoginHandler rather than onFragmentResult.
            mOAuthLoginInstance.startOauthLoginActivity(mActvity, mOAuthLoginHandler);
        } catch (Exception e) {
            PDLog.e(e.toString());
            mThirdCallback.onFailed(1, new PDThirdUserInfo());
        }

    }

    @Override
    public void doLogout(Activity activity) {
        // Guards against a logout call made before init has created the instance.
        if (mOAuthLoginInstance != null) {
            mOAuthLoginInstance.logout(activity);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RequestApiTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            String url = "https://openapi.naver.com/v1/nid/me";
            // Reads the token again from the library rather than using the URL-encoded field, so
            // the API request gets the token as issued.
            String at = mOAuthLoginInstance.getAccessToken(mActvity);
            String res = mOAuthLoginInstance.requestApi(mActvity, at, url);
            PDLog.e("res : " + res);
            return res;
        }

        @Override
        protected void onPostExecute(String content) {

            PDThirdUserInfo info = new PDThirdUserInfo();
            info.setToken(accessToken);
            try {

                String id;
                String nickname;

                // Expects a body shaped like {"response":{"id":"…","nickname":"…"}}; a null body,
                // a missing response object or a missing id throws, and the exception is only
                // logged.
                JSONObject response = new JSONObject(content).getJSONObject("response");
                id = response.getString("id");
                info.setOpenId(id);
                nickname = response.optString("nickname", "");
                // An absent or empty nickname falls back to the id, so openName is not blank once
                // an id was read.
                info.setOpenName(TextUtils.isEmpty(nickname) ? id : nickname);
            } catch (Exception e) {
                PDLog.e(e.toString());
            }

            // Runs even when parsing failed, in which case the callback gets success with only the
            // token set.
            mThirdCallback.onSuccess(0, info);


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
