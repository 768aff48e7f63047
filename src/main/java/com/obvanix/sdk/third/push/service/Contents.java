/*
 * Builds and posts one system notification for a stored notice, then removes that notice through
 * the resolver helper. Tapping the notification sends NOTICE_WAKE_ACTION to PDPushReceiver. From
 * Android 8.0 the notification goes to a high-importance channel, which is created on each call.
 */
package com.obvanix.sdk.third.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.receiver.PDPushReceiver;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;
import com.obvanix.sdk.third.push.utils.PushHelper;
import com.obvanix.sdk.third.push.utils.PushLog;

//配置文件

public class Contents {
    // 定时时间
    public static final int NEED_PUSH_TIME = 60 * 1000;
    public static final String PD_PUSH_JOB_TAG = "pd_push_tag";

    public static void addNotify(Context mContext, PDPushDAO mNotice, PDPushResolverHelper contentResolver) {
        Intent intent = new Intent(mContext, PDPushReceiver.class);
        intent.setAction(PDPushReceiver.NOTICE_WAKE_ACTION);
        // The check is a strict greater-than, so the package is pinned only from API 27, while
        // PDPushService pins it from API 26.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            intent.setPackage(mContext.getPackageName());
        }

        // The shared WAKE_REQUEST_CODE and FLAG_UPDATE_CURRENT make later calls reuse one
        // PendingIntent for this action and refresh its extras. A mutability flag such as
        // FLAG_IMMUTABLE is required when targeting API 31 and later.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, PDPushService.WAKE_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String body = mNotice.getContent();
        String title = mNotice.getTitle();
        Notification.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            //android 8.0以上需要渠道
            NotificationChannel mChannel = new NotificationChannel("obvanix", "fcm_push", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            mBuilder = new Notification.Builder(mContext, "obvanix")
                    .setSmallIcon(PushHelper.getApplicationIconId(mContext))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        } else {
            mBuilder = new Notification.Builder(mContext)
                    .setSmallIcon(PushHelper.getApplicationIconId(mContext))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = mBuilder.build();
            }
            // The notice id doubles as the notification id, so a second notice with the same id
            // replaces the one already shown.
            notificationManager.notify(mNotice.getId(), notification);
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.e("notify error");
        }

        // This runs after the try block, so the notice is deleted even when posting failed.
        contentResolver.deleteSelectNotify(mNotice);
    }


}
