/*
 * Adapts the game-facing channel interface onto the PDManager singleton. The game calls init,
 * login, gameStarted, pay and the lifecycle hooks here, and each one forwards to PDManager with a
 * Bundle or info object built from the game's data. Results come back later through onCommonResult
 * as a JSON string whose state_code picks which PlatformCallbackHandle callback the game receives.
 * init must run first, because it stores the Activity, Context and PlatformConfig that the other
 * methods read, and gameStarted must follow login before pay results carry a uid or sku results
 * reach the game. A second path checks the player's profile over HTTP with OkHttp and shows a
 * WebView dialog, which the page can close through a JavaScript bridge.
 */
package com.obvanix.sdk.platform.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.sdk.channel.platform.PlatformChannel;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.callback.PDCsmCallback;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.interfaces.QrcodeCallback;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.RechargeUtils.interfaces.RechargeCallback;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SignUtils;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.platform.impl.agelimit.ZLAgeLimitFloatManager;
import com.obvanix.utils.CallBack.OnPDHandleCallback;
import com.obvanix.utils.CallBack.PDPayProductListCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDPayItem;
import com.obvanix.utils.config.PDPayPluginConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the channel implementation and the PDManager result listener: init passes this
 * instance (through myThis) to PDManager.init, so every asynchronous login, logout, pay and bind
 * outcome is delivered to onCommonResult below.
 */
public class ChannelAccessImpl implements ChannelAccessible, OnPDHandleCallback {
    /**
     * Static, so it is shared by every instance and outlives one. State 102 sets it to true and
     * state 104 sets it to false, and it gates the float window in onResume and onPause and the QR
     * login in doStartQRLogin.
     */
    private static boolean isLogin = false;
    /**
     * Chooses where pay states 108 to 110 are reported: pay sets it to false, so results go to
     * callBackPay, and rechargeBilling sets it to true, so they go to mRechargeCallback. Whichever
     * of the two ran last decides the route for the next result.
     */
    private static boolean isRecharge = false;
    /**
     * Holds the callback from the most recent rechargeBilling call. Nothing here clears it, so it
     * stays set after a later pay, although isRecharge then keeps it from being used.
     */
    private static RechargeCallback mRechargeCallback;
    private Locale mBaseLocale;
    /**
     * Stays 0 until init finds a non-empty floatwindow_offset. Any other value makes onResume call
     * the showFloatWindow overload that takes the offset.
     */
    private int float_window_default_flag = 0;
    /**
     * Parsed in init with Integer.parseInt, so "40" becomes 40 and a non-numeric value throws
     * NumberFormatException out of init before PDManager is initialised.
     */
    private int floatwindow_offset;
    /**
     * Marks a pending customer-service message. cmsCallback and state 112 set it, and checkForIM
     * clears it after opening customer service, so state 111 only opens the service when a message
     * is waiting.
     */
    private boolean isHit = false;
    private IntentFilter intentFilter;
    private Activity mActivity;

    /**
     * platform 端配置的参数
     */
    private PlatformConfig mPlatformConfig;
    /**
     * 平台端提供的context
     */
    private Context mContext;
    /**
     * 游戏传入的游戏信息
     */
    private ChannelGameInfo mGameInfo;
    private GoodsItem mgoodsItem;
    private String morderId;
    private String myShowSpinner_flag;
    private String myShowEmail_flag;
    /**
     * One object reused for the whole session. gameStarted fills every field, and doSetExtData
     * later overwrites only six role fields, so later updateUserInfo calls send a mix of both
     * sources.
     */
    private PDGanmeInfo mpdGanmeInfo = new PDGanmeInfo();
    /**
     * Filled field by field in init and then passed to PDManager.init, so every setter on it must
     * run before that call.
     */
    PDInfo mPDInfo = new PDInfo();

    /**
     * Only the value "0", in any case, hides the float ball. init replaces this default with the
     * floatball_show_flag parameter, or with "1" when the parameter is absent.
     */
    private String myfloatball_flag = "1";//默认浮动球打开
    //登陆选择view
    private View myloginSelectView;
    private Dialog mLanguedialog;
    private Dialog mydialog;
    private ChannelAccessImpl myThis = this;
    /**
     * When true, login uses the two-argument PDManager.login. When false, login passes mode 0, and
     * state 102 removes the login selection view if it is on screen.
     */
    private Boolean showLoginUI_flag = false;
    private Button Gest_Login_Btn;
    private Button Facebook_Login_Btn;
    private Button Google_login_Btn;
    private Button Langue_setting_Btn;
    private LinearLayout pd_sdk_inter_login_userinfo_ll;
    private ImageButton privacy_ib;
    private TextView privacy_tv;
    private ImageButton useragreement_ib;
    private TextView useragreement_tv;
    private String mOOAPCustParmas = "";
    //facebook fanpage
    private String faceBook_FanPage_Flag;
    private String Facebook_Fanpage_Android_Uri;
    private String Facebook_Fanpage_Http_Url;
    private CallbackManager facebookCallMa;
    private ImageView mCloseImg;
    private AlertDialog UserWarningdialog;
    private Button btnUserConfirm;
    private Button btnGuestCancel;
    private ImageView back;
    String token;
    String userId;

    private final String BROADCAST_ACTION = "com.android.vending.billing.PURCHASES_UPDATED";
    private String sku = "";
    /**
     * Must equal "1", ignoring case, for gameStarted to start checkUserInfoCompleted. init stores
     * an empty string when the parameter is missing, which turns the check off.
     */
    private String cp66CheckUserInfoCompleted = "";
    /**
     * Read in init and kept as an empty string when the parameter is absent. The profile requests
     * send it both in the query string and in the Bearer Authorization header.
     */
    private String cp66Token = "";
    private String cp66UserId = "";
    /**
     * Copied from the game's role id in gameStarted. Every profile URL is built from this value,
     * so it is empty until gameStarted has run.
     */
    private String cp66RoleId = "";
    /**
     * The profile dialog currently shown. Each open replaces the reference without dismissing the
     * previous dialog, onConfigurationChanged resizes whichever dialog is referenced, and JSNotify
     * dismisses it.
     */
    private Dialog cp66Dialog;
    /**
     * Registered in onResume and removed in onPause, so offline customer-service messages only
     * mark isHit and show the tips point while the game is in the foreground.
     */
    private PDCsmCallback cmsCallback = new PDCsmCallback() {
        @Override
        public boolean onRevOfflineMessages() {
            PlatformLog.d("添加红点");
            isHit = true;
            PDManager.getInstance().callTipsPoint();
            return false;
        }
    };
    /**
     * Filled by openInputUserInformationDialogWithClose from the inflated layout and then
     * configured by initFuntapWebView. openInputUserInformationDialog builds its own local WebView
     * of the same name and leaves this field untouched.
     */
    private WebView mWebView;
    /**
     * Throttle flag for openweb: it becomes false on each accepted call and turns true again 1000
     * ms later on the main looper.
     */
    private boolean canShowWeb = true;

    /**
     * Turns the event value into a map through SignUtils.getMap and logs it to AppsFlyer under the
     * application context, so the passed Activity only supplies that context.
     */
    @Override
    public void onPrintAdGameEvent(Activity mActivity, String eventName,
                                   String eventValue) {
        AppsFlyerLib.getInstance().logEvent(mActivity.getApplicationContext(),
                eventName, SignUtils.getMap(eventValue));// 上报AD统计
    }

    /**
     * 登陆
     *
     * @param mActivity
     * @param isLogout 未使用
     */
    @Override
    public void login(Activity mActivity, boolean isLogout) {
        //此处忽略isLogout
        Bundle bundle = new Bundle();
        // Uses the Context stored by init rather than the Activity passed in, so init must have
        // run first. The outcome arrives later in onCommonResult as state 102 (success) or 103
        // (failure).
        if (showLoginUI_flag)//是否显示自主平台界面
        {
            PDManager.getInstance().login(mContext, bundle);
        } else {
            PDManager.getInstance().login(mContext, bundle, 0);
        }


    }

    /**
     * 登出
     *
     * @param mActivity
     */
    @Override
    public void logout(Activity mActivity) {
        // The logout outcome arrives through onCommonResult as state 104 or 105. Clearing
        // mGameInfo here also makes state 135 drop sku results until the next gameStarted.
        PDManager.getInstance().logout(mActivity);
        // Clearing mGameInfo means sku callbacks need a fresh gameStarted after the next login;
        // pay results until then carry an empty uid.
        mGameInfo = null;
    }

