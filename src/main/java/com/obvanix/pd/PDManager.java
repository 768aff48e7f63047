/*
 * Central singleton for the game SDK, holding the application context, configuration, current
 * game-role data and the loaded pay plugins. init must run first: it sets the context, prepares
 * utilities and the database, and loads pay plugins by reflection into a name-keyed map. Login and
 * account methods then launch PDSDKMainActivity with an integer "content" code, optionally after a
 * PGS login step. Payment, product-list and lifecycle calls are forwarded to the plugins in that
 * map, and lifecycle calls also reach ThirdManager. Role updates write into the shared pdGameInfo
 * object.
 */
package com.obvanix.pd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.FloatWindows.PDFloatWebActivity;
import com.obvanix.pd.UI.FloatWindows.PDFloatWindowsManger;
import com.obvanix.pd.UI.Payment.ZlPaymentWebCallBackImpl;
import com.obvanix.pd.UI.xToast.XToast;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.pd.qrcode.PdQrcode;
import com.obvanix.pd.thirdLogin.PgsApi;
import com.obvanix.pd.thirdLogin.ThirdManager;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.CallBack.OnGetLoginUserCallback;
import com.obvanix.utils.CallBack.OnPDHandleCallback;
import com.obvanix.utils.CallBack.OnShareCallback;
import com.obvanix.utils.CallBack.OnVerifyCodeCallback;
import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.CallBack.PDPayProductListCallback;
import com.obvanix.utils.CallBack.PDPaymentResultCode;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDPayGetProductListInterface;
import com.obvanix.utils.PDPayOOAPInterface;
import com.obvanix.utils.PDPayPluginInterface;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;
import com.obvanix.utils.PDUtils.SystemUtils;
import com.obvanix.utils.SystemUtils.SystemInfo;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCPaymentActivity;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDPayItem;
import com.obvanix.utils.config.PDPayPluginConfig;
import com.obvanix.utils.config.PDPayUserInfo;
import com.obvanix.utils.config.PDShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances come only from getInstance, so every caller shares the context, game info and plugin
 * map held here.
 */
public class PDManager {
    //初始化的ApplicationContext
    private Context context;
    /**
     * Current role and server data, replaced with an empty object by init and logout; the Update
     * methods write into it in place, so they throw NullPointerException if init has not run.
     */
    private PDGanmeInfo pdGameInfo;
    private Activity mActivity;
    /**
     * Configuration passed to init; login, the fast-guest check and plugin loading read it back
     * through getPdInfo.
     */
    private PDInfo pdInfo;
    //保存当前启动activity的Bundle数据
    private Bundle mLoginBundle;
    //存储支付插件的map
    private Map<String, PDPayPluginInterface> payPluginMaps = new HashMap<>();
    /**
     * Set by setPayPluginConfig, or filled lazily by getPdPayPluginConfig with a single "google"
     * entry when null or empty.
     */
    private List<PDPayPluginConfig> pdPayPluginConfigs;

    /**
     * Builds a fresh PDPayUserInfo from thirteen game fields; vip level is not carried over. The
     * game info is only read, and it must be non-null.
     */
    private PDPayUserInfo changeUserInfo2PayUserInfo(PDGanmeInfo gameInfo) {
        PDPayUserInfo payUserInfo = new PDPayUserInfo();
        payUserInfo.setBalance(gameInfo.getBalance());
        payUserInfo.setChannelId(gameInfo.getChannelId());
        payUserInfo.setChannelOid(gameInfo.getChannelOid());
        payUserInfo.setGameUid(gameInfo.getGameUid());
        payUserInfo.setModel(gameInfo.getModel());
        payUserInfo.setNetState(gameInfo.getNetState());
        payUserInfo.setPartyName(gameInfo.getPartyName());
        payUserInfo.setRoleId(gameInfo.getRoleId());
        payUserInfo.setRolename(gameInfo.getRolename());
        payUserInfo.setPushInfo(gameInfo.getPushInfo());
        payUserInfo.setRoleLevel(gameInfo.getRoleLevel());
        payUserInfo.setServerId(gameInfo.getServerId());
        payUserInfo.setServerName(gameInfo.getServerName());

        return payUserInfo;
    }

