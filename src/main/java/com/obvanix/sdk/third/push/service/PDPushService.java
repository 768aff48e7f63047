/*
 * Runs a timer every 30 seconds that posts the notices due within one minute of now and then arms
 * an alarm for the next stored notice. The resolver helper is built in onCreate, and both steps
 * use it from the timer thread. onStartCommand also arms the alarm right away and asks to be
 * restarted if the service is killed. The alarm broadcasts GRAY_WAKE_ACTION one minute before the
 * next notice; on pre-8.0 devices PDPushReceiver then restarts this service and the cycle repeats.
 * Below API 18 the service puts itself in the foreground with an empty notification.
 */
package com.obvanix.sdk.third.push.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.receiver.PDPushReceiver;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;
import com.obvanix.sdk.third.push.utils.PushHelper;
import com.obvanix.sdk.third.push.utils.PushLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//作为前台service 不被轻易杀进程
public class PDPushService extends Service {
    //一分钟 下次推送时间点前一分钟检测
    private static final int NEED_PUSH_BEFORE_TIME = 1 * 60 * 1000;
    private static final int ALARM_INTERVAL = 5 * 60 * 1000;
    private static final int PUSH_CHECKTIME_INTERVAL = 30 * 1000;
    private static final int GRAY_SERVICE_ID = -19900810;
    PDPushResolverHelper mContentResolver;
    public static final int WAKE_REQUEST_CODE = 180531;
    private Context mContext;
    /**
     * There is one Timer per service instance. Once it is cancelled in onDestroy it cannot be
     * rescheduled, and a new instance gets a fresh one.
     */
    private final Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            PushLog.d("Runnable handle push ->start");
            handleNotify();
            handleAwake();
            PushLog.d("Runnable handle push ->end");
        }
    };
    //处理间隔时间内推送相关
    private void handleNotify() {
        long curTime = System.currentTimeMillis();

        // The window is now plus or minus one minute. At 10:00:00 it covers notices timed from
        // 9:59:00 to 10:01:00, so a 30-second tick cannot step over a notice.
        List<PDPushDAO> notices = mContentResolver.queryNeedPushNotify(curTime - NEED_PUSH_BEFORE_TIME, curTime + NEED_PUSH_BEFORE_TIME);

        for (int i = 0; i < notices.size(); i++) {
            PDPushDAO dao = notices.get(i);
            PushLog.d(String.format("handleNotify 找到推送的消息[%s],内容为[%s]", PushHelper.getTimeToString(dao.getTime()), dao.getTitle()));
            // Only the first entry is passed to deleteOutTimeNotify. Each entry is then posted and
            // removed by Contents.addNotify.
            if (i == 0) {
                PushLog.d(String.format("删除的时间点消息[%s],内容为[%s]", PushHelper.getTimeToString(dao.getTime()), dao.getTitle()));
                mContentResolver.deleteOutTimeNotify(dao.getTime());
            }
            Contents.addNotify(mContext, dao, mContentResolver);
        }
    }
    //处理下一次拉活时间的逻辑
    private void handleAwake() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(PDPushReceiver.GRAY_WAKE_ACTION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setPackage(mContext.getPackageName());
        }
        // The same request code and action on every call yield the same PendingIntent, so each
        // alarm set with it replaces the one set before.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, WAKE_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Long cur = System.currentTimeMillis();
        // Looks up the next notice after the current time. Null means nothing is stored, and then
        // no alarm is set.
        PDPushDAO dao = mContentResolver.getNextPushNotify(cur);
        if (dao == null) {
            PushLog.d("handleAwake find 没有添加过本地推送，不会唤醒");
        } else {
            try {
                PushLog.d("找到需要推送的消息，推送時間為[" + PushHelper.getTimeToString(dao.getTime()) + "]");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From API 31 exact alarms need permission. Without it an inexact alarm is
                    // used, which may fire later than the one-minute lead.
                    if (alarmMgr.canScheduleExactAlarms()) {
                        PushLog.d("handleAwake1");
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP, dao.getTime() - 60 * 1000, pi);
                    } else {
                        PushLog.d("handleAwake2");
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, dao.getTime() - 60 * 1000, pi);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    PushLog.d("handleAwake3");
                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, dao.getTime() - 60 * 1000, pi);
                } else {
                    alarmMgr.set(AlarmManager.RTC_WAKEUP, dao.getTime() - 60 * 1000, pi);
                }
            } catch (Exception e) {
                e.printStackTrace();
                PushLog.e("handleAwake error=" + e.getMessage());
                PushLog.e(e);
            }

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushLog.d("PDPushService -> onCreate");
        mContext = this;
        mContentResolver = new PDPushResolverHelper(mContext);
        if (mContentResolver == null) {
            PushLog.e("数据库还没有创建,请查看问题");
        }
        PushLog.d("PDpush serivce timer  -> start");
        // A delay of 0 runs the first check at once, then every 30 seconds on the timer's
        // background thread.
        timer.schedule(task, 0, PUSH_CHECKTIME_INTERVAL);
    }

    @Override
    public void onDestroy() {
        PushLog.e("PDPushService onDestroy ->start");
        timer.cancel();
        super.onDestroy();
        PushLog.e("PDPushService onDestroy ->end");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushLog.d("PDPushService->onStartCommand");
        // The service enters the foreground here only below API 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(GRAY_SERVICE_ID, new Notification());
        }
        handleAwake();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the timer.
        return START_STICKY;
    }

    /**
     * Service that, on each start command, enters the foreground under GRAY_SERVICE_ID with an
     * empty Notification and then stops itself.
     */
    public static class GrayInnerService extends Service {
        public GrayInnerService() {
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onCreate() {
            PushLog.d("InnerService -> onCreate");
            super.onCreate();
        }

        @Override
        public void onDestroy() {
            PushLog.d("InnerService -> onDestroy");
            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            PushLog.d(" InnerService -> onStartCommand");
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
