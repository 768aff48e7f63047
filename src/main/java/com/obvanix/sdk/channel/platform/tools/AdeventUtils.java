/*
 * Turns SDK lifecycle callbacks and game-reported events into ad analytics events, each sent
 * through MBILogManager.printAdEventLog. init reads channel parameters once into static lists: vip
 * thresholds, gift item names, a level filter, retention days and online minutes. It also
 * schedules the online timers. Later calls (gameStarted, doSetExtData, onPrintAdGameEvent,
 * onCallAnysis, pay) work from those lists, so init must run first or they see empty lists.
 * Purchases end in uploadPayPoint, which keeps a first-purchase marker and a purchase count in
 * PlatformPropertySP. Retention, vip and first-purchase events are guarded by stored keys, so each
 * is sent once while its key stays stored.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Acts as both a third-party plugin and an analysis receiver; most plugin callbacks below are left
 * empty because only init, pay, gameStarted, doSetExtData and the analysis hooks produce events.
 */
public class AdeventUtils implements ThirdPluginlAccessible, AnalysisAccessible {

    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way to
     * obtain it.
     */
    private static final AdeventUtils ourInstance = new AdeventUtils();
    /**
     * Raw comma-separated text from the "ad_viplevel_list" and "ad_items_list" channel parameters,
     * parsed in init.
     */
    private String mViplevelListFormString;
    private String mAdItemsListformString;
    /**
     * Role levels that may be reported; an empty list means doSetExtData reports every level.
     */
    private static ArrayList<String> mAdEventLevelList = new ArrayList<>();
    /**
     * Day numbers counted from the first login (first login day is day 1) for which a remain_N
     * event is sent.
     */
    private static ArrayList<String> mAdEventRemainList = new ArrayList<>();
    /**
     * Minute marks after init at which an online_minute_N event is sent if the app is in the
     * foreground.
     */
    private static ArrayList<String> mAdEventOnLineList = new ArrayList<>();
    /**
     * Full event names such as "gift_<itemId>" that onPrintAdGameEvent matches exactly.
     */
    private static ArrayList<String> mAdEventGoodsItemList = new ArrayList<>();
    /**
     * Spend thresholds; sorted ascending before use so threshold i (0-based) becomes event
     * viplevel_(i+1).
     */
    private static ArrayList<Float> mAdEventVipLevelList = new ArrayList<>();

    /**
     * "1" means purchase events come from game-reported "purchase"/"purchasev2" events; any other
     * value means they come from the SDK pay callback in onCallAnysis.
     */
    private static String useGamePayBackFlag = "0";

    public static final String ADEVENT_VIPLEVEL_PREX = "viplevel_";
    public static final String ADEVENT_FIRST_PURCHASE = "first_purchase";
    public static final String ADEVENT_VIPLEVEL_SP_PREX = "adevent_sp_viplevel_";

    public static final String ADEVENT_PURCHASE_COUNt = "adevent_purchase_count";
    public static final String ADEVENT_PURCHASE_TOTALAMOUT = "adevent_purchase_totalamout";

    public static final String ADEVENT_GIFT_ID_NAME = "google_preorder";

    /**
     * Preference key holding the first login time in epoch millis, written on the first login
     * callback and read by checkForRemain.
     */
    public static final String ADEVENT_FIRSTLOGINTIMEKEY = "adevent_first_login_timekey";
    /**
     * Codes accepted as the first argument of onCallAnysis.
     */
    public static final int ANALYSIS_PAYCALLBACK_CODE = 0;
    public static final int ANALYSIS_LOGINCALLBACK_CODE = 1;
    public static final int ANALYSIS_GIFTCALLBACK_CODE = 2;


    public static AdeventUtils getInstance() {
        return ourInstance;
    }

    private AdeventUtils() {
    }


