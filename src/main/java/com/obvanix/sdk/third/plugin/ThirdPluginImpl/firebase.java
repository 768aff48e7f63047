/*
 * Sends game, login, payment and play-time signals to Firebase Analytics as named events, plus
 * prediction events taken from Firebase Remote Config. init reads the "fb_eventpoint" channel
 * parameter as JSON and fills static lists: levels to report, retention days and online-minute
 * marks. It then reads VIP thresholds and gift items and schedules the online-time events on the
 * main looper. Login through onCallAnysis code 1 stores the first-login time, which gameStarted
 * later uses through checkForRemain to send each day-N retention event once. Payments reach
 * uploadPayPoint from onCallAnysis or onPrintAdGameEvent depending on useGamePayBackFlag, with
 * counters and sent-once flags kept in shared preferences.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class firebase implements ThirdPluginlAccessible, AnalysisAccessible {

    /**
     * Set in init; until then printFirebaseEvent only logs an error and sends nothing.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Context used for shared-preference reads and writes in uploadPayPoint and checkForRemain,
     * and for the foreground check in the online timer.
     */
    private Activity mActivity;

    /**
     * Event names as sent to Firebase: finish_order is sent for every payment in uploadPayPoint,
     * create_order from pay, and the ordinal purchase names only for payments two to five.
     */
    public static final String FB_PURCHASE = "finish_order";
    public static final String FB_CREATE_ORDER = "create_order";
    public static final String FB_REGISTER = "register";
    public static final String FB_LOGIN = "login";
    public static final String FB_FIREST_LOGIN = "register";
    /**
     * Prefix plus a minute mark, e.g. "online_minute_5".
     */
    public static final String FB_ONLINE = "online_minute_";
    /**
     * Prefix plus the reported role level, e.g. "level_up_12".
     */
    public static final String FB_LEVEL_UP = "level_up_";
    public static final String FB_FIRST_PURCHASE = "first_purchase";
    public static final String FB_SECOND_PURCHASE = "second_purchase";
    public static final String FB_THIRD_PURCHASE = "third_purchase";
    public static final String FB_FOURTH_PURCHASE = "fourth_purchase";
    public static final String FB_FIFTH_PURCHASE = "fifth_purchase";

    /**
     * Remote Config keys starting with this prefix, in any case, become events; the "_false"
     * suffix is added when the value is not "1".
     */
    private static final String PREDICTION_PREX = "prediction_";
    private static final String PREDICTION_FALSE_END = "_false";
    /**
     * 5 and 30 minutes in milliseconds; MIN is one minute in milliseconds and converts online
     * marks into timer delays.
     */
    private static final Long FIVE_MIN = 300000L;
    private static final Long THIRTY_MIN= 1800000L;
    private static final String REMOTE_PREX = "remote_";
    private static final Long MIN=60000L;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Static, cleared and refilled by init from the "event" object of fb_eventpoint, mapping game
     * event names to Firebase event names.
     */
    private static HashMap<String,String> mFirebaseGameEventMap = new HashMap<>();
    /**
     * Role levels as trimmed strings; when empty, including a "level" value of "unlimit", every
     * level-up is reported.
     */
    private static ArrayList<String> mFirebaseLevelList = new ArrayList<>();
    private String mViplevelListFormString;
    private String mAdItemsListformString;
    /**
     * "1" means payments are reported from the game's purchase events in onPrintAdGameEvent; any
     * other value, including null when init stopped early, means they come from onCallAnysis code
     * 0.
     */
    private String useGamePayBackFlag;

    /**
     * Shared-preference key holding the payment count as a Long, written from the second payment
     * on.
     */
    private String FB_EVENT_PURCHASE_COUNT_SP="fb_event_purchase_count";
    /**
     * Holds the first-login time in epoch milliseconds; its presence also marks that register was
     * sent.
     */
    public static final String FIRSTLOGINTIMEKEY="pd_firebase_first_time";
    /**
     * Its presence marks that first_purchase was sent.
     */
    public static final String FIRSTPAYKEY="pd_firebase_first_pay_flag";

    /**
     * Prefix plus a day number flags that retention day as sent; the REMAIN_ keys are that form
     * for the default days.
     */
    public static final String REMAIN_PREX_SP="pd_firebase_remain_";
    public static final String REMAIN_2="pd_firebase_remain_2";
    public static final String REMAIN_3="pd_firebase_remain_3";
    public static final String REMAIN_7="pd_firebase_remain_7";
    public static final String REMAIN_14="pd_firebase_remain_14";
    public static final String REMAIN_30="pd_firebase_remain_30";

    /**
     * Static lists filled by init: retention days, online minute marks, gift item names and
     * cumulative VIP thresholds.
     */
    private static ArrayList<String> mFBRemainList = new ArrayList<>();
    private static ArrayList<String> mFBOnLineList = new ArrayList<>();
    private static ArrayList<String> mFBEventGoodsItemList = new ArrayList<>();
    private static ArrayList<Float> mFBEventVipLevelList = new ArrayList<>();

    public static final String FB_REMAIN_2="remain_2";
    public static final String FB_REMAIN_3="remain_3";
    public static final String FB_REMAIN_7="remain_7";
    public static final String FB_REMAIN_14="remain_14";
    public static final String FB_REMAIN_30="remain_30";
    public static final String FB_PURCHASE_NEW="purchase";
    /**
     * Retention events are named with this prefix plus the day number, e.g. "remain_7".
     */
    public static final String AF_REMAIN_PREX="remain_";
    public static final String AF_REMAIN_SUBX="DAYS";
    /**
     * Shared-preference key for the running Float total of purchasev2 prices.
     */
    private String FB_PURCHASE_TOTALAMOUT="fb_purchase_totalamout";



    /**
     * Give event "viplevel_2" and its sent flag "fb_viplevel_sp_viplevel_2" for the second
     * threshold.
     */
    private String FB_VIPLEVEL_PREX="viplevel_";
    private String FB_VIPLEVEL_SP_PREX="fb_viplevel_sp_";

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    @Override
    public void floatWindow(Activity activity,boolean z, int i, int i1) {

    }

    /**
     * Must run before the other callbacks, since it sets the Analytics instance, the activity and
     * every list the events depend on.
     */
    @Override 
    public void init(@NonNull Activity activity,@NonNull PlatformConfig platformConfig) {
        PlatformLog.d("firebase init ->start");
        mActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Clears these two static collections so a repeated init rebuilds them from the current
        // config.
        mFirebaseGameEventMap.clear();
        mFirebaseLevelList.clear();
        // Remote Config starts first and its callback runs on its own, so prediction events are
        // sent even if the parsing below fails.
        initRemoteConfig(platformConfig);
        String eventpoint = PlatformConfig.getChannelParam("fb_eventpoint");
        PlatformLog.d("fb_eventpoint :" + eventpoint);
        // With no fb_eventpoint all parsing and the online timer are skipped, and
        // useGamePayBackFlag stays null.
        if (TextUtils.isEmpty(eventpoint)) {
            PlatformLog.d("firebase 打点信息没有配置");
        } else {
            try {
                JSONObject firebaseObject = new JSONObject(eventpoint);
                // getJSONObject throws when "event" is missing, which lands in the catch below and
                // returns before VIP, item and timer setup.
                JSONObject eventlist = firebaseObject.getJSONObject("event");
                Iterator<String> iterator = eventlist.keys();
                while (iterator.hasNext()) {
                    String gameEvent = iterator.next();
                    String firebaseEvent = eventlist.getString(gameEvent);
                    PlatformLog.d("firebase 列表 gameevent:" + gameEvent + "--firebaseevnet :" + firebaseEvent);
                    mFirebaseGameEventMap.put(gameEvent, firebaseEvent);
                }
                // E.g. "5, 10,20" becomes the entries "5", "10" and "20" after trimming.
                String levellist = firebaseObject.optString("level", "unlimit");
                if (!levellist.equalsIgnoreCase("unlimit")) {
                    String[] split = levellist.split(",");
                    for (String l : split) {
                        mFirebaseLevelList.add(l.trim());
                    }
                }

                //remain parse ,like 2,14
                String remainlist = firebaseObject.optString("remain");
                // optString yields "" for a missing key, and splitting it gives one element, so
                // the default days apply; a non-numeric value makes parseInt throw and ends init
                // through the catch.
                String[] remains = remainlist.split(",");
                if (TextUtils.isEmpty(remainlist) || remains.length < 2) {
                    mFBRemainList.add("2");
                    mFBRemainList.add("3");
                    mFBRemainList.add("7");
                    mFBRemainList.add("14");
                    mFBRemainList.add("30");
                } else {
                    int a = Integer.parseInt(remains[0]);
                    int b = Integer.parseInt(remains[1]);
                    if (b < a) {
                        mFBRemainList.add("2");
                        mFBRemainList.add("3");
                        mFBRemainList.add("7");
                        mFBRemainList.add("14");
                        mFBRemainList.add("30");
                    } else {
                        // Remain days start at 2 and step by the first number up to the second.
                        // For example, "3,14" gives 2, 5, 8, 11, 14, and "1,30" gives every day
                        // from 2 to 30. A single value takes the default days above.
                        for (int i = 2; i <= b; ) {
                            mFBRemainList.add(String.valueOf(i));
                            i = i + a;
                        }
                    }
                }

                PlatformLog.d("fb remain list :" + mFBRemainList.toString());

                //onlie user parse list

                String onlinelist = firebaseObject.optString("online");
                // Marks start at the first number and step by it up to the second, e.g. "15,60"
                // gives 15, 30, 45 and 60; missing, single or descending values fall back to just
                // 5 and 180.
                String[] onlinetime = onlinelist.split(",");
                if (TextUtils.isEmpty(onlinelist)) {
                    //最小5分钟以上
                    mFBOnLineList.add("5");
                    //最多180分钟打点到FB
                    mFBOnLineList.add("180");
                } else {
                    //设置开始时间
                    if (onlinetime.length < 2) {
                        mFBOnLineList.add("5");
                        mFBOnLineList.add("180");
                    } else {
                        int a = Integer.parseInt(onlinetime[0]);
                        int b = Integer.parseInt(onlinetime[1]);
                        if (b < a) {
                            mFBOnLineList.add("5");
                            mFBOnLineList.add("180");
                        } else {
                            for (int i = a; i <= b; ) {
                                mFBOnLineList.add(String.valueOf(i));
                                i = i + a;
                            }

                        }
                    }
                }
                // Read inside the try, so a parse error above leaves the flag null rather than
                // "0".
                useGamePayBackFlag = PlatformConfig.getChannelParam("ad_usegamepayback_flag");
                if (TextUtils.isEmpty(useGamePayBackFlag)) {
                    useGamePayBackFlag = "0";
                }


                PlatformLog.d("fb online list :" + mFBOnLineList.toString());
            } catch (Exception e) {
                // Returning here skips the VIP and item lists and the online timer.
                PlatformLog.e("firebase 打点信息解析出错");
                return;
            }

            // VIP thresholds, e.g. "10,50,100", are parsed as floats; item entries are kept
            // untrimmed and later compared with "gift_" plus the item id.
            mViplevelListFormString = PlatformConfig.getChannelParam("ad_viplevel_list");
            mAdItemsListformString = PlatformConfig.getChannelParam("ad_items_list");

            try {

                PlatformLog.d("firebase mViplevelListFormString is :" + mViplevelListFormString);
                PlatformLog.d("firebase mAdItemsListformString is :" + mAdItemsListformString);

                // A bad float stops at that entry, keeping earlier ones, and init still goes on to
                // start the timer.
                if (!TextUtils.isEmpty(mViplevelListFormString)) {
                    String[] list = mViplevelListFormString.split(",");
                    for (String ll : list) {
                        Float aFloat = Float.parseFloat(ll);
                        mFBEventVipLevelList.add(aFloat);
                    }

                }

                if (!TextUtils.isEmpty(mAdItemsListformString)) {
                    String[] list = mAdItemsListformString.split(",");
                    mFBEventGoodsItemList.addAll(Arrays.asList(list));
                }
            } catch (Exception e) {
                PlatformLog.e("解析ad 事件错误");
                PlatformLog.e(e);
            }

            // Reached only when the event point JSON parsed without error.
            startOnlineLoginTimer();
            PlatformLog.d("firebase init ->end");

        }
    }

    /**
     * Day number is local calendar days since first login plus one, so the login day is day 1; a
     * login at 23:00 and a game start at 01:00 the next day give "remain_2". Each day is sent
     * once, flagged in shared preferences.
     */
    private void checkForRemain(Activity activity) {
        //检测是否到达留存打点条件
        try {
            // With no stored login the time is 0, giving a day count far beyond the default days,
            // so nothing is sent.
            Long firstLoginTime = (Long) PlatformPropertySP.GetValueFormSP(activity, FIRSTLOGINTIMEKEY, 0L);
            String remainKey;
            if (mFBRemainList.size() == 0) {
                PlatformLog.d("firebase remain list is empty ");
            } else {
                Calendar today = Calendar.getInstance();
                Calendar last = Calendar.getInstance();
                last.setTimeInMillis(firstLoginTime);
                // Skips the check when the stored time is not before now.
                if (today.after(last)) {
                    int todayYear = localDayNumber(today);
                    int lastYear = localDayNumber(last);
                    remainKey = AF_REMAIN_PREX + (todayYear - lastYear + 1);
                    if (mFBRemainList.contains((todayYear - lastYear + 1) + "")) {
                        if (PlatformPropertySP.HasKeyFormSP(activity, REMAIN_PREX_SP + (todayYear - lastYear + 1))) {
                            PlatformLog.d("firebase " + remainKey + " already upload");
                        } else {
                            printFirebaseEvent(remainKey, new Bundle());
                            PlatformLog.d("firebase set firebase :" + remainKey +" successed");
                            PlatformPropertySP.SetValueFormSP(mActivity,REMAIN_PREX_SP + (todayYear - lastYear + 1),"1");
                        }

                    } else {
                        PlatformLog.d("firebase " + remainKey + " not contain");
                    }

                }
            }
        } catch (Exception e) {
            PlatformLog.e("firebase check remain error!");
            PlatformLog.e(e.toString());
        }
    }


    /**
     * Adds the zone and daylight offsets to UTC milliseconds and floors by 86400000, giving a
     * local day index; differences then count midnights passed rather than 24-hour spans, and
     * floorDiv keeps negative values on the right day.
     */
    private static int localDayNumber(Calendar c) {
        long local = c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        return (int) Math.floorDiv(local, 86400000L);
    }

    /**
     * Runs after a successful fetchAndActivate over all active values: key "prediction_churn" with
     * value "1" sends "prediction_churn", any other value sends "prediction_churn_false". Each key
     * has its own try so one bad value doesn't stop the rest.
     */
    private void fetchRemoteConfigInfo() {
        PlatformLog.d("firebase fetchRemoteConfigInfo ->start");
        Map<String, FirebaseRemoteConfigValue> allvales = mFirebaseRemoteConfig.getAll();
        String key;
        String value;
        if (allvales != null) {
            for (String key1 : allvales.keySet()) {
                try {
                    key = key1;
                    value = allvales.get(key1).asString();
                    PlatformLog.d("firebase remote key :" + key + " values:" + value);
                    if (key.toLowerCase().startsWith(PREDICTION_PREX)) {
                        PlatformLog.d(key + "is perdiction key ,start to uploading event");
                        if (!value.equals("1")) {
                            key += PREDICTION_FALSE_END;
                        }
                        PlatformLog.d("firebase uploadkey is :" + key);
                        printFirebaseEvent(key, new Bundle());
                    } else {
                        PlatformLog.d("firebase remote config key :" + key + " dont need upload event");
                    }
                } catch (Exception e) {
                    PlatformLog.e("fetchRemoteConfigInfo error");
                    PlatformLog.e(e);
                }


            }
        }


        PlatformLog.d("firebase fetchRemoteConfigInfo ->end");
    }

    /**
     * Minimum fetch interval is 3600 seconds, or 60 when debug mode is 1; a failed fetch sends no
     * prediction events.
     */
    private void initRemoteConfig(PlatformConfig platformConfig) {
        Long cacheExpiration = 3600L;
        if (platformConfig.getDebugMode()== 1) {
            /*is debug mode*/
            cacheExpiration = 60L;
        }
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        //fetchAndActivate

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            PlatformLog.d("Config fetchAndActivate onComplete! ");
                            fetchRemoteConfigInfo();
                        }
                    }
                });

    }

    /**
     * Single sink for every event in this class.
     */
    private void printFirebaseEvent(String eventFirebase,Bundle bundle) {
        if (mFirebaseAnalytics != null) {
            PlatformLog.d("firebase printevent ：" + eventFirebase);
            mFirebaseAnalytics.logEvent(eventFirebase, bundle);

        } else {
            PlatformLog.e("mFirebaseAnalytics is null ,check");
        }
    }

    /**
     * Posts one delayed task per mark, timed from init: mark "5" waits 5 × 60000 = 300000 ms and
     * sends "online_minute_5". A mark that fires while the app is in the background is not sent
     * again in that session.
     */
    private void startOnlineLoginTimer() {
        /*
            online list get
         */
        PlatformLog.d("start Online check");
        final Handler h = new Handler(Looper.getMainLooper());
        if (mFBOnLineList.size() == 0) {
            PlatformLog.d("Online list is empty ");
        } else {
            for (String a : mFBOnLineList) {
                PlatformLog.d("add fb Online event :" + a);
                final String b = a;
                Long time = Long.parseLong(a.trim()) * MIN;
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SystemUtils.isAppOnForeground(mActivity)) {
                            printFirebaseEvent(FB_ONLINE+b,new Bundle());
                        }

                    }
                }, time);

            }
        }
    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void resourceClear(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    @Override
    public boolean apiAvailable(int i) {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * "purchase" must match exactly, "purchasev2" in any case; any other id is sent unchanged as
     * an event name.
     */
    @Override
    public void onPrintAdGameEvent(Activity act, String eventId, String eventContent) {
        PlatformLog.d("firebase onPrintAdGameEvent start evenid: "+eventId);
        // Here eventContent is the amount itself and is sent only when useGamePayBackFlag is "1".
        if (eventId.equals("purchase")) {
            /*
             参数金额
             */
            if ("1".equals(useGamePayBackFlag)) {
                uploadPayPoint(eventContent);
            }

        } else if (eventId.toLowerCase().equals("purchasev2")) {
            /*
                {"price":"xx","itemId":"xx"}
             */
            try {
                // "price" is required, since getString throws without it; "itemId" is optional.
                JSONObject o = new JSONObject(eventContent);
                String itemmoney = o.getString("price");
                String itemid = "";
                if (o.has("itemId")) {
                    itemid = o.getString("itemId");
                }
                if ("1".equals(useGamePayBackFlag)) {
                    uploadPayPoint(itemmoney);

                } else {
                    PlatformLog.i(" don't use game adinfo to upload event ，do upload");
                }

                /*
                判断上传items xx
                 */
                Boolean isContaint = false;
                String eventItem;
                // Gift matching and the cumulative VIP total run only when an item id is present.
                if (!TextUtils.isEmpty(itemid)) {
                    PlatformLog.d("firebase find gooditems :" + itemid + " need upload");
                    eventItem = "gift_" + itemid;

                    // The list holds "gift_" names, but the event sent is the bare item id.
                    for (String ee : mFBEventGoodsItemList) {
                        if (eventItem.equals(ee)) {
                            PlatformLog.d("firebase items :[" + eventItem + "] need upload");
                            printFirebaseEvent(itemid,new Bundle());
                            isContaint = true;
                        }
                    }
                    if (!isContaint) {
                        PlatformLog.d("firebase items :[" + eventItem + "] don't upload");
                    }


                    //VIP档位从小到大排序
                    Collections.sort(mFBEventVipLevelList);
                    Float totalAmount=0.0F;
                    //充值数量虽然比较少，但是还是求一个精确值，还是需要bigdecimal
                    Float currentAmount=0.0F;
                    // Rounds half up to two places, e.g. "4.995" becomes 5.00 then 5.0f; a
                    // non-numeric price throws here, after the pay point was already sent.
                    currentAmount = new BigDecimal(itemmoney).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();

                    // Running total kept as a Float across sessions, e.g. 9.99 stored plus 5.0
                    // gives 14.99.
                    if (PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), FB_PURCHASE_TOTALAMOUT)) {
                        //保存历史元素 记录 放入sharedpreferrence
                        Float total_amout = (Float) PlatformPropertySP.GetValueFormSP(MBIServiceManager.getContext(),FB_PURCHASE_TOTALAMOUT,0.0F);
                        total_amout  = total_amout + currentAmount;
                        PlatformLog.d("firebase total_amout is :"+total_amout);
                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), FB_PURCHASE_TOTALAMOUT,total_amout);
                        totalAmount = total_amout;
                    } else {
                        //首次累计
                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), FB_PURCHASE_TOTALAMOUT,currentAmount);
                        totalAmount = currentAmount;
                    }
                    PlatformLog.d("firebase total amout :" + totalAmount);

                    // With sorted thresholds [10, 50, 100] and a total of 60, viplevel_1 and
                    // viplevel_2 are sent if not yet flagged; a later total of 120 sends only
                    // viplevel_3.
                    for (int i = 0; i < mFBEventVipLevelList.size(); i++) {
                        Float vip = mFBEventVipLevelList.get(i);
                        String level = FB_VIPLEVEL_PREX + Integer.toString(i + 1);
                        String spKey = FB_VIPLEVEL_SP_PREX+level;
                        if (totalAmount >= vip) {
                            if (!PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(),spKey)) {
                                PlatformLog.d("firebase upload viplevel :"+level);
                                printFirebaseEvent(level,new Bundle());
                                PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), spKey,"1");
                            } else {
                                PlatformLog.d("firebase viplevel :"+level+" already uploaded");
                            }
                        }
                    }

                }

            } catch (Exception e) {
                PlatformLog.e("firebase error ");
                PlatformLog.e(e);
            }
        } else {
            PlatformLog.d("firebase :upload event :"+eventId);
            printFirebaseEvent(eventId,new Bundle());
        }
    }

    /**
     * Sends first_purchase once, then second to fifth purchase by the stored count, then always
     * finish_order and a giftprice event.
     */
    private void uploadPayPoint(String payamouts) {

        Bundle pay = new Bundle();
        long number = 1 ;
        try {

            if (PlatformPropertySP.HasKeyFormSP(mActivity, FB_EVENT_PURCHASE_COUNT_SP)) {
                // If reading the count fails, number stays 1 and the bundle is left without
                // fb_revenue.
                number = (Long) PlatformPropertySP.GetValueFormSP(mActivity, FB_EVENT_PURCHASE_COUNT_SP, 1L);
            }

            pay.putString("fb_revenue", payamouts);

        } catch (Exception e) {
            PlatformLog.e(e);
        }


        // The first payment sets only the flag, so the second finds no count, uses 1 and sends
        // second_purchase as 1 + 1 = 2.
        if (!PlatformPropertySP.HasKeyFormSP(mActivity, FIRSTPAYKEY)) {
            PlatformLog.d("firebase 第一次支付需要打点");
            //第一次支付上传
            printFirebaseEvent(FB_FIRST_PURCHASE, pay);
            PlatformPropertySP.SetValueFormSP(mActivity, FIRSTPAYKEY, "1");

        } else {
            //第二到第五次支付分别打点
            if ( (number + 1) > 1 && (number + 1)<=5) {
                String eventid = "";
                if ((number + 1) == 2) {
                    eventid = FB_SECOND_PURCHASE;
                } else if ((number + 1) == 3) {
                    eventid = FB_THIRD_PURCHASE;
                } else if ((number + 1) == 4) {
                    eventid = FB_FOURTH_PURCHASE;
                } else if ((number + 1) == 5) {
                    eventid = FB_FIFTH_PURCHASE;
                }
                PlatformLog.d("firebase payid:" + eventid + " amount: " + payamouts);
                printFirebaseEvent(eventid, pay);

            }

            PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), FB_EVENT_PURCHASE_COUNT_SP, (number + 1));
        }

        //payment Firebase
        PlatformLog.d("firebase 支付打点");
        // Sent for every payment, with the revenue bundle when it was filled.
        printFirebaseEvent(FB_PURCHASE, pay);

        //每个礼包充值都要上传
        printFirebaseEvent("giftprice_"+payamouts.replace('.', '_'),new Bundle());

    }

    /**
     * Code 0 reports a payment from a GoodsItem when useGamePayBackFlag isn't "1"; code 1 reports
     * login and, the first time only, register.
     */
    @Override
    public void onCallAnysis(int i, Object o) {

        PlatformLog.d("firebase onCallAnysis!code :" + i);

        if (i == 0) {
            /*充值*/

            if (!"1".equals(useGamePayBackFlag)) {
                if (o instanceof GoodsItem) {
                    GoodsItem goodsItem = (GoodsItem) o;
                    double goodsPrice = goodsItem.getGoodsPrice();
                    //  不上报元、美金、人民币等货币
                    //流水金额支持不带,和不带($号)的数字
                    String amout = new BigDecimal(goodsPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    // BigDecimal of the double rounds to two places, so a price of 4.99 yields
                    // "4.99".
                    uploadPayPoint(amout);

                } else {
                    PlatformLog.d("firebase onCallAnysis 的数据不为GoodsItem类型，无法提取数据，不上传");
                }
            }

        } else if (1 == i) {
            /*登陆*/
            printFirebaseEvent(FB_LOGIN, new Bundle());

            // Stores the first-login time that checkForRemain measures retention days from.
            if (!PlatformPropertySP.HasKeyFormSP(mActivity, FIRSTLOGINTIMEKEY)) {
                Long firstLoginTime = System.currentTimeMillis();
                PlatformLog.d("firebase set firstlogin time :" + firstLoginTime);
                printFirebaseEvent(FB_REGISTER, new Bundle());
                PlatformPropertySP.SetValueFormSP(mActivity, FIRSTLOGINTIMEKEY, firstLoginTime);
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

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

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    /**
     * Retention is checked only at game start, so a retention day with no game start is never
     * sent.
     */
    @Override
    public void gameStarted(Activity activity, ChannelGameInfo channelGameInfo) {
        PlatformLog.d("firebse gameStarted ->start");
        printFirebaseEvent("startgame", new Bundle());
        //game start
        //is room to check remain for firebase

        checkForRemain(activity);

    }

    /**
     * Only "RoleLevelUp" is handled: {"RoleLevel":"12"} sends "level_up_12" if the level list is
     * empty or holds "12". Returns "" when the JSON can't be read and null otherwise.
     */
    @Override
    public String doSetExtData(Activity activity, String s, String s1) {
        PlatformLog.d("firebase doSetExtData start data:"+s+"type :"+s1);
        if (s1.equals("RoleLevelUp")) {
            PlatformLog.d("firebase check update for level list");
            try {
                JSONObject data = new JSONObject(s);
                String level = data.getString("RoleLevel");
                level = level.trim();
                PlatformLog.d("firebase find firbase upload level ,do upload");
                if (mFirebaseLevelList.size() == 0) {
                    //未配置等级列表时全部上传
                    printFirebaseEvent(FB_LEVEL_UP + level, new Bundle());
                } else {
                    if (mFirebaseLevelList.contains(level)) {
                        printFirebaseEvent(FB_LEVEL_UP + level, new Bundle());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.d("firebase 解析levelup 数据失败");
                return "";
            }
        }

        return null;
    }

    /**
     * Sends create_order with the price rounded to two places as fb_revenue; it doesn't touch the
     * purchase count or totals.
     */
    @Override
    public void pay(Activity activity, String extInfoStr, GoodsItem goodsItem) {
        PlatformLog.d("firebase pay start");
        if (goodsItem != null) {
            double goodsPrice = goodsItem.getGoodsPrice();
            // 不上报元、美金、人民币等货币
            //流水金额支持不带,和不带($号)的数字
            String amout = new BigDecimal(goodsPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            Bundle pay = new Bundle();
            pay.putString("fb_revenue", amout);
            //payment Firebase
            printFirebaseEvent(FB_CREATE_ORDER, pay);

        } else {
            PlatformLog.d("firebase goodsItem 的数据不为GoodsItem类型，无法提取数据，不上传");
        }
        PlatformLog.d("firebase pay end");
    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    /**
     * No-op; login events come from onCallAnysis code 1 instead.
     */
    @Override
    public void login(Activity activity, boolean z) {

    }
}
