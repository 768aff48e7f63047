/*
 * Connects the game platform's plugin hooks to the cn.shuzilm.core Main device library and reports
 * its results as game event logs. init reads the app key and use flag from properties and caches
 * the Ecid, device id and package name from PlatformConfig. It then initializes Main, requests a
 * query id and, if the flag is "1", a netcode that is uploaded through NetworkPlatform.
 * gameStarted, pay and onCallAnysis later request the query id again with the current user value
 * and log it through MBILogManager, while getThirdPluginExtParams exposes the latest query id and
 * netcode. init has to run before these calls, because they read mActivity and ecId.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONObject;

public class shumeng implements ThirdPluginlAccessible, AnalysisAccessible {

    /**
     * onCallAnysis code meaning "store an order id"; it is not a payment trigger, which is code 0.
     */
    private static final int SHUMENG_PAY_CODE = 2;
    private Activity mActivity;
    /**
     * Static, so it is shared by every instance; it is overwritten by every getQueryID callback in
     * this class and read by getThirdPluginExtParams(1).
     */
    private static String mShumengId = "";    // 手游盾queryid
    /**
     * Static; it stays empty unless init's netcode request runs (use flag "1") and its callback
     * fires.
     */
    private static String mShumengNetCode = "";    // 手游盾netcode
    private String shumeng_appkey = "";    // 手游盾appkey
    /**
     * Compared case-insensitively with "1"; it gates both the netcode request in init and whether
     * getThirdPluginExtParams(2) returns the netcode.
     */
    private String shumeng_use_flag = "";    // 手游盾使用标志
    private String ecId = "";
    /**
     * Starts as the placeholder "login" and is replaced in gameStarted by the MD5 hex of the game
     * uid; every getQueryID call passes it as the user argument.
     */
    private String mUserId = "login";            // 游戏uid的MD5值
    private String mDeviceId = "";           // 设备唯一标识
    private String mPkg = "";           // 包名
    /**
     * Written only by onCallAnysis code 2 and never cleared, so a later payment event reuses the
     * last order id that was set.
     */
    private String mOrderId = "";

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of str, or "" if anything
     * throws (a null str, for example), which gameStarted treats as "use login".
     */
    private String md5ShumengParams(String str) {

        String result = "";

        try {
            // 生成实现指定摘要算法的 MessageDigest 对象。
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 使用指定的字节数组更新摘要。
            md.update(str.getBytes("UTF-8"));

            // 通过执行诸如填充之类的最终操作完成哈希计算。
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer();

            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so a byte of -1 reads as -1 here and is shifted to 255,
                // which prints as "ff".
                i = b[offset];

                if (i < 0) {
                    i += 256;
                }
                // Pads values below 16 so each byte takes two characters: 10 becomes "0a", not
                // "a".
                if (i < 16) {
                    buf.append("0");
                }

                buf.append(Integer.toHexString(i));
            }

            // 32位十六进制小写
            result = buf.toString();

        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Builds the text of a one-key JSON object, for example {"queryid":"abc"}; it returns "" if
     * building fails.
     */
    private String toJsonStr(String key, String value) {
        String jsonResult = "";
        try {
            JSONObject param = new JSONObject();
            param.put(key, value);

            jsonResult = param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Two-key variant used when an order id accompanies the query id; it returns "" on failure.
     */
    private String toJsonStr2(String key1, String value1, String key2, String value2) {
        String jsonResult = "";
        try {
            JSONObject param = new JSONObject();
            param.put(key1, value1);
            param.put(key2, value2);

            jsonResult = param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }


    /**
     * netcode上报网络盾
     */
    private void uploadNetCode() {
        // If building the JSON fails, param stays "" and the upload below is still sent with it.
        String param = "";
        JSONObject json = new JSONObject();
        try {
            // The netcode comes from init's getNetCode callback; the device id and package name
            // come from the values init cached.
            json.put("netcode", mShumengNetCode);
            json.put("deviceid", mDeviceId);
            json.put("pkg", mPkg);
            param = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("shumeng e:" + e.getMessage());
        }
        // The server reply is only logged; nothing is stored or retried on error.
        NetworkPlatform.getInstance().uploadNetCode(param, new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerFinish(Object[] args, HandleStatus handleStatus) {
            }

            @Override
            public void onHandlerResult(Object[] args, HandleStatus handleStatus, String result) {
                PlatformLog.d("uploadNetCode :" + result);
            }

            @Override
            public void onHandlerError(Object[] args, HandleStatus handleStatus, String result, HandleError handleError) {
                PlatformLog.d("uploadNetCode e:" + handleError.getErrorMessage() + "," + handleError.getErrorCode());
            }
        });

    }

    @Override
    public void login(Activity activity, boolean isLogutToLogin) {

    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void init(Activity activity, PlatformConfig platformConfig) {
        PlatformLog.d("shumeng  init ()->start");
        // Saved for later calls: pay, gameStarted and onCallAnysis take the application context
        // from this Activity, not from their own arguments.
        mActivity = activity;
        shumeng_appkey = PropertiesUtil.getCommPro(activity, "shumeng_appkey");
        shumeng_use_flag = PropertiesUtil.getCommPro(activity, "shumeng_use_flag");
        // These config values are cached once here and reused by every later getQueryID call and
        // by uploadNetCode.
        ecId = platformConfig.getEcid();
        mDeviceId = platformConfig.getDeviceId();
        mPkg = platformConfig.getPackagename();
        try {
            // Main must be initialized before setConfig and the queries below; any exception is
            // caught so init still logs its finish line.
            Main.init(activity.getApplicationContext(), shumeng_appkey);
            PlatformLog.d("shumeng init  shumeng_appkey:" + shumeng_appkey);
            PlatformLog.d("shumeng init  shumeng_use_flag:" + shumeng_use_flag);

            Main.setConfig("url", "global-auni.checktrustworthiness.com");
            Main.setConfig("pkglist", "1");

            // Unless gameStarted has already run, mUserId is still "login" at this point.
            Main.getQueryID(mActivity.getApplicationContext(), ecId, mUserId, 1, new Listener() {
                @Override
                public void handler(String s) {
                    PlatformLog.d("shumeng init  getQueryID():" + s);
                    mShumengId = s;
                }
            });

            // Only "1" in any letter case enables the netcode; an empty or other flag skips it and
            // leaves mShumengNetCode as "".
            if (!TextUtils.isEmpty(shumeng_use_flag) && shumeng_use_flag.equalsIgnoreCase("1")) {
                Main.getNetCode(mActivity.getApplicationContext(), new Listener() {
                    @Override
                    public void handler(String s) {
                        PlatformLog.d("shumeng getNetCode:" + s);
                        mShumengNetCode = s;
                        // An empty netcode is stored but not uploaded.
                        if (!TextUtils.isEmpty(s))
                            uploadNetCode();
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("shumeng init error:" + e.getMessage());
        }

        PlatformLog.d("shumeng  init ()->finish");
    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void pay(Activity activity, final String orderId, GoodsItem goodsItem) {
        PlatformLog.d("shumeng pay() orderId:" + orderId + "---" + mUserId);
        // Ignores the activity and goodsItem arguments; it refreshes the query id and logs
        // SM_createorder_devcie when the callback returns.
        Main.getQueryID(mActivity.getApplicationContext(), ecId, mUserId, 1, new Listener() {
            @Override
            public void handler(String s) {
                PlatformLog.d("shumeng  pay() getQueryID():" + s);
                mShumengId = s;

                // The literal "orderid" counts as no order id: pay(a, "orderid", g) logs only
                // {"queryid":...}, while "A123" logs both queryid and orderid.
                if (!TextUtils.isEmpty(orderId) && !"orderid".equals(orderId)) {
                    PlatformLog.d("shumeng  pay() getQueryID() with orderid:" + orderId);
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "SM_createorder_devcie", toJsonStr2("queryid", s, "orderid", orderId));
                } else {
                    PlatformLog.d("shumeng  pay() getQueryID() without orderid");
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "SM_createorder_devcie", toJsonStr("queryid", s));
                }
            }
        });

    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void userCenter(Activity activity) {

    }
    @Override
    public void zdcCenter(Activity activity) {

    }
    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String s, String s1) {

    }

    @Override
    public String doSetExtData(Activity activity, String code, String content) {
        return null;
    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    @Override
    public boolean apiAvailable(int apiType) {
        return false;
    }

    @Override
    public void floatWindow(Activity activity, boolean show, int x, int y) {

    }

    /**
     * paramType 1 returns {"shumeng_id": id}; 2 returns {"netcode": code} only when the use flag
     * is "1"; any other type returns an empty map. The log lines run either way.
     */
    public HashMap<String, String> getThirdPluginExtParams(int paramType) {
        HashMap<String, String> params = new HashMap<String, String>();
        // 1,表示获取sdkshumengid
        // 2,表示获取shumengnetcode
        if (paramType == 1) {
            // 获取 设置sdkshumengid
            params.put("shumeng_id", mShumengId);
            PlatformLog.d("shumeng  getThirdPluginExtParams(1):" + mShumengId);
        } else if (paramType == 2) {
            // 获取 netcode
            if (!TextUtils.isEmpty(shumeng_use_flag) && shumeng_use_flag.equalsIgnoreCase("1"))
                params.put("netcode", mShumengNetCode);
            PlatformLog.d("shumeng  getThirdPluginExtParams(2):" + mShumengNetCode);
        }
        return params;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    /**
     * @param i 0表示支付 1表示登入 2表示设置订单号
     */
    @Override
    public void onCallAnysis(int i, Object o) {
        PlatformLog.d("shumeng onCallAnysis Code:" + i);
        // Code 0 (payment) logs the device label as SM_payment and, once the query id arrives,
        // SM_payment_devcie.
        if (i == 0) {
            try {
                Main.getDeviceLabel(1, new Listener() {
                    @Override
                    public void handler(String s) {
                        PlatformLog.d("shumeng  getDeviceLabel2:" + s);
                        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "SM_payment", toJsonStr("smlabel", s));
                    }
                });
                Main.getQueryID(mActivity.getApplicationContext(), ecId, mUserId, 1, new Listener() {

                    @Override
                    public void handler(String s) {
                        PlatformLog.d("shumeng  pay getQueryID():" + s);
                        mShumengId = s;

                        // The order id must have been set by an earlier code 2 call; if it is
                        // still empty, only the query id is logged.
                        if (TextUtils.isEmpty(mOrderId)) {
                            PlatformLog.d("shumeng  pay getQueryID() without orderid");
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "SM_payment_devcie", toJsonStr("queryid", s));
                        } else {
                            PlatformLog.d("shumeng  pay getQueryID() with orderid:" + mOrderId);
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "SM_payment_devcie", toJsonStr2("queryid", s, "orderid", mOrderId));
                        }

                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (1 == i) {
            try {
                Main.getQueryID(mActivity.getApplicationContext(), ecId, mUserId, 1, new Listener() {

                    @Override
                    public void handler(String s) {
                        PlatformLog.d("shumeng  login getQueryID():" + s);
                        mShumengId = s;
                        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "SM_loginsuccess", toJsonStr("queryid", s));
                    }

                });


                Main.getOpenAnmsID(mActivity.getApplicationContext(), new Listener() {
                    @Override
                    public void handler(String s) {
                        PlatformLog.d("shumeng  getOpenAnmsID:" + s);
                        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "SM_pc_idcode", toJsonStr("idcode", s));
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SHUMENG_PAY_CODE == i) {
            // A non-String o is ignored and the earlier order id stays in place.
            if (o instanceof String) {
                mOrderId = (String) o;
            }
        }
    }

    /**
     * Logs the device label as SM_entergame, then derives mUserId from the game uid and refreshes
     * the query id with it.
     */
    @Override
    public void gameStarted(Activity activity, ChannelGameInfo channelGameInfo) {
        try {
            Main.getDeviceLabel(1, new Listener() {
                @Override
                public void handler(String s) {
                    PlatformLog.d("shumeng  getDeviceLabel:" + s);
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "SM_entergame", toJsonStr("smlabel", s));
                }
            });

            String userId = channelGameInfo.getGameUid();
            PlatformLog.d("shumeng  UserId:" + userId);
            // Any non-null uid gives 32 hex characters; a null uid makes md5ShumengParams return
            // "", which the next line turns back into "login".
            mUserId = md5ShumengParams(userId);
            if (TextUtils.isEmpty(mUserId))
                mUserId = "login";
            PlatformLog.d("shumeng  mUserId:" + mUserId);

            // From here on, the getQueryID calls in pay and onCallAnysis pass the hashed uid
            // instead of "login".
            Main.getQueryID(mActivity.getApplicationContext(), ecId, mUserId, 1, new Listener() {
                @Override
                public void handler(String s) {
                    PlatformLog.d("shumeng  gameStarted getQueryID():" + s);
                    mShumengId = s;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
