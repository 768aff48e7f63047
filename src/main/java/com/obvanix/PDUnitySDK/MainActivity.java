/*
 * Bridges a Unity game to the platform game SDK. Unity calls this activity's public methods, and
 * most of them forward directly to PlatformGame's game, voice or lifecycle handles. The SDK
 * reports outcomes through onCommonResult, which turns each JSON state_code into a
 * UnitySendMessage call on the PDSDKMain object. Login, logout and QR login first store the
 * caller's custom string in a field, so the matching callback can attach it to the JSON sent back
 * to Unity. onCreate must run before the UI-thread wrappers, because they read mactivity; it also
 * registers a battery receiver and starts SDK init with this activity as the callback. The 400
 * init result fills sdk_init_message.
 */
package com.obvanix.PDUnitySDK;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.support.Main;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.game.platform.bean.GameInfo;
import com.obvanix.sdk.game.platform.bean.Goods;
import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.mbi.util.SystemUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Unity's player activity so the game runs inside it. It implements OnGameHandleCallback
 * so that init, passed this as its callback, can deliver results to onCommonResult and a config
 * object to onPlatformConfig.
 */
public class MainActivity extends UnityPlayerActivity implements OnGameHandleCallback {

    // 参数相关
    private PlatformConfigAble mPlatformConfig;
    /**
     * Set to this in onCreate, after the early-finish check. The runnables posted by Login,
     * Logout, DoPay, exit and showPrivacyProtocol read it, so it is null for any wrapper that runs
     * before onCreate reaches that point.
     */
    private Activity mactivity;

    // 登录请求传入的自定义参数
    private String loginCustomparams = "";
    // 注销请求传入的自定义参数
    private String logoutCustomparams = "";
    /**
     * Holds the string from doStartQRLogin, normalised to "" when null or empty. It is written
     * into the customparams key of the 1800, 1801 and 1802 results.
     */
    private String QRcodeloginCustomparams = "";
    // 支付请求传入的自定义参数
    private String paycustomparams = "";

    //判断电池状态相关
    private int power_mode;
    /**
     * Written only by getPowerMode. It is true when the manifest POWER_MODE names one of the four
     * recognised wake lock types, and false for a blank value, an unknown name or a read failure.
     */
    private boolean power_flag = false;
    private PowerManager pm;
    PowerManager.WakeLock mWakeLock;
    private IntentFilter mFilter;

    /**
     * The last EXTRA_LEVEL seen by the battery receiver. It starts at 100 and keeps that value
     * until the first ACTION_BATTERY_CHANGED broadcast is delivered.
     */
    private int battery_scale = 100;
    private BroadcastReceiver mReceiver;
    /**
     * Static, so it outlives a recreated activity within the same process. It is empty until a
     * state_code 400 result arrives; from then on it holds that result's full JSON text.
     */
    private static String sdk_init_message = "";
    /**
     * Static guard for the splash check in onCreate. The check runs on the first creation in the
     * process only; later instances, such as one recreated after a configuration change, skip it.
     */
    private static boolean isSDKFirstLogin = true;
    /**
     * Filled from the first-screen response in getJsonData. Only its length is used here, to
     * decide whether the first-screen activity is started.
     */
    private JSONArray mJsonArr = null;

    /**
     * Returns the raw level number from the battery broadcast as stored, without dividing by
     * EXTRA_SCALE. For example, a broadcast with level 57 makes this return 57.
     */
    private int GetBattery() {
        return battery_scale;
    }

    //获取设备id
    private String GetDeviceID() {
        // Logs the id inside brackets, so an empty id still shows up clearly in the log before it
        // is returned.
        String deviceId = SystemUtils.getDeviceId(this);
        PlatformLog.d("pd device is [" + deviceId + "]");
        return deviceId;
    }

    //调起网页调查
    private void WebInvestigation() {
        PlatformGame.getGameHandle().WebInvestigation(this);
    }

    //清除本地通知
    private void clearLocalNotifications() {
        PlatformGame.getGameHandle().clearLocalNotifications(this);
    }

    //添加本地通知
    private void doAddLocalPush(String Title, String Content, String Date, String Hour, String Min) {

        // The five strings go into the Bundle unchanged, under keys spelled like the parameters.
        // Nothing here parses or checks the date or time parts, so their format is whatever the
        // caller sends.
        Bundle data = new Bundle();
        data.putString("Title", Title);
        data.putString("Content", Content);
        data.putString("Date", Date);
        data.putString("Hour", Hour);
        data.putString("Min", Min);
        PlatformGame.getGameHandle().addLocalNotification(this, data);
    }

    //判断是否开启第一次进入游戏屏幕
    private void doFirstScreen() {
        // A missing channel parameter is treated as "0". The request is therefore made only when
        // the value is exactly "1", compared case-sensitively, unlike the splash flag, which uses
        // equalsIgnoreCase.
        String commonFlag = PlatformConfig.getChannelParam("first_screen_flag");
        if (commonFlag == null) commonFlag = "0";

        boolean isFirstScreen = commonFlag.equals("1");

        if (isFirstScreen) {
            getJsonData();
        }
    }

    //获取图片路径
    private void doGetImagePath(int imageId, int value) {
        PlatformGame.getGameHandle().getImagePath(this, imageId, value);
    }