    @Override
    public void init(Activity activity, PlatformConfig platformConfig) {
        PlatformLog.d("adevent init start->()");
        mViplevelListFormString = PlatformConfig.getChannelParam("ad_viplevel_list");
        mAdItemsListformString = PlatformConfig.getChannelParam("ad_items_list");
        // A single try covers both lists, so a bad vip entry such as "10,abc" leaves 10 added,
        // skips the rest and never parses the items list.
        try {
            PlatformLog.d("mViplevelListFormString is :" + mViplevelListFormString);
            PlatformLog.d("mAdItemsListformString is :" + mAdItemsListformString);
            if (!TextUtils.isEmpty(mViplevelListFormString)) {
                String[] mViplevelList = mViplevelListFormString.split(",");
                for (String level : mViplevelList) {
                    Float leveli = Float.parseFloat(level);
                    mAdEventVipLevelList.add(leveli);
                }
            }
            if (!TextUtils.isEmpty(mAdItemsListformString)) {
                String[] items = mAdItemsListformString.split(",");
                // Entries are not trimmed, so "a, b" yields " b", which will not match "gift_b".
                mAdEventGoodsItemList.addAll(Arrays.asList(items));
            }
        } catch (Exception e) {
            PlatformLog.e("解析ad 事件错误");
            PlatformLog.e(e);
        }


        // Only the level list is cleared before reloading; the other lists are appended to.
        mAdEventLevelList.clear();
        useGamePayBackFlag = PlatformConfig.getChannelParam("ad_usegamepayback_flag");
        if (TextUtils.isEmpty(useGamePayBackFlag)) {
            useGamePayBackFlag = "0";
        }
        // When "ad_eventpoint" is missing, the remain and online lists stay empty and no online
        // timer is started, because startOnlineLoginTimer is only called in the else branch.
        String value = PlatformConfig.getChannelParam("ad_eventpoint");
        if (TextUtils.isEmpty(value)) {
            PlatformLog.d("adevent 打点信息没有配置");
        } else {
            try {
                JSONObject result = new JSONObject(value);
                // "unlimit", or a missing "level" key, leaves the level list empty, which
                // doSetExtData treats as "report all levels".
                String tmpLevel = result.optString("level", "unlimit");
                if (!tmpLevel.equalsIgnoreCase("unlimit")) {
                    String[] levels = tmpLevel.split(",");
                    for (String level : levels) {
                        mAdEventLevelList.add(level.trim());
                    }
                }

                // "remain" is "step,max": days 2, 2+step, ... up to max
                String tmpRemain = result.optString("remain");
                // A missing key gives "", which splits into one element, so it takes the default
                // branch below. Example: "5,30" yields days 2, 7, 12, 17, 22, 27.
                String[] remains = tmpRemain.split(",");
                // Default retention days 2, 3, 7, 14 and 30, used when the value is empty or has
                // fewer than two parts.
                if (TextUtils.isEmpty(tmpRemain) || remains.length < 2) {
                    mAdEventRemainList.add("2");
                    mAdEventRemainList.add("3");
                    mAdEventRemainList.add("7");
                    mAdEventRemainList.add("14");
                    mAdEventRemainList.add("30");
                } else {
                    int remain1 = Integer.parseInt(remains[0]);
                    int remain2 = Integer.parseInt(remains[1]);
                    // A max below the step also falls back to the default days.
                    if (remain2 < remain1) {
                        mAdEventRemainList.add("2");
                        mAdEventRemainList.add("3");
                        mAdEventRemainList.add("7");
                        mAdEventRemainList.add("14");
                        mAdEventRemainList.add("30");
                    } else {
                        // Days always start at 2 whatever the step; day 1 is the first login day
                        // itself.
                        int lasetindex = 2;
                        while (lasetindex <= remain2) {
                            mAdEventRemainList.add(String.valueOf(lasetindex));
                            lasetindex += remain1;
                        }
                    }
                }
                PlatformLog.d("adevent remain list :" + mAdEventRemainList.toString());

                // "online" is "step,max" in minutes
                String tmpOnline = result.optString("online");
                String[] onlines = tmpOnline.split(",");
                if (TextUtils.isEmpty(tmpOnline)) {
                    mAdEventOnLineList.add("5");
                    mAdEventOnLineList.add("180");
                } else if (onlines.length < 2) {
                    mAdEventOnLineList.add("5");
                    mAdEventOnLineList.add("180");
                } else {
                    // Online marks start at the step rather than at a fixed minute. Example:
                    // "30,120" yields 30, 60, 90, 120. Defaults are 5 and 180 minutes.
                    int onlines1 = Integer.parseInt(onlines[0]);
                    int onlines2 = Integer.parseInt(onlines[1]);
                    if (onlines2 < onlines1) {
                        mAdEventOnLineList.add("5");
                        mAdEventOnLineList.add("180");
                    } else {
                        int lasetindex = onlines1;
                        while (lasetindex <= onlines2) {
                            mAdEventOnLineList.add(String.valueOf(lasetindex));
                            lasetindex += onlines1;
                        }
                    }
                }

                PlatformLog.d("adevent online list :" + mAdEventOnLineList.toString());

            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.e("adevent 打点信息解析出错");
            }


            startOnlineLoginTimer(activity);

            PlatformLog.d("adevent init end->()");
        }
    }

