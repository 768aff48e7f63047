/*
 * Implements the Google login plugin on top of GLoginHelper and reports results to a
 * ThirdLoginCallback. init reads the plugin config from its Bundle and keeps the config's app key
 * as the server client id. initThirdOnFragment passes that id to GLoginHelper.doInit, and doLogin
 * starts the sign-in Intent from the fragment with request code 7. onFragmentResult accepts only
 * that code and hands the parsed result to handleSignInResult. That method sends the ID token,
 * account id and display name with code 0, or reports code 1.
 */
package com.obvanix.sdk.plugin.google.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDThirdUserInfo;

public class LoginAccessImpl implements LoginPluginInterface {
    private Activity mActvity;
    private String  googleId;
    private ThirdLoginCallback mThirdCallback;  // 第三方回调
    private PDLoginPluginConfig mLoginCofig;

    private void handleSignInResult(GoogleSignInResult result) {
        try {
            Log.d("tg", "handleSignInResult:" + result.isSuccess());
            if (result.isSuccess()) {
                //用户在google成功登陆，获取他的信息
                GoogleSignInAccount acct = result.getSignInAccount();
                Log.e("tg", "display name: " + acct.getDisplayName());

                String personName = acct.getDisplayName();
                String idToken = acct.getIdToken();
                String personId = acct.getId();

                String personEmail = acct.getEmail();

                PDThirdUserInfo m_thirdLoginResult = new PDThirdUserInfo();

                // The ID token goes in the token slot and the Google account id goes in openId.
                m_thirdLoginResult.setToken(idToken);
                m_thirdLoginResult.setOpenId(personId);
                m_thirdLoginResult.setOpenName(personName);


                // 进行第三方登陆信息的返回，具体的字段含义详见PDThirdUserInfo类中的定义
                mThirdCallback.onSuccess(0, m_thirdLoginResult);
            } else {
                //如果用户在google失败
                //当前登录态失效，重新登录
                GLoginHelper.getInstance().doGoogleLogout();
                // 登陆错误
                mThirdCallback.onFailed(1,new PDThirdUserInfo());
            }
        }catch (Exception e) {
            // Any exception while reading the result is reported as the same code 1 failure.
            e.printStackTrace();
            mThirdCallback.onFailed(1, new PDThirdUserInfo());
        }
    }


    @Override
    public void init(Context context, boolean bp, Bundle loginPluginConfig) {

        // Expects a Serializable PDLoginPluginConfig under the key pdloginpluginconfig. If the
        // entry is missing, mLoginCofig is null and the next line throws.
        mLoginCofig = (PDLoginPluginConfig)loginPluginConfig.getSerializable("pdloginpluginconfig");
        googleId=mLoginCofig.getPDLoginPluginAppKey();

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data) {
        // 7 matches the request code used in doLogin. Results with other codes are ignored here.
        if (requestCode == 7) {
            PDLog.d("onFragmentResult google 回调");
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
        
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void doLogout(Activity activity) {
        GLoginHelper.getInstance().doGoogleLogout();
    }

    @Override
    public void doLogin(DialogFragment fragment,Bundle loginPlugDescription, ThirdLoginCallback thirdLoginCallback) {
        mThirdCallback = thirdLoginCallback;
        FragmentActivity mActvity = fragment.getActivity();
        // Support is true only after doInit has found Play services, so initThirdOnFragment must
        // have run before this call.
        if(GLoginHelper.getInstance().isbSupportGoogleService()) {
            fragment.startActivityForResult(GLoginHelper.getInstance().doLogin(), 7);
        }
        else
        {
            // Without Play services, the resolution dialog is shown on the fragment's activity and
            // the failure is reported as code 3.
            GLoginHelper.getInstance().showGoogleErrorDialog(mActvity);
            mThirdCallback.onFailed(3, new PDThirdUserInfo());
        }
    }

    @Override
    public void initThirdOnFragment(DialogFragment fragment) {
        // googleId comes from init, so init must run first or doInit receives null as the server
        // client id.
        GLoginHelper.getInstance().doInit(fragment.getActivity(),googleId);
    }

}
