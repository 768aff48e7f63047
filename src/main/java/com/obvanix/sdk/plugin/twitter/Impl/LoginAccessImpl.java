/*
 * Connects the plugin's login interface to the Twitter Kit SDK, for sign-in and for sharing a
 * tweet with an image. init must run before the other calls. It reads the app key and secret from
 * the config in the Bundle, initializes the SDK and creates the auth client used by doLogin,
 * doshare and both result forwarders. doLogin turns away devices that report the checked PC
 * feature; otherwise it authorizes and hands a PDThirdUserInfo to the stored login callback.
 * doshare writes the image as a JPEG in the external cache and opens the tweet composer,
 * authorizing first if there is no session; the composer's outcome reaches the share callback
 * through MyResultReceiver's static field.
 */
package com.obvanix.sdk.plugin.twitter.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.obvanix.utils.CallBack.OnShareCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDShareInfo;
import com.obvanix.utils.config.PDThirdUserInfo;

import java.io.File;
import java.io.FileOutputStream;

public class LoginAccessImpl implements LoginPluginInterface {

    private TwitterAuthClient mTwitterAuthClient;
    private Activity mActvity;
    private PDLoginPluginConfig mLoginCofig;
    /**
     * Replaced on each doLogin. The authorize callbacks read this field when they fire, so they
     * report to the callback of the latest doLogin.
     */
    private ThirdLoginCallback mThirdCallback;



    /**
     * Set by doshare once the copied image is written. It is read when the composer intent is
     * built, including later inside the authorize callback.
     */
    private android.net.Uri imageUri;
    private TwitterCore twitterCore;
    /**
     * Kept from init so that a successful login can return it as the user info's extra data.
     */
    String appkey;

    @Override
    public void init(Context context, boolean isOpenDebug, Bundle bundle) {
        //获得配置文件
        mLoginCofig = (PDLoginPluginConfig) bundle.getSerializable("pdloginpluginconfig");
        // The Bundle must hold a PDLoginPluginConfig under "pdloginpluginconfig"; without it the
        // cast yields null and this call throws.
        appkey=mLoginCofig.getPDLoginPluginAppKey();
        String appsecret= mLoginCofig.getPDLoginPluginAppSecret();
        // The application context is used so the SDK does not keep the caller's Activity;
        // isOpenDebug turns on SDK debug logging.
        Twitter.initialize(new TwitterConfig.Builder(context.getApplicationContext())
                .twitterAuthConfig(new TwitterAuthConfig(appkey, appsecret))
                .debug(isOpenDebug)
                .build());
        // Created only after the SDK is initialized, which constructing the auth client relies on.
        mTwitterAuthClient = new TwitterAuthClient();


    }

    @Override
    public void doLogin(final DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        mThirdCallback = callback;
        //是否为PC端登录
        boolean isPC = (fragment.getActivity().getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE"));
        PDLog.e("isPC:" + isPC);

        //PC不可登录，提示用户
        if (isPC) {

            Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(ResourcesUtil.getString("pd_sdk_error_not_support_pc_login_twitter")),
                    Toast.LENGTH_SHORT).show();
            // Failure is reported with code 1 and an empty user info, and the return keeps
            // authorize from starting.
            mThirdCallback.onFailed(1,new PDThirdUserInfo());
            return;
        }

        // authorize opens the Twitter sign-in flow from the fragment's activity. Its callback runs
        // only after the host forwards the activity result to onFragmentResult or
        // onActivityResult.
        mTwitterAuthClient.authorize(fragment.getActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                String name = result.data.getUserName();
                // The token pair is read from the session manager's active session, which holds
                // the session just authorized.
                TwitterAuthToken authToken = TwitterCore.getInstance().getSessionManager().getActiveSession().getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;
                PDThirdUserInfo mUserInfo = new PDThirdUserInfo();
                mUserInfo.setOpenName(name);
                mUserInfo.setToken(token);
                // The open id slot carries the token secret, so a consumer gets the token and the
                // secret from the token and open id fields.
                mUserInfo.setOpenId(secret);
                mUserInfo.setExdata(appkey);
                mUserInfo.setUserType(4);
                mThirdCallback.onSuccess(0, mUserInfo);
            }

            @Override
            public void failure(TwitterException exception) {

                exception.printStackTrace();
                mThirdCallback.onFailed(1,new PDThirdUserInfo());
            }
        });

    }

    @Override
    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data) {

        // Forwards without a null check, so it needs init to have run first, unlike
        // onActivityResult below.
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(Activity actvity, int requestCode, int resultCode, Intent data) {
        // Any exception from the forwarded result is caught and logged, so it does not reach the
        // caller.
        try {
            if (mTwitterAuthClient != null) {
                mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);

            }
        } catch (Exception e) {
            PDLog.e("twitter的回调失败");
            e.printStackTrace();
        }
    }

    @Override
    public void initThirdOnFragment(DialogFragment fragment) {


    }

    public void doshare(Activity activity, PDShareInfo info, OnShareCallback mCallback) {

        // Assigned before the checks below, so MyResultReceiver reports composer outcomes to the
        // latest share request; the early returns report through the same callback directly.
        MyResultReceiver.mCallback=mCallback;

        if (mTwitterAuthClient == null) {
            mCallback.onFailed(1,"没有初始化twitter");
            return;
        }
        if (activity==null){
            mCallback.onFailed(1,"activity null ");
            return;
        }

        String imgpath = info.getImagePath();
        try {
           // Removes earlier temporary images, found by the name fragment, so the cache holds no
           // leftovers from past shares.
           File[] files=  activity.getExternalCacheDir().listFiles();
           for (File file :files){
               if (file.getName().contains("PDtempImge")){
                   file.delete();
               }
           }
            // The current time in milliseconds gives each share its own file name.
            String name= activity.getExternalCacheDir().getAbsolutePath() + "/PDtempImge"+System.currentTimeMillis();
            File imagefile = new File(name);
            if (!imagefile.exists()){
                imagefile.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(imagefile)) {
                // The source is decoded and re-encoded as JPEG at quality 100. Any failure in this
                // block, including a file that cannot be decoded, is printed, and sharing still
                // goes on to the composer.
                BitmapFactory.decodeFile(imgpath).compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            imageUri = Uri.fromFile(imagefile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session == null) {
            // The composer opens only after authorization succeeds. On failure the share callback
            // reports the failure.
            mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {

                    TwitterSession newSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    // If no session is active even after a successful authorization, this only
                    // logs and returns without opening the composer.
                    if (newSession == null) {
                        PDLog.e("session 为空");
                        return;
                    }
                    Intent intent = new ComposerActivity.Builder(activity)
                            .session(newSession)
                            .image(imageUri)
                            .text(info.getText())
                            .createIntent();
                    activity.startActivity(intent);

                }

                @Override
                public void failure(TwitterException exception) {
                    // The pending authorization is cancelled before the failure is reported with
                    // code 1.
                    mTwitterAuthClient.cancelAuthorize();
                    mCallback.onFailed(1, "twitter authorize failed");
                }
            });
        } else {
            Intent intent = new ComposerActivity.Builder(activity)
                    .session(session)
                    .image(imageUri)
                    .text(info.getText())
                    .createIntent();
            activity.startActivity(intent);
        }
    }

    @Override
    public void doLogout(Activity actvity) {

    }

    @Override
    public void onStart(Activity activity) {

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
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

}