    private void startOnlineLoginTimer(final Activity activity) {
        PlatformLog.d("start adEvent Online check");
        // Runs on the main looper; each delay counts from the moment init runs, not from any later
        // login.
        Handler mOnlineLoginHandler = new Handler(Looper.getMainLooper());
        if (mAdEventOnLineList.size() == 0) {
            PlatformLog.d("Online list is empty ");
        } else {
            for (final String remain : mAdEventOnLineList) {
                PlatformLog.d("add adevent Online event :" + remain);
                // Minutes to milliseconds: "5" gives 300000.
                Long delaytime = Long.parseLong(remain.trim()) * 60 * 1000;
                mOnlineLoginHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The mark is dropped, not retried, if the app is in the background when
                        // it fires.
                        boolean appstatus = SystemUtils.isAppOnForeground(activity);
                        if (appstatus) {
                            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "online_minute_" + remain, null);
                        }
                    }
                }, delaytime);
            }
        }
    }


    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void login(Activity activity, boolean changeAccount) {

    }

    @Override
    public void floatWindow(Activity activity, boolean show, int xHorizontalMargin, int yVerticalMargin) {

    }

    @Override
    public boolean apiAvailable(int securityType) {
        return false;
    }

    @Override
    public void pay(final Activity activity, String orderId, GoodsItem orderInfo) {
        PlatformLog.d("adevent pay start->()");

        // Stays "" if the goods number is not a whole number or the calculation fails;
        // "create_order" is still sent with that empty value.
        String create_money = "";
        try {
            // Quantity times unit price, rounded half-up to two decimals; 3 × 1.99 gives "5.97".
            double money = Long.parseLong(orderInfo.getGoodsNumber()) * orderInfo.getGoodsPrice();
            BigDecimal bigDecimal = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP);
            create_money = bigDecimal.toString();
        } catch (Exception e) {

        }
        MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "create_order", create_money);

        PlatformLog.d("adevent pay end->()");
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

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
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo channelApiModel) {

        PlatformLog.d("adevent gameStarted start->() ");

        MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "startgame", null);

        // Sends the retention event, if any, for today; it must come after the first login time
        // has been stored by the login callback to count from it.
        checkForRemain(activity);

        PlatformLog.d("adevent gameStarted end->() ");
    }

    private void checkForRemain(Activity activity) {
        // With no stored first login the time is 0, which places it at the epoch and gives a day
        // count in the thousands.
        Long firstLoginTime = PlatformPropertySP.HasKeyFormSP(activity, ADEVENT_FIRSTLOGINTIMEKEY) ? (Long) PlatformPropertySP.GetValueFormSP(activity, ADEVENT_FIRSTLOGINTIMEKEY, 0L) : 0L;
        if (mAdEventRemainList.size() == 0) {
            PlatformLog.d("adevent remain list is empty ");
        } else {
            try {
                Calendar nowCalendar = Calendar.getInstance();
                Calendar loginCalendar = Calendar.getInstance();
                loginCalendar.setTimeInMillis(firstLoginTime);
                // Only counts days when the current time is later than the first login.
                if (nowCalendar.after(loginCalendar)) {
                    int nowDayofYear = nowCalendar.get(Calendar.DAY_OF_YEAR);
                    int firstDayofYear = loginCalendar.get(Calendar.DAY_OF_YEAR);
                    Calendar yearCalendar = (Calendar) loginCalendar.clone();
                    // Adds the length of each calendar year between the two dates. Example: first
                    // login on day 365 of a 365-day year and now on day 2 of the next year gives 2
                    // + 365 = 367, and 367 - 365 + 1 = 3, so remain_3.
                    while (yearCalendar.get(Calendar.YEAR) < nowCalendar.get(Calendar.YEAR)) {
                        nowDayofYear += yearCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                        yearCalendar.add(Calendar.YEAR, 1);
                    }
                    // The first login day counts as day 1, so remain_2 is the next calendar day.
                    String detatPerId = "remain_" + (nowDayofYear - firstDayofYear + 1);

                    if (mAdEventRemainList.contains("" + (nowDayofYear - firstDayofYear + 1))) {
                        // The "pd_adevent_remain_N" key makes each retention day upload once, even
                        // if the game starts several times that day.
                        if (!PlatformPropertySP.HasKeyFormSP(activity, "pd_adevent_" + detatPerId)) {
                            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), detatPerId, null);
                            PlatformLog.d("set adevent :" + detatPerId + " successed");
                            PlatformPropertySP.SetValueFormSP(activity, "pd_adevent_" + detatPerId, "1");
                        } else {
                            PlatformLog.d("adevent " + detatPerId + " already upload");
                        }
                    } else {
                        PlatformLog.d("adevent " + detatPerId + " not contain");
                    }
                }
            } catch (Exception e) {
                PlatformLog.e("adevent check remain error!");
                PlatformLog.e(e.toString());
            }
        }
    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public String doSetExtData(Activity activity, String jsonStr, String eventName) {
        // Returns null on success and for any event other than "RoleLevelUp", and "" when the JSON
        // or its "RoleLevel" field cannot be read.
        String errMessage = null;
        if (eventName.equals("RoleLevelUp")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The level is trimmed before comparison, matching the trimmed entries stored by
                // init.
                String level = jsonObject.getString("RoleLevel").trim();
                PlatformLog.d("find adevent upload level ,do upload");
                if (mAdEventLevelList.size() == 0) {
                    MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "levelup_" + level, null);
                } else {
                    if (mAdEventLevelList.contains(level)) {
                        MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "levelup_" + level, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.d("adevent 解析levelup 数据失败");
                errMessage = "";
            }
        }
        return errMessage;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String eventId, String remark) {
        // For "purchase", the remark itself is the amount string passed to uploadPayPoint, and
        // only when the game-payback flag is "1".
        if (eventId.equals("purchase")) {
            if (useGamePayBackFlag.equals("1")) {
                PlatformLog.i("use game adinfo to upload event ，do upload");
                uploadPayPoint(remark);
            } else {
                PlatformLog.i(" don't use game adinfo to upload event ，do upload");
            }
        } else if (eventId.toLowerCase().equals("purchasev2")) {
            try {
                JSONObject jsonObject2 = new JSONObject(remark);
                String paymoney = jsonObject2.getString("price");
                String gooditems = "";
                if(jsonObject2.has("itemId"))gooditems = jsonObject2.getString("itemId");
                if (useGamePayBackFlag.equals("1")) {
                    PlatformLog.i("use game adinfo to upload event ，do upload");
                    // Purchase events are sent with the raw price string before the price is
                    // parsed below, so an unparsable price still produces them and then stops at
                    // the catch.
                    uploadPayPoint(paymoney);
                } else {
                    PlatformLog.i(" don't use game adinfo to upload event ，do upload");
                }
                Boolean hasItemsRemark = false;
                // Gift matching and the vip total run only when "itemId" is present and non-empty;
                // purchases without it never add to the stored total.
                if (!TextUtils.isEmpty(gooditems)) {
                    PlatformLog.d("find gooditems :" + gooditems + " need upload");
                    String giftItems = "gift_" + gooditems;
                    // There is no break, so a name listed twice in the items list is uploaded
                    // twice.
                    for (String item : mAdEventGoodsItemList) {
                        if (giftItems.equals(item)) {
                            PlatformLog.d("items :[" + giftItems + "] need upload");
                            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), giftItems, null);
                            hasItemsRemark = true;
                        }
                    }
                    if (!hasItemsRemark) PlatformLog.d("items :[" + giftItems + "] don't upload");

                    // Example: thresholds "100,10" sort to 10, 100, making 10 viplevel_1 and 100
                    // viplevel_2.
                    Collections.sort(mAdEventVipLevelList);
                    Float storedTotal = 0.0f;
                    // The price is rounded to two decimals and kept as a float; a non-numeric
                    // price throws here and is handled by the catch below.
                    Float total_amout = new BigDecimal(paymoney).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    // The running total is stored as a Float. Example: a stored 50.0 plus price
                    // "30" gives 80.0, which is saved back.
                    if (PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_TOTALAMOUT)) {
                        storedTotal = (Float) PlatformPropertySP.GetValueFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_TOTALAMOUT, storedTotal);
                        total_amout += storedTotal;
                        PlatformLog.d("total_amout is :" + total_amout);
                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_TOTALAMOUT, total_amout);
                    } else {
                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_TOTALAMOUT, total_amout);
                    }

                    // each configured threshold reached by the total amount is a vip level, uploaded once
                    for (int i = 0; i < mAdEventVipLevelList.size(); i++) {

                        Float target_amout = mAdEventVipLevelList.get(i);

                        String key = ADEVENT_VIPLEVEL_PREX + Integer.toString(i + 1);
                        String sp_key = ADEVENT_VIPLEVEL_SP_PREX + key;
                        if (total_amout >= target_amout) {
                            if (!PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), sp_key)) {
                                PlatformLog.d("upload viplevel :" + key);
                                MBILogManager.printAdEventLog(MBIServiceManager.getContext(), key, null);
                                PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), sp_key, "1");
                            } else {
                                PlatformLog.d("viplevel :" + key + " already uploaded");
                            }
                        }
                    }
                }

            } catch (Exception e) {
                PlatformLog.e("AD_purchaseV2 协议 ,remark 字段不能为空!");
                PlatformLog.e(e);
            }
        } else {
            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), eventId, null);
        }
    }

    @Override
    public void onCallAnysis(int i, Object object) {
        PlatformLog.d("adevent onCallAnysis start->()");
        switch (i) {
            // The SDK pay path runs only when the flag is not "1"; objects other than GoodsItem
            // are ignored.
            case ANALYSIS_PAYCALLBACK_CODE: {
                if (useGamePayBackFlag.equals("1")) {
                    PlatformLog.i("use game adinfo to upload event ，do nothing");
                } else {
                    PlatformLog.i("use sdk adinfo to upload event ，upload event");
                    if (object instanceof GoodsItem) {
                        GoodsItem item = (GoodsItem) object;
                        // Unlike pay, a non-numeric goods number is not caught here, so the
                        // exception reaches the caller.
                        double create_money = Long.parseLong(item.getGoodsNumber()) * item.getGoodsPrice();
                        BigDecimal bigDecimal = new BigDecimal(create_money).setScale(2, BigDecimal.ROUND_HALF_UP);
                        uploadPayPoint(bigDecimal.toString());
                    }
                }
                break;
            }
            case ANALYSIS_LOGINCALLBACK_CODE: {
                PlatformLog.d("adevent onCallAnysis  login type");
                // "login" is sent on every login; "register" is sent only on the first one, which
                // also stores the time that checkForRemain counts days from.
                MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "login", null);
                if (!PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), ADEVENT_FIRSTLOGINTIMEKEY)) {
                    Long firstLoginTime = System.currentTimeMillis();
                    PlatformLog.d("pd set firstlogin time :" + firstLoginTime);
                    MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "register", null);
                    PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), ADEVENT_FIRSTLOGINTIMEKEY, firstLoginTime);
                }
                break;
            }
            case ANALYSIS_GIFTCALLBACK_CODE:
                PlatformLog.d("adevent onCallAnysis  gift type");
                // The string becomes the value of the "google_preorder" event.
                if (object instanceof String) {
                    MBILogManager.printAdEventLog(MBIServiceManager.getContext(), ADEVENT_GIFT_ID_NAME, (String) object);
                } else {
                    PlatformLog.e("data type is not string :" + object.toString());
                }
                break;
        }
        PlatformLog.d("adevent onCallAnysis end->()");
    }

    private void uploadPayPoint(String create_money) {
        // Defaults to 1 when no count is stored or it cannot be read as a Long.
        long purchase_count = 1L;
        try {
            if (PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_COUNt)) {
                purchase_count = (Long) PlatformPropertySP.GetValueFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_COUNt, 1L);
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        // The first call sends first_purchase and stores a timestamp but does not write the count.
        // The second call therefore reads 1, computes 2 and sends second_purchase.
        if (!PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), ADEVENT_FIRST_PURCHASE)) {
            Long firstLoginTime = System.currentTimeMillis();
            PlatformLog.d("pd set finishorder time :" + firstLoginTime);
            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), ADEVENT_FIRST_PURCHASE, create_money);
            PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), ADEVENT_FIRST_PURCHASE, firstLoginTime);
        } else {

            // Counts 2 to 5 map to second to fifth purchase. From the sixth purchase on, no
            // ordinal event is sent, but the count keeps growing.
            if (purchase_count + 1 > 1 && (purchase_count + 1) <= 5) {
                String rexkey = "";
                if ((purchase_count + 1) == 2) {
                    rexkey = "second_purchase";
                } else if ((purchase_count + 1) == 3) {
                    rexkey = "third_purchase";
                } else if ((purchase_count + 1) == 4) {
                    rexkey = "fourth_purchase";
                } else if ((purchase_count + 1) == 5) {
                    rexkey = "fifth_purchase";
                }
                MBILogManager.printAdEventLog(MBIServiceManager.getContext(), rexkey, create_money);
            }

            PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_COUNt, purchase_count + 1);
        }
        // Every call ends with either "purchase" or "finish_order", chosen by the flag, then
        // "giftprice_<amount>", such as "giftprice_5.97".
        if (useGamePayBackFlag.equals("1")) {
            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "purchase", create_money);
        } else {
            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "finish_order", create_money);
        }
        MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "giftprice_" + create_money, null);
    }


}
