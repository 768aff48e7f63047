/*
 * Static entry points for local notifications. doAddLocalPush turns date, hour and minute strings
 * into a time through PushHelper and stores a record through PDPushResolverHelper only when that
 * time lies in the future. cancelAllAlarmTimer asks the same helper to delete all stored records.
 * init registers a PDPushReceiver on the application context for two custom actions, and
 * initPushServer starts PDPushService.
 */
package com.obvanix.sdk.third.push.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.receiver.PDPushReceiver;
import com.obvanix.sdk.third.push.service.PDPushService;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;
import com.obvanix.sdk.third.push.utils.PushHelper;
import com.obvanix.sdk.third.push.utils.PushLog;

public class PDPushWithFCM {

    //fcm
    public static void doAddLocalPush(Activity mActivity,String Title,String Content,String Data,String Hour,String Min) {
        PushLog.d(String.format("fcm doAddLocalPush titile[%s],Content[%s],Data[%s],Hour[%s],Min[%s]",
                Title,Content,Data,Hour,Min));

        Long push_time = PushHelper.StringTimeToLocalTime(Data,Hour,Min);
        Long curTime = System.currentTimeMillis();
        // A zero result is treated as a failed conversion, and nothing is stored.
        if( push_time==0 ) {
            PushLog.e("推送添加时间转换失败");
            return;
        }

        // The comparison is strict: a time equal to the current instant counts as already past and
        // is not stored.
        if( curTime< push_time ){
            PushLog.d("doAddLocalPush 开始添加推送");
            PDPushDAO dao = new PDPushDAO();
            dao.setTitle(Title);
            dao.setContent(Content);
            dao.setTime(push_time);
            // The application context is passed so the helper does not hold on to the calling
            // activity.
            PDPushResolverHelper helper = new PDPushResolverHelper(mActivity.getApplicationContext());
            helper.addNotifyItem(dao);

            if (Build.VERSION.SDK_INT >= 21) {
            }
        }
        else {
            PushLog.d("添加的推送时间已过期"+ "local["+curTime+"] push_time["+push_time+"]");
        }
    }

    //fcm
    public static void cancelAllAlarmTimer(Context context) {
        PushLog.d("cancelAllAlarmTimer -> start");
        PDPushResolverHelper helper = new PDPushResolverHelper(context.getApplicationContext());
        helper.deleteAllNotifys();

        PushLog.d("cancelAllAlarmTimer -> finish");
    }

    /**
     * 注册广播
     */
    private static void registerReceiver(Context context) {
        PDPushReceiver alarmReceiver = new PDPushReceiver();//创建BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter("com.obvanix.wake.gray");//创建IntentFilter对象，添加你想要过滤的广播的action。
        intentFilter.addAction("com.obvanix.notice.action");
        // From API 34 a receiver registered at runtime must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= 34) {
            //注册BroadcastReceiver
            context.getApplicationContext().registerReceiver(alarmReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Registering on the application context keeps the receiver alive beyond the activity
            // that called init.
            context.getApplicationContext().registerReceiver(alarmReceiver, intentFilter);
        }
    }

    public static void initPushServer(Context context) {
        Intent intent = new Intent(context, PDPushService.class);
        context.startService(intent);
    }

    public static void init(Context context) {
        PushLog.d("PDPushWithFCM Loacalpush init->start");
        registerReceiver(context);
        PushLog.d("PDPushWithFCM Loacalpush init->end");
    }
}