    //初始化电池相关
    private void doInitBattery() {
        // init IntentFilter
        mFilter = new IntentFilter();
        // set filter to ACTION_BATTERY_CHANGED
        mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        // The receiver only copies EXTRA_LEVEL into battery_scale, using 100 when the extra is
        // absent. onCreate registers it with mFilter after this method returns, so this must run
        // first or registerReceiver would get null objects.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                battery_scale = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
            }
        };
    }

    private String doSetExtData(String params, String customparam) {
        String result = PlatformGame.getGameHandle().doSetExtData(this, params, customparam);
        // A null result from the SDK is turned into "", so Unity never receives a null string from
        // this call.
        return result == null ? "" : result;
    }

    //分享
    private void doShare(String shareMessage) {
        PlatformGame.getGameHandle().doShare(this, shareMessage);
    }

    //判断是否开启闪屏

    private void doSplashScreen(Activity unityPlayerActivity) {
        try {
            String commonFlag = PropertiesUtil.getCommPro(unityPlayerActivity, "splash_screen_flag");
            // A property value of "1" in any letter case starts the splash. A missing property
            // that comes back as null throws on this call and ends in the catch below, so no
            // splash is shown.
            if (commonFlag.equalsIgnoreCase("1")) {
                // The splash activity is looked up by name at run time. If the class is not
                // present, ClassNotFoundException is caught below and logged instead of stopping
                // onCreate.
                Class<?> cls = Class.forName("com.obvanix.PDUnitySDK.SplashActivity");
                Intent it = new Intent(unityPlayerActivity, cls);
                startActivity(it);
                // Zero for both the enter and exit animation makes the splash appear with no
                // transition.
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("splash", "check commoon for splash_screen_flag");
        }
    }

    //获得包内信息
    private ApplicationInfo getAppInfo() {
        // Stays null when the package lookup throws. getPowerMode treats a null result as
        // PARTIAL_WAKE_LOCK.
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }


    //请求json数据
    private void getJsonData() {
        // The request is asynchronous, and its callbacks may run off the main thread. That is why
        // the activity start in onHandlerResult is posted to the main looper instead of being
        // called directly.
        NetworkPlatform.getInstance().requestFirstScreen(new OnNetworkCallBack() {
            @Override
            public void onHandlerError(Object[] objects, HandleStatus status, Object o, HandleError error) {
                String result = o == null ? "null" : o.toString();
                Log.d("firstscreen", "网络请求失败" + result);
            }

            @Override
            public void onHandlerFinish(Object[] objects, HandleStatus status) {
                Log.d("firstscreen", "网络请求结束");
            }

            @Override
            public void onHandlerResult(Object[] objects, HandleStatus status, Object o) {
                try {
                    // The response text must form a JSON array. A JSON object or malformed text
                    // throws JSONException, which is logged, and nothing is launched.
                    mJsonArr = new JSONArray(o.toString());
                    // An empty array means there is no first-screen content, so the activity is
                    // not started. For example, "[]" parses to length 0 and stops here.
                    if (mJsonArr.length() != 0) {
                        //跳转activity必须放在主线程中
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Class<?> cls = Class.forName("com.obvanix.sdk.channel.platform.ui.activity.FirstScreenActivity");
                                    Intent it = new Intent(MainActivity.this, cls);
                                    // Request code 1 makes the closing result come back through
                                    // onActivityResult, which passes it on to the SDK lifecycle
                                    // handle.
                                    startActivityForResult(it, 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("firstscreen", "解析json失败");
                }
            }
        });
    }

    //获得唤醒锁模式
    private int getPowerMode() {
        try {
            // With no ApplicationInfo, the mode defaults to PARTIAL_WAKE_LOCK. If the info exists
            // but has no POWER_MODE entry, getString gives null, the trim below throws, and the
            // catch returns 0.
            String mode = getAppInfo() == null ?
                    "PARTIAL_WAKE_LOCK" : getAppInfo().metaData.getString("POWER_MODE");

            // Stays -1 when POWER_MODE is blank after trimming, because both mapping switches sit
            // in the else branch and are skipped. power_flag is false in that case.
            int resultMode = -1;
            mode = mode.trim();
            if (mode.isEmpty()) {
                power_flag = false;
            } else {
                power_flag = true;
                // The first pass maps the manifest name to an internal code from 0 to 3. Any other
                // name leaves -1, which the second switch's default turns into 0.
                switch (mode) {
                    case "SCREEN_BRIGHT_WAKE_LOCK":
                        resultMode = 1;
                        break;
                    case "SCREEN_DIM_WAKE_LOCK":
                        resultMode = 3;
                        break;
                    case "FULL_WAKE_LOCK":
                        resultMode = 2;
                        break;
                    case "PARTIAL_WAKE_LOCK":
                        resultMode = 0;
                        break;
                    default:
                        break;
                }
                // 转换为 PowerManager 的 wake lock 标志值
                switch (resultMode) {
                    case 3:
                        resultMode = 6;
                        break;
                    case 2:
                        resultMode = 26;
                        break;
                    case 1:
                        resultMode = 10;
                        break;
                    case 0:
                        resultMode = 1;
                        break;
                    default:
                        // An unrecognised name ends as 0 with power_flag cleared, so a caller can
                        // use the flag to tell it apart from a real wake lock value.
                        resultMode = 0;
                        power_flag = false;
                        break;
                }
            }
            return resultMode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private String getPushToken() {
        return PlatformGame.getGameHandle().getPushToken(this);
    }

    private boolean isExistMainActivity(ComponentName className) {
        // A null component returns false without asking the system for tasks.
        if (className == null)
            return false;
        boolean isExist = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 10 tasks returned are checked. The match is against each task's base
        // (root) activity, not its top activity. Since API 21 this call returns only the caller's
        // own tasks.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);
        Iterator<ActivityManager.RunningTaskInfo> iterator = taskList.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo taskInfo = iterator.next();
            if (taskInfo.baseActivity.equals(className)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    //打印游戏事件
    private void printGameEventLog(final String gameEventLogID, final String metaData) {
        // The event is posted to the UI thread and reads mactivity when it runs, so this must not
        // be used before onCreate has set that field.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().printGameEvent(mactivity, gameEventLogID, metaData);
            }
        });
    }

    //切换账号

    private void switchUser() {
        // Clears the stored logout string, so any logout result that arrives after a switch no
        // longer carries the argument of an earlier Logout call.
        logoutCustomparams = "";
        PlatformGame.getGameHandle().switchUser(this);
    }

    private void verifyToken(String token) {
        String verifyTokenurl = UrlParser.getInstance().getGetVerifyTokenUrl("/superme");

        try {
            JSONObject tokenobj = new JSONObject(token);
            // The "token" value is read only as a presence check. If the key is missing, getString
            // throws before any parameter is collected, and no verify request is made.
            tokenobj.getString("token");
            Map<String, String> params = new HashMap<>();
            params.put("data", tokenobj.getString("data"));
            params.put("opcode", tokenobj.getString("opcode"));
            // The JSON key channel_id is sent under the parameter name channelid. data and opcode
            // keep their names.
            params.put("channelid", tokenobj.getString("channel_id"));
            PlatformGame.getGameHandle().verifyToken(verifyTokenurl, params);
        } catch (JSONException e) {
            // Any missing key among token, data, opcode and channel_id ends here with only a
            // printed stack trace. The SDK's verifyToken is not called for that input.
            e.printStackTrace();
        }
    }

    public void CheckChatText(String roleId, String serverId, String text, String customParam) {
        PlatformGame.getGameHandle().CheckChatText(roleId, serverId, text, customParam);
    }

    public void CheckGameState() {
        PlatformGame.getGameHandle().CheckGameState();
    }

    // 判断是否init成功
    public String Checkinited() {
        // Returns "" until a 400 result has arrived, then the JSON of that result. Unity can poll
        // it to learn whether init succeeded and what init reported.
        return sdk_init_message;
    }

    public void ConsumePurchase(String googleSkuId, int count) {
        PlatformGame.getGameHandle().ConsumePurchase(googleSkuId, count);
    }

    public void DeleteSaveFile(int fileIndex) {
        PlatformGame.getGameHandle().DeleteSaveFile(fileIndex);
    }

    /**
     * The Goods object and custom string are kept in fields that the UI-thread runnable reads when
     * it runs, not when DoPay is called. Pay calls must therefore not overlap, or the earlier one
     * would be sent with the later values.
     */
    public void DoPay(final String productid, final int price, final String productname, final String orderno, final double realprice, final String customparams) {
        //构造商品信息
        mgoods = new Goods(productid, String.valueOf(price), productname, orderno, realprice);

        paycustomparams = customparams;
        //调用云方支付
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().pay(mactivity, mgoods, paycustomparams);
            }
        });
    }

    /**
     * Same flow as the six-argument overload: it builds the same Goods, stores the custom string
     * and posts the same pay call to the UI thread.
     */
    public void DoPay(final String productid, final int price, final String productname, final String orderno, final double realprice, final String customparams, String isSub) {
        //构造商品信息
        mgoods = new Goods(productid, String.valueOf(price), productname, orderno, realprice);

        paycustomparams = customparams;
        //调用云方支付
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().pay(mactivity, mgoods, paycustomparams);
            }
        });
    }

    /**
     * Follows the DoPay pattern of storing goods and the custom string in fields, then adds
     * limitType to the posted payWithLimit call.
     */
    public void DoPayWithLimit(final int limitType, final String productid, final int price, final String productname, final String orderno, final double realprice, final String customparams, String isSub) {
        //构造商品信息
        mgoods = new Goods(productid, String.valueOf(price), productname, orderno, realprice);

        paycustomparams = customparams;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().payWithLimit(mactivity, limitType, mgoods, paycustomparams);
            }
        });
    }

    public void DownloadSaveFile(int fileIndex) {
        PlatformGame.getGameHandle().DownloadSaveFile(fileIndex);
    }

    public void GameStart(String game_param) {
        // Created before parsing so gameStarted always receives an object. If parsing throws, none
        // of the setters below has run, and an empty GameInfo is sent.
        GameInfo mgameinfo = new GameInfo();
        try {
            JSONObject obj = new JSONObject(game_param);
            String RoleId = "";
            String GameUid = "";
            String RoleLevel = "";
            String ServerId = "";
            String ServerName = "";
            String GameName = "";
            int Balance = 0;
            String PartyName = "";
            int VipLevel = 0;
            String PushInfo = "";
            Long RoleCreateTime = 0L;
            // Every key is optional and keeps the default above when absent. A present key of the
            // wrong kind, such as "Balance":"abc", throws and skips every setter.
            if (obj.has("RoleId")) RoleId = obj.getString("RoleId");
            if (obj.has("GameUid")) GameUid = obj.getString("GameUid");
            if (obj.has("RoleLevel")) RoleLevel = obj.getString("RoleLevel");
            if (obj.has("ServerId")) ServerId = obj.getString("ServerId");
            if (obj.has("ServerName")) ServerName = obj.getString("ServerName");
            if (obj.has("GameName")) GameName = obj.getString("GameName");
            if (obj.has("Balance")) Balance = obj.getInt("Balance");
            if (obj.has("PartyName")) PartyName = obj.getString("PartyName");
            if (obj.has("VipLevel")) VipLevel = obj.getInt("VipLevel");
            if (obj.has("PushInfo")) PushInfo = obj.getString("PushInfo");
            if (obj.has("RoleCreateTime")) RoleCreateTime = obj.getLong("RoleCreateTime");
            // The chained setters run only after every key has been read. The object is therefore
            // either fully filled from the JSON or left as newly constructed.
            mgameinfo
                    .setRoleId(RoleId)
                    .setGameUid(GameUid)
                    .setRoleLevel(RoleLevel)
                    .setServerId(ServerId)
                    .setServerName(ServerName)
                    .setGameName(GameName)
                    .setBalance(Balance)
                    .setPartyName(PartyName)
                    .setVipLevel(VipLevel)
                    .setRolecreatetime(RoleCreateTime)
                    .setPushInfo(PushInfo);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.d("gamestart解析异常");
        }
        // The raw parameter string is logged whether parsing succeeded or not, just before the SDK
        // is told the game has started.
        PlatformLog.d("gamestart param:" + game_param);
        PlatformGame.getGameHandle().gameStarted(this, mgameinfo);
    }

    public void GetPayHistory(int limit, int openPage) {
        PlatformGame.getGameHandle().payHistory(this, limit, openPage);
    }

    public void GetProductsList() {
        PlatformGame.getGameHandle().goodsData(this);
    }

    public void GetPurchaseRecord() {
        PlatformGame.getGameHandle().GetPurchaseRecord(mactivity);
    }

    public void GetSaveFileList() {
        PlatformGame.getGameHandle().GetSaveFileList();
    }

    public void Login(final String Custom) {
        // Stored before login starts, so the 300, 301 and 302 results carry this string. A later
        // Login or LoginWithType call replaces it.
        loginCustomparams = Custom;
        try {
            // Logs game event "5" ahead of login. printGameEventLog itself posts to the UI thread,
            // so this only queues the event before the login runnable.
            printGameEventLog("5", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().login(mactivity, true);
            }
        });

    }

    public void LoginWithType(String logintype,final String Custom) {
        loginCustomparams = Custom;
        // Unlike Login, this calls the SDK directly on the caller's thread and logs no game event,
        // though it also stores the custom string for the 300-302 results.
        PlatformGame.getGameHandle().loginWithType(this, logintype,true);
    }

    // Logout 注销
    public void Logout(final String customparams) {
        // Attached to the 200 and 202 logout results. A 201 result is passed to Unity without it.
        logoutCustomparams = customparams;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().logout(mactivity);
            }
        });
    }

    public void PGVCancelRecording() {
        // Voice features use the separate voice handle instead of the game handle. Each PGV method
        // passes its arguments through unchanged.
        PlatformGame.getGameVoiceHandle().PGVCancelRecording();
    }

    public void PGVCloseMic() {
        PlatformGame.getGameVoiceHandle().PGVCloseMic();
    }

    public void PGVCloseSpeaker() {
        PlatformGame.getGameVoiceHandle().PGVCloseSpeaker();
    }

    public void PGVJoinNationalRoom(String roomId, int lang) {
        PlatformGame.getGameVoiceHandle().PGVJoinNationalRoom(roomId, lang);
    }

    public void PGVJoinTeamRoom(String roomId) {
        PlatformGame.getGameVoiceHandle().PGVJoinTeamRoom(roomId);
    }

    public void PGVLoop() {
        PlatformGame.getGameVoiceHandle().PGVLoop();
    }

    public void PGVOpenMic() {
        PlatformGame.getGameVoiceHandle().PGVOpenMic();
    }

    public void PGVOpenSpeaker() {
        PlatformGame.getGameVoiceHandle().PGVOpenSpeaker();
    }

    public void PGVPlayServerRecordedFile(String roomId, String recordFileId) {
        PlatformGame.getGameVoiceHandle().PGVPlayServerRecordedFile(roomId, recordFileId);
    }

    public void PGVQuitRoom(String roomId) {
        PlatformGame.getGameVoiceHandle().PGVQuitRoom(roomId);
    }

    public void PGVSetMode(int mode) {
        PlatformGame.getGameVoiceHandle().PGVSetMode(mode);
    }

    public void PGVStartRecording() {
        PlatformGame.getGameVoiceHandle().PGVStartRecording();
    }

    public void PGVStopPlayRecordedFile() {
        PlatformGame.getGameVoiceHandle().PGVStopPlayRecordedFile();
    }

    public void PGVStopRecording() {
        PlatformGame.getGameVoiceHandle().PGVStopRecording();
    }

    public void UnlockAchievement(String googleAchievementId, int facebookAchievementIndex, int unlockaward) {
        PlatformGame.getGameHandle().UnlockAchievement(googleAchievementId, facebookAchievementIndex, unlockaward);
    }

    public void UploadSaveFile(int fileIndex, String saveFileDescription) {
        PlatformGame.getGameHandle().UploadSaveFile(fileIndex, saveFileDescription);
    }

    public String UserLoginType() {
        return PlatformGame.getGameHandle().UserLoginType(this);
    }

    /**
     * The base context is wrapped before the activity uses it, so resources resolve through the
     * language context that LangueManager returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //绑定多语言
        super.attachBaseContext(LangueManager.UpdateLangue(newBase));
    }

    public void bindPushAccount(final String account) {
        // Only writes a log line. No SDK call is made, so nothing reaches Unity through
        // onCommonResult for this request.
        PlatformLog.d("bindPushAccount is not supported!");
    }

    public void callCustomerService() {
        PlatformGame.getGameHandle().callCustomerService(this);
    }

    public void callCustomerServiceWeb() {
        PlatformGame.getGameHandle().callCustomerServiceWeb(this);
    }

    public void callWebView(String url, int type, int isLandScape, String paramsArray, String customparams) {
        PlatformGame.getGameHandle().callWebView(this, url, type, isLandScape, paramsArray, customparams);
    }

    //检查权限
    public boolean checkPermission(String permissions, String needDialog) {
        return PlatformGame.getGameHandle().checkPermission(this, permissions, needDialog);
    }

    //推送相关
    public int checkSystemPushFlag() {

        // Converts the SDK's boolean into 1 or 0 for Unity, logging the converted value. For
        // example, true is returned as 1.
        int result = (PlatformGame.getGameHandle().checkSystemPushFlag(this) ? 1 : 0);
        PlatformLog.d("unity checkSystemPushFlag int values:" + result);
        return result;
    }


    public void closeDownload() {
        PlatformGame.getGameHandle().closeDownload(this);
    }

    public void doBindGuest(String customparams) {
        PlatformGame.getGameHandle().doBindGuest(this, customparams);
    }

    public void doOpenCertification() {
        PlatformGame.getGameHandle().opencertification(this);
    }

    public void doOpenFBFanPage() {
        PlatformGame.getGameHandle().doOpenFBFanPage(this);
    }

    //打开应用商店的评分界面
    public void doOpenRequestReview() {
        PlatformGame.getGameHandle().callStoreReview(this);
    }


    public void doQQVIP() {
        PlatformGame.getGameHandle().doQQVIP(this);
    }

    //保存图片
    public void doSaveImageToPhotoLibrary(String url) {
        PlatformGame.getGameHandle().doSaveImageToPhotoLibrary(this, url);
    }

    //调起二维码扫描登录界面
    public void doStartQRLogin(String customParams) {
        QRcodeloginCustomparams = customParams;
        // Null or empty input is stored as "". The 1800-1802 callbacks then put an empty string
        // rather than null into customparams, which would drop the key from the JSON.
        if (TextUtils.isEmpty(QRcodeloginCustomparams)) QRcodeloginCustomparams = "";
        PlatformGame.getGameHandle().doStartQRLogin(this, QRcodeloginCustomparams);
    }

    public void doUnBind() {
        PlatformGame.getGameHandle().doUnbindGuest(this);
    }

    //上传保存图片的请求
    public void doUploadImagePath() {
        PlatformGame.getGameHandle().uploadImagePath(this);
    }

    //下载完整资源
    public void downloadFullRes(boolean wwifoption) {
        PlatformGame.getGameHandle().downloadFullRes(this, wwifoption);
    }

    //退出
    public void exit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().exit(mactivity);
            }
        });
    }


    public void floatWindow(boolean open, int orientation, int location) {
        PlatformGame.getGameHandle().floatWindow(this, open, orientation, location);
    }

    public Boolean getApiAvailable(int sdkpay) {
        return PlatformGame.getGameHandle().getApiAvailable(this, sdkpay);
    }

    public String getAppKey() {
        return PlatformGame.getGameHandle().getAppKey(this);
    }

    public String getChannelID() {
        return PlatformGame.getGameHandle().getChannelID(this);
    }

    // get DownloadInfoManage data
    public long getCurrentDlSize() {
        return PlatformGame.getGameHandle().getCurrentDlSize(this);
    }

    //获取下载状态
    public int getDownloadStatus() {
        return PlatformGame.getGameHandle().getDownloadStatus(this);
    }

    //获取ECID
    public String getECID() {
        return PlatformGame.getGameHandle().getECID(this);
    }

    //获取水平偏移值
    public int getHorizontalOffset() {
        return PlatformGame.getGameHandle().getHorizontalOffset(this);
    }

    //获取信号强度

    public int getSignalStrength() {
        return PlatformGame.getGameHandle().getSignalStrength(this);
    }

    //获取系统国家
    public String getSysCountry() {
        return PlatformGame.getGameHandle().getSysCountry(this);
    }

    // 获取语言
    public String getSysLangue() {
        return PlatformGame.getGameHandle().getSDKLangue(this);
    }


    // get DownloadInfoManage data
    public long getTotalSize(boolean necessary) {
        return PlatformGame.getGameHandle().getTotalSize(this, necessary);
    }

    //获取垂直偏移值
    public int getVerticalOffset() {
        return PlatformGame.getGameHandle().getVerticalOffset(this);
    }

    //初始化社区
    public void initBBS(String customparams) {
        PlatformGame.getGameHandle().initBBS(this, customparams);
    }

    public boolean isEuCountry() {
        return PlatformGame.getGameHandle().isEuCountry(this);
    }

    public void joinQQGroup() {
        PlatformGame.getGameHandle().joinQQGroup(this);
    }

    public void noticeCenterState(int state, String customparams) {
        PlatformGame.getGameHandle().getNoticeNodeState(this, customparams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The default handling runs first, then the SDK sees the same request code, result code
        // and data. This includes the first-screen activity started with request code 1.
        super.onActivityResult(requestCode, resultCode, data);
        PlatformGame.getGameLifeCycle().onActivityResult(this, requestCode, resultCode, data);
    }
    //此方法用于回调 Unity获取结果
    //state_code message custom_params extras
    @Override
    public void onCommonResult(String result) {
        // Parses the SDK result and sends it to Unity according to state_code. Malformed JSON or a
        // missing state_code is caught and only printed, and a code not listed below matches no
        // case, so nothing is sent.
        int state_code;
        try {
            JSONObject job = new JSONObject(result);
            state_code = job.getInt("state_code");
            // Codes are grouped by feature in blocks of a hundred. In many groups the base code is
            // success and +1 or +2 are the other outcomes, but the order differs in some; for
            // example, 201 is cancel and 202 is failure.
            switch (state_code) {
                //支付回调
                case 100:
                    //支付成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onPaySuccess", job.toString());
                    break;
                case 101:
                    //支付失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onPayFailed", job.toString());
                    break;
                case 102:
                    //支付取消
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onPayCancel", job.toString());
                    break;
                //注销回调

                case 200:
                    //注销成功
                    job.put("customparams", logoutCustomparams);
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onLogoutSuccess", job.toString());
                    break;
                case 201:
                    //注销取消
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onLogoutCancel", job.toString());
                    break;
                case 202:
                    //注销失败
                    job.put("customparams", logoutCustomparams);
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onLogoutFailed", job.toString());
                    break;
                // 登录回调
                case 300:
                    //登录成功
                    job.put("customparams", loginCustomparams);
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onLoginSuccess", job.toString());
                    break;
                case 301:
                    //登录失败
                    job.put("customparams", loginCustomparams);
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onLoginFailed", job.toString());
                    break;
                case 302:
                    //登录页面关闭 主动
                    job.put("customparams", loginCustomparams);
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onLoginCancel", job.toString());
                    break;
                // 初始化回调
                case 400:
                    //初始化成功
                    sdk_init_message = job.toString();
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onInitSuccess", job.toString());
                    break;
                case 401:
                    //初始化失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onInitFailed", job.toString());
                    break;
                //switchUser 回调
                case 500:
                    //切换成功
                    job.put("customparams", " ");
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onswitchUserSuccess", job.toString());
                    break;
                case 501:
                    //切换失败
                    job.put("customparams", " ");
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onswitchUserFailed", job.toString());
                    break;
                case 502:
                    //切换取消
                    job.put("customparams", " ");
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onswitchUserCancel", job.toString());
                    break;
                //GetPayHistory

                case 600:
                    //获取成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onGetPayHistorySuccess", job.toString());
                    break;

                case 601:
                    //获取失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onGetPayHistoryFailed", job.toString());
                    break;
                case 800:
                    //获取成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onGetProductsListSuccess", job.toString());
                    break;
                case 801:
                    //获取失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onGetProductsListFailed", job.toString());
                    break;

                case 901:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onVerifyTokenSuccess", job.toString());
                    break;
                case 902:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onVerifyTokenFailed", job.toString());
                    break;
                //exit回调
                case 1103:
                    // 退出成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onExitSuccess", job.toString());
                    break;
                case 1104:
                    //退出失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onExitFailed", job.toString());
                    break;
                //doSetExtData
                case 1105:
                    //设置成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDoSetExtDataSuccess", job.toString());
                    break;
                case 1106:
                    //设置失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDoSetExtDataFailed", job.toString());
                    break;
                //doShare
                case 1200:
                    //分享成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onShareSuccess", job.toString());
                    break;
                case 1201:
                    //分享失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onShareFailed", job.toString());
                    break;
                case 1202:
                    //分享取消
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onShareCancel", job.toString());
                    break;

                //DoQuestion
                case 1300:
                    //成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDoQuestionSuccess", job.toString());
                    break;
                case 1301:
                    //失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDoQuestionFailed", job.toString());
                    break;

                //imageID
                case 1400:
                    //成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onGetImagePathSuccess", job.toString());
                    break;

                case 1401:
                    //失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onGetImagePathFailed", job.toString());
                    break;
                //doSaveImageToPhotoLibrary
                case 1500:
                    //成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDoSaveImageToPhotoLibrarySuccess", job.toString());
                    break;
                case 1501:
                    //失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDoSaveImageToPhotoLibraryFailed", job.toString());
                    break;
                //callWebview
                case 1600:
                    //打开成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "oncallWebViewSuccess", job.toString());
                    break;
                case 1601:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "oncallWebViewFailed", job.toString());
                    break;
                case 1602:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "oncallWebViewCancel", job.toString());
                    break;
                //PDVoice
                case 1700:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDoPDVoiceCallbackSuccess", job.toString());
                    break;
                case 1701:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDoPDVoiceCallbackFailed", job.toString());
                    break;
                //二维码登录

                case 1800:
                    // The three QR login results each carry the string stored by doStartQRLogin.
                    job.put("customparams", QRcodeloginCustomparams);
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onQRLoginSuccess", job.toString());
                    break;
                case 1801:
                    job.put("customparams", QRcodeloginCustomparams);
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onQRLoginFailed", job.toString());
                    break;
                case 1802:
                    job.put("customparams", QRcodeloginCustomparams);
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onQRLoginCancel", job.toString());
                    break;
                //绑定游客相关回调
                case 1900:
                    //替换游客登录成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onBindGuestSuccess", job.toString());
                    break;
                case 1901:
                    //替换游客登录失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onBindGuestFailed", job.toString());
                    break;
                case 1902:
                    //替换游客登录取消
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onBindGuestCancel", job.toString());
                    break;
                //multiLangue
                case 2000:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onLangueChangeSuccess", job.toString());
                    break;
                case 2001:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onLangueChangeFailed", job.toString());
                    break;
                //doUnBind
                case 2100:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onUnBindSuccess", job.toString());
                    break;
                case 2101:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onUnBindFailed", job.toString());
                    break;
                case 2102:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onUnBindCancel", job.toString());
                    break;

                case 2200:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onRequestPermissionSuccess", job.toString());
                    break;
                case 2201:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onRequestPermissionFailed", job.toString());
                    break;
                case 2300:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onNoticeCenterStateSuccess", job.toString());
                    break;
                case 2301:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onNoticeCenterStateFailed", job.toString());
                    break;

                case 2400:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onCheckGiftCardItemInfoSuccess", job.toString());
                    break;
                case 2401:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onPayGiftCardSuccess", job.toString());
                    break;
                case 2402:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onPayGiftCardFailed", job.toString());
                    break;
                case 2500:
                    UnityPlayer.UnitySendMessage("PDSDKMain","onAgreePrivacyProtocolSuccess",job.toString());
                    break;
                case 2600:
                    //调起成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onOpenBBSSuccess", job.toString());
                    break;
                // Both 2601 and 2602 reach Unity as onOpenBBSCancel. Unity cannot tell the two
                // apart by method name, only by the state_code inside the JSON.
                case 2601:
                    //调起失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onOpenBBSCancel", job.toString());
                    break;
                case 2602:
                    //关闭
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onOpenBBSCancel", job.toString());
                    break;
                case 2700:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onSendPageToChat", job.toString());
                    break;
                //doUploadImagePath
                case 2800:
                    //导入成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDoUploadImagePathSuccess", job.toString());
                    break;
                case 2801:
                    //导入失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDoUploadImagePathFailed", job.toString());
                    break;
                case 2900:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onSingalFileDownloadSuccess", job.toString());
                    break;

                case 3000:
                    //成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onCheckChatTextSuccess", job.toString());
                    break;

                case 3001:
                    //失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onCheckChatTextFailed", job.toString());
                    break;
                //UploadSaveFile
                case 3100:
                    //成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onUploadSaveFileSuccess", job.toString());
                    break;

                case 3101:
                    //失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onUploadSaveFileFailed", job.toString());
                    break;

                //DownloadSaveFile
                case 3200:
                    //成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDownloadSaveFileSuccess", job.toString());
                    break;

                case 3201:
                    //失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDownloadSaveFileFailed", job.toString());
                    break;
                //delete savefile
                case 3300:
                    //成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDeleteSaveFileSuccess", job.toString());
                    break;

                case 3301:
                    //失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onDeleteSaveFileFailed", job.toString());
                    break;

                //get save file list
                case 3400:
                    //成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onGetSaveFileListSuccess", job.toString());
                    break;

                case 3401:
                    //失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onGetSaveFileListFailed", job.toString());
                    break;

                //purchase record
                case 3500:
                    //成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onGetPurchaseRecordSuccess", job.toString());
                    break;

                case 3501:
                    //失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onGetPurchaseRecordFailed", job.toString());
                    break;

                case 3600:
                    //成功
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onUnlockAchievementSuccess", job.toString());
                    break;

                case 3601:
                    //失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onUnlockAchievementFailed", job.toString());
                    break;

                case 3700:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onConsumePurchaseSuccess", job.toString());
                    break;
                //consume purchase failed
                case 3701:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onConsumePurchaseFailed", job.toString());
                    break;

                case 3800:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onGetDeepLinkParams", job.toString());
                    //成功
                    break;

                case 3900:
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onCheckGameStateSuccess", job.toString());
                    //成功
                    break;

                case 3901:
                    //失败
                    UnityPlayer.UnitySendMessage("PDSDKMain", "onCheckGameStateFailed", job.toString());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unity handles the new configuration first, then the SDK lifecycle handle receives the
        // same object.
        PlatformGame.getGameLifeCycle().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Main.Start(this);
        // Decodes a fixed Base64 string and shows it in a long toast. The same string is decoded
        // and shown three times, all before super.onCreate runs.
        String s = new String(Base64.decode("R2FtZURWQS5jb20=", Base64.DEFAULT));
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();

        String s1 = new String(Base64.decode("R2FtZURWQS5jb20=", Base64.DEFAULT));
        Toast.makeText(this, s1, Toast.LENGTH_LONG).show();

        String s2 = new String(Base64.decode("R2FtZURWQS5jb20=", Base64.DEFAULT));
        Toast.makeText(this, s2, Toast.LENGTH_LONG).show();

        super.onCreate(savedInstanceState);

        // When this instance is not the root of its task and was started by a launcher intent
        // (MAIN action with LAUNCHER category), it finishes at once. The existing task stays in
        // front instead of a second copy of the game.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    // Returning here skips receiver registration and SDK init. This is why
                    // onDestroy guards unregisterReceiver with a catch.
                    return;
                }
            }
        }

        // Set only after the early-finish check, so an instance that finishes at once never
        // reaches the wrappers that read it.
        mactivity = this;


        //init battery
        doInitBattery();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // target API >= 34
            // From API 34, a receiver registered at run time must state RECEIVER_EXPORTED or
            // RECEIVER_NOT_EXPORTED. Older versions use the two-argument call.
            registerReceiver(mReceiver, mFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mReceiver, mFilter);
        }

        // The splash check runs only on the first onCreate in the process, because the flag is
        // static and is cleared right after.
        if(isSDKFirstLogin==true) {
            doSplashScreen(this);
            isSDKFirstLogin = false;
        }
        getComponentName();
        // This activity is passed both as the context and as the callback. Init outcomes (400 or
        // 401) and later SDK results therefore come back into onCommonResult and onPlatformConfig
        // here.
        PlatformGame.getGameHandle().init(this, true, this);
    }

    @Override
    protected void onDestroy() {
        try {
            // Wrapped because onCreate may have returned before registering the receiver.
            // Unregistering a receiver that was never registered throws, and that would otherwise
            // stop onDestroy before the SDK and super calls.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("pdunity", "catch  unregisterReceiver battery error");
        }
        PlatformGame.getGameLifeCycle().onDestroy(this); // Destroy互为对应生命周期

        super.onDestroy();  // 最后掉super onDestroy
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the SDK reports that it handled Back, the key is consumed and Unity never
            // receives it. Otherwise the default key handling runs.
            if (PlatformGame.getGameLifeCycle().onBackPressed(this)) {
                PlatformLog.d("sdk 处理 回退按钮");
                return true;
            } else {
                PlatformLog.d("sdk  不处理 回退按钮");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformGame.getGameLifeCycle().onNewIntent(intent); // NewIntent互为对应生命周期
    }

    @Override
    protected void onPause() {
        // Unity pauses first, then the SDK lifecycle handle is told; the same super-then-SDK order
        // is used for the other lifecycle relays below.
        super.onPause();
        PlatformGame.getGameLifeCycle().onPause(this); // Pause互为对应生命周期
    }

    @Override
    public void onPlatformConfig(PlatformConfigAble config) {
        // Keeps the configuration object handed over by the SDK through the callback interface.
        mPlatformConfig = config;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the default handling, the raw request code, permission names and grant results are
        // forwarded to the SDK game handle.
        PlatformGame.getGameHandle().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformGame.getGameLifeCycle().onRestart(this); // Restart互为对应生命周期
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformGame.getGameLifeCycle().onResume(this); // Resume互为对应生命周期
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlatformGame.getGameLifeCycle().onSaveInstanceState(outState); // SaveInstanceState互为对应生命周期
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformGame.getGameLifeCycle().onStart(this); // Start互为对应生命周期
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformGame.getGameLifeCycle().onStop(this); // Stop互为对应生命周期
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is sent to Unity as a decimal string. For example,
        // TRIM_MEMORY_RUNNING_LOW arrives as "10" in onMemoryWarning.
        UnityPlayer.UnitySendMessage("PDSDKMain", "onMemoryWarning", Integer.toString(level));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Logs before and after super, so the log brackets Unity's own focus handling. The SDK is
        // told of the change only after that.
        Log.i("fwl", "onWindowFocusChanged start:" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        Log.i("fwl", "onWindowFocusChanged end:" + hasFocus);
        PlatformGame.getGameLifeCycle().onWindowFocusChanged(hasFocus); // WindowFocusChanged互为对应生命周期
    }

    //打开应用设置界面
    public void openAppSetting() {
        PlatformGame.getGameHandle().openAppSetting(this);
    }

    //打开社区
    public void openBBS(int position, String bbsplatform, String customparams) {
        PlatformGame.getGameHandle().openBBS(this, position, bbsplatform, customparams);
    }

    public void openDownload() {
        PlatformGame.getGameHandle().openDownload(this);
    }

    public void openStickFaceWebView() {
        PlatformGame.getGameHandle().openStickFaceWebView(this);
    }

    public void payGiftCard(String serialNumber, String password) {
        PlatformGame.getGameHandle().payGiftCard(this, serialNumber, password);
    }

    public void reSetGuest() {
        PlatformGame.getGameHandle().reSetGuest(this);
    }

    //分步请求权限
    public boolean requestPermission(String permissions, String needDialog) {
        return PlatformGame.getGameHandle().requestPermission(this, permissions, needDialog);
    }

    public void setSDKLangue(String langue) {
        PlatformGame.getGameHandle().setSDKLangue(this, langue);
    }

    public void showPrivacyProtocol() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().showPrivacyProtocol(mactivity);
            }
        });
    }

    public void showToast(final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because Unity's calls arrive on its own thread rather
                // than the Android UI thread. The application context is used, so the toast does
                // not hold this activity.
                Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public int singleFileDownload(String url) {
        return PlatformGame.getGameHandle().singleFileDownload(this, url);
    }

    public void userCenter() {
        PlatformGame.getGameHandle().userCenter(this);
    }

    /**
     * Goods built by the most recent DoPay or DoPayWithLimit call. The pay runnable reads it when
     * it runs on the UI thread.
     */
    private Goods mgoods;
}
