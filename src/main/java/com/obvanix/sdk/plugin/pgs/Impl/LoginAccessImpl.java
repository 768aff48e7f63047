/*
 * Requests a Google Play Games server auth code and reports it through a ThirdLoginCallback, with
 * an 8-second limit. init stores the Activity and the server client id. doLogin arms a delayed
 * timeout message on a main-looper Handler, then asks GamesSignInClient for server-side access.
 * Whichever finishes first decides the outcome. The completion listener cancels the timeout and
 * reports success or failure, or the timeout sets isTimeOut so that a late completion is dropped.
 * onDestroy clears pending messages and nulls the handler, after which completions report nothing.
 */
package com.obvanix.sdk.plugin.pgs.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDThirdUserInfo;

public class LoginAccessImpl implements LoginPluginInterface {

    private Activity mActvity;
    private PDLoginPluginConfig mLoginCofig;
    private ThirdLoginCallback mThirdCallback;
    private String googleId;

    private static final int TIMEOUT_HANDLE_MSG = 1111;
    /**
     * Shared by the Handler and the completion listener; both run on the main thread, so plain
     * reads and writes are enough.
     */
    private boolean isTimeOut = false;

    /**
     * Bound to the main looper so timeout handling runs on the same thread as the task listener.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }

            if (msg.what == TIMEOUT_HANDLE_MSG) {
                PDLog.d("获取PGS授权码超时");
                // Set before reporting failure, so a completion that arrives later for this login
                // is dropped instead of firing a second callback.
                isTimeOut = true;
                if (mThirdCallback != null) {
                    mThirdCallback.onFailed(1, new PDThirdUserInfo());
                }
            }
        }
    };

    @Override
    public void init(Context context, boolean isDebug, Bundle config) {

        mActvity = (Activity) context;
        mLoginCofig = (PDLoginPluginConfig) config.getSerializable("pdloginpluginconfig");
        // Passed to requestServerSideAccess as the server client id.
        googleId = mLoginCofig.getPDLoginPluginAppKey();

    }

    @Override
    public void initThirdOnFragment(final DialogFragment fragment) {
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data) {
        if (requestCode == 8) {
            PDLog.d("onFragmentResult google 回调");
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        }
    }

    /**
     * Maps a Google sign-in result into PDThirdUserInfo, with the display name as openName, the
     * account id as openId and the ID token as token; on failure it only reads the status message.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("tg", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // The signed in account is stored in the result.
            GoogleSignInAccount signedInAccount = result.getSignInAccount();

            Log.e("tg", "display name: " + signedInAccount.getDisplayName());
            String name = signedInAccount.getDisplayName();
            String photoUrl = signedInAccount.getPhotoUrl().toString();

            String token = signedInAccount.getIdToken();
            String openid = signedInAccount.getId();
            String openName = signedInAccount.getEmail();

            PDThirdUserInfo info = new PDThirdUserInfo();
            info.setToken(token);
            info.setOpenId(openid);
            info.setOpenName(name);

            mThirdCallback.onSuccess(0, info);
        } else {
            String message = result.getStatus().getStatusMessage();
            if (message == null || message.isEmpty()) {
            }

        }
    }

    @Override
    public void doLogin(DialogFragment fragment, Bundle bundle, final ThirdLoginCallback callBack) {
        mThirdCallback = callBack;
        // Reset on each attempt so a timeout from an earlier login does not suppress this one's
        // result.
        isTimeOut = false;

        final GamesSignInClient gamesSignInClient =
                PlayGames.getGamesSignInClient(mActvity);

        // Fail the login if no server auth code arrives within 8 seconds
        mHandler.sendEmptyMessageDelayed(TIMEOUT_HANDLE_MSG, 8 * 1000);

        final Task<String> task =
                gamesSignInClient.requestServerSideAccess(googleId, false);

        task.addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                PDLog.d("isTimeOut==="+isTimeOut);
                // Skips reporting once the timeout has fired or onDestroy has nulled the handler.
                if(!isTimeOut && mHandler != null) {
                    if (task.isSuccessful()) {
                        // Holds the server auth code, which becomes the token; openId and openName
                        // stay unset for this path.
                        String idToken = task.getResult();
                        PDLog.d("PGS 获取成功======");
                        PDThirdUserInfo info = new PDThirdUserInfo();
                        info.setToken(idToken);
                        // The pending timeout is removed before reporting so it cannot also fire
                        // onFailed.
                        mHandler.removeMessages(TIMEOUT_HANDLE_MSG);
                        mThirdCallback.onSuccess(0, info);

                    } else {
                        PDLog.d("PGS 获取失败======");
                        mHandler.removeMessages(TIMEOUT_HANDLE_MSG);
                        mThirdCallback.onFailed(1, new PDThirdUserInfo());
                    }
                }
            }
        });
    }

    @Override
    public void doLogout(Activity activity) {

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
        if (mHandler != null) {
            // A null token removes every pending callback and message, including an armed timeout.
            mHandler.removeCallbacksAndMessages(null);
            // With the handler null, a completion that arrives afterwards fails the check in
            // doLogin's listener and reports nothing.
            mHandler = null;
        }
    }

}
