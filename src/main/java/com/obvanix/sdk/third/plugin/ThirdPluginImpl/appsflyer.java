/*
 * Turns the platform's plugin callbacks into AppsFlyer in-app events for logins, orders, payments,
 * level-ups, play time and retention days. init must run first: it stores the activity, configures
 * and starts the SDK, fills the static level, retention, online, VIP and item lists from channel
 * parameters, and arms the play-time timers. Later callbacks (gameStarted, pay, onCallAnysis,
 * onPrintAdGameEvent, doSetExtData) read those lists and the mode flags. They keep once-only
 * markers, a purchase count and a running spend total in shared preferences, so each milestone
 * event is sent only once while that stored data lasts. Every event goes through
 * printAppsflyerEvent.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class appsflyer implements ThirdPluginlAccessible, AnalysisAccessible {

    /**
     * Activity handed to init; it is the context for logEvent and for most preference reads and
     * writes, and printAppsflyerEvent drops events while it is still null.
     */
    private Activity mActivity;

    /**
     * Preference key whose presence alone marks that the first purchase event was sent; the stored
     * value is never read.
     */
    public static final String FIRSTPAYKEY = "pd_appsflyer_first_pay_flag";//标记首次支付

    public static final String AF_FIRST_PURCHASE = "AF_FIRSTPAY";
    public static final String AF_SECOND_PURCHASE = "AF_SECONDPURCHASE";
    public static final String AF_THIRD_PURCHASE = "AF_THIRDPURCHASE";
    public static final String AF_FOURTH_PURCHASE = "AF_FOURTHPURCHASE";
    public static final String AF_FIFTH_PURCHASE = "AF_FIFTHPURCHASE";
    public static final String AF_LEVEL_UP = "AF_Level_";
    public static final String AF_REMAIN_2 = "AF_REMAIN_2DAYS";
    public static final String AF_REMAIN_3 = "AF_REMAIN_3DAYS";
    public static final String AF_REMAIN_7 = "AF_REMAIN_7DAYS";
    public static final String AF_REMAIN_14 = "AF_REMAIN_14DAYS";
    public static final String AF_REMAIN_30 = "AF_REMAIN_30DAYS";
    public static final String AF_FIREST_LOGIN = "AF_REGISTER";
    public static final String AF_LOGIN = "AF_LOGIN";
    public static final String AF_PURCHASE = "AF_PURCHASE";
    public static final String AF_REMAIN_PREX = "AF_REMAIN_";
    public static final String AF_REMAIN_SUBX = "DAYS";
    public static final String AF_CREATE_ORDER = "AF_ORDER";
    public static final String AF_ONLINE = "AF_ONLINE_MINUTE_";
    /**
     * Preference key holding the purchase number reached by the last repeat payment; it is written
     * only from the second payment on, so its absence means the next repeat payment is the second.
     */
    private static final String AF_EVENT_PURCHASE_COUNT_SP = "af_event_purchase_count";
    /**
     * Preference key holding the millisecond time of the first successful login, written once by
     * onCallAnysis code 1 and used by checkForRemain as day 1.
     */
    public static final String FIRSTLOGINTIMEKEY = "pd_appsflyer_first_time";

    public static final String REMAIN_7 = "pd_appsflyer_remain_7";
    public static final String REMAIN_3 = "pd_appsflyer_remain_3";
    public static final String REMAIN_2 = "pd_appsflyer_remain_2";
    public static final String REMAIN_14 = "pd_appsflyer_remain_14";
    public static final String REMAIN_30 = "pd_appsflyer_remain_30";
    /**
     * Prefix for once-only retention markers; the day number is appended, e.g.
     * pd_appsflyer_remain_7.
     */
    public static final String REMAIN_PREX_SP = "pd_appsflyer_remain_";

    private String mViplevelListFormString;
    private String mAdItemsListformString;
    /**
     * Game-event to AppsFlyer-name pairs copied from the event object of af_eventpoint during
     * init.
     */
    private static HashMap<String, String> mAppsflyersGameEventMap = new HashMap<>();

    /**
     * Role levels to report, as trimmed strings; empty means doSetExtData reports every level-up.
     * This and the lists below are static, so all instances share them, and init only appends, so
     * each init call adds its parsed entries again.
     */
    private static ArrayList<String> mAFLevelList = new ArrayList<>();
    /**
     * Retention day numbers, as strings, that checkForRemain may report.
     */
    private static ArrayList<String> mAFRemainList = new ArrayList<>();
    /**
     * Play-time marks in minutes, as numeric strings; each becomes one delayed timer in
     * startOnlineLoginTimer.
     */
    private static ArrayList<String> mAFOnLineList = new ArrayList<>();
    /**
     * Entries of ad_items_list, kept untrimmed and compared with gift_ plus the purchased item id.
     */
    private static ArrayList<String> mAdEventGoodsItemList = new ArrayList<>();
    /**
     * Cumulative spend thresholds from ad_viplevel_list; after sorting, a threshold's 1-based
     * position names its viplevel_ event.
     */
    private static ArrayList<Float> mAdEventVipLevelList = new ArrayList<>();

    private static final String AF_VIPLEVEL_PREX = "viplevel_";
    private static final String PREDICTION_PREX = "prediction_";
    private static final String REMOTE_PREX = "remote_";
    private static final String PREDICTION_FALSE_END = "_false";


    private static final Long FIVE_MIN = 5 * 60 * 1000L;
    private static final Long THIRTY_MIN = 30 * 60 * 1000L;
    private static final Long MIN = 60 * 1000L;

    /**
     * "1" makes purchases reported by the game through onPrintAdGameEvent drive uploadPayPoint;
     * any other value uses the SDK payment callback in onCallAnysis instead. It is only set in
     * init, so both methods need init first.
     */
    private String useGamePayBackFlag;//是否启动游戏内支付回调的标示

    /**
     * Raw JSON of the af_eventpoint channel parameter, parsed once in init.
     */
    String af_eventpoint;
    /**
     * Currency code attached to pay and uploadPayPoint events; starts empty and is replaced by the
     * af_currency channel parameter at the end of init.
     */
    String af_currency = "";

    /**
     * Game info from gameStarted; requestWebPayOrderList reads its user id for the body and the
     * signature.
     */
    private ChannelGameInfo mGameInifo;


    /**
     * Config from init, supplying app key, ecid and channel id for the web order request.
     */
    private PlatformConfig mPlatformConfig;

    /**
     * Relative path that UrlParser turns into the paid-order query URL.
     */
    public static String WEB_ORDER_URL = "activity/branch/touTiao/order/query.do";

    /**
     * Prefix of once-only VIP markers; the full key is this prefix plus viplevel_ plus the 1-based
     * threshold position.
     */
    private String APPSFLYES_VIPLEVEL_SP_PREX = "appsflyes_viplevel_";

    /**
     * Preference key for the running Float total of purchasev2 payments that carried an item id.
     */
    private String APPSFLYES_PURCHASE_TOTALAMOUT = "appsflyes_purchase_totalamout";

    /**
     * "1" turns on amount conversion in ChageAFAmmout; read from pd_Appsflyes_flag in init.
     */
    private String mAppsflyes_rate_flag = "0";

    /**
     * Multiplier used by ChageAFAmmout when conversion is on; from pd_Appsflyes_rate, else the
     * default below.
     */
    private String mAppsflyes_rate = "0";

    /**
     * Default conversion rate used when pd_Appsflyes_rate is empty.
     */
    private String AF_CNYTOUSD = "0.1405";

    /**
     * Sends the purchase-sequence events for one payment. The first payment only sets FIRSTPAYKEY;
     * later ones take the count (1 when absent) plus one. Trace: the 2nd pay finds no count, uses
     * 1+1=2, sends AF_SECONDPURCHASE and stores 2; the 5th reads 4 and sends AF_FIFTHPURCHASE; the
     * 6th reads 5, sends no numbered event and stores 6. AF_PURCHASE and giftprice_ plus the
     * unconverted amount go out for every payment.
     */
    private void uploadPayPoint(String eventData) {
        String amount = eventData;
        long firstTag = 1;

        Map<String, Object> afParams = new HashMap<String, Object>();

        try {
            // Absent until the second payment stores it; the starting value 1 stands for the
            // single earlier payment.
            if (PlatformPropertySP.HasKeyFormSP(mActivity, AF_EVENT_PURCHASE_COUNT_SP)) {
                firstTag = (long) PlatformPropertySP.GetValueFormSP(mActivity, AF_EVENT_PURCHASE_COUNT_SP, 1L);
            }

            // A non-numeric amount or rate throws here before REVENUE is put, so the events below
            // still go out, with empty parameters.
            amount = ChageAFAmmout(eventData);
            afParams.put(AFInAppEventParameterName.REVENUE, amount);
            afParams.put(AFInAppEventParameterName.CURRENCY, af_currency);
            afParams.put(AFInAppEventParameterName.QUANTITY, "1");
        } catch (Exception e) {
            PlatformLog.e(e);
        }

        if (!PlatformPropertySP.HasKeyFormSP(mActivity, FIRSTPAYKEY)) {
            PlatformLog.d("处理支付回调的AppsFlyer打点");
            /**
             * 首次打首冲和充值第一次点
             */
            PlatformLog.d("第一次支付需要打点");
            // The first payment sends only AF_FIRSTPAY here and leaves the count key unset.
            printAppsflyerEvent(AF_FIRST_PURCHASE, afParams);
            PlatformPropertySP.SetValueFormSP(mActivity, FIRSTPAYKEY, "1");

        } else {

            /**
             * 第二次，第三次，第四次和第五次的打点
             */
            if (firstTag + 1 > 1 && firstTag + 1 <= 5) {
                // Only purchase numbers 2 to 5 get a numbered event.
                String afTag = "";
                if (firstTag + 1 == 2) {
                    afTag = AF_SECOND_PURCHASE;
                } else if (firstTag + 1 == 3) {
                    afTag = AF_THIRD_PURCHASE;
                } else if (firstTag + 1 == 4) {
                    afTag = AF_FOURTH_PURCHASE;
                } else if (firstTag + 1 == 5) {
                    afTag = AF_FIFTH_PURCHASE;
                }
                PlatformLog.d("appsflyer payid:" + afTag + " amount: " + amount);
                printAppsflyerEvent(afTag, afParams);
            }
            // Stored even when no numbered event was sent, so the count keeps tracking payments
            // past the fifth.
            PlatformPropertySP.SetValueFormSP(mActivity, AF_EVENT_PURCHASE_COUNT_SP,
                    firstTag + 1);
        }

        /**付费点*/
        printAppsflyerEvent(AF_PURCHASE, afParams);

        /**
         * 打点给分发
         */
        printAppsflyerEvent("giftprice_" + eventData, afParams);

    }


    /**
     * Arms one timer per play-time mark, delayed by its minutes times 60000 ms from this call in
     * init; e.g. "5" fires after 300000 ms. When it fires, AF_ONLINE_MINUTE_ plus the mark is sent
     * only if the app is in the foreground, and a mark missed in the background is not retried.
     */
    private void startOnlineLoginTimer() {
        PlatformLog.d("start Online check");

        // Main-looper handler, so every timer callback runs on the main thread whatever thread
        // init ran on.
        final Handler mHandler = new Handler(Looper.getMainLooper());

        if (mAFOnLineList.size() == 0) {
            PlatformLog.d("Online list is empty ");
            return;
        } else {
            for (String online : mAFOnLineList) {
                PlatformLog.d("add af Online event :" + online);
                Long onlineMilles = 0L;
                // Entries are numeric here, since init fills the list only with the defaults or
                // String.valueOf of parsed ints.
                onlineMilles = Long.parseLong(online.trim()) * MIN;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SystemUtils.isAppOnForeground(mActivity)) {
                            /**
                             * 前台显示，进行打点
                             */
                            printAppsflyerEvent(AF_ONLINE + online, new HashMap<String, Object>());

                        }
                    }
                }, onlineMilles);
            }
        }
    }

    /**
     * Sends at most one retention event per call, for the day number counted with the first login
     * day as day 1. A day on which the game is not started is never sent later. Each sent day is
     * marked under REMAIN_PREX_SP plus its number, so a second start on the same day sends
     * nothing.
     */
    private void checkForRemain(Activity activity) {
        try {
            // Defaults to 0 when no login was stored yet, which puts day 1 at the epoch.
            Long firsttime = (Long) PlatformPropertySP.GetValueFormSP(activity, FIRSTLOGINTIMEKEY, 0L);
            if (mAFRemainList.size() == 0) {
                PlatformLog.d("appsflyers remain list is empty ");
                return;
            }
            Calendar mCalendarZero = Calendar.getInstance();
            Calendar firstCalendar = Calendar.getInstance();

            firstCalendar.setTimeInMillis(firsttime);

            // Runs only when now is later than the first login; a clock set before it sends
            // nothing.
            if (mCalendarZero.after(firstCalendar)) {
                int currentday = mCalendarZero.get(Calendar.DAY_OF_YEAR);
                int firstdday = firstCalendar.get(Calendar.DAY_OF_YEAR);
                Calendar yearCalendar = (Calendar) firstCalendar.clone();
                // Adds the length of each year from the first login's year up to the year before
                // now, turning day-of-year into a running count across year ends. Example: first
                // login on day 365 of a 365-day year, today day 1 of the next: 1+365=366, and
                // 366-365+1 gives 2, AF_REMAIN_2DAYS.
                while (yearCalendar.get(Calendar.YEAR) < mCalendarZero.get(Calendar.YEAR)) {
                    currentday += yearCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                    yearCalendar.add(Calendar.YEAR, 1);
                }

                // A start on the first login day gives AF_REMAIN_1DAYS, which the default list
                // does not contain.
                String eventname = AF_REMAIN_PREX + (currentday - firstdday + 1) + AF_REMAIN_SUBX;


                /**
                 * 如果包含该天，则记录该事件
                 */
                if (mAFRemainList.contains("" + (currentday - firstdday + 1))) {

                    /**
                     * 如果已经上传过了，则不上传
                     */
                    if (PlatformPropertySP.HasKeyFormSP(activity, REMAIN_PREX_SP + (currentday - firstdday + 1))) {
                        PlatformLog.d("appsflyers " + eventname + " already upload");
                        return;
                    }
                    printAppsflyerEvent(eventname, new HashMap<String, Object>());
                    PlatformLog.d("set appsflyers :" + eventname + " successed");
                    PlatformPropertySP.SetValueFormSP(mActivity, REMAIN_PREX_SP + (currentday - firstdday + 1), "1");
                } else {
                    PlatformLog.d("appsflyers " + eventname + " not contain");
                }
            }
        } catch (Exception e) {
            PlatformLog.e("appsflyers check remain error!");
            PlatformLog.e(e.toString());

        }
    }

    /**
     * Single exit point to AppsFlyer for every event in this class; events sent before init sets
     * mActivity are dropped, not queued.
     */
    private void printAppsflyerEvent(String eventname, Map<String, Object> paramter) {
        PlatformLog.d("appsflyers printevent ：" + eventname);
        if (null != mActivity) {
            AppsFlyerLib.getInstance().logEvent(mActivity, eventname, paramter);
        }
    }


    /**
     * Must run before the other callbacks, since it sets mActivity, mPlatformConfig, the mode
     * flags and the static lists they read. The SDK is initialised with the key from
     * pd_appslfyer_key and started before any list is parsed, so a parse error later in this
     * method does not stop tracking.
     */
    @Override
    public void init(Activity activity, PlatformConfig platformConfig) {
        PlatformLog.d("appsflyer init ->start");

        mActivity = activity;
        mPlatformConfig = platformConfig;
        String afDevKey = PlatformConfig.getChannelParam("pd_appslfyer_key");
        // A missing flag becomes "0", so conversion stays off unless pd_Appsflyes_flag is "1".
        mAppsflyes_rate_flag = TextUtils.isEmpty(PlatformConfig.getChannelParam("pd_Appsflyes_flag")) ? "0" : PlatformConfig.getChannelParam("pd_Appsflyes_flag");
        mAppsflyes_rate = TextUtils.isEmpty(PlatformConfig.getChannelParam("pd_Appsflyes_rate")) ? AF_CNYTOUSD : PlatformConfig.getChannelParam("pd_Appsflyes_rate");

        /**
         * debug模式打开日志
         */
        if (platformConfig.getDebugMode() == 1) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }

        // These attribution callbacks only log; no attribution data is stored or used.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                PlatformLog.d("appsflyer onInstallConversionFailure ");
            }

            @Override
            public void onAttributionFailure(String s) {
                PlatformLog.d("appsflyer onAttributionFailure ");
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                PlatformLog.d("appsflyer onConversionDataSuccess here");
            }

            @Override
            public void onConversionDataFail(String s) {
                PlatformLog.d("appsflyer onConversionDataFail :" + s);
            }
        };

        AppsFlyerLib.getInstance().init(afDevKey,  conversionDataListener, activity);
        AppsFlyerLib.getInstance().start(mActivity.getApplication());
        // Empty becomes "0", which behaves like any value other than "1": SDK-callback mode.
        useGamePayBackFlag = PlatformConfig.getChannelParam("ad_usegamepayback_flag");
        if (TextUtils.isEmpty(useGamePayBackFlag)) {
            useGamePayBackFlag = "0";
        }

        mViplevelListFormString = PlatformConfig.getChannelParam("ad_viplevel_list");
        mAdItemsListformString = PlatformConfig.getChannelParam("ad_items_list");

        try {
            PlatformLog.d("mViplevelListFormString is :" + mViplevelListFormString);
            PlatformLog.d("mAdItemsListformString is :" + mAdItemsListformString);
            // An entry that is not a float stops parsing there, keeps the thresholds read so far
            // and skips the item list, since both share this try.
            if (!TextUtils.isEmpty(mViplevelListFormString)) {
                String[] viplevelArray = mViplevelListFormString.split(",");
                for (String levelstr : viplevelArray) {
                    Float levelfloat;
                    levelfloat = Float.parseFloat(levelstr);
                    mAdEventVipLevelList.add(levelfloat);
                }
            }


            if (!TextUtils.isEmpty(mAdItemsListformString)) {
                String[] itemsArray = mAdItemsListformString.split(",");
                // Entries are kept as split, with no trimming, so "gift_1, gift_2" yields "
                // gift_2", which never matches.
                mAdEventGoodsItemList.addAll(Arrays.asList(itemsArray));
            }
        } catch (Exception e) {
            PlatformLog.e("解析ad 事件错误");
            PlatformLog.e(e);
        }

        af_eventpoint = PlatformConfig.getChannelParam("af_eventpoint");

        // Logging is all that happens here; the lists below then stay as they were, normally
        // empty, so every role level is reported and checkForRemain sends nothing.
        if (TextUtils.isEmpty(af_eventpoint)) {
            PlatformLog.d("appsflyer 打点信息没有配置");
        }


        /**
         * 解析json字串，赋值，等待使用
         */
        try {
            // A missing or empty af_eventpoint makes this constructor throw. The catch then
            // continues with init, so the online timers start with whatever was parsed and
            // af_currency is still read.
            JSONObject jsonObject = new JSONObject(af_eventpoint);
            /**
             * 事件起名规则
             */
            JSONObject eventobject = jsonObject.getJSONObject("event");
            // Each key of the event object maps a game event name to an AppsFlyer name; a missing
            // event object throws and skips all parsing below.
            Iterator<String> iterator = eventobject.keys();
            while (iterator.hasNext()) {
                String gameevent = iterator.next();
                String appsflyersevnet = eventobject.getString(gameevent);
                PlatformLog.d("appsflyers 列表 gameevent:" + gameevent + "--" + "appsflyersevnet :" + appsflyersevnet);
                mAppsflyersGameEventMap.put(gameevent, appsflyersevnet);
            }

            // "unlimit" or an absent key leaves the level list empty, which doSetExtData treats as
            // report every level.
            String levelstring = jsonObject.optString("level", "unlimit");
            if (!levelstring.equalsIgnoreCase("unlimit")) {
                /**
                 * 如果不是unlimit这里需要解析
                 */
                String[] serilarray = levelstring.split(",");
                for (String level : serilarray) {
                    mAFLevelList.add(level.trim());
                }
            }

            String remainstring = jsonObject.optString("remain");
            String[] remainarray = remainstring.split(",");

            // A missing remain value uses the default days 2, 3, 7, 14 and 30.
            if (TextUtils.isEmpty(remainstring)) {
                /**
                 * 没有配置，则打点默认的
                 */
                mAFRemainList.add("2");
                mAFRemainList.add("3");
                mAFRemainList.add("7");
                mAFRemainList.add("14");
                mAFRemainList.add("30");


            } else {
                // remain is "step,end": the list runs from day 2 up to end by step, e.g. "7,30"
                // gives 2, 9, 16, 23, 30 and "1,5" gives 2, 3, 4, 5. A single value or an end
                // below the step falls back to the defaults; a non-integer throws and also skips
                // the online parsing.
                int beginremain = Integer.parseInt(remainarray[0]);
                int endremain = remainarray.length < 2 ? beginremain : Integer.parseInt(remainarray[1]);
                if (remainarray.length < 2 || endremain < beginremain) {
                    mAFRemainList.add("2");
                    mAFRemainList.add("3");
                    mAFRemainList.add("7");
                    mAFRemainList.add("14");
                    mAFRemainList.add("30");
                } else {
                    for (int i = 2; i <= endremain; i = i + beginremain) {
                        mAFRemainList.add(String.valueOf(i));
                    }
                }


            }

            PlatformLog.d("af remain list :" + mAFRemainList.toString());

            String onlinestring = jsonObject.optString("online");
            String[] onlinearray = onlinestring.split(",");

            // A missing online value uses marks at 5 and 180 minutes.
            if (TextUtils.isEmpty(onlinestring)) {
                /**
                 * 没有配置，则打点默认的
                 */
                mAFOnLineList.add("5");
                mAFOnLineList.add("180");
            } else {
                if (onlinearray.length < 2) {
                    /**
                     * 参数不合法，则使用默认的模式
                     */
                    mAFOnLineList.add("5");
                    mAFOnLineList.add("180");
                } else {
                    // online is "step,end": marks run from step up to end by step, e.g. "10,60"
                    // gives 10, 20, 30, 40, 50, 60; a single value or an end below the step falls
                    // back to 5 and 180.
                    int beginonline = Integer.parseInt(onlinearray[0]);
                    int endonline = Integer.parseInt(onlinearray[1]);
                    if (endonline < beginonline) {
                        mAFOnLineList.add("5");
                        mAFOnLineList.add("180");
                    } else {
                        for (int i = beginonline; i <= endonline; i = i + beginonline) {
                            mAFOnLineList.add(String.valueOf(i));
                        }
                    }
                }
            }

            PlatformLog.d("af online list :" + mAFOnLineList.toString());
        } catch (Exception e) {
            PlatformLog.e("appsflyers 打点信息解析出错");
        }

        /**
         * 开始进行在线时间检查
         */
        startOnlineLoginTimer();

        af_currency = PlatformConfig.getChannelParam("af_currency");
        if (TextUtils.isEmpty(af_currency)) {
            PlatformLog.d("appsflyer 没有配置币种信息");
        }
        PlatformLog.d("appsflyer init ->end");

    }

    @Override
    public void login(Activity activity, boolean isAuto) {

    }

    /**
     * Stores the game info first, because the web order request reads its user id, then sends
     * AF_STARTGAME, today's retention event if one is due, and the paid web orders the server
     * returns.
     */
    @Override
    public void gameStarted(Activity activity, ChannelGameInfo info) {
        PlatformLog.d("appsflyers gameStarted ->start");
        mGameInifo = info;
        // Sent on every call, unlike the once-only events.
        printAppsflyerEvent("AF_STARTGAME", new HashMap<String, Object>());
        checkForRemain(activity);
        reportWebPayOrderList(activity);
        PlatformLog.d("appsflyers gameStarted ->start");

    }

    @Override
    public boolean apiAvailable(int arg0) {
        return false;
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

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
    public void onConfigurationChanged(Configuration arg0) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void floatWindow(Activity activity, boolean isShow, int x, int y) {

    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    /**
     * Sends AF_ORDER for a created order, with the goods price rounded half-up to 2 places and
     * passed through ChageAFAmmout; e.g. price 6.0 gives "6.00", or "3.00" with conversion on at
     * rate 0.5. It sets no markers or counts. A non-numeric rate throws out of this method, as
     * nothing here catches it.
     */
    @Override
    public void pay(Activity activity, String orderId, GoodsItem goodsItem) {
        PlatformLog.d("appsflyers pay start");

        if (goodsItem != null) {
            double goodsPrice = goodsItem.getGoodsPrice();

            // new BigDecimal(double) takes the exact binary value, so rounding to 2 places is what
            // turns e.g. 4.9900000000000002... into "4.99".
            String amount = new BigDecimal(goodsPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

            Map<String, Object> afParams = new HashMap<String, Object>();

            afParams.put(AFInAppEventParameterName.REVENUE, ChageAFAmmout(amount));

            afParams.put(AFInAppEventParameterName.CURRENCY, af_currency);
            afParams.put(AFInAppEventParameterName.QUANTITY, "1");
            printAppsflyerEvent(AF_CREATE_ORDER, afParams);
        } else {
            PlatformLog.d("appsflyer goodsItem 的数据不为GoodsItem类型，无法提取数据，不上传");
        }

        PlatformLog.d("firebase pay end");
    }


    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle arg0) {

    }

    @Override
    public void extCommonAPI(Activity activity, Bundle extData) {

    }

    /**
     * Handles only type RoleLevelUp, whose extData is JSON with a RoleLevel field: the trimmed
     * level is sent as AF_Level_ plus the level when the level list is empty or contains it.
     * Returns "" when the JSON can't be read, and null in every other case, including other types.
     */
    @Override
    public String doSetExtData(Activity activity, String extData, String type) {
        PlatformLog.d("appsflyers doSetExtData start data:" + extData + "type :" + type);

        /**
         * 角色升级
         */
        if (type.equals("RoleLevelUp")) {
            PlatformLog.d("check update for level list");
            try {
                /**
                 * 跟进支持的等级列表，判断是否上传该等级
                 */
                JSONObject jsonObject = new JSONObject(extData);

                String currnetRoleLevel = jsonObject.getString("RoleLevel").trim();
                PlatformLog.d("find af upload level ,do upload");

                if (mAFLevelList.size() == 0) {
                    Map<String, Object> afParams = new HashMap<String, Object>();
                    printAppsflyerEvent(AF_LEVEL_UP + currnetRoleLevel, afParams);
                } else {
                    if (mAFLevelList.contains(currnetRoleLevel)) {
                        Map<String, Object> afParams = new HashMap<String, Object>();
                        printAppsflyerEvent(AF_LEVEL_UP + currnetRoleLevel, afParams);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.d("appsflyers 解析levelup 数据失败");
                return "";
            }
        }

        return null;
    }

    @Override
    public void resourceClear(Activity activity) {
    }


    /**
     * Code 0 is the SDK payment callback, acted on only when useGamePayBackFlag isn't "1", so each
     * payment reaches uploadPayPoint through one path; code 1 is a successful login; other codes
     * do nothing.
     */
    @Override
    public void onCallAnysis(int code, Object object) {
        PlatformLog.d("appsflyer onCallAnysis! code :" + code);

        /**
         * code 0：SDK支付回调打点
         * code 1：登录成功打点
         */
        if (code == 0) {
            /**
             * 判断渠道的打点模式，"1"则是游戏内部打点，否则是SDK打点
             */
            if (useGamePayBackFlag.equals("1")) {
                return;
            } else {
                if (object instanceof GoodsItem) {

                    double goodsPrice = ((GoodsItem) object).getGoodsPrice();

                    // Same 2-place half-up rounding as pay, so 6.0 becomes "6.00".
                    String callAmount = new BigDecimal(goodsPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

                    // The rounded string also names the distribution event, e.g. giftprice_6.00.
                    uploadPayPoint(callAmount);

                } else {
                    PlatformLog.d("appsflyer onCallAnysis 的数据不为GoodsItem类型，无法提取数据，不上传");
                }
            }
        } else if (code == 1) {
            /**
             * 登录成功打点
             */
            printAppsflyerEvent(AF_LOGIN, new HashMap<String, Object>());

            /**
             * 设置注册时间
             */
            if (!PlatformPropertySP.HasKeyFormSP(mActivity, FIRSTLOGINTIMEKEY)) {
                // Stored only on the first login, so AF_REGISTER is sent once and checkForRemain
                // counts days from this time.
                Long firstTime = System.currentTimeMillis();
                PlatformLog.d("appsflyers set firstlogin time :" + firstTime);
                /**
                 * 注册打点
                 */
                printAppsflyerEvent(AF_FIREST_LOGIN, new HashMap<String, Object>());
                PlatformPropertySP.SetValueFormSP(mActivity, FIRSTLOGINTIMEKEY, firstTime);
            }
        }
    }

    /**
     * Routes game-reported events: purchase carries a bare price, purchasev2 (any case) carries
     * JSON with price and an optional itemId, and any other name is sent as is with no parameters.
     * The purchase paths call uploadPayPoint only when useGamePayBackFlag is "1". Only purchasev2
     * with a non-empty itemId runs the item and VIP checks, and those run in either mode.
     */
    @Override
    public void onPrintAdGameEvent(Activity activity, String adGameEventName, String adGameEventData) {
        PlatformLog.d("appsflyers onPrintAdGameEvent start evenid: " + adGameEventName);

        if (adGameEventName.equals("purchase")) {
            String payment = adGameEventData;
            /**
             * 如果使用了支付回调打点模式，则直接上传该事件
             */
            if (useGamePayBackFlag.equals("1")) {
                uploadPayPoint(payment);
            } else {
                // In SDK-callback mode the game's report is not uploaded here, since payments then
                // reach uploadPayPoint through onCallAnysis code 0.
                PlatformLog.i(" don't use game adinfo to upload event ，do upload");
            }
        } else if (adGameEventName.toLowerCase().equals("purchasev2")) {
            try {
                JSONObject jsonObject = new JSONObject(adGameEventData);
                // getString throws when price is absent, skipping everything below.
                String payment = jsonObject.getString("price");
                String currencyType;
                if (jsonObject.has("itemId")) {
                    currencyType = jsonObject.getString("itemId");
                } else {
                    currencyType = "";
                }
                /**
                 * 如果使用了支付回调打点模式，则直接上传该事件
                 */
                if (useGamePayBackFlag.equals("1")) {
                    uploadPayPoint(payment);
                } else {
                    PlatformLog.i(" don't use game adinfo to upload event ，do upload");
                }

                Boolean findtag = false;

                if (!TextUtils.isEmpty(currencyType)) {
                    PlatformLog.d("find gooditems :" + currencyType + " need upload");
                    // A match sends the bare item id as the event name, e.g. itemId 1001 against a
                    // configured gift_1001 sends event 1001; a duplicate list entry sends it
                    // again.
                    String gooditem = "gift_" + currencyType;

                    for (String item : mAdEventGoodsItemList) {
                        /**
                         * 如果配置了渠道，则需要进行上传
                         */
                        if (gooditem.equals(item)) {
                            PlatformLog.d("items :[" + gooditem + "] need upload");
                            printAppsflyerEvent(currencyType, new HashMap<String, Object>());
                            findtag = true;
                        }
                    }

                    if (!findtag) {
                        PlatformLog.d("items :[" + gooditem + "] don't upload");
                    }

                    /*
                     * 处理viplevel的事件
                     */
                    Collections.sort(mAdEventVipLevelList);
                    // The thresholds were just sorted ascending, so viplevel_1 is always the
                    // lowest threshold whatever the configured order.
                    Float totalamout = 0.0f;
                    Float paytag = 0.0f;
                    // The unconverted payment is added to the stored total; ChageAFAmmout is not
                    // applied here. A non-numeric price throws before the total is updated, after
                    // any item event has already gone out.
                    totalamout = new BigDecimal(payment).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                    /**
                     * 取出先前已经上传金额，计算总额
                     */
                    if (PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(),
                            APPSFLYES_PURCHASE_TOTALAMOUT)) {
                        totalamout = totalamout
                                + (Float) PlatformPropertySP.GetValueFormSP(MBIServiceManager.getContext(), APPSFLYES_PURCHASE_TOTALAMOUT, 0.0f);
                        PlatformLog.d("total_amout is :" + totalamout);

                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(),
                                APPSFLYES_PURCHASE_TOTALAMOUT, totalamout);
                    } else {
                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(),
                                APPSFLYES_PURCHASE_TOTALAMOUT, totalamout);
                    }
                    PlatformLog.d("appsflyers total amout :" + totalamout);
                    // Every threshold the total reaches is checked, so one large payment can send
                    // several levels. Example: thresholds 100,50,500 sort to 50,100,500; a stored
                    // 40 plus a payment of 70 gives 110, sending viplevel_1 and viplevel_2 once
                    // each while 500 waits.
                    for (int i = 0; i < mAdEventVipLevelList.size(); i++) {
                        paytag = mAdEventVipLevelList.get(i);
                        String viplevelTag = AF_VIPLEVEL_PREX + Integer.toString(i + 1);

                        String sptag = APPSFLYES_VIPLEVEL_SP_PREX + viplevelTag;
                        if (totalamout >= paytag) {
                            if (!PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext()
                                    , sptag)) {
                                PlatformLog.d("upload viplevel :" + viplevelTag);
                                printAppsflyerEvent(viplevelTag, new HashMap<String, Object>());
                                PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), sptag, "1");
                            } else {
                                PlatformLog.d("appsflyers viplevel :" + viplevelTag
                                        + " already uploaded");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                PlatformLog.e("appsflyers error ");
                PlatformLog.e(e);
            }
        } else {
            /**
             * 其他事件直接打点
             */
            printAppsflyerEvent(adGameEventName, new HashMap<String, Object>());
        }
    }

    /**
     * Posts a JSON body to the order query URL through NetworkCenter and hands the reply to
     * callBack. If building the body throws, e.g. when gameStarted has not stored game info, the
     * request still goes out with the fields put so far.
     */
    private void requestWebPayOrderList(OnNetworkCallBack callBack) {

        String url = UrlParser.getInstance().getACTRequest(WEB_ORDER_URL);

        JSONObject map = new JSONObject();
        try {
            String googleAppKey = mPlatformConfig.getAppKey();
            long time = System.currentTimeMillis();
            String ecid = mPlatformConfig.getEcid();
            String channelId = mPlatformConfig.getChannelId();

            map.put("t", time);
            map.put("appKey", googleAppKey);
            map.put("ecid", ecid);
            map.put("channelId", mPlatformConfig.getChannelId());
            map.put("userId", mGameInifo.getGameUid());
            // Double MD5: the hex MD5 of appKey, ecid, channelId and game user id concatenated,
            // then MD5 again of that hex with the same t value appended.
            map.put("sign", md5RangersParams(md5RangersParams(googleAppKey + ecid + channelId + mGameInifo.getGameUid()) + time));
            map.put("source", "Android");
            map.put("type", "1");

        } catch (Exception e) {
            PlatformLog.e("appsflyer拼接请求Web已支付订单请求失败");
            PlatformLog.e(e);
        }

        NetworkBuilder builder = new NetworkBuilder(NetworkAction.CHECK_ACTIVATION,
                url, callBack);
        builder.setContentType("application/json");
        builder.setNoEncrptyBody(map.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * Sends AF_PURCHASE for one web order with its own currency and the amount rounded half-up to
     * 2 places, e.g. "12.345" becomes "12.35"; no rate conversion, purchase count or giftprice_
     * event applies. A non-numeric amount is logged and that order is skipped.
     */
    private void callRangerOnEventPurchase(String amount, String currencyType) {
        PlatformLog.i("appsflyer callRangerOnEventPurchase()");
        try {
            amount = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            PlatformLog.d("appsflyer,callRangerOnEventPurchase amout:" + amount);

            Map<String, Object> afParams = new HashMap<String, Object>();

            afParams.put(AFInAppEventParameterName.REVENUE, amount);

            afParams.put(AFInAppEventParameterName.CURRENCY, currencyType);
            afParams.put(AFInAppEventParameterName.QUANTITY, "1");
            printAppsflyerEvent(AF_PURCHASE, afParams);
        } catch (Exception e) {
            PlatformLog.i("appsflyer callRangerOnEventPurchase() error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends one AF_PURCHASE per order in the reply's data array when code is "0"; a missing or
     * empty array sends nothing. An item without amount or currency throws and stops the loop, so
     * later orders in that reply are not sent.
     */
    private void reportWebPayOrderList(Activity activity) {
        requestWebPayOrderList(new OnNetworkCallBack() {
            @Override
            public void onHandlerError(Object[] args, HandleStatus status, Object error, HandleError arg4) {
                PlatformLog.d("appsflyer请求Web已支付订单信息错误---" + arg4.getErrorMessage());
            }

            @Override
            public void onHandlerFinish(Object[] args, HandleStatus status) {
            }

            @Override
            public void onHandlerResult(Object[] args, HandleStatus status, Object result) {
                try {
                    PlatformLog.d("appsflyer请求Web已支付订单信息成功:" + result.toString());
                    JSONObject res = new JSONObject(result.toString());
                    if (res.getString("code").equals("0")) {
                        JSONArray data = res.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject itemsInfo = data.getJSONObject(i);
                                String amount = itemsInfo.getString("amount");
                                String currencyType = itemsInfo.getString("currency");
                                PlatformLog.e("解析后的金额为:[" + amount + "] 币种：[" + currencyType + "]");
                                callRangerOnEventPurchase(amount, currencyType);
                            }
                        }
                    }
                } catch (Exception e) {
                    PlatformLog.e("appsflyer 请求Web已支付订单信息 error");
                    PlatformLog.e(e);
                }
            }

        });
    }


    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, two per byte: e.g. byte
     * 0xAB is 171, high nibble 10 gives 'a' and low nibble 11 gives 'b'. Any exception yields "".
     */
    private String md5RangersParams(String pwd) {
        StringBuffer result = new StringBuffer();
        String resultStr = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(pwd.getBytes("UTF-8"));
            byte bs[] = md5.digest();
            for (int i = 0; i < bs.length; i++) {
                int a = bs[i] & 0xFF; // 将每个负数字节转为正数
                int a_high = a >>> 4; // 采用无符号右移
                int a_low = a & 0x0F;
                result.append((char) (a_high < 10 ? '0' + a_high
                        : 'a' + a_high - 10));
                result.append((char) (a_low < 10 ? '0' + a_low
                        : 'a' + a_low - 10));
            }
            resultStr = result.toString();
        } catch (Exception e) {
        }
        return resultStr;
    }

    /**
     * Returns price unchanged unless the flag is "1"; then it multiplies by the rate and rounds
     * half-up to 2 places, e.g. 30.00 at rate 0.5 gives 15.00 and 3.333 at 0.5 gives 1.67. With
     * the flag on, a non-numeric price or rate throws NumberFormatException to the caller.
     */
    private String ChageAFAmmout(String price) {
        String af_amout = price;
        if ("1".equals(mAppsflyes_rate_flag)) {
            BigDecimal base_rate = new BigDecimal(mAppsflyes_rate);
            BigDecimal base_price = new BigDecimal(price);
            BigDecimal final_price = base_price.multiply(base_rate).setScale(2, BigDecimal.ROUND_HALF_UP);
            PlatformLog.d("appsflyers  base_rate:" + base_rate + " base_price: " + base_price + "_final_price:" + final_price.toString());
            af_amout = final_price.toString();
        }
        return af_amout;

    }
}