    /**
     * 游戏ui界面开始启动使用
     *
     * @param activity
     * @param mGameInfo 游戏Game重要信息
     */
    @Override
    public void gameStarted(Activity activity, ChannelGameInfo mGameInfo) {
        //游戏开始重新赋值 ，因为游戏内角色可能改变
        this.mGameInfo = mGameInfo;
        //给time sdk传输必要数据
        mpdGanmeInfo.setRoleLevel(mGameInfo.getRoleLevel());
        mpdGanmeInfo.setRolename(mGameInfo.getGameName());
        mpdGanmeInfo.setRoleId(mGameInfo.getRoleId());
        mpdGanmeInfo.setServerId(mGameInfo.getServerId());
        mpdGanmeInfo.setServerName(mGameInfo.getServerName());
        mpdGanmeInfo.setChannelOid(mGameInfo.getChannelOid());
        //渠道传进来的参数
        mpdGanmeInfo.setVipLevel(mGameInfo.getVipLevel());
        mpdGanmeInfo.setGameUid(mGameInfo.getGameUid());
        mpdGanmeInfo.setBalance(mGameInfo.getBalance());
        mpdGanmeInfo.setPartyName(mGameInfo.getPartyName());
        mpdGanmeInfo.setPushInfo(mGameInfo.getPushInfo());
        mpdGanmeInfo.setToken(mGameInfo.getToken());

        // Sends the data with update type 0. doSetExtData sends type 2 for CreateRole and type 1
        // for RoleLevelUp, using the same shared mpdGanmeInfo.
        PDManager.getInstance().updateUserInfo(mpdGanmeInfo, 0);
        PDManager.getInstance().PDOnGameStarted(mActivity, mpdGanmeInfo);

        // These are copied before the check starts, because checkUserInfoCompleted and
        // updateUserInformation build their URLs from cp66RoleId and also read server data from
        // mGameInfo, which was assigned above.
        cp66UserId = mGameInfo.getGameUid();
        cp66RoleId = mGameInfo.getRoleId();
        if ("1".equalsIgnoreCase(cp66CheckUserInfoCompleted)) {
            PlatformLog.d("cp66 检查用户信息");
            checkUserInfoCompleted();
        } else {
            PlatformLog.d("cp66 no检查用户信息");
        }
    }

    /**
     * 游戏ui界面恢复
     *
     * @param mActivity
     */
    @Override
    public void onResume(Activity mActivity) {
        // Shows the ball only when logged in and the flag is not "0". For example, with
        // floatwindow_offset "40" set in init, showFloatWindow receives offset 40; without it, the
        // overload without an offset is used.
        if (!myfloatball_flag.equalsIgnoreCase("0") && isLogin) {
            if (float_window_default_flag != 0) PDManager.getInstance().showFloatWindow(mActivity, floatwindow_offset);
            else PDManager.getInstance().showFloatWindow(mActivity);
        }
        PDManager.getInstance().PDSDKonResume(mActivity);
        // Adds the listener on every resume, and onPause removes it again, so each resume is
        // paired with exactly one removal.
        PlatformChannel.addCustomerServiceListen(mActivity, cmsCallback);
    }

    /**
     * 游戏ui界面暂停
     *
     * @param mActivity
     */
    @Override
    public void onPause(Activity mActivity) {
        // Uses the same condition as onResume, so the ball is only hidden when onResume would have
        // shown it.
        if (!myfloatball_flag.equalsIgnoreCase("0") && isLogin)
            PDManager.getInstance().hideFloatWindow(mActivity);
        PDManager.getInstance().PDSDKonPause(mActivity);
        PlatformChannel.removeCustomerServiceListen(mActivity, cmsCallback);
    }

    /**
     * 游戏ui界面启动
     *
     * @param mActivity
     */
    @Override
    public void onStart(Activity mActivity) {
        PDManager.getInstance().PDSDKonStart(mActivity);

    }

    /**
     * 游戏ui界面停止
     *
     * @param mActivity
     */
    @Override
    public void onStop(Activity mActivity) {
        PDManager.getInstance().PDSDKonStop(mActivity);
    }

    /**
     * 游戏ui界面销毁
     *
     * @param mActivity
     */
    @Override
    public void onDestroy(Activity mActivity) {
        PDManager.getInstance().PDSDKonDestroy(mActivity);
        // Releases the age-limit helper that init set up with initAgeLimit, so the pair follows
        // the Activity's lifetime.
        ZLAgeLimitFloatManager.getHelpManager().deInitAgeLimit(mActivity);
    }

    /**
     * 游戏ui界面重新开始
     *
     * @param mActivity
     */
    @Override
    public void onRestart(Activity mActivity) {
        PDManager.getInstance().PDSDKonRestart(mActivity);
    }

    /**
     * 游戏调用打开支付界面
     */
    @Override
    public void pay(Activity mActivity, String mOrderId, GoodsItem mGoodsItem) {
        // Marks this as a normal purchase and remembers the goods and order id, because states 108
        // to 110 report the result to the game together with morderId and mgoodsItem. A second pay
        // call before the result arrives overwrites both values.
        isRecharge = false;
        mgoodsItem = mGoodsItem;
        morderId = mOrderId;
        Bundle bundle = new Bundle();
        String productName = mGoodsItem.getGoodsName();
        String currency = mGoodsItem.getGoodsNumber();
        String productId = mGoodsItem.getGoodsId();
        String mGoodsRegisterId = mGoodsItem.getGoodsRegisterId();
        Double priceSum = mGoodsItem.getGoodsPrice();
        String orderID = mOrderId;
        // The six values go into PDPayItem in this order: goods name, goods number, goods id,
        // register id, price and order id. The item is then sent to dopay as a Serializable under
        // the key "pdpayItem".
        PDPayItem pdpayItem = new PDPayItem(productName, currency, productId, mGoodsRegisterId, priceSum, orderID);
        //向time 添加订单类别
        pdpayItem.setType(mGoodsItem.getType());
        bundle.putSerializable("pdpayItem", pdpayItem);
        PDManager.getInstance().dopay(mActivity, bundle);
    }

    /**
     * Builds the same PDPayItem as pay, but sets isRecharge and stores the callback statically, so
     * states 108, 109 and 110 call its onSuccess, onFailed or onCancel with fixed messages instead
     * of callBackPay.
     */
    public void rechargeBilling(Activity mActivity, String mOrderId, GoodsItem mGoodsItem, RechargeCallback mRechargeCallback) {
        ChannelAccessImpl.mRechargeCallback = mRechargeCallback;
        isRecharge = true;
        mgoodsItem = mGoodsItem;
        morderId = mOrderId;
        Bundle bundle = new Bundle();
        String productName = mGoodsItem.getGoodsName();
        String currency = mGoodsItem.getGoodsNumber();
        String productId = mGoodsItem.getGoodsId();
        String mGoodsRegisterId = mGoodsItem.getGoodsRegisterId();
        Double priceSum = mGoodsItem.getGoodsPrice();
        String orderID = mOrderId;
        PDPayItem pdpayItem = new PDPayItem(productName, currency, productId, mGoodsRegisterId, priceSum, orderID);
        //向time 添加订单类别
        pdpayItem.setType(mGoodsItem.getType());
        bundle.putSerializable("pdpayItem", pdpayItem);
        PDManager.getInstance().dopay(mActivity, bundle);
    }

    /**
     * game call pay gift card
     *
     * @param mActivity
     * @param
     */
    public void payGiftCard(Activity mActivity, String productUniqueId, GoodsItem mgoodsItem) {
        // Uses productUniqueId as the order id and calls dopayGiftCard. It does not touch
        // isRecharge, morderId or mgoodsItem, and its outcome comes back as state 130 or 131
        // through callBackPayGiftCard with an empty string.
        PlatformLog.d("紫龙处理payGiftCard ->start");
        Bundle bundle = new Bundle();
        String productName = mgoodsItem.getGoodsName();
        String currency = mgoodsItem.getGoodsNumber();
        String productId = mgoodsItem.getGoodsId();
        String mGoodsRegisterId = mgoodsItem.getGoodsRegisterId();
        Double priceSum = mgoodsItem.getGoodsPrice();
        String orderID = productUniqueId;
        PDPayItem pdpayItem = new PDPayItem(productName, currency, productId, mGoodsRegisterId, priceSum, orderID);
        //向time 添加订单类别
        pdpayItem.setType(mgoodsItem.getType());
        bundle.putSerializable("pdpayItem", pdpayItem);
        PDManager.getInstance().dopayGiftCard(mActivity, bundle);
        PlatformLog.d("紫龙处理payGiftCard ->end");
    }

    /**
     * 查询订单信息
     */
    @Override
    public boolean payHistory(Activity mActivity) {
        // Not supported by this channel: it always returns false and makes no call.
        return false;
    }

