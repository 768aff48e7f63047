/*
 * Builds event log payloads and posts them to an HTTP upload domain. Each public print method
 * checks the Context for null, gets the content string for one event kind from LogUtils (some also
 * pass the shared mAccount), and hands it with a type tag to sendHttpLog. sendHttpLog adds the app
 * key from common.properties and posts asynchronously, only logging the outcome. init must run
 * before printAdhttpValiduerlog, because that method schedules on the executor created in init;
 * MBIServiceManager.onCreate calls init. Several methods send two posts under one type: a first
 * line, then the content.
 */
package com.obvanix.sdk.mbi.manager;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.callback.ResponseListener;
import com.obvanix.sdk.mbi.constant.MBIConstant;
import com.obvanix.sdk.mbi.entity.MBIAccount;
import com.obvanix.sdk.mbi.entity.MBICharge;
import com.obvanix.sdk.mbi.entity.MBIDuration;
import com.obvanix.sdk.mbi.entity.MBIItem;
import com.obvanix.sdk.mbi.entity.MBIRole;
import com.obvanix.sdk.mbi.log.MBILog;
import com.obvanix.sdk.mbi.network.HttpRequest;
import com.obvanix.sdk.mbi.network.Parameter;
import com.obvanix.sdk.mbi.util.LogUtils;
import com.obvanix.sdk.mbi.util.PropertiesUtil;
import com.obvanix.sdk.mbi.util.SPUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MBILogManager {
    /**
     * Shared logger; inside sendHttpLog it is reached as MBILogManager.log because that method's
     * parameter named log shadows it.
     */
    private static MBILog log = MBILog.getInstance();
    public static boolean isInit = false;
    /**
     * Account handed to LogUtils when building gabriel, login, online, rechargebut and register
     * content.
     */
    public static MBIAccount mAccount;
    @Deprecated
    public static MBIRole mRole;
    @Deprecated
    public static MBICharge mCharge;
    @Deprecated
    public static MBIDuration mDuration;
    @Deprecated
    public static MBIItem mItem;
    /**
     * Single-thread scheduler created lazily by init; delayed uploads run on its one worker, one
     * at a time.
     */
    private static ScheduledExecutorService poolsch = null;
    public static final String GAMEVENT_TYPE = "gameevent";

    /**
     * Reads the stored operator value through SPUtils with the context held by MBIServiceManager;
     * any exception is printed and "" is returned instead.
     */
    public static String getOpreatorValueformSp() {
        String OpreatorValue = "";
        try {
            OpreatorValue = SPUtils.getOpSP(MBIServiceManager.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OpreatorValue;
    }

    /**
     * mAccount and poolsch are created only when null, so calling init again keeps the same
     * account and scheduler; the deprecated entity fields are reassigned on every call.
     */
    public static void init() {
        if (mAccount == null) {
            mAccount = MBIAccount.getInstance();
        }
        mCharge = MBICharge.getInstance();
        mDuration = MBIDuration.getInstance();
        mItem = MBIItem.getInstance();
        mRole = MBIRole.getInstance();
        if (poolsch == null) {
            poolsch = Executors.newScheduledThreadPool(1);
        }
        log.d("MBILogManager init finish");
    }

    /**
     * Sole guard for the print methods: a null context logs an error and the event is dropped
     * without any request.
     */
    private static boolean check(Context context) {
        boolean enable = true;
        if (context == null) {
            log.e("printLog context is null");
            enable = false;
        }
        return enable;
    }

    public static void onDestroy() {

    }

    public static void printActiveLog(Context context) {
        if (check(context)) {
            String content = LogUtils.getActiveContent(context);
            sendHttpLog(context, "active", content);
        }
    }

    /**
     * 广告事件日志上报
     *
     * @param context
     * @param optypes     操作类型
     * @param extendinfos 扩展信息
     */
    public static void printAdEventLog(Context context, String optypes, String extendinfos) {
        // A null extension becomes "" before building content, so LogUtils never receives null for
        // it here.
        if (extendinfos == null) {
            extendinfos = "";
        }
        if (check(context)) {
            String content = LogUtils.getAdEventContent(context, optypes, extendinfos);
            // optypes is passed as logtype, but sendHttpAdEvent ignores it and posts under
            // "adevent".
            sendHttpAdEvent(context, optypes, content);
        }
    }

    /**
     * 激活日志(客户端激活)
     *
     * @param context
     */
    public static void printAdHttpAtcivelog(Context context, String adactivedata) {
        if (check(context)) {
            String content = LogUtils.getAdActiveContent(context, adactivedata);
            sendHttpLog(context, "adhttp", content);
        }
    }

    /**
     * 激活日志(CPS激活)
     */
    public static void printAdHttpCPSAtcivelog(Context context) {
        // CPS activation is sent only when common.properties holds a non-empty pd_cps_id;
        // otherwise the call does nothing.
        if (check(context) && !TextUtils.isEmpty(PropertiesUtil.getString(context, "common.properties", "pd_cps_id"))) {
            String content = LogUtils.getAdCPSContent(context);
            sendHttpLog(context, "adhttp", content);
        }
    }

    /**
     * 有效用户统计,延迟5分钟上报
     *
     * @param context
     */
    public static void printAdhttpValiduerlog(final Context context) {
        MBILog.getInstance().d("Validuerlog");
        if (check(context)) {
            // Requires init to have run so poolsch exists. The Thread is never started itself; the
            // scheduler runs it as a Runnable on its worker after a five-minute delay.
            poolsch.schedule(new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MBILog.getInstance().d("Validuerlog start");
                        // Content is built when the task runs, five minutes after the call, so it
                        // reflects state at that moment rather than at call time.
                        String content = LogUtils.getValiduser(context);
                        sendHttpLog(context, "adhttp", content);
                    } catch (Exception e) {
                        // Exceptions are caught and logged inside the task, so a failure only
                        // loses this one upload.
                        log.e(e);
                    }
                }
            }), 5, TimeUnit.MINUTES);
        }
    }

    /**
     * 游戏内时长日志
     */
    @Deprecated
    public static void printDurationLog(Context context) {
        log.d("printDurationLog is Deprecated");
    }

    /**
     * 大天使日志
     *
     * @param context
     */
    public static void printGabrielLog(Context context) {
        if (check(context)) {
            String content = LogUtils.getGabrielContent(context, mAccount);
            sendHttpLog(context, "gabriel", content);
        }
    }

    /**
     * 游戏内事件日志
     *
     * @param context
     * @param eventcode  活动编码
     * @param extendinfo 扩展字段
     */
    public static void printGameEventLog(Context context, String eventcode, String extendinfo) {
        if (extendinfo == null) {
            extendinfo = "";
        }
        if (check(context)) {
            // The event code goes into the content and is passed as logtype, but sendHttpGameEvent
            // posts under GAMEVENT_TYPE regardless.
            String content = LogUtils.getGameEventContent(context, "", eventcode, extendinfo);
            sendHttpGameEvent(context, eventcode, content);
        }
    }

    @Deprecated
    public static void printItemBuyLog(Context context) {
        log.d("printItemBuyLog is Deprecated");
    }

    @Deprecated
    public static void printItemUseLog(Context context) {
        log.d("printItemUseLog is Deprecated");
    }

    /**
     * 玩家点击登陆
     *
     * @param context
     */
    public static void printLoginButLog(Context context) {
        if (check(context)) {
            String firstline = LogUtils.getLoginButFirstLine();
            String content = LogUtils.getLoginButContent(context);
            // Two separate posts share the type "loginbut": the first-line record, then the
            // content record.
            sendHttpLog(context, "loginbut", firstline);
            sendHttpLog(context, "loginbut", content);
        }
    }

    /**
     * 玩家登陆日志
     *
     * @param context
     */
    public static void printLoginLog(Context context) {
        if (check(context)) {
            // Content depends on mAccount, so the account should be filled before login is
            // reported.
            String content = LogUtils.getLoginContent(context, mAccount);
            sendHttpLog(context, "login", content);
        }
    }

    /**
     * 在线时长日志
     *
     * @param context
     */
    public static void printOnlineLog(Context context) {
        if (check(context)) {
            String content = LogUtils.getOnlineContent(context, mAccount);
            sendHttpLog(context, "online", content);
        }
    }

    /**
     * 玩家点击充值
     *
     * @param context
     */
    public static void printRechargeButLog(Context context) {
        if (check(context)) {
            String firstline = LogUtils.getRechargeButFirstLine();
            String content = LogUtils.getRechargeButContent(context, mAccount);
            // Same two-post pattern as the login button: first line, then content built with
            // mAccount.
            sendHttpLog(context, "rechargebut", firstline);
            sendHttpLog(context, "rechargebut", content);
        }
    }

    @Deprecated
    public static void printRechargeLog(Context context) {
        log.d("printRechargeLog is Deprecated");
    }

    public static void printRegisterButLog(Context context) {
        if (check(context)) {
            String firstline = LogUtils.getRegisterButFirstLine();
            String content = LogUtils.getRegisterButContent(context);
            // Same two-post pattern, both tagged "registerbut".
            sendHttpLog(context, "registerbut", firstline);
            sendHttpLog(context, "registerbut", content);
        }
    }

    public static void printRegisterLog(Context context) {
        if (check(context)) {
            String firstline = LogUtils.getRegisterFirstLine();
            String content = LogUtils.getRegisterContent(context, mAccount);
            // Register content uses mAccount, while its first line does not.
            sendHttpLog(context, "register", firstline);
            sendHttpLog(context, "register", content);
        }
    }

    public static void printSDKStartLog(Context context) {
        if (check(context)) {
            String content = LogUtils.getSDKStartContent(context);
            sendHttpLog(context, "sdkstart", content);
        }
    }

    public static void printStartLog(Context context) {
        if (check(context)) {
            String content = LogUtils.getStartContent(context);
            sendHttpLog(context, "start", content);
        }
    }

    @Deprecated
    public static void printUpgradeLog(Context context) {
        log.d("printUpgradeLog is Deprecated");
    }

    /**
     * logtype is ignored; every ad event is posted with type "adevent".
     */
    public static void sendHttpAdEvent(Context context, String logtype, String log) {
        sendHttpLog(context, "adevent", log);
    }

    /**
     * logtype is ignored; every game event is posted with type "gameevent".
     */
    public static void sendHttpGameEvent(Context context, String logtype, String log) {
        sendHttpLog(context, GAMEVENT_TYPE, log);
    }

    /**
     * Posts a form with appkey, type and log to the domain from MBIConstant.TARGETURL. The result
     * only reaches the debug log: there is no retry, and the caller is not told about failure.
     */
    public static void sendHttpLog(Context context, final String logtype, String log) {
        // The full payload is written to the debug log before the request is made.
        MBILogManager.log.d("sendHttpLog Logtype:[" + logtype + "],log:[" + log + "]");
        String url = MBIConstant.TARGETURL.getHttpUploadDomain();
        Parameter parameter = new Parameter().
                add("appkey", PropertiesUtil.getString(context, "common.properties", "app_key"))
                .add("type", logtype)
                .add("log", log);
        HttpRequest.getInstance(context)
                .setHeaders(new Parameter().add("Charset", "UTF-8")
                        .add("connection", "keep-alive"))
                .postRequest(url, parameter, new ResponseListener() {
                    @Override
                    public void onResponse(Object response, Exception exception) {
                        // A null exception counts as success; the response object itself is never
                        // inspected, and the success message reads "printgamevent" for every type.
                        if (exception == null) {
                            MBILogManager.log.d("printgamevent request success");
                        } else {
                            MBILogManager.log.d("sendHttpLog request failure;error:" + exception.getMessage());
                        }
                    }
                });
    }
}
