/*
 * Handles broadcasts for local push notices. A tap on a posted notice clears this app's
 * notifications and brings the app to the front. Any other action restarts PDPushService, but only
 * on devices older than Android 8.0. The tap intent is built in Contents.addNotify and the wake-up
 * alarm in PDPushService.handleAwake, so the action strings here must stay in step with those
 * senders.
 */
package com.obvanix.sdk.third.push.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvanix.sdk.third.push.service.PDPushService;
import com.obvanix.sdk.third.push.utils.PushLog;

/**
 * @Description 作为Push的接收器，通知android应用重新拉起本地服务
 */
public class PDPushReceiver extends BroadcastReceiver {
    //点击通知栏消息
    public static final String NOTICE_WAKE_ACTION = "com.obvanix.notice.action";
    //拉活消息
    public static final String GRAY_WAKE_ACTION = "com.obvanix.wake.gray";
    //紧急拉活消息ID
    private static final int WAKE_SERVICE_ID = -101419;

    private void handleUpApp(Context context) {
        Intent launchIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is required because the activity is started from a receiver context rather than
        // from an activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.getApplicationContext().startActivity(launchIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushLog.d("PDPushReceiver get onReceive,intent [" + intent.getAction() + "]");
        // Every action other than NOTICE_WAKE_ACTION takes the default branch, including
        // GRAY_WAKE_ACTION from the alarm.
        switch (intent.getAction()) {
            case NOTICE_WAKE_ACTION:
                PushLog.d("get notice, handle app");
                clearNotify(context);
                handleUpApp(context);
                break;
            default:
                PushLog.i("wake !! wake !! ");
                // From API 26 the service is not started here, so on those devices a wake-up alarm
                // only writes a log line.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PushLog.i("now api :" + Build.VERSION.SDK_INT + "don't create service");
                } else {
                    Intent serviceIntent = new Intent(context, PDPushService.class);
                    context.startService(serviceIntent);
                }
                break;
        }
    }

    //清空通知栏
    private void clearNotify(Context mContext) {
        //1:点击后清除通知栏
        try {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.e("clearNotify error");
        }
    }
}