    /**
     * Lazy-holder singleton: the JVM creates the instance when SingletonHolder is first loaded, on
     * the first getInstance call, and class initialisation makes that creation happen only once
     * even across threads.
     */
    public static PDManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static PDManager instance = new PDManager();
    }

    /*******************************************************************************************
                      获取用户渠道
     *******************************************************************************************/
    public String UserLoginType(Context context) {
        // Stays empty when no account type is stored or when any exception occurs, for example a
        // null account bean from the database.
        String type = "";
        try {
            PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc();
            // A null type is logged and returns the empty string; checking it here also keeps the
            // string switch below from throwing on null.
            if (pdAccBean.getAccountType() == null) {
                PDLog.d("\u672a\u627e\u5230\u767b\u9646\u7684\u8d26\u53f7");
            } else {
                PDLog.d("\u6570\u636e\u5e93\u91cc\u9762\u83b7\u5f97\uff1a" + pdAccBean.getmUserID());
                PDLog.d("\u6570\u636e\u5e93\u91cc\u9762\u83b7\u5f97\uff1a" + pdAccBean.getmAcc());
                PDLog.d("\u6570\u636e\u5e93\u91cc\u9762\u83b7\u5f97\uff1a" + pdAccBean.getAccountType());
                // Maps the stored account tag to a short channel name, for example "fb_acc_type"
                // gives "facebook" and "cu_acc_type" gives "phone".
                switch (pdAccBean.getAccountType()) {
                    case "vtc_acc_type":
                        type = "vtc";
                        break;
                    case "cu_acc_type":
                        type = "phone";
                        break;
                    case "fb_acc_type":
                        type = "facebook";
                        break;
                    case "gp_acc_type":
                        type = "google";
                        break;
                    case "em_acc_type":
                        type = "email";
                        break;
                    case "guest_acc_type":
                        type = "guest";
                        break;
                    case "li_acc_type":
                        type = "line";
                        break;
                    case "tw_acc_type":
                        type = "twitter";
                        break;
                    case "vk_acc_type":
                        type = "vk";
                        break;
                    case "na_acc_type":
                        type = "naver";
                        break;
                    case "hw_acc_type":
                        type = "huawei";
                        break;
                    case "ins_acc_type":
                        type = "ins";
                        break;
                    case "kakao_acc_type":
                        type = "kakao";
                        break;
                    // Any unlisted non-null account type is reported as "obvanix".
                    default:
                        type = "obvanix";
                        break;
                }
            }
        } catch (Exception e) {
            PDLog.e(e);
        }

        return type;
    }

    //开始游戏后，向插件通知信息
    public void PDOnGameStarted(Activity activity, PDGanmeInfo gameInfo) {

        // Every plugin that implements the OOAP interface is told the game started, each with its
        // own PDPayUserInfo copy; other plugins are skipped.
        for (String key : payPluginMaps.keySet()) {

            PDPayPluginInterface payPlugin = payPluginMaps.get(key);
            if (payPlugin instanceof PDPayOOAPInterface) {
                PDLog.d("\u627e\u5230\u5bf9\u5e94\u7684OOAP\u5904\u7406\u65b9\u5f0f");
                PDPayUserInfo payUserInfo = changeUserInfo2PayUserInfo(gameInfo);
                ((PDPayOOAPInterface) payPlugin).doStartGame(activity, payUserInfo);
            }
        }
    }

    //获取商品列表
    public void PDGetProductlist(Activity activity, String channel, PDPayProductListCallback pdPayProductListCallback) {

        // Every matching plugin receives the same callback. Failure is reported only when none
        // matches, and that includes an empty plugin map.
        Boolean bfind = false;
        for (String key : payPluginMaps.keySet()) {

            PDPayPluginInterface payPlugin = payPluginMaps.get(key);
            if (payPlugin instanceof PDPayGetProductListInterface) {
                PDLog.d("\u627e\u5230\u5bf9\u5e94\u7684\u6e20\u9053\u83b7\u53d6\u5546\u54c1\u5217\u8868\u7684\u4fe1\u606f");
                ((PDPayGetProductListInterface) payPlugin).handleProductList(activity, channel, pdPayProductListCallback);
                bfind = true;
            }
        }

        if (!bfind) {
            pdPayProductListCallback.onProductListFailed("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u6e20\u9053\u652f\u4ed8\u5904\u7406");
        }
    }

    /**
     * 设置SDK测试环境URL
     *
     * @param url
     */
    public void PDSetDebugBillingURL(String url) {
        // Each debug URL setter below only passes the value to the matching PDHttpContants setter;
        // nothing is checked here.
        PDHttpContants.PDSetBillingDebugUrl(url);
    }

    /**
     * 设置sdk debug模式下的账号系统访问的地址url
     *
     * @param url
     */
    public void PDSetDebugAccountURL(String url) {
        PDHttpContants.PDSetAccountDebugUrl(url);
    }

    /**
     * 设置sdk debug模式下，UserCenterDebug请求的地址
     *
     * @param url
     */
    public void PDSetDebugUserCenterURL(String url) {
        PDHttpContants.PDSetUserCenterDebugUrl(url);
    }

    /**
     * 设置支付网页模式下，支付网页测试地址
     *
     * @param url
     */
    public void PDSetDebugPaymentWebURL(String url) {
        PDHttpContants.PDSetPaymentPluginDebugUrl(url);
    }

    /**
     * 第三方登录处理回调
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void PDSDKonActivityResult(int requestCode, int resultCode, Intent intent) {
        // 第三方登陆返回
        for (String key : payPluginMaps.keySet()) {
            // Pay plugins see the result before ThirdManager, and each receives the context stored
            // by init as the Activity argument.
            payPluginMaps.get(key).onActivityResult((Activity) context, requestCode, resultCode, intent);
        }

        ThirdManager.getInstance().onActivityResult((Activity) context, requestCode, resultCode, intent);
    }

    /**
     * 第三方登录处理回调
     *
     * @param activity
     */
    public void PDSDKonDestroy(Activity activity) {
        // In all lifecycle forwards below, registered pay plugins are called first and the
        // third-party login manager after them; destroy then releases the float ball.
        for (String key : payPluginMaps.keySet()) {
            // In this and the following lifecycle forwards, registered pay plugins run first and
            // ThirdManager after them.
            payPluginMaps.get(key).onDestroy(activity);
        }

        ThirdManager.getInstance().onDestroy(activity);
        // Removing the float window last means it is released even after the plugins have cleaned
        // up.
        PDFloatWindowsManger.removeFloatWindow(activity);
    }

    /**
     * 第三方登录处理回调
     *
     * @param activity
     */
    public void PDSDKonPause(Activity activity) {
        for (String key : payPluginMaps.keySet()) {
            payPluginMaps.get(key).onPause(activity);
        }
        ThirdManager.getInstance().onPause(activity);
    }

    /**
     * 第三方登录处理回调
     *
     * @param activity
     */
    public void PDSDKonRestart(Activity activity) {
        for (String key : payPluginMaps.keySet()) {
            payPluginMaps.get(key).onRestart(activity);
        }
        ThirdManager.getInstance().onRestart(activity);
    }

    /**
     * 第三方登录处理回调
     *
     * @param activity
     */
    public void PDSDKonResume(Activity activity) {
        for (String key : payPluginMaps.keySet()) {
            payPluginMaps.get(key).onResume(activity);
        }
        ThirdManager.getInstance().onResume(activity);
    }

    /**
     * 第三方登录处理回调
     *
     * @param activity
     */
    public void PDSDKonStart(Activity activity) {
        for (String key : payPluginMaps.keySet()) {
            payPluginMaps.get(key).onStart(activity);
        }
        ThirdManager.getInstance().onStart(activity);
    }

    /**
     * 第三方登录处理回调
     *
     * @param activity
     */
    public void PDSDKonStop(Activity activity) {
        for (String key : payPluginMaps.keySet()) {
            payPluginMaps.get(key).onStop(activity);
        }
        ThirdManager.getInstance().onStop(activity);
    }

    //Getters and Setters

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PDGanmeInfo getPdGameInfo() {
        return pdGameInfo;
    }

    public void setPdGameInfo(PDGanmeInfo pdGameInfo) {
        this.pdGameInfo = pdGameInfo;
        // Overwrites the net state of the given object from the current context. The argument must
        // be non-null, and init calls setContext before this so the context is available.
        this.pdGameInfo.setNetState(SystemUtils.getNetState(context));

    }

    public PDInfo getPdInfo() {
        return pdInfo;
    }

    public void setPdInfo(PDInfo pdInfo) {
        this.pdInfo = pdInfo;
    }

    public Bundle getmLoginBundle() {
        return mLoginBundle;
    }

    public void setmLoginBundle(Bundle mLoginBundle) {
        this.mLoginBundle = mLoginBundle;
    }

    /**
     * 初始化函数
     *
     * @param applicationContext 传入的是上下文Application Context
     * @param pdInfo             初始化参数配置
     * @param callback           初始化回调
     */
    public void init(Context applicationContext, PDInfo pdInfo, OnPDHandleCallback callback) {
        //首先初始化一些基础数据到内存中去。
        try {
            //初始化utils
            PDAppInfoUtils.getInstance().setmContext(applicationContext);
            //初始化lib
            PDLog.setIsDebug(pdInfo.getDebugMoudle());
            //设置回调函数
            PDReflectResult.setHandleCallback(callback);
            //设置application Context
            setContext(applicationContext);
            //设置pdinfo到内存
            setPdInfo(pdInfo);
            //定义一些变量。
            setPdGameInfo(new PDGanmeInfo());
            //此处初始化ResourceUtils
            ResourcesUtil.init(applicationContext);
            //初始化sp
            SPUtils.initSPUtils(applicationContext);
            //设置appykey
            SystemInfo.getInstance().setAppkey(pdInfo.getAppKey());
            //初始化PGS操作类
            PgsOperateUtil.getInstance().init(applicationContext);
            //初始化数据库
            try {
                // Database initialisation failures are swallowed, so a broken database does not
                // make init report failure.
                if (PDDBManager.getInstance() != null) {
                    PDDBManager.getInstance().init(applicationContext, pdInfo.getAppKey());
                }
            } catch (Exception e) {
            }

            //获取广告ID
            if (pdInfo.getAppKey().equals("APP_KEY_PLACEHOLDER")) {
                com.obvanix.utils.SystemUtils.SystemUtils.getGoolgeAdvertisingID(applicationContext);
            }

            //初始化第三方登录
            ThirdManager.getInstance().init(applicationContext);

            //初始化渠道插件
            try {
                // Returns the list set through setPayPluginConfig, or a default holding just
                // "google". setPayPluginConfig therefore has to be called before init to load
                // other plugins.
                List<PDPayPluginConfig> pdPayPluginConfigs = PDManager.getInstance().getPdPayPluginConfig();

                for (int i = 0; i < pdPayPluginConfigs.size(); i++) {
                    PDPayPluginConfig pdPayPluginConfig = pdPayPluginConfigs.get(i);

                    String pdPayPluginName = pdPayPluginConfig.getPDPayPluginName();

                    // Only enabled configs with a name of at least two characters are loaded;
                    // disabled, null or one-character names are skipped silently.
                    if (pdPayPluginConfig.getPDPayPluginUsed() && pdPayPluginName != null && pdPayPluginName.length() > 1) {
                        // The class is looked up by the lower-cased name, e.g. "Google" becomes
                        // com.obvanix.sdk.payplugin.google.Impl.PayAccessImpl. The map key below
                        // keeps the name's original case.
                        String className = String.format("com.obvanix.sdk.payplugin.%s.Impl.PayAccessImpl", pdPayPluginName.toLowerCase());
                        // Each plugin is tried on its own, so a missing class or a failed
                        // constructor or init skips only that plugin and the loop continues.
                        try {
                            // Reflective creation needs an accessible no-argument constructor and
                            // a class that implements PDPayPluginInterface; otherwise an exception
                            // or ClassCastException is thrown and caught below.
                            PDPayPluginInterface payPluginInterface = (PDPayPluginInterface) Class.forName(className).newInstance();
                            if (payPluginInterface != null) {
                                Bundle bundle = new Bundle();
                                // The plugin gets its own config under the key "pdpaypluginconfig"
                                // together with the debug flag from pdInfo.
                                bundle.putSerializable("pdpaypluginconfig", pdPayPluginConfig);
                                payPluginInterface.init(applicationContext, pdInfo.getDebugMoudle(), bundle);
                                //添加到Maps中来。
                                addPayPluginMaps(pdPayPluginConfig.getPDPayPluginName(), payPluginInterface);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
            }

            // The stored flag is written only while empty and only set to "1", so a later init
            // with fast guest login disabled does not clear it.
            if (TextUtils.isEmpty(SPUtils.getFastGuestFlag())) {
                if (getInstance().getPdInfo().isFastGuestLogin()) {
                    SPUtils.setFastGuestFlag("1");
                }
            }

            // Success is reported only after every step above. Any exception escaping them goes to
            // the catch and reports failure instead.
            PDReflectResult.callBackInit(ResultCode.RESULT_CODE_SUCCESS);
        } catch (Exception e) {
            PDLog.e(e);
            PDReflectResult.callBackInit(ResultCode.RESULT_CODE_FAIL);
        }
    }

    /**
     * 检测登录
     *
     * @param context
     * @param bundle
     */
    private void loginCheckPgs(final Context context, final Bundle bundle) {

        //通过接口获取是否检测
        boolean ischeckPGS = getPdInfo().isCheckPGSLoginStatus();
        // All three branches below end in loginNew: directly when checking is off, directly when a
        // bound PGS token exists, or after the PGS login, with its user data only on success.
        PDLog.d("checkPGSLoginStatus:" + ischeckPGS);
        if (ischeckPGS) {
            //判断切账号
            String pgsToken = PgsOperateUtil.getInstance().getPgsBindUserToken();
            // A non-empty bound token counts as an account switch, so the PGS login step is
            // skipped.
            if (!TextUtils.isEmpty(pgsToken)) {
                PDLog.d("\u5224\u65ad\u4e3apgs\u5207\u8d26\u53f7\u767b\u5f55");
                //切账号登录
                loginNew(context, bundle, null);
            } else {
                //登录获取pgs数据
                PgsApi.getInstance().loginPGS(context, bundle, new OnGetLoginUserCallback() {
                    @Override
                    public void onFailed(int errorID, String msg) {
                        PDLog.d("OnGetLoginUserCallback onFailed():" + errorID);
                        //继续登录流程
                        loginNew(context, bundle, null);
                    }

                    @Override
                    public void onSuccess(int errorID, String pgsUserData) {
                        PDLog.d("OnGetLoginUserCallback onSuccess()");
                        //继续登录流程，带上pgs返回数据
                        loginNew(context, bundle, pgsUserData);
                    }
                });
            }
        } else {
            loginNew(context, bundle, null);
        }
    }

    /**
     * Writes content code 1001, and the PGS data when non-empty, into the caller's bundle. The
     * bundle is changed in place before it is copied into the intent.
     */
    private void loginNew(Context context, Bundle bundle, String pgsUserData) {
        Intent intent = new Intent(context, PDSDKMainActivity.class);
        bundle.putInt("content", 1001);
        if (!TextUtils.isEmpty(pgsUserData)) {
            bundle.putString("pgs_user_data", pgsUserData);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * When the stored fast-guest flag is "1", login goes through the typed flow with type 1; any
     * other value, including empty, uses the plain flow with content code 1001.
     */
    public void login(Context context, Bundle bundle) {
        try {
            PDLog.d("login()");
            String type = SPUtils.getFastGuestFlag();
            // Writing the literal first keeps the comparison from throwing when no flag is stored.
            if("1".equals(type)){
                //登录类型游客登录
                loginTypeCheckPgs(context, bundle, 1);
            }else{
                // Exceptions from either flow are only logged, so the caller gets no callback for
                // a login that failed to start.
                loginCheckPgs(context, bundle);
            }
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * 检测登录
     *
     * @param context
     * @param bundle
     */
    private void loginTypeCheckPgs(final Context context, final Bundle bundle, int type) {
        //通过接口获取是否检测
        boolean ischeckPGS = getPdInfo().isCheckPGSLoginStatus();
        // Same decision as loginCheckPgs, but the type is passed through to loginTypeNew on every
        // path.
        PDLog.d("checkPGSLoginStatus2:" + ischeckPGS);
        if (ischeckPGS) {
            //判断切账号
            String pgsToken = PgsOperateUtil.getInstance().getPgsBindUserToken();
            if (!TextUtils.isEmpty(pgsToken)) {
                PDLog.d("\u5224\u65ad\u4e3apgs\u5207\u8d26\u53f7\u767b\u5f552");
                //切账号登录
                loginTypeNew(context, bundle, null, type);
            } else {
                //登录获取pgs数据
                PgsApi.getInstance().loginPGS(context, bundle, new OnGetLoginUserCallback() {
                    @Override
                    public void onFailed(int errorID, String msg) {
                        PDLog.d("OnGetLoginUserCallback2 onFailed():" + errorID);
                        //继续登录流程
                        loginTypeNew(context, bundle, null, type);
                    }

                    @Override
                    public void onSuccess(int errorID, String pgsUserData) {
                        PDLog.d("OnGetLoginUserCallback2 onSuccess()");
                        //继续登录流程，带上pgs返回数据
                        loginTypeNew(context, bundle, pgsUserData, type);
                    }
                });
            }
        } else {
            loginTypeNew(context, bundle, null, type);
        }
    }

    /**
     * Sends content code 1013 with the type under "international_login". For example, the
     * fast-guest path arrives here with type 1.
     */
    private void loginTypeNew(Context context, Bundle bundle, String pgsUserData, int type) {
        Intent intent = new Intent(context, PDSDKMainActivity.class);
        bundle.putInt("content", 1013);
        bundle.putInt("international_login", type);
        if (!TextUtils.isEmpty(pgsUserData)) {
            bundle.putString("pgs_user_data", pgsUserData);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 国际服登录
     *
     * @param context
     * @param bundle
     * @param type
     */
    public void login(Context context, Bundle bundle, int type) {
        try {
            PDLog.d("login():type=" + type);
            // Runs the typed flow for any caller-supplied type without checking the fast-guest
            // flag.
            loginTypeCheckPgs(context, bundle, type);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    public void bindGuest(Context context, Bundle bundle) {
        try {
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            // Content code 1012 is written into the caller's bundle, so a reused bundle carries it
            // into later calls.
            bundle.putInt("content", 1012);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    public void unbindGuest(Context context, Bundle bundle) {
        try {
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            // Same launch as bindGuest but with content code 1014.
            bundle.putInt("content", 1014);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    public void resetGuest(Context context, Bundle bundle) {
        try {
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            // Equivalent to the typed login with type 7, but it skips the PGS check entirely.
            bundle.putInt("content", 1013);
            bundle.putInt("international_login", 7);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    public void doStartQRLogin(Context context, Bundle bundle) {
        // Handled entirely by PdQrcode; no state here is read or changed.
        PdQrcode.PdhandleqrcodeConfirm(context, bundle);
    }

    public void logout(Activity activity) {
        Bundle bundle = new Bundle();
        // Database logout errors are only printed, so logout still goes on to the third-party
        // logout and the callback.
        try {
            if (PDDBManager.getInstance() != null) {
                PDDBManager.getInstance().logout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThirdManager.getInstance().logout(activity);
        // Resets the role data to a fresh object, whose net state setPdGameInfo refreshes from the
        // context.
        getInstance().setPdGameInfo(new PDGanmeInfo());
        getInstance().hideFloatWindow(activity);
        // The logout callback always reports success and carries an empty bundle, whatever
        // happened above.
        PDReflectResult.callBackLogout(ResultCode.RESULT_CODE_SUCCESS, bundle);
    }

    /**
     * 升级接口上传
     *
     * @param levelUpInfo
     */
    public void UpdateLevelUpPdGanmeInfo(PDGanmeInfo levelUpInfo) {

        // Copies only server and role identity and level; the other fields of pdGameInfo keep
        // their earlier values.
        pdGameInfo.setServerId(levelUpInfo.getServerId());
        pdGameInfo.setServerName(levelUpInfo.getServerName());
        pdGameInfo.setRoleId(levelUpInfo.getRoleId());
        pdGameInfo.setRoleLevel(levelUpInfo.getRoleLevel());
        pdGameInfo.setRolename(levelUpInfo.getRolename());
    }

    /**
     * 创建角色
     *
     * @param levelUpInfo
     */
    public void UpdateCreateRolePdGanmeInfo(PDGanmeInfo levelUpInfo) {

        // Writes the same five fields as the level-up update.
        pdGameInfo.setServerId(levelUpInfo.getServerId());
        pdGameInfo.setServerName(levelUpInfo.getServerName());
        pdGameInfo.setRoleId(levelUpInfo.getRoleId());
        pdGameInfo.setRoleLevel(levelUpInfo.getRoleLevel());
        pdGameInfo.setRolename(levelUpInfo.getRolename());
    }

    /**
     * 更新游戏信息
     *
     * @param gameInfo
     */
    public void UpdatePdGanmeInfo(PDGanmeInfo gameInfo) {

        // Full update: unlike UpdateBasePdGanmeInfo it also copies the channel id, and it
        // refreshes the net state from the stored context.
        pdGameInfo.setServerId(gameInfo.getServerId());
        pdGameInfo.setServerName(gameInfo.getServerName());
        pdGameInfo.setRoleId(gameInfo.getRoleId());
        pdGameInfo.setRoleLevel(gameInfo.getRoleLevel());
        pdGameInfo.setRolename(gameInfo.getRolename());
        pdGameInfo.setBalance(gameInfo.getBalance());
        pdGameInfo.setVipLevel(gameInfo.getVipLevel());
        pdGameInfo.setPartyName(gameInfo.getPartyName());
        pdGameInfo.setPushInfo(gameInfo.getPushInfo());
        pdGameInfo.setChannelOid(gameInfo.getChannelOid());
        pdGameInfo.setChannelId(gameInfo.getChannelId());
        pdGameInfo.setNetState(SystemUtils.getNetState(context));
    }

    /**
     * 更新游戏一些基本信息
     *
     * @param gameInfo
     */
    public void UpdateBasePdGanmeInfo(PDGanmeInfo gameInfo) {
        // Copies every field UpdatePdGanmeInfo does except the channel id, then refreshes the net
        // state.
        pdGameInfo.setServerId(gameInfo.getServerId());
        pdGameInfo.setServerName(gameInfo.getServerName());
        pdGameInfo.setRoleId(gameInfo.getRoleId());
        pdGameInfo.setRoleLevel(gameInfo.getRoleLevel());
        pdGameInfo.setRolename(gameInfo.getRolename());
        pdGameInfo.setBalance(gameInfo.getBalance());
        pdGameInfo.setVipLevel(gameInfo.getVipLevel());
        pdGameInfo.setPartyName(gameInfo.getPartyName());
        pdGameInfo.setPushInfo(gameInfo.getPushInfo());
        pdGameInfo.setChannelOid(gameInfo.getChannelOid());
        pdGameInfo.setNetState(SystemUtils.getNetState(context));
    }

    /**
     * 按类型更新游戏信息：0 基本信息，1 升级，2 创建角色
     *
     * @param gameInfo
     * @param updateType
     */
    public void updateUserInfo(PDGanmeInfo gameInfo, int updateType) {
        // Only type 0 also rebuilds the pay user info and sends it to ThirdManager. Types 1 and 2
        // change pdGameInfo alone, and any other value does nothing.
        switch (updateType) {
            case 0:
                UpdateBasePdGanmeInfo(gameInfo);
                setPDPayUserInfo(gameInfo);
                break;
            case 1:
                UpdateLevelUpPdGanmeInfo(gameInfo);
                break;
            case 2:
                UpdateCreateRolePdGanmeInfo(gameInfo);
                break;
            default:
                break;
        }
    }

    /**
     * 显示悬浮窗
     *
     * @param activity
     */
    public void showFloatWindow(final Activity activity) {
        // Only reads the logged-in account through the database master; no window is shown by this
        // overload.
        final PdAccBean pdAccBean = PDDBManager.getInstance().getmPddbMaster().getLoginAcc();
    }

    public void showFloatWindow(Activity activity, int windowType) {
        // The window type is passed straight to PDFloatWindowsManger.
        PDFloatWindowsManger.showFloatWindow(activity, windowType);
    }

    /**
     * 隐藏悬浮窗
     *
     * @param activity
     */
    public void hideFloatWindow(Activity activity) {
        // The context check means calls made before init do nothing instead of reaching the window
        // manager.
        if (this.getContext() != null) {
            PDFloatWindowsManger.hideFloatWindow(activity);
        }
    }

    /**
     * 用户中心打开
     *
     * @param context
     * @param pdbundle
     */
    @Deprecated
    public void usercenter(Context context, Bundle pdbundle) {
        try {
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            // Content code 1003 is written into the caller's bundle.
            pdbundle.putInt("content", 1003);
            intent.putExtras(pdbundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    public void setActivityIP(String IPAdress) {
        // Writes a static field, so the value applies to every later user of PDHttpContants.
        PDHttpContants.strActivity = IPAdress;
    }

    public void usercenter(Activity activity) {
        try {
            Intent intent = new Intent(activity, PDFloatWebActivity.class);
            // Opens the float web page and then clears the tips point, so the dot is hidden once
            // the page has been opened.
            activity.startActivity(intent);
            //隐藏提示点
            PDFloatWindowsManger.hideTipsPoint();
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    //调用支付插件的Onos
    public void dopay(Context context, Bundle pbundle) {


        // With no pay plugin loaded the payment fails.
        if (payPluginMaps == null || payPluginMaps.isEmpty()) {
            PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_FAIL);
        } else if (payPluginMaps.size() == 1) {
            //如果返回的是一个，则直接走该路由支付

            for (String key : payPluginMaps.keySet()) {
                // With a single entry this loop runs once. For example, a map holding only
                // "google" calls that plugin's doPay with the caller's bundle.
                PDPayPluginInterface plugin = payPluginMaps.get(key);
                plugin.doPay(context, pbundle);
            }
        } else if (payPluginMaps.size() > 1) {

            //如果大于一个，则走网页支付模式

            PDPayItem payItem = (PDPayItem) pbundle.getSerializable("pdpayItem");
            // The pay item is read from "pdpayItem", and the context is cast to Activity for the
            // web callback, so the caller must pass an Activity.
            PDUCPaymentActivity.CreateWebView(context, new ZlPaymentWebCallBackImpl((Activity) context, payItem, payPluginMaps));
        }
    }

    //调用其他应用支付插件的Onos(OOAP模式)
    public void dopayGiftCard(Activity activity, Bundle pbundle) {

        Boolean bfind = false;

        // An empty but non-null map reaches the loop, finds nothing and fails through the check
        // below.
        if (payPluginMaps == null) {
            PDPayCallback.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_FAIL);
        } else {

            for (String key : payPluginMaps.keySet()) {
                PDPayPluginInterface payPlugin = payPluginMaps.get(key);
                // Every OOAP-capable plugin receives the same bundle, so two such plugins would
                // both run a payment.
                if (payPlugin instanceof PDPayOOAPInterface) {
                    PDLog.d("\u627e\u5230\u5bf9\u5e94\u7684\u6e20\u9053\u7684OOAP\u6a21\u5757");
                    ((PDPayOOAPInterface) payPlugin).doPayOoap(activity, pbundle);
                    bfind = true;
                }
            }

            if (!bfind) {
                PDLog.d("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684OOAP\u5b9e\u73b0");
                PDPayCallback.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_FAIL);
            }
        }
    }

    //显示欢迎登陆的提示
    public void showWelcomeToast(String accountTag, String username) {
        try {
            PDLog.d("showWelcomeToast===accountType-" + accountTag + ",accountName-" + username);
            // Non-null tags outside the listed seven, and a null tag, use the generic account
            // icon.
            int imageResourceId = -1;
            if (accountTag != null) {
                if ("em_acc_type".equals(accountTag)) {
                    imageResourceId = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_em_up");
                } else if ("fb_acc_type".equals(accountTag)) {
                    imageResourceId = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_fb_up");
                } else if ("gp_acc_type".equals(accountTag)) {
                    imageResourceId = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_gp_up");
                } else if ("na_acc_type".equals(accountTag)) {
                    imageResourceId = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_naver_up");
                } else if ("tw_acc_type".equals(accountTag)) {
                    imageResourceId = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_twitter_up");
                } else if ("kakao_acc_type".equals(accountTag)) {
                    imageResourceId = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_kakao_up");
                } else if ("li_acc_type".equals(accountTag)) {
                    imageResourceId = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_line_up");
                } else {
                    imageResourceId = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_account_up");
                }
            } else {
                imageResourceId = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_account_up");
            }


            // Guards against a lookup that yielded -1 by falling back to the generic icon once
            // more.
            if (imageResourceId == -1) {
                imageResourceId = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_account_up");
            }
            // No toast is shown for an empty username or before init has set the context.
            if (!TextUtils.isEmpty(username) && context != null) {

                // The localized hint is a format string with the username substituted in, for
                // example as its single argument.
                String msg = String.format(context.getString(
                        ResourcesUtil.getString("pd_sdk_Dialog_welocom_hint_message")), username);

                // Shows at the top for 3000 ms, with the chosen icon in android.R.id.icon and the
                // text in android.R.id.message.
                XToast xtoast = new XToast(context)
                        .setDuration(3000)
                        .setContentView(ResourcesUtil.getLayout("pd_sdk_dialog_user_welcom_hint"
                                , context))
                        .setAnimStyle(ResourcesUtil.getStyle("TopAnimStyle"))
                        .setImageDrawable(android.R.id.icon, imageResourceId)
                        .setText(android.R.id.message, msg)
                        .setGravity(Gravity.TOP);
                xtoast.show();
            }
        } catch (Exception e) {
            // Any failure in building or showing the toast is logged and swallowed, so callers
            // never see it.
            e.printStackTrace();
            PDLog.e("showWelcomeToast e:" + e.getMessage());
        }
    }

    public void callTipsPoint() {
        try {
            // Exceptions from the window manager are logged and not passed to the caller.
            PDFloatWindowsManger.callTipsPoint();
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    public void hideTipsPoint() {
        try {
            // Same guard as callTipsPoint, for hiding the dot.
            PDFloatWindowsManger.hideTipsPoint();
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * 未登录状态下
     *
     * @param activity
     * @param onVerifyCodeCallback
     */
    public void doVerifyCode(Activity activity, OnVerifyCodeCallback onVerifyCodeCallback) {
    }

    public void doShare(Activity activity, PDShareInfo shareInfo, OnShareCallback callback) {
        // Every share goes to the Twitter share path, whatever the contents of shareInfo.
        ThirdManager.getInstance().twitterShare(activity, shareInfo, callback);
    }

    public void addPayPluginMaps(String inpayPluginName, PDPayPluginInterface inpayPlugin) {
        // The map is created at field initialisation, so this null check only matters if it has
        // been cleared elsewhere.
        if (payPluginMaps == null) {
            payPluginMaps = new HashMap<String, PDPayPluginInterface>();
        }

        // A plugin registered under an existing name replaces the earlier one.
        payPluginMaps.put(inpayPluginName, inpayPlugin);
    }

    public List<PDPayPluginConfig> getPdPayPluginConfig() {
        // A null or empty list is replaced by a single enabled "google" entry, which is cached so
        // later calls return that same list.
        if (pdPayPluginConfigs == null || pdPayPluginConfigs.size() < 1) {
            PDPayPluginConfig pdPayPluginConfig = new PDPayPluginConfig();
            pdPayPluginConfig.setPDPayPluginName("google");
            pdPayPluginConfig.setPDPayPluginUsed(true);
            List<PDPayPluginConfig> pdPayPluginConfigs = new ArrayList<PDPayPluginConfig>();
            pdPayPluginConfigs.add(pdPayPluginConfig);
            this.pdPayPluginConfigs = pdPayPluginConfigs;
            return pdPayPluginConfigs;
        } else {
            return pdPayPluginConfigs;
        }
    }

    public void setPayPluginConfig(List<PDPayPluginConfig> inpdPayPluginConfigs) {

        // Same default as the getter: null or an empty list becomes one enabled "google" config.
        // Any other list is stored as given, without filtering.
        if (inpdPayPluginConfigs == null || inpdPayPluginConfigs.size() < 1) {
            PDPayPluginConfig pdPayPluginConfig = new PDPayPluginConfig();
            pdPayPluginConfig.setPDPayPluginName("google");
            pdPayPluginConfig.setPDPayPluginUsed(true);
            List<PDPayPluginConfig> pdPayPluginConfigs = new ArrayList<PDPayPluginConfig>();
            pdPayPluginConfigs.add(pdPayPluginConfig);

            this.pdPayPluginConfigs = pdPayPluginConfigs;
        } else {
            this.pdPayPluginConfigs = inpdPayPluginConfigs;
        }
    }

    public void setPDPayUserInfo(final PDGanmeInfo gameInfo) {
        //创建userinfo
        PDPayUserInfo payUserInfo = changeUserInfo2PayUserInfo(gameInfo);
        //保存到内存中心。
        PDAppInfoUtils.getInstance().setPayUserInfo(payUserInfo);
        //通知登录插件
        ThirdManager.getInstance().UploadUserInfo(payUserInfo);
    }

    public PDPayPluginInterface getPayPluginInInterface(String pluginName) {

        // The name must match the configured case exactly; an unknown name returns null, not a
        // default plugin.
        if (payPluginMaps != null && payPluginMaps.containsKey(pluginName)) {
            return payPluginMaps.get(pluginName);
        } else {
            return null;
        }
    }

    public void setLoginPluginConfig(List<PDLoginPluginConfig> pdLoginPluginConfigs) {
        //设置登录插件配置参数
        ThirdManager.getInstance().setLoginPluginConfig(pdLoginPluginConfigs);
    }
}