    /**
     * 调用平台的提交扩展数据接口
     *
     * @param activity 用户当前activity
     * @param mExtData 扩展数据(JSONString)
     * @param type     扩展数据类型
     */
    @Override
    public String doSetExtData(Activity activity, String mExtData, String type) {

        // Switches on the type string, so type must not be null, because a switch on a null String
        // throws NullPointerException. Unknown types fall through to the empty return at the end.
        switch (type) {
            case "CreateRole"://CP负责角色创建上报。
                try {
                    // All six keys must be present. A missing key makes getString throw, which
                    // returns "" and skips updateUserInfo, but setters that ran before it stay
                    // applied. For example, JSON without "RoleLevel" updates the first five fields
                    // and reports nothing.
                    JSONObject obj = new JSONObject(mExtData);
                    mpdGanmeInfo.setGameUid(obj.getString("GameUid"));
                    mpdGanmeInfo.setRoleId(obj.getString("RoleId"));
                    mpdGanmeInfo.setRolename(obj.getString("RoleName"));
                    mpdGanmeInfo.setServerId(obj.getString("ServerId"));
                    mpdGanmeInfo.setServerName(obj.getString("ServerName"));
                    mpdGanmeInfo.setRoleLevel(obj.getString("RoleLevel"));
                } catch (Exception e) {
                    e.printStackTrace();
                    PDLog.e("拓展数据解析错误");
                    return "";
                }
                // Type 2 marks role creation. RoleLevelUp below parses the same six keys and
                // differs only in sending type 1.
                PDManager.getInstance().updateUserInfo(mpdGanmeInfo, 2);
                break;
            case "RoleLevelUp":
                try {
                    JSONObject obj = new JSONObject(mExtData);
                    mpdGanmeInfo.setGameUid(obj.getString("GameUid"));
                    mpdGanmeInfo.setRoleId(obj.getString("RoleId"));
                    mpdGanmeInfo.setRolename(obj.getString("RoleName"));
                    mpdGanmeInfo.setServerId(obj.getString("ServerId"));
                    mpdGanmeInfo.setServerName(obj.getString("ServerName"));
                    mpdGanmeInfo.setRoleLevel(obj.getString("RoleLevel"));
                } catch (Exception e) {
                    e.printStackTrace();
                    PDLog.e("拓展数据解析错误");
                    return "";
                }
                PDManager.getInstance().updateUserInfo(mpdGanmeInfo, 1);
                break;
            case "isGooglePC":
                boolean isPC;
                PackageManager pm;
                try {
                    // Reads the PackageManager of the Activity stored by init and checks a Play
                    // system feature. The answer is returned as the strings "True" or "False", and
                    // any exception also gives "False".
                    pm = mActivity.getPackageManager();
                    isPC = pm.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
                    PlatformLog.i("isPC Flag :" + isPC);
                    if (isPC)
                        return "True";
                    else
                        return "False";
                } catch (Exception e) {
                    e.printStackTrace();
                    PDLog.e("拓展数据解析错误");
                    return "False";
                }
            case "FuntapCertification":
                // Returns "" at once. The HTTP check and the dialog that openFuntapCertification
                // starts complete later, on other threads.
                openFuntapCertification();
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * 分享
     *
     * @param mActivity
     * @param mExtData  分享数据，
     *                  {"sharePlatform":0, "Text":"", "ImagePath":""}
     */
    public void doShare(Activity mActivity, String mExtData) {
        // The parse only checks that sharePlatform is an int and that Text and ImagePath exist;
        // their values are thrown away and every share helper receives the raw mExtData. If any
        // key is missing, the method returns without sharing.
        PlatformLog.d("分享的数据为 ：" + mExtData);
        int sharePlatform = 0;
        try {
            JSONObject jsObject = new JSONObject(mExtData);
            sharePlatform = jsObject.getInt("sharePlatform");
            jsObject.getString("Text");
            jsObject.getString("ImagePath");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Maps codes to helpers: 4 goes to FaceBookShareUtils, 7 to TwitterShareUtils, 8 to
        // InsShareUtils and 9 to KakaoShareUtils. For example,
        // {"sharePlatform":7,"Text":"hi","ImagePath":""} goes to TwitterShareUtils, and any other
        // number, such as 2, goes to DefaultShareUtils.
        switch (sharePlatform) {
            case 4:
                FaceBookShareUtils.getInstance().setActivity(mActivity);
                FaceBookShareUtils.getInstance().doShare(mExtData);
                break;
            case 7:
                PlatformLog.d("新的twitter分享实现,使用通用intent");
                TwitterShareUtils.getInstance().doTwitterShare(mActivity, mExtData);
                break;
            case 8:
                InsShareUtils.getInstance().doInsShare(mActivity, mExtData);
                break;
            case 9:
                KakaoShareUtils.getInstance().doKakaoShare(mActivity, mExtData);
                break;
            default:
                DefaultShareUtils.getInstance().doShare(mActivity, mExtData);
                break;
        }
    }

    /**
     * 退出
     *
     * @param mActivity
     */
    @Override
    public void exit(Activity mActivity) {
        // Reports a successful exit right away without asking PDManager, so the game decides what
        // exiting means.
        PlatformCallbackHandle.callBackExit(Result.SUCCESS);
    }

    /**
     * change account
     *
     * @param mActivity
     */
    @Override
    public void switchUser(Activity mActivity) {
    }

    /**
     * find bc user center
     *
     * @param mActivity
     */
    @Override
    public void userCenter(Activity mActivity) {
        // floatWindow also routes here, so tapping the float window and opening the user center
        // lead to the same PDManager.usercenter call.
        PDManager.getInstance().usercenter(mActivity);
    }

    @Override
    public void serviceCenter(Activity mActivity) {
    }

    @Override
    public void zdcCenter(Activity mActivity) {
    }

    /**
     * onConfigurationChanged
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only resizes the profile dialog, and only when auto_orientation is "1" and the dialog is
        // showing. Each orientation has its own pair of dimension resources. Any exception is
        // caught, including the NullPointerException thrown when this runs before init has set
        // mPlatformConfig.
        int nowOrientation = newConfig.orientation;
        PlatformLog.d("onConfigurationChanged:" + nowOrientation);
        try {
            //判断是否需要支持横竖屏
            if ("1".equalsIgnoreCase(mPlatformConfig.getAuto_orientation())) {
                PlatformLog.d("当前游戏auto_orientation==1,横竖旋转");
                if (nowOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏
                    if (cp66Dialog != null && cp66Dialog.isShowing()) {
                        int w = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_funtap_vertification_portrait_w"));
                        int h = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_funtap_vertification_portrait_h"));
                        cp66Dialog.getWindow().setLayout(w, h);
                        PlatformLog.d("cp66Dialog设置竖屏宽高");
                    }
                } else if (nowOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //横屏
                    if (cp66Dialog != null && cp66Dialog.isShowing()) {
                        int w = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_funtap_vertification_land_w"));
                        int h = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_funtap_vertification_land_h"));
                        cp66Dialog.getWindow().setLayout(w, h);
                        PlatformLog.d("cp66Dialog设置横屏宽高");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 追加扩展插件的数据
     *
     * @param mActivity
     * @param mBundle
     */
    @Override
    public void extCommonAPI(Activity mActivity, Bundle mBundle) {
    }

    /**
     * 渠道第一次调用,传送数据并初始化
     * * @param mActivity 用户当前activity
     * * @param mPlatformConfig 包含SDK 启动的重要数据
     */

    @Override
    public void init(Activity activity, PlatformConfig mPlatformConfig) {
        // These three assignments come first, because login, pay, the dialogs and the callbacks
        // all read mContext, mActivity or mPlatformConfig afterwards.
        this.mPlatformConfig = mPlatformConfig;
        this.mContext = activity;
        this.mActivity = activity;
        String appKey = PlatformConfig.getChannelParam("app_key");
        String googleId = PlatformConfig.getChannelParam("google_id");

        String mydata = PlatformConfig.getChannelParam("floatwindow_offset");
        // An empty or missing offset leaves float_window_default_flag at 0, so onResume uses
        // showFloatWindow without an offset.
        if (TextUtils.isEmpty(mydata)) {
            PlatformLog.e("没有配置悬浮球位置,使用默认配置");
        } else {
            floatwindow_offset = Integer.parseInt(mydata);
            float_window_default_flag = 1;
        }
        //是否显示登陆界面的标志
        String showLoginUI_flag_str = PlatformConfig.getChannelParam("showLoginUi_flag") == null ? "0" : PlatformConfig.getChannelParam("showLoginUi_flag");
        // Only "1", ignoring case, turns the platform's own login UI on. A missing parameter is
        // treated as "0".
        showLoginUI_flag = showLoginUI_flag_str.equalsIgnoreCase("1");

        myfloatball_flag = PlatformConfig.getChannelParam("floatball_show_flag") == null ? "1" : PlatformConfig.getChannelParam("floatball_show_flag");

        // "1", ignoring case, turns on the debug module in mPDInfo and also enables the debug URL
        // block after PDManager.init.
        String isDebug = PlatformConfig.getChannelParam("debug_mode");
        boolean debugModule = isDebug.equalsIgnoreCase("1");
        mPDInfo.setAppKey(appKey);
        mPDInfo.setDebugMoudle(debugModule);
        mPDInfo.setChannelId(mPlatformConfig.getChannelId());
        mPDInfo.setECID(PlatformConfig.getChannelParam("ecid"));
        mPDInfo.setGoogleLoginID(googleId);
        mPDInfo.setSdkVersionName(mPlatformConfig.getSdkVersionName());
        // PDInfo receives the version code as a string, so an int code of 120 becomes "120".
        mPDInfo.setSdkVersionCode(Integer.toString(mPlatformConfig.getSdkVersionCode()));
        //渠道支持手动设置运营地
        String mydomain = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        // A missing or empty area is stored as an empty string rather than null.
        if (TextUtils.isEmpty(mydomain)) {
            PlatformLog.e("PD_DOMAIN_AREA is null");
            mPDInfo.setDomainArea("");
        } else {
            mPDInfo.setDomainArea(mydomain);
        }
        String verifyCodePublicKey = PlatformConfig.getChannelParam("verifyCodePublicKey");
        mPDInfo.setVerifyCodePublicKey(verifyCodePublicKey);
        // The full-screen flag comes from PlatformConfig itself, not from the channel parameters,
        // and counts as true only for "1" in any case.
        boolean fullsreenflag = mPlatformConfig.getFullScreen_flag().equalsIgnoreCase("1");
        PlatformLog.d("channel get fullscreen flag is:" + fullsreenflag);
        mPDInfo.setFullScreen(fullsreenflag);

        if (mPlatformConfig.isLandscape()) {
            //横屏
            mPDInfo.setScreenlandscape(true);
        } else {
            //竖屏
            mPDInfo.setScreenlandscape(false);
        }

        // This setter is only called with true, so a value other than "1" leaves PDInfo's existing
        // title setting as it is.
        String myshowtitletext_flag = PlatformConfig.getChannelParam("flag_show_text_title");
        boolean bshowTextTile = myshowtitletext_flag.equalsIgnoreCase("1");
        if (bshowTextTile) mPDInfo.setBshowTextTitle(true);

        String mychecklogin = PlatformConfig.getChannelParam("check_pgs_loginstatus");
        // Set only when the parameter exists, so a missing parameter leaves PDInfo's value
        // untouched instead of forcing false. The app_user_confirm_flag check below works the same
        // way.
        if (mychecklogin != null) {
            boolean bcheck = mychecklogin.equalsIgnoreCase("1");
            mPDInfo.setCheckPGSLoginStatus(bcheck);
        }
        String showAPPUsernamePpicker_flag_str = PlatformConfig.getChannelParam("app_user_confirm_flag");
        if (showAPPUsernamePpicker_flag_str != null) {
            boolean bshowBCUsernamePpicker = showAPPUsernamePpicker_flag_str.equalsIgnoreCase("1");
            mPDInfo.setAppUserConfirmFlag(bshowBCUsernamePpicker);
        }

        /**
         * SDK层动态配置域名
         */
        String domain_platformParam = PlatformConfig.getChannelParam("DOMAIN_PLATFORM");
        // Passed on only when non-empty, so an absent DOMAIN_PLATFORM leaves the domain unset in
        // mPDInfo.
        if (!TextUtils.isEmpty(domain_platformParam)) {
            mPDInfo.setDomainPlatform(domain_platformParam);
        }
        myShowSpinner_flag = PlatformConfig.getChannelParam("spinnerUIshow_flag") == null ? "0" : PlatformConfig.getChannelParam("spinnerUIshow_flag");
        myShowEmail_flag = PlatformConfig.getChannelParam("showEmailUI_flag") == null ? "0" : PlatformConfig.getChannelParam("showEmailUI_flag");

        // These use case-sensitive equals, unlike the other flags in init: "1" turns the option
        // on, while "0", any other value or a missing parameter leaves it off.
        if (myShowSpinner_flag.equals("1")) mPDInfo.setShowSpinnerView(true);
        if (myShowEmail_flag.equals("1")) mPDInfo.setShowEmail(true);

        String showEmailmore = PlatformConfig.getChannelParam("showEmailMore_flag") == null ? "0" : PlatformConfig.getChannelParam("showEmailMore_flag");
        if (showEmailmore.equals("1")) mPDInfo.setShowEmailMore(true);

        // The login and payment plugin lists are handed to PDManager before PDManager.init is
        // called.
        doInitZlLoginPlugin();

        doInitZlPaymentPlugin();
        // Passing myThis registers this object as the OnPDHandleCallback, which is how
        // onCommonResult receives results.
        PDManager.getInstance().init(mContext, mPDInfo, myThis);
        //检测facebook粉丝页标志
        checkForFacebook();
        /**
         * debug环境下设置测试服地址
         */
        if (debugModule) {
            // Each debug URL is set only when its parameter exists, so a debug build can override
            // the account, user center, billing and payment web addresses one by one.
            String debugAccountUrl = PlatformConfig.getChannelParam("debug_account_url");
            if (debugAccountUrl != null) {
                PDManager.getInstance().PDSetDebugAccountURL(debugAccountUrl);
            }
            String debugUrl = PlatformConfig.getChannelParam("debug_center_url");
            if (debugUrl != null) {
                PDManager.getInstance().PDSetDebugUserCenterURL(debugUrl);
            }
            String debugBillingUrl = PlatformConfig.getChannelParam("debug_billing_url");
            if (debugBillingUrl != null) {
                PDManager.getInstance().PDSetDebugBillingURL(debugBillingUrl);
            }

            String debugPaymentWebUrl = PlatformConfig.getChannelParam("debug_payment_web_url");
            if (debugPaymentWebUrl != null) {
                PDManager.getInstance().PDSetDebugPaymentWebURL(debugPaymentWebUrl);
            }
        }

        // Hides the navigation bar and status bar on the game's decor view once, at init time.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);


        // Empty or missing values become "", so the later string comparisons and URL building
        // never see null from these two parameters.
        cp66Token = PlatformConfig.getChannelParam("cp66_token");
        if (TextUtils.isEmpty(cp66Token)) {
            cp66Token = "";
        }

        cp66CheckUserInfoCompleted = PlatformConfig.getChannelParam("cp66_check_user_info_completed");
        if (TextUtils.isEmpty(cp66CheckUserInfoCompleted)) {
            cp66CheckUserInfoCompleted = "";
        }

        PlatformLog.d("cp66 cp66CheckUserInfoCompleted:" + cp66CheckUserInfoCompleted);
        PlatformLog.d("cp66 cp66Token set:" + !TextUtils.isEmpty(cp66Token));

        // Paired with deInitAgeLimit in onDestroy. The floating age-limit window is shown on login
        // (state 102) and hidden on logout (state 104).
        ZLAgeLimitFloatManager.getHelpManager().initAgeLimit(mActivity);
    }

    /**
     * Reports QR login results only through callBackQrcode. When not logged in, it fails
     * immediately. Otherwise it opens the reader through reflection, and only the reader's success
     * path continues to PDManager, whose final result arrives as state 113, 114 or 115.
     */
    public void doStartQRLogin(final Activity mactivity, final String customParams) {
        QrcodeCallback qrcodeCallback = new QrcodeCallback() {
            @Override
            public void onCancel(String uuid, int userid) {
                PlatformCallbackHandle.callBackQrcode(Result.CANCEL);
            }

            @Override
            public void onFailed(String uuid, int userid) {
                PlatformCallbackHandle.callBackQrcode(Result.FAILED);
            }

            @Override
            public void onSuccess(String uuid, int userid) {
                // The scanned uuid and the game's customParams travel together to
                // PDManager.doStartQRLogin, which performs the actual QR login.
                Bundle mBundle = new Bundle();
                mBundle.putString("customParam", customParams);
                mBundle.putString("uuid", uuid);
                PDManager.getInstance().doStartQRLogin(mactivity, mBundle);
            }
        };
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "11", "");
        if (!isLogin) {
            PlatformCallbackHandle.callBackQrcode(Result.FAILED);

        } else {
            // Passes the Activity stored by init, not mactivity, to the reader class, whose static
            // callQrcodeReader takes exactly an Activity and a QrcodeCallback.
            ClassUtils.invokeStaticMethod("com.obvanix.plugin.qrcode.QrcodeAccessImpl", "callQrcodeReader", new Object[]{mActivity, qrcodeCallback}, new Class<?>[]{Activity.class, QrcodeCallback.class});
        }
    }


    @Override
    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
        try {
            // Forwards every result to PDManager first and then to the Facebook share helper. The
            // try block keeps an exception from either one from leaving this method; it is only
            // logged.
            PDManager.getInstance().PDSDKonActivityResult(requestCode, resultCode, data);
            if (FaceBookShareUtils.getInstance() != null)
                FaceBookShareUtils.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        } catch (Exception e) {
            PlatformLog.e("onActivityResult channel error");
            PlatformLog.e(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    // 是否支持对应的api
    @Override
    public boolean apiAvailable(int api) {
        // Lists the API codes this channel supports: 0 and 10 to 14 return true, so
        // apiAvailable(12) is true and apiAvailable(15) or apiAvailable(1) is false.
        switch (api) {
            case 0:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return true;
            default:
                return false;
        }
    }

    // 返回状态码，log信息之类的。与游戏无关
    @Override
    public void onCommonResult(String pdjsonstring) {
        // Parses PDManager's JSON result and routes on state_code. For example, {"state_code":103}
        // reports a failed login with an empty Bundle. A parse error or a missing key ends the
        // switch silently, and codes not listed are only logged.
        int stateCode = 0;

        try {
            JSONObject obj = new JSONObject(pdjsonstring);
            stateCode = obj.getInt("state_code");
            switch (stateCode) {
                case 101:
                    PlatformCallbackHandle.callBackInit(Result.FAILED);
                    break;
                case 102:
                    // 登录成功
                    // 移除登陆选择界面
                    if (!showLoginUI_flag && myloginSelectView != null && myloginSelectView.isShown())
                        removeLoginSelectView();
                    // The login flag is set before the token fields are read, so if "token" or
                    // "userid" is missing, the JSONException skips the game callback while isLogin
                    // stays true.
                    isLogin = true;
                    token = obj.getString("token");
                    userId = obj.getString("userid");
                    if (obj.has("nickname")) {
                        // The nickname is read when present but not stored or passed on.
                        obj.getString("nickname");
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putString("userip", mPlatformConfig.getIp());
                    mBundle.putString("deviceid", mPlatformConfig.getDeviceId());
                    // The login Bundle carries ip, device id, debug flag ("1" when the debug mode
                    // is 1, otherwise "0"), channel id, the fixed opcode "10001", and the token
                    // and user id under the keys "token" and "oid".
                    mBundle.putString("isdebug", mPlatformConfig.getDebugMode() == 1 ? "1" : "0");
                    mBundle.putString("channel_id", mPlatformConfig.getChannelId());
                    String op = "10001";
                    mBundle.putString("opcode", op);
                    //给BI 上报使用
                    InstanceCore.setPd_token(token);
                    InstanceCore.setPd_uid(userId);
                    mBundle.putString("token", token);
                    mBundle.putString("oid", userId);
                    //向mbi上报录成功
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "6", "");
                    PlatformCallbackHandle.callBackLogin(Result.SUCCESS, mBundle);
                    //展示防沉迷
                    showAgeLimitWinow();
                    break;
                case 103:
                    Bundle mBundle1 = new Bundle();
                    PlatformCallbackHandle.callBackLogin(Result.FAILED, mBundle1);
                    break;
                case 104:
                    // Logout clears the login flag first, so the float window checks in onResume
                    // and onPause and the QR login check stop passing at once.
                    isLogin = false;
                    //静态参数记录重置
                    InstanceCore.setPd_token("");
                    InstanceCore.setPd_uid("");
                    PlatformCallbackHandle.callBackLogout(Result.SUCCESS);
                    //隐藏防沉迷
                    hideAgeLimitWinow();
                    break;
                case 105:
                    PlatformCallbackHandle.callBackLogout(Result.FAILED);
                    break;
                case 108:
                    // States 108, 109 and 110 are success, failure and cancel of the same payment.
                    // Each one checks isRecharge, and when a recharge has no stored callback, the
                    // result is only logged.
                    if (isRecharge) {
                        if (mRechargeCallback != null) {
                            mRechargeCallback.onSuccess("补单成功");
                        } else {
                            PlatformLog.e("补单回调为空，无法进行补单");
                        }
                    } else {
                        // logout sets mGameInfo to null; a result after it goes to the game
                        // with an empty uid.
                        PlatformCallbackHandle.callBackPay(Result.SUCCESS, mGameInfo == null ? "" : mGameInfo.getGameUid(), morderId, mgoodsItem);
                    }
                    break;
                case 109:
                    if (isRecharge) {
                        if (mRechargeCallback != null) {
                            mRechargeCallback.onFailed("补单失败");
                        } else {
                            PlatformLog.e("补单回调为空，无法进行补单");
                        }
                    } else {
                        PlatformCallbackHandle.callBackPay(Result.FAILED, mGameInfo == null ? "" : mGameInfo.getGameUid(), morderId, mgoodsItem);
                    }
                    break;
                case 110:
                    if (isRecharge) {
                        if (mRechargeCallback != null) {
                            mRechargeCallback.onCancel("补单取消");
                        } else {
                            PlatformLog.e("补单回调为空，无法进行补单");
                        }
                    } else {
                        PlatformCallbackHandle.callBackPay(Result.CANCEL, mGameInfo == null ? "" : mGameInfo.getGameUid(), morderId, mgoodsItem);
                    }
                    break;

                case 111:
                    // Opens customer service only if a message was flagged earlier; otherwise
                    // state 111 does nothing.
                    checkForIM();
                    break;
                case 112:
                    // Flags the message and opens customer service right away. The flag stays true
                    // until a later state 111 runs checkForIM.
                    isHit = true;
                    PlatformChannel.callCustomerService(mActivity);
                    break;
                case 113://qrcode sucess
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "13", "");
                    PlatformCallbackHandle.callBackQrcode(Result.SUCCESS);
                    break;
                case 114://qrcode fail
                    PlatformCallbackHandle.callBackQrcode(Result.FAILED);
                    break;
                case 115://qrcode cancel
                    PlatformCallbackHandle.callBackQrcode(Result.CANCEL);
                    break;
                case 116://bindguest sucess
                    PlatformCallbackHandle.callBackBindGuest(Result.SUCCESS);
                    break;
                case 117://bindguest fail
                    PlatformCallbackHandle.callBackBindGuest(Result.FAILED);
                    break;
                case 118:
                    PlatformCallbackHandle.callBackBindGuest(Result.CANCEL);
                    break;
                case 120://unbindguest sucess
                    PlatformCallbackHandle.callBackUnBindGuest(Result.SUCCESS);
                    break;
                case 121://unbindguest fail
                    PlatformCallbackHandle.callBackUnBindGuest(Result.FAILED);
                    break;
                case 130:
                    PlatformCallbackHandle.callBackPayGiftCard(Result.SUCCESS, "");
                    break;
                case 131:
                    PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                    break;
                case 135: // 获取商品sku成功回调
                    // 若没有startGame，则不会回调游戏
                    if (mGameInfo == null) {
                        PlatformLog.d("没有startGame，不会回调游戏");
                        return;
                    }
                    sku = obj.getString("sku");
                    PlatformCallbackHandle.callBackGiftCardInfo(Result.SUCCESS, sku);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
        }
        // Runs after the switch for every code, including failed parses, except state 135 when
        // mGameInfo is null.
        PDLog.d(pdjsonstring);
    }

    /**
     * 隐藏红点提示
     *
     * @param mActivity
     */
    public static void closeTips(Activity mActivity) {
        // Static and stateless here: it only asks PDManager to hide the tips point that
        // cmsCallback shows.
        PDManager.getInstance().hideTipsPoint();
    }

    /**
     * Builds the selection view once and reuses it. Every call adds it to the Activity's content
     * frame, so it must be removed before the next call, because a view that already has a parent
     * cannot be added again.
     */
    private void addLoginview() {
        if (myloginSelectView == null) {
            myloginSelectView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayout("pd_sdk_international_login_select_dialog"), null);
            Gest_Login_Btn = (Button) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_guest_btn", "id", mContext.getPackageName()));
            Facebook_Login_Btn = (Button) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_facebook_btn", "id", mContext.getPackageName()));
            Google_login_Btn = (Button) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_google_btn", "id", mContext.getPackageName()));
            Langue_setting_Btn = (Button) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_langue_btn", "id", mContext.getPackageName()));
            pd_sdk_inter_login_userinfo_ll = (LinearLayout) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_inter_login_user_ll", "id", mContext.getPackageName()));

            privacy_ib = (ImageButton) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_inter_user_privacy_ib", "id", mContext.getPackageName()));
            privacy_tv = (TextView) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_inter_user_privacy_tv", "id", mContext.getPackageName()));
            useragreement_ib = (ImageButton) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_inter_user_agreement_ib", "id", mContext.getPackageName()));
            useragreement_tv = (TextView) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_inter_user_agreement_tv", "id", mContext.getPackageName()));

            // Both consent boxes start ticked, so CheckforUserChecked runs the login at once
            // unless the player unticks one.
            privacy_ib.setSelected(true);
            useragreement_ib.setSelected(true);

            String myprivacy_text = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_privacy_policy_tips", "string", mContext.getPackageName()));
            String myprivacy_hint = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_privacy_policy_tips_hint", "string", mContext.getPackageName()));
            String myuseragreement_text = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_user_agreement_tips", "string", mContext.getPackageName()));
            String myuseragreement_hint = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_user_agreement_tips_hint", "string", mContext.getPackageName()));

            SpannableString privacy_builder = new SpannableString(myprivacy_text);
            // The clickable span covers only the hint inside the full text. For example, with the
            // text "Read the Privacy Policy" and the hint "Privacy Policy", the span runs from 9
            // to 23. The hint must appear in the text, because a start of -1 makes setSpan throw.
            int privacy_hintint = myprivacy_text.indexOf(myprivacy_hint);
            int priamcy_endint = privacy_hintint + myprivacy_hint.length();
            privacy_builder.setSpan(new PDClickable(new View.OnClickListener() {
                @Override
                public void onClick(View widget) {
                    PlatformLog.d("玩家点击隐私说明");
                    openweb("privacy");
                }
            }), privacy_hintint, priamcy_endint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacy_tv.setText(privacy_builder);
            // LinkMovementMethod is needed, otherwise taps on the span would not reach
            // PDClickable.
            privacy_tv.setMovementMethod(LinkMovementMethod.getInstance());


            SpannableString useragreement_builder = new SpannableString(myuseragreement_text);
            int useragreement_hintint = myuseragreement_text.indexOf(myuseragreement_hint);
            int useragreement_endtint = useragreement_hintint + myuseragreement_hint.length();
            useragreement_builder.setSpan(new PDClickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("玩家同意说明");
                    openweb("agreement");
                }
            }), useragreement_hintint, useragreement_endtint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            useragreement_tv.setText(useragreement_builder);
            useragreement_tv.setMovementMethod(LinkMovementMethod.getInstance());


            // Each tap flips the selected state, which CheckforUserChecked reads as the player's
            // consent.
            privacy_ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (privacy_ib.isSelected()) {
                        privacy_ib.setSelected(false);
                    } else {
                        privacy_ib.setSelected(true);
                    }
                }
            });

            useragreement_ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (useragreement_ib.isSelected()) {
                        useragreement_ib.setSelected(false);
                    } else {
                        useragreement_ib.setSelected(true);
                    }
                }
            });

            // The mode numbers match doLoginWithType: guest is 1, Google is 2 and Facebook is 3.
            // Each button runs its login only after the consent check passes or the player
            // confirms the dialog.
            Gest_Login_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("选择了游客登录");
                    final Bundle bundle = new Bundle();
                    CheckforUserChecked(new CheckCallback() {
                        @Override
                        public void onfinish() {
                            //游客登陆
                            PDManager.getInstance().login(mContext, bundle, 1);
                        }
                    });
                }
            });

            Facebook_Login_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("选择了facebook平台登录");
                    final Bundle bundle = new Bundle();
                    //facebook 登陆
                    CheckforUserChecked(new CheckCallback() {
                        @Override
                        public void onfinish() {
                            PDManager.getInstance().login(mContext, bundle, 3);
                        }
                    });
                }
            });
            Google_login_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("选择了google平台登录");
                    final Bundle bundle = new Bundle();
                    //google 登陆
                    CheckforUserChecked(new CheckCallback() {
                        @Override
                        public void onfinish() {
                            PDManager.getInstance().login(mContext, bundle, 2);
                        }
                    });
                }
            });

            Langue_setting_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("点击了设置");
                    // The settings button only shows a toast; it changes no language setting here.
                    Toast.makeText(mContext, ResourcesUtil.getString("pd_sdk_inter_setlangue"), Toast.LENGTH_LONG).show();
                }
            });
        }

        // The view is layered on top of the game's content frame instead of in a separate window,
        // which is why state 102 removes it from the same frame.
        FrameLayout mycontent = (FrameLayout) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        mycontent.addView(myloginSelectView);

    }

    private void removeLoginSelectView() {
        // Looks up the same content frame as addLoginview. A failure is caught and logged, so the
        // login callback in state 102 still runs.
        FrameLayout mycontent = (FrameLayout) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        try {
            mycontent.removeView(myloginSelectView);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("清除login select view 失败");
        }
    }

    /**
     * 检测是否需要弹出可处理issue 窗口
     */
    private void checkForIM() {
        if (isHit) {
            PlatformChannel.callCustomerService(mActivity);
            isHit = false;
        }
    }

    /**
     * Reads a comma list such as "google,fb" and, for each name, looks up keys such as
     * "google.login.isused" and "google.login.appid". Any exception stops the method without
     * setting a list, and an empty or missing list skips setLoginPluginConfig.
     */
    private void doInitZlLoginPlugin() {
        //平台支持 登陆类 插件调用
        try {
            List<PDLoginPluginConfig> pluginconfig = new ArrayList<PDLoginPluginConfig>();
            String mStr = PlatformConfig.getChannelParam("pd_login_plugin_type");
            if (mStr != null && mStr.length() >= 1) {
                String[] arr = mStr.split(",");
                if (arr.length != 0) {
                    for (int i = 0; i < arr.length; i++) {
                        String strElement = arr[i];
                        //加载登陆插件
                        PDLoginPluginConfig plconfig = new PDLoginPluginConfig();
                        String pluginID = PlatformConfig.getChannelParam(String.format("%s.login.isused", strElement));
                        if (pluginID == null) {
                        }
                        plconfig.setPDLoginPluginName(strElement);
                        // The plugin counts as used unless its isused value is exactly "0", so a
                        // missing value (null) also enables it.
                        plconfig.setPDLoginPluginUsed("0".equals(pluginID) ? false : true);
                        //加载此项参数
                        String appid = PlatformConfig.getChannelParam(String.format("%s.login.appid", strElement));
                        if (appid != null) {
                            plconfig.setPDLoginPluginAppId(appid);
                        }
                        String key = PlatformConfig.getChannelParam(String.format("%s.login.appkey", strElement));
                        if (key != null) {
                            plconfig.setPDLoginPluginAppKey(key);
                        }
                        String secret = PlatformConfig.getChannelParam(String.format("%s.login.appsecret", strElement));
                        if (secret != null) {
                            plconfig.setPDLoginPluginAppSecret(secret);
                        }
                        String reserve1 = PlatformConfig.getChannelParam(String.format("%s.login.reserve1", strElement));
                        if (reserve1 != null) {
                            plconfig.setPDLoginPluginReserve1(reserve1);
                        }
                        String reserve2 = PlatformConfig.getChannelParam(String.format("%s.login.reserve2", strElement));
                        if (reserve2 != null) {
                            plconfig.setPDLoginPluginReserve2(reserve2);
                        }
                        String reserve3 = PlatformConfig.getChannelParam(String.format("%s.login.reserve3", strElement));
                        if (reserve3 != null) {
                            plconfig.setPDLoginPluginReserve3(reserve3);
                        }
                        //添加到队列
                        pluginconfig.add(plconfig);
                    }
                    PDManager.getInstance().setLoginPluginConfig(pluginconfig);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works like doInitZlLoginPlugin, but the keys have no ".login" part. For example, "gp" reads
     * "gp.appid", "gp.appkey", "gp.appsecret" and "gp.reserve1" to "gp.reserve3".
     */
    private void doInitZlPaymentPlugin() {
        //平台支持支付插件调用
        try {
            List<PDPayPluginConfig> pluginconfig = new ArrayList<PDPayPluginConfig>();
            String mStr = PlatformConfig.getChannelParam("pd_payment_plugin_type");
            if (mStr != null && mStr.length() >= 1) {
                String[] arr = mStr.split(",");
                if (arr.length != 0) {
                    for (int i = 0; i < arr.length; i++) {
                        String strElement = arr[i];
                        //加载支付插件
                        PDPayPluginConfig plconfig = new PDPayPluginConfig();
                        String pluginID = PlatformConfig.getChannelParam(String.format("%s.isused", strElement));
                        if (pluginID == null) {
                        }
                        plconfig.setPDPayPluginName(strElement);
                        plconfig.setPDPayPluginUsed(strElement.equals("0") ? false : true);
                        //加载此项参数
                        String appid = PlatformConfig.getChannelParam(String.format("%s.appid", strElement));
                        if (appid != null) {
                            plconfig.setPDPayPluginAppId(appid);
                        }
                        String key = PlatformConfig.getChannelParam(String.format("%s.appkey", strElement));
                        if (key != null) {
                            plconfig.setPDPayPluginAppKey(key);
                        }
                        String secret = PlatformConfig.getChannelParam(String.format("%s.appsecret", strElement));
                        if (secret != null) {
                            plconfig.setPDPayPluginAppSecret(secret);
                        }
                        String reserve1 = PlatformConfig.getChannelParam(String.format("%s.reserve1", strElement));
                        if (reserve1 != null) {
                            plconfig.setPDPayPluginReserve1(reserve1);
                        }
                        String reserve2 = PlatformConfig.getChannelParam(String.format("%s.reserve2", strElement));
                        if (reserve2 != null) {
                            plconfig.setPDPayPluginReserve2(reserve2);
                        }
                        String reserve3 = PlatformConfig.getChannelParam(String.format("%s.reserve3", strElement));
                        if (reserve3 != null) {
                            plconfig.setPDPayPluginReserve3(reserve3);
                        }
                        //添加到队列
                        pluginconfig.add(plconfig);
                    }
                    PDManager.getInstance().setPayPluginConfig(pluginconfig);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Maps the type string to a PDManager login mode: "login_fb" gives 3 and "login_line" gives 5,
     * while any unknown string gives 0. The flag and the passed Activity are not used; the login
     * runs on the Context stored by init.
     */
    public void doLoginWithType(Activity instance, String type, Boolean flag) {
        int myMode = 0;
        switch (type) {
            case "login_guest":
                //游客登陆
                myMode = 1;
                break;
            case "login_google":
                //google login
                myMode = 2;
                break;
            case "login_fb":
                //facebook login
                myMode = 3;
                break;
            case "login_twitter":
                //twitter  login
                myMode = 4;
                break;
            case "login_line":
                //line login
                myMode = 5;
                break;
            default:
                myMode = 0;
                break;
        }
        Bundle bundle = new Bundle();
        PDManager.getInstance().login(mContext, bundle, myMode);
    }

    /**
     * 绑定游客账号
     *
     * @param mActivity
     * @param platform  绑定类型
     */
    public void doBindGuest(Activity mActivity, String platform) {
        Bundle bundle = new Bundle();
        // The platform string is passed on unchanged under "bind_guest_type". The outcome returns
        // as state 116, 117 or 118.
        bundle.putString("bind_guest_type", platform);
        PDManager.getInstance().bindGuest(mActivity, bundle);
    }

    public void doOpenFBFanPage(Activity activity) {
        // Only "1", in any case, opens the page. checkForFacebook reads the two URIs only when the
        // flag is set, so they are loaded whenever this check passes.
        if (!"1".equalsIgnoreCase(faceBook_FanPage_Flag)) {
            PlatformLog.e("facebook Fanpage flag is not open");
            return;
        }
        Uri uri = Uri.parse(Facebook_Fanpage_Android_Uri);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the app URI when some Activity can handle it, and otherwise falls back to the http
        // URL in a browser.
        if (mActivity.getPackageManager().queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            mActivity.startActivity(it);
        } else {
            uri = Uri.parse(Facebook_Fanpage_Http_Url);
            it = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(it);
        }
    }

    //facebook fanpage advertisement
    private void checkForFacebook() {
        // An empty, missing or "0" flag stops here, leaving the URI fields null.
        faceBook_FanPage_Flag = PlatformConfig.getChannelParam("facebook_fanpage_flag");
        if (TextUtils.isEmpty(faceBook_FanPage_Flag) || faceBook_FanPage_Flag.equalsIgnoreCase("0")) {
            PlatformLog.d("facebook fanspage flag close ！");
            return;
        }
        Facebook_Fanpage_Android_Uri = PlatformConfig.getChannelParam("facebook_fanpage_android_uri");
        Facebook_Fanpage_Http_Url = PlatformConfig.getChannelParam("facebook_fanpage_http_url");
    }

    public void reSetGuest(Activity mActivity) {
        Bundle bundle = new Bundle();
        PDManager.getInstance().resetGuest(mActivity, bundle);
    }

    public void doUnbindGuest(Activity mActivity) {
        Bundle bundle = new Bundle();
        // Unbind results return as state 120 or 121 through callBackUnBindGuest.
        PDManager.getInstance().unbindGuest(mActivity, bundle);
    }

    /**
     * Ignores the visibility flag and the two int values and always opens the user center.
     */
    @Override
    public void floatWindow(Activity mActivity, boolean flag, int i, int i1) {
        //PD Manager Show User Center
        userCenter(mActivity);
    }

    @Override
    public void resourceClear(Activity mActivity) {

    }

    /**
     * Returns PDManager's value unchanged; this method only adds a log line.
     */
    public String UserLoginType(Activity mActivity) {
        String loginType = PDManager.getInstance().UserLoginType(mActivity);
        PlatformLog.d("查询到目前的登陆类型为：" + loginType);
        return loginType;
    }

    public void handleGoodsListData(final String GoodList) {

        PlatformLog.d("找到channel goodsData 。。。handle");
        // The game always receives Result.SUCCESS: on success it gets PDManager's jsonString, and
        // on failure it gets back the GoodList it sent in, unchanged.
        PDManager.getInstance().PDGetProductlist(mActivity, GoodList, new PDPayProductListCallback() {

            @Override
            public void onProductListSuccess(String EventData, String jsonString) {
                PlatformLog.d("onProductListSuccess :" + EventData);
                PlatformCallbackHandle.callBackProductData(Result.SUCCESS, jsonString);
            }

            @Override
            public void onProductListFailed(String msg) {
                PlatformLog.d("onProductListFailed :" + msg);
                PlatformLog.d("但是回调游戏是成功 :" + msg);
                PlatformCallbackHandle.callBackProductData(Result.SUCCESS, GoodList);

            }

        });
    }

    /**
     * 检测用户是否同意用户协议跟用户隐私说明,用于登陆点击进入游戏的方法回调
     *
     * @param myCheckCallback
     */
    private void CheckforUserChecked(CheckCallback myCheckCallback) {
        // Both consent boxes are views from addLoginview, so that method must have run first. When
        // either box is unticked, the login waits for the confirm dialog instead of running.
        if (useragreement_ib.isSelected() && privacy_ib.isSelected()) {
            myCheckCallback.onfinish();
        } else {
            //弹出对话框来提示。
            showUserInfoDialog(myCheckCallback);
        }
    }

    /**
     * 展示用户协议与隐私说明确认窗口
     *
     * @param mycallback
     */
    private void showUserInfoDialog(final CheckCallback mycallback) {
        // Builds a new dialog every call, and it cannot be dismissed with the back key or an
        // outside tap. Confirm runs the pending login, then ticks both consent boxes, then closes;
        // cancel and back only close.
        View userWarningview = LayoutInflater.from(mActivity).inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login_confirm"), null);
        UserWarningdialog = new AlertDialog.Builder(mActivity, ResourcesUtil.getStyle("pd_sdk_main_dialog")).create();
        UserWarningdialog.setCancelable(false);
        btnUserConfirm = (Button) userWarningview.findViewById(ResourcesUtil.getId("pd_sdk_guest_login_confirm"));
        btnGuestCancel = (Button) userWarningview.findViewById(ResourcesUtil.getId("pd_sdk_guest_login_cancel"));
        back = (ImageView) userWarningview.findViewById(ResourcesUtil.getId("pd_sdk_login_guest_back"));

        TextView Agreemengt_tv = (TextView) userWarningview.findViewById(ResourcesUtil.getId("pd_agreemengt_tv"));
        TextView Policy_tv = (TextView) userWarningview.findViewById(ResourcesUtil.getId("pd_inter_policy_tv"));

        String myPolicy_text = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_confirm_dialog_policy_text", "string", mContext.getPackageName()));
        String myagreemengttext = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_confirm_dialog_agreemengt_text", "string", mContext.getPackageName()));

        SpannableString Policy_builder = new SpannableString(myPolicy_text);
        // Unlike the selection view, the whole policy text here is clickable, from 0 to its
        // length.
        Policy_builder.setSpan(new PDClickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformLog.d("玩家点击隐私说明");
                openweb("privacy");
            }
        }), 0, myPolicy_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Policy_tv.setText(Policy_builder);
        Policy_tv.setMovementMethod(LinkMovementMethod.getInstance());


        SpannableString agreement_builder = new SpannableString(myagreemengttext);
        agreement_builder.setSpan(new PDClickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformLog.d("玩家点击隐私说明");
                openweb("agreement");
            }
        }), 0, myagreemengttext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Agreemengt_tv.setText(agreement_builder);
        Agreemengt_tv.setMovementMethod(LinkMovementMethod.getInstance());

        btnUserConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mycallback.onfinish();
                privacy_ib.setSelected(true);
                useragreement_ib.setSelected(true);
                UserWarningdialog.dismiss();
            }
        });

        btnGuestCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserWarningdialog.dismiss();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserWarningdialog.dismiss();
            }
        });

        UserWarningdialog.show();
        // The size and content view are applied to the window after show(). The width and height
        // come from dimension resources looked up through the utils ResourcesUtil, not the channel
        // one.
        WindowManager.LayoutParams params = UserWarningdialog.getWindow().getAttributes();
        int dialog_width = mActivity.getResources().getDimensionPixelSize(com.obvanix.utils.PDUtils.ResourcesUtil.getDimen("pd_sdk_dialog_guest_comfirm_w"));
        int dialog_height = mActivity.getResources().getDimensionPixelSize(com.obvanix.utils.PDUtils.ResourcesUtil.getDimen("pd_sdk_dialog_guest_comfirm_h"));
        params.width = dialog_width;
        params.height = dialog_height;
        UserWarningdialog.getWindow().setAttributes(params);
        UserWarningdialog.getWindow().setContentView(userWarningview);
    }

    /**
     * A single-method hook, so each login button can hand its own PDManager.login call to
     * CheckforUserChecked.
     */
    private static interface CheckCallback {
        void onfinish();
    }

    /**
     * 展示防沉迷
     */
    private void showAgeLimitWinow() {
        // Reads isLogin, which state 102 has already set to true when this runs from
        // onCommonResult.
        ZLAgeLimitFloatManager.getHelpManager().showAgeLimitFloatWindow(mActivity, isLogin);
    }

    /**
     * 隐藏防沉迷
     */
    private void hideAgeLimitWinow() {
        ZLAgeLimitFloatManager.getHelpManager().hideAgeLimitFloatWindow(mActivity);
    }

    /**
     * Drops repeated calls within one second. For example, two taps 300 ms apart open one web
     * view, and a tap at 1200 ms opens another.
     */
    private void openweb(String flag) {
        if (canShowWeb) {
            // Hands the page opening to the game handle, passing flag ("privacy" or "agreement")
            // as its fourth argument.
            PlatformGame.getGameHandle().callWebView(mActivity, "", 1, 1, flag, "");
            canShowWeb = false;
            // 1秒内不重复打开
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    canShowWeb = true;
                }
            }, 1000);
        }
    }

    /**
     * 检查用户信息完善情况
     */
    private void checkUserInfoCompleted() {
        // Sends the profile check asynchronously with a new OkHttpClient, so the callbacks run on
        // an OkHttp thread. Only is_complete equal to 0 opens the form, without a close option.
        // Network failures, non-2xx codes and JSON errors are only logged.
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url("https://cp.publisher.example/api/v1/user/profile/" + cp66RoleId + "/check?userId=" + cp66RoleId + "&token=" + cp66Token).addHeader("Accept", "application/json").addHeader("Authorization", "Bearer " + cp66Token).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    PlatformLog.e("cp66检查用户信息失败:" + e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String data = response.body().string();
                        try {
                            PlatformLog.d("cp66检查用户信息 data:" + data);
                            JSONObject jsonObject = new JSONObject(data);
                            // The body must be JSON with a "data" object that holds an int
                            // "is_complete". Any other shape throws JSONException, which is only
                            // printed.
                            int is_complete = jsonObject.getJSONObject("data").getInt("is_complete");
                            PlatformLog.d("cp66检查用户信息 is_complete:" + is_complete);
                            if (is_complete == 0) {
                                updateUserInformation(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        PlatformLog.e("cp66检查用户信息失败2:" + response.code());
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            PlatformLog.e("checkUserInfoCompleted error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInformation(boolean canClose) {
        try {
            // The form URL is built from cp66RoleId, cp66Token and mGameInfo's server id, server
            // name and game name. If logout has cleared mGameInfo, the NullPointerException is
            // caught and logged, and no dialog opens.
            String url = new StringBuffer("https://cp.publisher.example/v2/user/profile/").append(cp66RoleId).append("/update?accountId=").append(cp66RoleId).append("&token=").append(cp66Token)
                    .append("&os=android").append("&server_id=").append(mGameInfo.getServerId()).append("&server_name=").append(mGameInfo.getServerName())
                    .append("&character_id=").append(cp66RoleId).append("&character_name=").append(mGameInfo.getGameName()).toString();

            openInputUserInformationDialogWithClose(url, canClose);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("updateUserInformation:" + e.getMessage());
        }
    }

    /**
     * 弹出输入用户信息界面
     */
    private void openInputUserInformationDialog(final String url) {
        PlatformLog.d("cp66 openInputUserInformationDialog:" + url);
        // The WebView and dialog are built inside runOnUiThread, because this method can be
        // reached from OkHttp's callback thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A local WebView, so the mWebView field and initFuntapWebView are not
                    // involved in this dialog.
                    WebView mWebView = new WebView(mActivity);

                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.requestFocusFromTouch();
                    mWebView.getSettings().setSupportZoom(false);
                    mWebView.getSettings().setTextZoom(100);
                    mWebView.setHorizontalScrollBarEnabled(false);
                    mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    mWebView.getSettings().setDomStorageEnabled(true);
                    mWebView.getSettings().setDatabaseEnabled(true);
                    mWebView.getSettings().setAppCacheEnabled(true);
                    mWebView.getSettings().setUseWideViewPort(true);
                    mWebView.getSettings().setLoadWithOverviewMode(true);
                    mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    mWebView.addJavascriptInterface(new JSNotify(), "JsHandler");
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            Log.e("WebViewError", "Error Code: " + error.getErrorCode() + ", Description: " + error.getDescription().toString() + ", URL: " + request.getUrl().toString());
                        }

                        @Override
                        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                            super.onReceivedHttpError(view, request, errorResponse);
                            Log.e("WebViewError", "HTTP Error Code: " + errorResponse.getStatusCode() + ", URL: " + request.getUrl().toString());
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Calls the default handler, which cancels the load when the
                            // certificate has an error.
                            super.onReceivedSslError(view, handler, error);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            PlatformLog.e("cp66 shouldOverrideUrlLoading: url:" + url);
                            // Returning false lets the WebView load every link itself instead of
                            // handing it to another app.
                            return false;
                        }
                    });
                    mWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                            PlatformLog.e("cp66 onConsoleMessage:" + consoleMessage.message());
                            return super.onConsoleMessage(consoleMessage);
                        }
                    });
                    mWebView.loadUrl(url);

                    cp66Dialog = new Dialog(mActivity);
                    cp66Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    cp66Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    cp66Dialog.setContentView(mWebView);
                    // Not cancelable by back or outside touch, so only the page, through
                    // JsHandler, dismisses this dialog.
                    cp66Dialog.setCancelable(false);
                    cp66Dialog.setCanceledOnTouchOutside(false);
                    int w = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_w"));
                    int h = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_h"));
                    cp66Dialog.getWindow().setLayout(w, h);
                    cp66Dialog.show();

                } catch (Throwable e) {
                    PlatformLog.d("cp66 openInputUserInformationDialog:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 弹出输入用户信息界面(带是否可关闭的标识)
     */
    private void openInputUserInformationDialogWithClose(final String url, final boolean canClose) {
        // Runs on the UI thread like the other dialog method, but inflates a layout containing the
        // WebView and a close image. canClose is only logged and used for the first visibility
        // setting.
        PlatformLog.d("cp66 openInputUserInformationDialogWithClose:" + url + ",canClose:" + canClose);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    cp66Dialog = new Dialog(mActivity);
                    cp66Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    cp66Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    View contentView = LayoutInflater.from(mActivity).inflate(ResourcesUtil.getLayout("pd_platform_sdk_funtap_certification"), null);
                    mWebView = (WebView) contentView.findViewById(com.obvanix.utils.PDUtils.ResourcesUtil.getId("platform_funtap_webview"));
                    mCloseImg = (ImageView) contentView.findViewById(com.obvanix.utils.PDUtils.ResourcesUtil.getId("platform_funtap_webview_close_iv"));
                    if (canClose) {
                        mCloseImg.setVisibility(View.VISIBLE);
                    } else {
                        mCloseImg.setVisibility(View.GONE);
                    }
                    mCloseImg.setVisibility(View.GONE);// 不显示关闭按钮
                    // Must come after mWebView is assigned from contentView, because
                    // initFuntapWebView configures and loads through that field.
                    initFuntapWebView(url);

                    mCloseImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cp66Dialog != null) {
                                cp66Dialog.dismiss();
                            }
                        }
                    });

                    // The dialog blocks back and outside taps; it closes through JSNotify or the
                    // close image listener.
                    cp66Dialog.setContentView(contentView);
                    cp66Dialog.setCancelable(false);
                    cp66Dialog.setCanceledOnTouchOutside(false);
                    int w = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_w"));
                    int h = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_h"));
                    cp66Dialog.getWindow().setLayout(w, h);
                    cp66Dialog.show();
                } catch (Throwable e) {
                    PlatformLog.d("cp66 openInputUserInformationDialog:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化认证界面的WebView并加载地址
     *
     * @param url
     */
    private void initFuntapWebView(String url) {
        // Uses the mWebView field, so it must only be called after that field holds the WebView
        // from the current layout.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setTextZoom(100);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Exposes JSNotify to the page as window.JsHandler, so page scripts can call appSDKexecute
        // or mobAppSDKexecute to close the dialog.
        mWebView.addJavascriptInterface(new JSNotify(), "JsHandler");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e("WebViewError", "Error Code: " + error.getErrorCode() + ", Description: " + error.getDescription().toString() + ", URL: " + request.getUrl().toString());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.e("WebViewError", "HTTP Error Code: " + errorResponse.getStatusCode() + ", URL: " + request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PlatformLog.e("cp66 shouldOverrideUrlLoading: url:" + url);
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                PlatformLog.e("cp66 onConsoleMessage:" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        mWebView.loadUrl(url);
    }

    /**
     * js通知类
     */
    public class JSNotify {
        @JavascriptInterface
        public void appSDKexecute(final String func, final String param) {
            PlatformLog.e("cp66 appSDKexecute:" + param + ",command:" + func);
            boolean dealFlag = false;
            try {
                new JSONObject(param);
                if (func.equalsIgnoreCase("closeWindow")) {
                    dealFlag = true;
                }
            } catch (Throwable e) {
                if (true) {// 如果有问题，也直接关闭
                    if (cp66Dialog != null) {
                        cp66Dialog.dismiss();
                    }
                }
                return;
            }

            if (dealFlag) {
                if (cp66Dialog != null) {
                    cp66Dialog.dismiss();
                }
            }
        }

        @JavascriptInterface
        public void mobAppSDKexecute(final String func, final String param) {
            PlatformLog.e("cp66 mobAppSDKexecute:" + param + ",command:" + func);
            boolean dealFlag = false;
            try {
                new JSONObject(param);
                if (func.equalsIgnoreCase("closeWindow")) {
                    dealFlag = true;
                }
            } catch (Throwable e) {
                if (true) {// 如果有问题，也直接关闭
                    if (cp66Dialog != null) {
                        cp66Dialog.dismiss();
                    }
                }
                return;
            }

            if (dealFlag) {
                if (cp66Dialog != null) {
                    cp66Dialog.dismiss();
                }
            }
        }
    }

    /**
     * 打开Funtap认证界面
     */
    private void openFuntapCertification() {
        // Runs the same profile request as checkUserInfoCompleted, but on request failure, a
        // non-2xx code or a complete profile it opens the form with canClose true. Only an
        // incomplete profile uses false, and a JSON parse error opens nothing.
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url("https://cp.publisher.example/api/v1/user/profile/" + cp66RoleId + "/check?userId=" + cp66RoleId + "&token=" + cp66Token).addHeader("Accept", "application/json").addHeader("Authorization", "Bearer " + cp66Token).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    PlatformLog.e("cp66检查用户信息失败2:" + e.getMessage());
                    e.printStackTrace();
                    //查询信息失败时，直接打开认证界面
                    updateUserInformation(true);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String data = response.body().string();
                        try {
                            PlatformLog.d("cp66检查用户信息 data2:" + data);
                            JSONObject jsonObject = new JSONObject(data);
                            int is_complete = jsonObject.getJSONObject("data").getInt("is_complete");
                            PlatformLog.d("cp66检查用户信息 is_complete2:" + is_complete);
                            if (is_complete == 0) {
                                updateUserInformation(false);
                            } else {
                                updateUserInformation(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The form opens even though the check failed; its canClose is true, the
                        // same as for a complete profile.
                        updateUserInformation(true);
                        PlatformLog.e("cp66检查用户信息失败22:" + response.code());
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            PlatformLog.e("checkUserInfoCompleted error2:" + e.getMessage());
            e.printStackTrace();
        }
    }

}
