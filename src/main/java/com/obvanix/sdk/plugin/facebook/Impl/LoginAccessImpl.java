/*
 * Implements a login plugin that signs the user in through the Facebook SDK and reports the
 * outcome to a ThirdLoginCallback. init starts the SDK and app event logging, and
 * initThirdOnFragment registers the result handler. doLogin stores the callback and opens the
 * permission request from a fragment, and onFragmentResult feeds the returned result into the
 * CallbackManager. A successful login waits, if needed, for the Facebook profile to load before
 * passing on the name, user id and access token with code 0. Cancel reports code 2 and error
 * reports code 1.
 */
package com.obvanix.sdk.plugin.facebook.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDThirdUserInfo;

import java.util.Arrays;

public class LoginAccessImpl implements LoginPluginInterface {
    private Activity mActvity;
    ProfileTracker mProfileTracker;
    /**
     * Created only in FaceBookInit. initThirdOnFragment therefore has to run before
     * onFragmentResult, which dereferences this field.
     */
    private CallbackManager callbackManager;
    private ThirdLoginCallback mThirdCallback;  // 第三方回调

    protected void FaceBookInit() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FbLoginSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                // Uses whatever callback the last doLogin stored, and sends an empty user info
                // with the cancel code.
                mThirdCallback.onFailed(2, new PDThirdUserInfo()); // 取消

            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();

                // A failure while a token is still cached logs the SDK out, so the stale session
                // is cleared before the error is reported as code 1.
                if (AccessToken.getCurrentAccessToken() != null) {
                    PDLog.e("当前登录态失效，facebook重新登录");
                    LoginManager.getInstance().logOut();
                }
                // 登陆错误
                mThirdCallback.onFailed(1,new PDThirdUserInfo());



            }
        });
    }


    @Override
    public void init(Context context, boolean bp, Bundle loginPluginConfig) {
        FacebookSdk.sdkInitialize(context);
        // The context is cast to Activity, so init must be given an Activity or this line throws
        // ClassCastException.
        AppEventsLogger.activateApp(((Activity) context).getApplication());
    }

    /**
     * Left empty because Facebook results reach this plugin through onFragmentResult.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void doLogout(Activity activity) {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void doLogin(DialogFragment fragment, Bundle loginPlugDescription, ThirdLoginCallback thirdLoginCallback) {
        mThirdCallback = thirdLoginCallback;
        // Requests only the public_profile and email read permissions. The fragment is the host,
        // so the result returns through that fragment's result path.
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void initThirdOnFragment(DialogFragment fragment) {
        FaceBookInit();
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


    private void FbLoginSuccess(LoginResult loginResult) {
        // Stops any tracker left from an earlier login so that only one listener can report.
        if (mProfileTracker != null) {
            mProfileTracker.stopTracking();
        }
        // The profile may not be loaded yet when the token arrives. The tracker waits for the next
        // profile change, reports it if it is non-null and then stops, so a null change ends
        // tracking without any callback.
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null) {
                    getFbUserInfo(currentProfile);
                }
                stopTracking();
            }
        };
        mProfileTracker.startTracking();


        // If the profile is already available, the tracker is stopped and the info is sent at
        // once. The success callback then fires from here instead of from the tracker.
        Profile currentProfile = Profile.getCurrentProfile();
        if (loginResult.getAccessToken() != null && currentProfile != null) {
            mProfileTracker.stopTracking();
            getFbUserInfo(currentProfile);
        }
    }

    private void getFbUserInfo(Profile currentProfile) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Both the current token and the profile must be present. Otherwise nothing is sent and
        // the caller gets no callback for this login.
        if (accessToken != null && currentProfile != null) {
            String token = accessToken.getToken();
            String userid = accessToken.getUserId();
            String userName = currentProfile.getName();

            Bundle data = new Bundle();

            PDThirdUserInfo m_thirdLoginResult = new PDThirdUserInfo();
            m_thirdLoginResult.setOpenName(userName);
            m_thirdLoginResult.setOpenId(userid);
            m_thirdLoginResult.setToken(token);

            // 进行第三方登陆信息的返回处理，具体参数含义参照PDThirdUserInfo的定义
            mThirdCallback.onSuccess(0, m_thirdLoginResult);
        }
    }


}
