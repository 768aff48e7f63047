/*
 * Static facade the host calls at its lifecycle points. PDPushInit runs once per process, guarded
 * by isPsuhInited: it starts an asynchronous FCM token request and registers the local push
 * receiver. PDPushLogin starts the push service and PDPushGameStarted requests the token again.
 * The token arrives later in a callback, which stores it with a "#GPDP#" prefix in mFcmPushToken,
 * and PDPushGetPushToken reads it from there; several other lifecycle hooks have empty bodies.
 */
package com.obvanix.sdk.third.push.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.third.push.utils.PushLog;

public class PushAccessImpl {

    /**
     * Set only after the receiver is registered, so later calls to PDPushInit return before
     * registering a second receiver.
     */
    private static boolean isPsuhInited = false;

    /**
     * Stays empty until the first successful token callback, and keeps its old value when a later
     * request fails.
     */
    private static String mFcmPushToken = "";     //fcm


    public static void PDPushInit(final Context context, int debug) {
        {
            if (isPsuhInited == true) {
                PlatformLog.d("fcm 推送已经初始化,不用再初始化了");
                return;
            }
            getFirebaseToken();
            {
                PushLog.e("init local service start!");
                PDPushWithFCM.init(context);
                // The flag is set last, so an exception during init leaves it false and a later
                // call tries again.
                isPsuhInited = true;
            }
        }
    }

    public static void PDPushLogin(Activity activity, boolean value) {
        {
            PlatformLog.d("initPDPushServerOnlogin ->start");
            PDPushWithFCM.initPushServer(activity);
            PlatformLog.d("initPDPushServerOnlogin->finish");
        }
    }

    public static void PDPushLogout(Activity activity) {
    }

    public static void PDPushPause(Activity activity) {
    }

    public static void PDPushResume(Activity activity) {
    }

    public static void PDPushStop(Activity activity) {
    }

    public static void PDPushRestart(Activity activity) {
    }

    public static void PDPushDestroy(Activity activity) {
    }

    public static void PDPushActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void PDPushExit(Activity activity) {
    }

    public static void PDPushGameStarted(Activity activity, ChannelGameInfo info) {
        {
            PlatformLog.d("PDPushGameStarted 获取推送token start");
            getFirebaseToken();
            PlatformLog.d("PDPushGameStarted 获取推送token end");
        }
    }


    public static String PDPushGetPushToken(Activity activity) {
        String token = "";
        {
            // While no token is stored, this returns "" and starts a fetch; a call made after the
            // callback has finished returns "#GPDP#" followed by the token.
            if (TextUtils.isEmpty(mFcmPushToken)){
                getFirebaseToken();
            }else {
                token = mFcmPushToken;
            }
            return token;
        }
    }


    public static void PDPushAddLocalNotification(Activity activity, Bundle bundle) {
        try {
            String Title = bundle.getString("Title");
            String Content = bundle.getString("Content");
            // The value is read under the key "Date" and passed on as Data; a missing key gives
            // null, which is passed on unchanged.
            String Data = bundle.getString("Date");
            String Hour = bundle.getString("Hour");
            String Min = bundle.getString("Min");
            PDPushWithFCM.doAddLocalPush(activity, Title, Content, Data, Hour, Min);
        }catch (Exception e){
            PlatformLog.e("PDPushAddLocalNotification error: " + e);
        }
    }

    public static void PDPushClearLocalNotifications(Activity activity) {
        PDPushWithFCM.cancelAllAlarmTimer(activity);
    }

    public static void getFirebaseToken() {
        // getToken returns at once; the listener runs later, so nothing that calls this can read
        // the token straight away.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                try {
                    PlatformLog.d("fcm onComplete!");
                    // On a failed task the stored token is left unchanged.
                    if (!task.isSuccessful()) {
                        PlatformLog.e("getFirebaseToken fcm is not isSuccessful");
                        return;
                    }
                    PlatformLog.e("fcm 获取token成功!");
                    String token = task.getResult();
                    PlatformLog.e("fcm token ：" + token);
                    // The stored value carries the "#GPDP#" prefix, so callers of
                    // PDPushGetPushToken receive the prefixed string, not the raw FCM token.
                    mFcmPushToken = "#GPDP#" + token;
                    PlatformLog.e("fcm token(pd_pushserver) ：" + mFcmPushToken);
                }catch (Exception e)
                {
                    PlatformLog.e("fcm token is null");
                }
            }

        });
    }
}
