/*
 * Connects a game's SDK calls to a channel implementation loaded by reflection and to the
 * platform's own plugins, and runs the staged SDK start-up. init builds PlatformConfig and creates
 * the channel object, then waits for the privacy and permission prompts. sdkInit then registers
 * plugins, analytics and networking, fetches remote switches, checks the HTTP key and runs the
 * update check; initAfterUpdate finally initialises the channel and reports init SUCCESS. Many
 * public methods forward first to channelAccessible and then to PDThirdPluginManager. Optional
 * channel features are found by method name and reported as FAILED or only logged when absent, and
 * most results reach the game asynchronously through PlatformCallbackHandle.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.ReflectResultToGame;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.bean.GoodsList;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.callback.OnBaseCallBack;
import com.obvanix.sdk.channel.platform.core.callback.OnCheckBillingValuesCallback;
import com.obvanix.sdk.channel.platform.core.callback.OnCreateOrderCallBack;
import com.obvanix.sdk.channel.platform.core.callback.PDCsmCallback;
import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.BBSWebviewBaseImpl;
import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.QuestionWebviewBaseImpl;
import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.UserDefinedWebviewBaseImpl;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDCrashServicePlugin;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDCustomerServicePlugin;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDPushServicePlugin;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDThirdPluginManager;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.VoiceServicePlugin;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.BasePluginCallback;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessibleLifecycleMethod;
import com.obvanix.sdk.channel.platform.interfaces.GameAccessible;
import com.obvanix.sdk.channel.platform.interfaces.LifeCycleAble;
import com.obvanix.sdk.channel.platform.interfaces.PdHttpKeyInterface;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleCallback;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleGPDRCallback;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.network.impl.ErrorParsableImpl;
import com.obvanix.sdk.channel.platform.network.impl.RequestHeadersImpl;
import com.obvanix.sdk.channel.platform.network.impl.ResultParserImpl;
import com.obvanix.sdk.channel.platform.networkv2.HttpRequestBase;
import com.obvanix.sdk.channel.platform.networkv2.StaloneServiceRequest;
import com.obvanix.sdk.channel.platform.networkv2.httpmodule.HttpMoudleBase;
import com.obvanix.sdk.channel.platform.tools.ActCodeUtils;
import com.obvanix.sdk.channel.platform.tools.AdeventUtils;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.DeepLinkHandleUtils;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.EuCountryUtils;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.GlobalPublishUtil;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PayWithLimitUtils;
import com.obvanix.sdk.channel.platform.tools.PermissionCheckUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PrivacyProtocolUtil;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.PDShareUtils;
import com.obvanix.sdk.channel.platform.tools.SignalManagerUtils;
import com.obvanix.sdk.channel.platform.tools.SinglePlayerGameUtils;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;
import com.obvanix.sdk.channel.platform.tools.UnionPrivacyPolicyUtil;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.NotchScreenManager;
import com.obvanix.sdk.channel.platform.tools.stickface.StickFaceUtils;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.OnUpdateCallback;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatformUpdateManager;
import com.obvanix.sdk.channel.platform.ui.activity.BBSWebActivity;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformBaseWebActivity;
import com.obvanix.sdk.mbi.callback.MBICallBack;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds per-instance state (activity, config, channel object, plugin list) next to static state
 * (deep link query, resource helper, forum parameters, payment guards), so the static values are
 * shared by every instance and outlive any one of them.
 */
public class GameAccessImpl implements GameAccessible, LifeCycleAble {

    /**
     * Both constants hold the same class name, and both are public, static and mutable.
     * Platfrominit, doQQVIP's lookup, the isYSDK field read and callFAQChannelImpl's lookup read
     * GAME_ACCESS_IMP_PKG_NAME, while most reflective lookups and invocations read
     * GAMEACCESSIMPPKGNAME. Changing only one makes the lookups target a different class from the
     * object that was created.
     */
    public static String GAMEACCESSIMPPKGNAME = "com.obvanix.sdk.platform.impl.ChannelAccessImpl";
    public static String GAME_ACCESS_IMP_PKG_NAME = "com.obvanix.sdk.platform.impl.ChannelAccessImpl";

    /**
     * Set at the start of init and used by many later calls instead of their own Activity
     * argument, for example the purchase and voice calls. Calls made before init see null here.
     */
    private Activity myActivity;
    /**
     * Stays null when PlatformConfig.build fails. Methods that read the debug mode or flags from
     * it, such as onDoCSMInit, getApiAvailable and callWebView, depend on a successful
     * Platfrominit.
     */
    private PlatformConfig platformConfig;
    /**
     * Created by reflection in Platfrominit and null if that failed. Only onWindowFocusChanged and
     * onBackPressed test it for null; the other forwarders call it directly, so init must have
     * loaded it first.
     */
    private ChannelAccessible channelAccessible;

    /**
     * Static, so it survives new instances. It holds the query part of the last launch or new
     * intent that had a non-empty query; an intent with no data or an empty query leaves the
     * earlier value in place.
     */
    private static String deepLinkData = "";
    /**
     * Assigned in init. joinQQGroup and toQQJoinGroup read it for their failure text, so they rely
     * on init having run.
     */
    private static ResourcesUtil mResourcesUtil;

    /**
     * Filled in sdkInit with one plugin object per comma-separated name from
     * platform_third_plugin_list, then handed to PDThirdPluginManager. The list is never cleared
     * here, so each later sdkInit run appends to it.
     */
    private ArrayList<ThirdPluginlAccessible> thirdPluginList = new ArrayList<>();
    /**
     * Passed to ClassUtils.createNewInstance together with THIRDPLUGIN_IMPL_NAME as the preferred
     * class and the fallback class for each configured plugin name.
     */
    public String THIRDPLUGIN_EMPTYIMPL_NAME = "com.obvanix.sdk.channel.platform.core.impl.base.ThirdPluginEmptyImpl";
    public String THIRDPLUGIN_IMPL_NAME = "com.obvanix.sdk.third.plugin.ThirdPluginImpl";

    /**
     * Static and empty until initBBS stores the game's parameters. openBBS passes the current
     * value into every forum web view it creates.
     */
    private static String mBBS_CUSTOMPARAMS = "";

    /**
     * Each payment path pairs a last-order-id with a guard flag: this pair serves pay, the Limit
     * pair serves payWithLimit (and the jp-area pay route), the OOAP pair serves payGiftCard. The
     * id is the last order passed to the channel on that path; a new order whose id equals it is
     * refused as a duplicate.
     */
    public static String mTempNormalOrderid = "";

    /**
     * Cleared when pay starts a request and set back by a main-looper timer 1600 ms later,
     * whatever the order outcome. A second pay inside that window gets FAILED at once.
     */
    public static boolean canNormalPay = true;

    /**
     * Last order id handed to the channel by payWithLimit; compared on success and on the code "7"
     * failure route before the channel is called again.
     */
    public static String mTempLimitOrderid = "";

    /**
     * Guard for payWithLimit. Because the jp-area route of pay also ends in payWithLimit, it is
     * this flag, not canNormalPay, that limits repeated taps there.
     */
    public static boolean canLimitPay = true;

    /**
     * Last order id routed to the channel's payGiftCard, either from a successful order or from a
     * code "7" failure.
     */
    public static String mTempOOAPOrderid = "";

    /**
     * Guard for payGiftCard, reset 1600 ms after each accepted call by a main-looper timer.
     */
    public static boolean canOOAPPay = true;


    /**
     * Runs the configuration, orientation and channel-loading steps. On either failure it installs
     * a fresh ReflectResultToGame, reports init FAILED and returns with channelAccessible still
     * null, which init tests to stop the rest of start-up.
     */
    private void Platfrominit(Activity activity) {
        PlatformLog.d("Platfrominit() ->start");
        //第一步，首先初始化PlatformConfig
        platformConfig = PlatformConfig.build(activity);
        // A null config means common.properties could not be turned into a PlatformConfig. The
        // callback must be installed before callBackInit, otherwise the failure would have no
        // receiver.
        if(platformConfig == null) {
            //初始化失败，解析参数错误，回调游戏接口
            PlatformLog.e("platform param init failed,please check common.properties");
            PlatformCallbackHandle.setCallback(new ReflectResultToGame());
            PlatformCallbackHandle.callBackInit(Result.FAILED);
            return;
        }

        // Debug logging is turned on only for debug mode 1; any other value, including 2, leaves
        // it off.
        PlatformLog.setDebugLog(platformConfig.getDebugMode() == 1);

        Configuration conf = activity.getResources().getConfiguration();
        // An auto_orientation of "1" leaves the activity as it is. Otherwise the current
        // orientation is compared with isLandscape: for a landscape config on a device showing
        // portrait, neither match branch fires and the activity is asked for
        // SCREEN_ORIENTATION_LANDSCAPE.
        if ("1".equals(platformConfig.getAuto_orientation())) {
            PlatformLog.d("use default orientation,sdk dont change game orientation");
        }else {
            if ((conf.orientation == Configuration.ORIENTATION_LANDSCAPE && platformConfig.isLandscape())) {
                PlatformLog.d("this activity is fit landscape,go on !");
            }else if ((conf.orientation == Configuration.ORIENTATION_PORTRAIT && !platformConfig.isLandscape())) {
                PlatformLog.d("this activity is fit portrait,go on !");
            }else {
                PlatformLog.e("pd orientation is not fit ,change activity orientation");
                activity.setRequestedOrientation(platformConfig.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        //第二步，实现结果回调
        OnHandleCallback callback = new ReflectResultToGame();
        // The callback is installed and given the config before the config is published to
        // InstanceCore, so the game is told the config before other parts can read it through
        // InstanceCore.getConfig, as getChannelID and getECID do.
        PlatformCallbackHandle.setCallback(callback);
        callback.onPlatformConfig(this.platformConfig);

        InstanceCore.setConfig(platformConfig);

        //第三步：完成渠道的初始化对象
        try {
            // newInstance needs a public no-argument constructor. A missing class, a failing
            // constructor or a class that does not implement ChannelAccessible all land in the
            // catch and report init FAILED.
            Class c = Class.forName(GAME_ACCESS_IMP_PKG_NAME);
            channelAccessible  = (ChannelAccessible) c.newInstance();
        } catch (Exception is) {
            PlatformLog.e(is);
            PlatformCallbackHandle.setCallback(new ReflectResultToGame());
            PlatformCallbackHandle.callBackInit(Result.FAILED);
            return;
        }

        PlatformLog.d("Platfrominit() ->end");
    }

    /**
     * Clears the channel's resources before the platform plugins' resources.
     */
    @Override
    public void resourceClear(Activity activity) {
        PlatformLog.d("resourceClear() -> start");
        //渠道的实现
        channelAccessible.resourceClear(activity);
        //平台集成的功能实现
        PDThirdPluginManager.getInstance().resourceClear(activity);

        PlatformLog.d("resourceClear() -> finish");
    }

    /**
     * The steps run in a fixed order: native helper, resources, permission helper and language
     * first, because the later permission and privacy prompts read localised strings; then
     * Platfrominit. The rest of start-up continues only inside the privacy callback, so this
     * method returns long before init SUCCESS or FAILED is reported.
     */
    @Override
    public void init(final Activity activity, boolean log) {
        PlatformLog.i("init() -> start");
        myActivity = activity;

        FWLUtil.initManger(activity);

        FWLUtil.startNativeThread();

        //先获取渠道的所有资源文件
        mResourcesUtil = ResourcesUtil.getInstance();
        // Loads the channel's resources from the activity; ResourcesUtil.getString is used
        // afterwards by the permission prompts and dialogs.
        mResourcesUtil.init(myActivity);

        PermissionCheckUtils.getInstance().initPermissionUtils(activity);

        LangueManager.initLangue(activity);

        //获取基本配置文件
        Platfrominit(myActivity);
        // A null channel object means Platfrominit has already reported FAILED, so nothing further
        // is started.
        if (channelAccessible == null) {
            return;
        }
        GlobalPublishUtil.getInstance().init(activity);

        // Consent gate: only onSuccess leads on to getInitNeedPermission and from there to
        // sdkInit. Cancelling or failing finishes the activity and ends the whole process with
        // System.exit(0).
        UnionPrivacyPolicyUtil.getInstance().checkPolicy(activity, new BasePluginCallback() {
            @Override
            public void onSuccess(String message, int code) {
                PlatformLog.d("隐私弹窗onSuccess() " + message + "[" + code + "]");
                getInitNeedPermission(activity, log);
            }

            @Override
            public void onCancel(String message, int code) {
                PlatformLog.d("隐私弹窗onCancel() " + message + "[" + code + "]");
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String message, int code) {
                PlatformLog.d("隐私弹窗onFailed() " + message + "[" + code + "]");
                activity.finish();
                System.exit(0);
            }
        });

        // This line is reached as soon as checkPolicy returns; it is not inside the consent
        // callback, so the deep link helper is set up whether or not consent has been given yet.
        DeepLinkHandleUtils.getInstance().init(myActivity);


    }

    /**
     * Decides whether permissions are requested now, before sdkInit. Both branches read the launch
     * intent's deep link first and then call sdkInit with the same log flag; a refusal in the
     * requesting branch ends the process instead.
     */
    private void getInitNeedPermission(final Activity activity, final boolean log) {
        // A null or empty request_permission_flag is treated as "0". Example: with the property
        // missing, hasPerFlag is "0" and start-up skips the request here; loginWithType then asks
        // for the permissions when the user logs in.
        String hasPerFlag = TextUtils.isEmpty(PropertiesUtil.getCommPro(activity, "request_permission_flag")) ? "0" : PropertiesUtil.getCommPro(activity, "request_permission_flag");
        String perType = PropertiesUtil.getCommPro(activity, "request_permission_type");
        String notice_flag = PropertiesUtil.getCommPro(activity,"request_permission_notication_flag");
        // On this path the notification prompt is not offered. It is offered only after a
        // successful permission request below.
        if (hasPerFlag.equalsIgnoreCase("0")) {
            PlatformLog.e("授权开关未开启，直接调用sdk相关的init操作");
            getDeepLinkData(activity.getIntent());
            sdkInit(activity, log);
        } else {
            //第0步，先开始进行需要的权限申请,因为有些权限是在oncreate就开始执行的，因此需要先申请权限，再走下一步，通知渠道权限申请情况
            PermissionCheckUtils.getInstance().checkAndrequestPermissionWithType(myActivity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_all_tips")), myActivity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_all_warning")), 1987101403, (perType), new PermissionCheckUtils.CheckLoginPermissionCallback() {
                // All requested permissions were granted. sdkInit starts before the notification
                // prompt, and that prompt is offered only when request_permission_notication_flag
                // has any non-empty value.
                @Override
                public void onSuccess(String res) {
                    // 用户已经全部同意了所有权限，继续执行游戏内业务逻辑
                    PlatformLog.d("checkAndrequestPermission res:" + res);

                    //通知渠道相关权限请求情况
                    getDeepLinkData(activity.getIntent());
                    sdkInit(activity, log);
                    if (!TextUtils.isEmpty(notice_flag)){
                        checkNotifacation(activity);
                    }
                }

                // The user refused the permissions; the game activity is finished and the process
                // ends, so start-up never reaches sdkInit.
                @Override
                public void onFailed(String res) {
                    // 用户拒绝了所有权限，退出之后游戏服务
                    PlatformLog.d("checkAndrequestPermission res:" + res);
                    myActivity.finish();
                    System.exit(0);
                }

                // Same exit as a refusal, taken when the user chose never to be asked again.
                @Override
                public void onPermissionSetting(String type, String extra) {
                    // 用户选择永不再提示错误处理,退出游戏
                    myActivity.finish();
                    System.exit(0);
                }

                // Same exit, taken when the user returns from the settings screen without the
                // permissions.
                @Override
                public void onPermissionSettingExit(String type, String extra) {
                    // 返回游戏时判断权限情况错误处理,退出游戏
                    myActivity.finish();
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Offers the notification permission at most once per stored preferences: the
     * pdsdk_notication_flag key is written before the request, so even a refusal or an interrupted
     * prompt counts as asked.
     */
    private void checkNotifacation(final Activity activity) {
        // HasKeyFormSP tests only whether the key exists, so the stored value "1" is never
        // compared.
        boolean flag = PlatformPropertySP.HasKeyFormSP(activity, "pdsdk_notication_flag");
        if (flag){
            PlatformLog.e("已经申请过推送权限，不再提示");
        }else {
            PlatformPropertySP.SetValueFormSP(activity, "pdsdk_notication_flag","1");
            PermissionCheckUtils.getInstance().checkAndrequestPermissionWithType(myActivity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_notification_tips")), myActivity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_notification_warning")), 1987101301, ("notification"), new PermissionCheckUtils.CheckLoginPermissionCallback() {
                @Override
                public void onSuccess(String res) {
                    PlatformLog.d("checkAndrequestPermission res:" + res);
                }

                @Override
                public void onFailed(String res) {
                    PlatformLog.d("checkAndrequestPermission res:" + res);
                }

                @Override
                public void onPermissionSetting(String type, String extra) {

                }

                @Override
                public void onPermissionSettingExit(String type, String extra) {

                }
            });
        }
    }

    /**
     * Continues start-up after consent and permissions. Plugins are created and published before
     * MBI, the network centre is set up and configured before this chain issues any request, and
     * then remote switches, the HTTP key check and the update check run one after another through
     * callbacks.
     */
    private void sdkInit(final Activity activity, final boolean log) {
        PlatformLog.d("sdkInit() ->start");
        //进行CSM初始化
        onDoCSMInit(activity);

        //进行第三方功能实现类的初始化

        //3.1 获取第三方功能实现类列表
        String thiredplugcomName = PropertiesUtil.getCommPro(activity, "platform_third_plugin_list");
        // The try wraps the whole loop, so an exception from one entry stops the remaining names
        // from being added while keeping those already added. The split does not trim: "a, b"
        // yields "a" and " b".
        try {
            if (!TextUtils.isEmpty(thiredplugcomName)) {
                for (String comparam : thiredplugcomName.split(",")) {
                    //3.2 根据第三方功能的实现包名，创建实现对象，如果没有实现对象，就使用empty实现
                    ThirdPluginlAccessible impl = (ThirdPluginlAccessible) ClassUtils.createNewInstance(THIRDPLUGIN_IMPL_NAME, THIRDPLUGIN_EMPTYIMPL_NAME, comparam);
                    // Each configured name yields one entry, whether the preferred class or the
                    // empty fallback was created.
                    thirdPluginList.add(impl);
                }
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        //4. 将渠道接口实例和第三方功能的实例添加到自定义管理类中,以便于在其他的函数中使用
        InstanceCore.setChannelAccessible(channelAccessible);
        // Published even when the plugin loop failed, so the manager may hold a partial or empty
        // list.
        PDThirdPluginManager.getInstance().setThirdPluginlAccessibleArrayList(thirdPluginList);

        PlatformLog.i("cmbi","init cmbi ->start");
        // Starts MBI; once it finishes, the SDK language is logged as the SDKgamelanguage event.
        MBIServiceManager.getInstance().init(activity, "NEWMBI", true, "1.0", new MBICallBack() {
            @Override
            public void onFinished() {
                PlatformLog.i("cmbi", " CMBI INIT IS OK");
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"SDKgamelanguage", LangueManager.getSDKLangue(activity));
            }
        });
        PlatformLog.i("cmbi","init cmbi ->end");

        //初始化网络库，传入请求头、结果解析和错误解析的实现
        NetworkCenter.getInstance().initialize(activity, new RequestHeadersImpl(), new ResultParserImpl(), new ErrorParsableImpl());
        //配置是否是调试网络
        NetworkCenter.getInstance().configNetwork( platformConfig.getDebugMode() == 1 ,"platform network");
        //第五步，开始检查各项配置
        //5.1 初始化各项开关
        String file_name = PropertiesUtil.getCommPro(activity, "platform_property_filename");
        // Only onHandlerFinish of the HTTP key check moves on to doUpdate; its result and error
        // callbacks do nothing, so the update step depends on the finish callback being invoked.
        checkBillingValues(file_name, platformConfig, new OnCheckBillingValuesCallback() {
            @Override
            public void onFinish() {
                //5.2 更新各类基本数据http-ext
                NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
                    @Override
                    public void onHandlerResult() {

                    }

                    @Override
                    public void onHandlerError() {

                    }

                    @Override
                    public void onHandlerFinish() {
                        // Uses the stored myActivity, which init set to the same activity passed
                        // to sdkInit.
                        doUpdate(myActivity);
                    }
                });
            }
        });

        PlatformLog.d("sdkInit() ->end");
    }

    /**
     * Only onFinish leads to initAfterUpdate; onSuccess and onFailed do nothing, so init SUCCESS
     * depends on the update manager calling onFinish.
     */
    private void doUpdate(Activity activity) {
        PlatformLog.d("doUpdate()-> start");
        PDPlatformUpdateManager.getInstance().OnDoUpdate(activity, new OnUpdateCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFinish() {
                initAfterUpdate(activity);
            }

            @Override
            public void onFailed() {

            }

        });
        PlatformLog.d("doUpdate()-> end");
    }

    /**
     * runOnUiThread runs at once on the UI thread and posts otherwise, so the channel and services
     * are set up on the UI thread whichever thread the update callback used. The channel is
     * initialised before the services that receive channelAccessible.
     */
    private void initAfterUpdate(Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformLog.d("channelAccessible.init()...");
                channelAccessible.init(activity, platformConfig);
                AdeventUtils.getInstance().init(myActivity, platformConfig);
                //初始化活动码服务
                ActCodeUtils.getInstance().init(myActivity, platformConfig, channelAccessible);
                //单机游戏防沉迷服务 初始化
                SinglePlayerGameUtils.getInstance().init(myActivity);
                //初始化4G/5G监听
                SignalManagerUtils.getInstance().init(myActivity, channelAccessible);
                //初始化分享服务
                PDShareUtils.getInstance().init(myActivity, platformConfig, channelAccessible);
                //初始化第三方功能实现
                PDThirdPluginManager.getInstance().init(activity, platformConfig);

                // The only place init SUCCESS is reported, after the channel and every service
                // above have been initialised.
                PlatformCallbackHandle.callBackInit(Result.SUCCESS);

            }

        });
    }

    /**
     * Called from gameStarted. It repeats the customer-service init already done in sdkInit, now
     * that game info is set, and starts push.
     */
    private void checkStartGameProperty() {
        onDoCSMInit(myActivity);
        onDoPushInit(myActivity);
    }

    /**
     * Reads the debug mode from platformConfig, so it must run after a successful Platfrominit.
     */
    public void onDoPushInit(Activity activity) {
        PDPushServicePlugin.onPushInit(activity, platformConfig.getDebugMode());
    }

    /**
     * Called from gameStarted; like the push and customer-service init it passes the raw debug
     * mode value.
     */
    public void onDoPDVoiceInit(Activity activity){
        VoiceServicePlugin.PGVInit(activity, platformConfig.getDebugMode());
    }

    public void onDoCSMInit(Activity activity) {
        PDCustomerServicePlugin.init(activity, platformConfig.getDebugMode());
    }

    /**
     * An empty or missing property file name skips the remote request and goes straight to
     * onFinish, so start-up still continues.
     */
    private void checkBillingValues(String mProperty, PlatformConfig config, OnCheckBillingValuesCallback callback) {
        if (TextUtils.isEmpty(mProperty)) {
            //没有配置计费点配置文件参数取值
            PlatformLog.e("客户端没有配置服务器请求开关");
            callback.onFinish();
        } else {
            checkPLatformProperty(mProperty, config, callback);
        }
    }

    /**
     * Fetches the remote switches and copies every top-level key into stored preferences. A null
     * callback returns before any request, which ends the start-up chain, because nothing else
     * calls doUpdate.
     */
    private void checkPLatformProperty(String mProperty, final PlatformConfig config, final OnCheckBillingValuesCallback valuesCallback) {
        PlatformLog.d("checkPLatformProperty() ->start");
        if (null == valuesCallback) {
            PlatformLog.d("checkPLatformProperty() valuesCallback is null");
            return;
        }
        try {
            // If starting the request throws, the catch below still calls onFinish. If the request
            // starts, continuation rests on onHandlerFinish, because onHandlerError here is empty.
            NetworkPlatform.getInstance().requestPlatformProperty(new OnNetworkCallBack<String, String>() {
                @Override
                public void onHandlerResult(Object[] params, HandleStatus status, String result) {
                    //保存开关数据
                    PlatformLog.d("获取到配置文件,解析");
                    try {
                        JSONObject rootJson = new JSONObject(result);

                        // Each value is stored as text: on the platform's JSONObject, getString
                        // converts numbers and nested objects. Example: {"a":1,"b":"x"} stores a
                        // as "1" and b as "x". A parse error stops the copying, keeps keys already
                        // written and is only logged.
                        Iterator<String> keys =  rootJson.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = rootJson.getString(key);
                            PlatformPropertySP.SetValueFormSP(myActivity, key, value);
                        }

                    } catch (Exception e) {
                        //没有数据不处理
                        PlatformLog.d("配置文件解析错误");
                    }
                }

                // Continues start-up whether or not the result parsed.
                @Override
                public void onHandlerFinish(Object[] params, HandleStatus status) {
                    valuesCallback.onFinish();
                }

                @Override
                public void onHandlerError(Object[] params, HandleStatus status, String tag, HandleError error) {

                }
            }, mProperty);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("请求数据错误");
            //虽然出现异常，但要继续执行
            valuesCallback.onFinish();
        }
        PlatformLog.d("checkPLatformProperty() ->finish");

    }

    /**
     * Keeps the query part of the intent's data URI. Example: a data URI whose query is a=1&b=2
     * stores "a=1&b=2". An intent without data makes uri null; the NullPointerException is caught
     * and logged, and the old value stays.
     */
    private void getDeepLinkData(Intent intent) {
        try {
            Uri uri = intent.getData();
            String param = uri.getQuery();
            if (!TextUtils.isEmpty(param)) {
                deepLinkData = param;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.d("getDeepLinkData error " + e.getMessage());
        }
    }


    /**
     * Only stores the parameters; openBBS uses them later for every forum page.
     */
    @Override
    public void initBBS(Activity activity,String customparams) {
        PlatformLog.d("initBBS() ->start");
        mBBS_CUSTOMPARAMS = customparams;
        PlatformLog.d("initBBS() ->finish");
    }

    /**
     * Passes the data to plugins, ad events and the channel in that order, then updates stored
     * game info. chanelDataString is the option name that selects the update and dataString is its
     * JSON payload; a null channel return becomes "".
     */
    @Override
    public String doSetExtData(Activity activity, String dataString, String chanelDataString) {
        PlatformLog.d("doSetExtData() -> start");

        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().doSetExtData(activity, dataString, chanelDataString);
        AdeventUtils.getInstance().doSetExtData(activity, dataString, chanelDataString);
        //调用渠道的相关处理逻辑
        String str = channelAccessible.doSetExtData(activity, dataString, chanelDataString);
        str = str == null ? "" : str;
        updateGameInfo(chanelDataString, dataString);

        PlatformLog.d("doSetExtData() -> finish");
        return str;
    }

    /**
     * option must not be null, because a switch on a null String throws NullPointerException.
     * Unknown options change nothing. Both role options update InstanceCore's game info only when
     * gameStarted has already stored one.
     */
    private void updateGameInfo(String option, String data) {
        PlatformLog.d("updateGameInfo ->start");
        switch (option) {
            // All three keys are read for logging before any setter runs, so a payload missing any
            // of RoleName, RoleId or GameUid throws and changes nothing.
            case "SetRoleName":
                try {
                    JSONObject root = new JSONObject(data);
                    PlatformLog.d("RoleName :" + root.getString("RoleName"));
                    PlatformLog.d("RoleId :" + root.getString("RoleId"));
                    PlatformLog.d("GameUid :" + root.getString("GameUid"));
                    ChannelGameInfo gameInfo = InstanceCore.getGameInfo();
                    if (gameInfo != null) {
                        gameInfo.setGameUid(root.getString("GameUid"));
                        gameInfo.setRoleName(root.getString("RoleName"));
                        gameInfo.setRoleId(root.getString("RoleId"));
                        InstanceCore.setGameInfo(gameInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Only the level is stored, but GameUid must also be present: a payload without it
            // throws at the log line before setRoleLevel.
            case "RoleLevelUp":
                try {
                    JSONObject root = new JSONObject(data);
                    PlatformLog.d("RoleLevel :" + root.getString("RoleLevel"));
                    PlatformLog.d("GameUid :" + root.getString("GameUid"));
                    ChannelGameInfo gameInfo = InstanceCore.getGameInfo();
                    if (gameInfo != null) {
                        gameInfo.setRoleLevel(root.getString("RoleLevel"));
                        InstanceCore.setGameInfo(gameInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Only the text "true", in any letter case, counts as true. Example: "TRUE" gives true
            // and "yes" gives false. The value reaches the hot-fix plugin only when one is
            // registered.
            case "setResExtracting": {
                PlatformLog.d("setResExtracting data :" + data);
                Boolean isExtracting = data.toLowerCase().equals("true");
                if (PDThirdPluginManager.getInstance().getHotFixAccessibleformList() != null) {
                    PDThirdPluginManager.getInstance().getHotFixAccessibleformList().setResExtracting(myActivity, isExtracting);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Queries the game state on the stored activity. State 0 reports SUCCESS with ""; any other
     * state reports FAILED with that state as JSON. Example: a body {"state":2} reports FAILED
     * with {"state":2}; a parse error or a failed request reports state -1.
     */
    @Override
    public void CheckGameState() {
        PlatformLog.d(" CheckGameState()-> start---");
        StaloneServiceRequest.CheckGameStateRequest(myActivity, new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int reqCode, HttpMoudleBase data) {
                // data.getData() must be non-null; toString of a null would throw outside the try.
                String json = data.getData().toString();
                try {
                    JSONObject object = new JSONObject(json);
                    int state = object.getInt("state");
                    if (state != 0) {
                        callbackCheckGameStateFail(state);
                    } else {
                        PlatformCallbackHandle.callbackCheckGameState(Result.SUCCESS, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackCheckGameStateFail(-1);
                }
            }

            @Override
            public void onFailed(int reqCode, String error, Object data) {
                PlatformLog.d(" CheckGameState() onFailed():" + reqCode);
                callbackCheckGameStateFail(-1);
            }
        });
    }

    /**
     * Wraps the state in a JSON object such as {"state":-1}; "" is the fallback if building it
     * throws.
     */
    private void callbackCheckGameStateFail(int state) {
        String data;
        try {
            JSONObject object = new JSONObject();
            object.put("state", state);
            data = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            data = "";
        }
        PlatformCallbackHandle.callbackCheckGameState(Result.FAILED, data);
    }

    /**
     * Uses myActivity rather than the parameter. Success passes the response data's text to the
     * game, failure passes "".
     */
    @Override
    public void GetPurchaseRecord(Activity actiivty) {
        PlatformLog.d(" GetPurchaseRecord()-> start");
        StaloneServiceRequest.GetPurchaseRecordRequest(myActivity, new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int reqCode, HttpMoudleBase data) {
                String json = data.getData().toString();
                PlatformCallbackHandle.callbackGetPurchaseRecordList(Result.SUCCESS, json);
            }

            @Override
            public void onFailed(int reqCode, String error, Object data) {
                PlatformCallbackHandle.callbackGetPurchaseRecordList(Result.FAILED, "");
            }
        });

    }

    /**
     * Consumes the given purchase token and count; success returns the response data's text and
     * failure returns "".
     */
    @Override
    public void ConsumePurchase(String purchaseToken, int count) {
        PlatformLog.d(" ConsumePurchase()-> start");
        StaloneServiceRequest.ConsumePurchaseRequest(myActivity, purchaseToken, count, new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int reqCode, HttpMoudleBase data) {
                PlatformCallbackHandle.callbackConsumePurchase(Result.SUCCESS, data.getData().toString());
            }

            @Override
            public void onFailed(int reqCode, String error, Object data) {
                PlatformCallbackHandle.callbackConsumePurchase(Result.FAILED, "");
            }

        });
    }

    /**
     * The achievement call and the save-file calls below only forward to the plugin manager, which
     * decides which plugin handles them.
     */
    @Override
    public void UnlockAchievement(String achievementId, int mode, int value) {
        PlatformLog.d(" UnlockAchievement()-> start---" + achievementId);
        PDThirdPluginManager.getInstance().UnlockAchievement(achievementId, mode, value);
        PlatformLog.d(" UnlockAchievement()-> finish");
    }

    @Override
    public void GetSaveFileList() {
        PlatformLog.d(" GetSaveFileList()-> start");
        PDThirdPluginManager.getInstance().GetSaveFileList();
        PlatformLog.d(" GetSaveFileList()-> end");
    }

    @Override
    public void DownloadSaveFile(int index) {
        PlatformLog.d(" DownloadSaveFile()-> start");
        PDThirdPluginManager.getInstance().DownloadSaveFile(index);
        PlatformLog.d(" DownloadSaveFile()-> end");
    }


    @Override
    public void UploadSaveFile(int index, String fileName) {
        PlatformLog.d(" UploadSaveFile()-> start");
        PDThirdPluginManager.getInstance().UploadSaveFile(index, fileName);
        PlatformLog.d(" UploadSaveFile()-> end");
    }


    @Override
    public void DeleteSaveFile(int index) {
        PlatformLog.d(" DeleteSaveFile()-> start");
        PDThirdPluginManager.getInstance().DeleteSaveFile(index);
        PlatformLog.d(" DeleteSaveFile()-> end");
    }

    /**
     * Routes a game event by prefix, case-insensitively. "ad_" events go to plugins and ad events
     * with the prefix removed, "levelup_" events report the level to plugins, and every other
     * event, including a null id, goes to MBI.
     */
    @Override
    public void PDPrintGameEvent(Activity activity, String eventId, String remark) {
        PlatformLog.i("PDPrintGameEvent ->start");
        PlatformLog.i("PDPrintGameEvent eventid:" + eventId + " remark:" + remark);
        if (eventId != null && eventId.toLowerCase().startsWith("ad_")) {
            //广告事件，去掉前缀后上报
            String adEventId = eventId.substring(3);
            try {
                // A purchasev2 event whose price parses to zero is dropped. Example: a price
                // "0.00" returns early, while "0.99" is forwarded. A remark that is not JSON, has
                // no price or has a non-numeric price throws, is caught, and the event is still
                // forwarded.
                if (adEventId.toLowerCase().equals("purchasev2") && Double.parseDouble(new JSONObject(remark).getString("price")) == 0.0) {
                    PlatformLog.i("PDPrintGameEvent biValue为0");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PlatformLog.i("PDPrintGameEvent eventid:" + eventId + " biValue不为0");
            PDThirdPluginManager.getInstance().onPrintAdGameEvent(activity, adEventId, remark);
            AdeventUtils.getInstance().onPrintAdGameEvent(activity, adEventId, remark);
        } else if (eventId != null && eventId.toLowerCase().startsWith("levelup_")) {
            //升级事件，去掉前缀后上报
            String level = eventId.substring(8);
            PlatformLog.i("PDPrintGameEvent levelup:" + level);
            PDThirdPluginManager.getInstance().ReportLevelUpGameData(level, remark);
        } else {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), eventId, remark);
        }
        PlatformLog.i("PDPrintGameEvent ->end");
    }

    /**
     * These voice calls all forward to VoiceServicePlugin with myActivity; onDoPDVoiceInit, which
     * gameStarted runs, prepares the plugin.
     */
    @Override
    public void PGVCancelRecording() {
        VoiceServicePlugin.PGVCancelRecording(myActivity);
    }

    @Override
    public void PGVCloseMic() {
        VoiceServicePlugin.PGVCloseMic(myActivity);
    }

    @Override
    public void PGVCloseSpeaker() {
        VoiceServicePlugin.PGVCloseSpeaker(myActivity);
    }

    @Override
    public void PGVJoinNationalRoom(String roomName, int role) {
        VoiceServicePlugin.PGVJoinNationalRoom(myActivity, roomName, role);
    }

    @Override
    public void PGVJoinTeamRoom(String roomName) {
        VoiceServicePlugin.PGVJoinTeamRoom(myActivity, roomName);
    }

    @Override
    public void PGVLoop() {
        VoiceServicePlugin.PGVLoop(myActivity);
    }

    @Override
    public void PGVOpenMic() {
        VoiceServicePlugin.PGVOpenMic(myActivity);
    }

    @Override
    public void PGVOpenSpeaker() {
        VoiceServicePlugin.PGVOpenSpeaker(myActivity);
    }

    @Override
    public void PGVPlayServerRecordedFile(String fileId, String filePath) {
        VoiceServicePlugin.PGVPlayServerRecordedFile(myActivity, fileId, filePath);
    }

    @Override
    public void PGVQuitRoom(String roomName) {
        VoiceServicePlugin.PGVQuitRoom(myActivity, roomName);
    }

    @Override
    public void PGVSetMode(int mode) {
        VoiceServicePlugin.PGVSetMode(myActivity, mode);
    }

    @Override
    public void PGVStartRecording() {
        VoiceServicePlugin.PGVStartRecording(myActivity);
    }

    @Override
    public void PGVStopPlayRecordedFile() {
        VoiceServicePlugin.PGVStopPlayRecordedFile(myActivity);
    }

    @Override
    public void PGVStopRecording() {
        VoiceServicePlugin.PGVStopRecording(myActivity);
    }

    /**
     * Answered entirely by the channel, unlike getApiAvailable, which answers most types itself.
     */
    @Override
    public boolean apiAvailable(int type) {
        return channelAccessible.apiAvailable(type);
    }

    /**
     * Maps a type number to a flag: 1 and 2 are true when the share or offical flag in the config
     * equals "1", 3 comes from InstanceCore.isQQVIP, 4 from the channel class's static isYSDK
     * field and 5 from the channel. Any other number returns false.
     */
    @Override
    public Boolean getApiAvailable(Activity activity, int type) {
        PlatformLog.d("do getApiAvailable() ,api:" + type);
        //判断对应的type的权限是否开启
        Boolean mFlag = false;
        switch (type) {
            case 1:
                mFlag = platformConfig.getShareFlag().equals("1") ? true : false;
                break;
            case 2:
                mFlag = platformConfig.getOfficalFlag().equals("1") ? true : false;
                break;
            case 3:
                mFlag = InstanceCore.isQQVIP() ? true : false;
                break;
            case 4://YSDK
                // A null field value gives false; a non-null value is cast to Boolean, so the
                // field must hold a Boolean.
                Object isYSDK = ClassUtils.getStaticField(GAME_ACCESS_IMP_PKG_NAME, "isYSDK");
                mFlag = isYSDK != null ? (Boolean) isYSDK : false;
                break;
            case 5:
                mFlag = channelAccessible.apiAvailable(type);
                break;
        }
        return mFlag;
    }

    /**
     * Returns "" and logs an error before init succeeds, when platformConfig is still null.
     */
    @Override
    public String getAppKey(Activity activity) {
        if (platformConfig != null) {
            return platformConfig.getAppKey();
        } else {
            PlatformLog.e("GetAppKey must call after init success");
            return "";
        }
    }

    /**
     * Reads the config through InstanceCore, which Platfrominit sets only after a successful
     * build.
     */
    @Override
    public String getChannelID(Activity activity) {
        PlatformLog.d("do getChannelID()");
        String channelID = InstanceCore.getConfig().getChannelId();

        return channelID;
    }

    /**
     * Same source as getChannelID; the value is logged before it is returned.
     */
    @Override
    public String getECID(Activity activity) {
        PlatformLog.d("do getECID()");
        String ecid = InstanceCore.getConfig().getEcid();
        PlatformLog.d("ecid is :" + ecid);
        return ecid;
    }

    /**
     * Language and country questions below are answered by LangueManager from the given activity.
     */
    @Override
    public Boolean isEuCountry(Activity activity) {
        PlatformLog.d("isEuCountry() -> start");
        Boolean mFlag = false;
        mFlag = LangueManager.isEuCountry(activity);

        PlatformLog.d("isEuCountry() -> finish");
        return mFlag;
    }

    @Override
    public String getSysCountry(Activity activity) {
        PlatformLog.d("getSysCountry() -> start");
        String sysCountry = LangueManager.getSysCountry(activity);
        PlatformLog.d("getSysCountry() -> finish");
        return sysCountry;
    }

    @Override
    public String getSDKLangue(Activity activity) {
        PlatformLog.d("getSDKLangue() -> start");
        String sdkCountry = LangueManager.getSystermLangue(activity);
        PlatformLog.d("getSDKLangue() -> finish");
        return sdkCountry;
    }

    @Override
    public void setSDKLangue(Activity activity, String local) {
        PlatformLog.d("setSDKLangue() -> start");
        LangueManager.setSDKLangue(activity, local);
        PlatformLog.d("setSDKLangue() -> finish");
    }

    /**
     * Presence is checked on the class named by GAME_ACCESS_IMP_PKG_NAME and the call goes to the
     * existing channel object. If the channel class has no such method, only a log line is written
     * and the game gets no callback.
     */
    @Override
    public void doQQVIP(Activity activity) {
        //请求QQVIP以您是否应该显示VIP功能
        PlatformLog.d("doQQVIP() -> start");

        if (ClassUtils.findMethod(GAME_ACCESS_IMP_PKG_NAME, "doQQVIP", new Object[]{activity}, Activity.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "doQQVIP", new Object[]{activity}, Activity.class);
        } else {
            PlatformLog.d("这个渠道没有qqvip获取的功能");
        }
        PlatformLog.d("doQQVIP() -> finish");
    }

    /**
     * Returns "" when the channel class has no UserLoginType(Activity) method; otherwise the
     * channel's return value is cast to String.
     */
    @Override
    public String UserLoginType(Activity activity) {
        //请求登陆类型
        PlatformLog.d("UserLoginType() -> start");
        String mLoginType = "";
        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "UserLoginType", new Object[]{activity}, Activity.class)) {
            mLoginType = (String) ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "UserLoginType", new Object[]{activity}, Activity.class);
        } else {
            PlatformLog.d("没有渠道登陆类型查询接口");
        }
        PlatformLog.d("UserLoginType() -> finish");
        return mLoginType;
    }

    /**
     * Reads the system notification setting through SystemUtils; the request itself is made
     * elsewhere.
     */
    @Override
    public Boolean checkSystemPushFlag(Activity activity) {
        PlatformLog.d("checkSystemPushFlag() -> start");
        Boolean mFlag = false;
        mFlag = SystemUtils.checkSystemPushFlag(activity);
        PlatformLog.d("checkSystemPushFlag is :" + mFlag);
        PlatformLog.d("checkSystemPushFlag() -> finish");
        return mFlag;
    }

    /**
     * Only checks; requestPermission below is the variant that also asks.
     */
    @Override
    public Boolean checkPermission(Activity activity, String permission, String extra) {
        Boolean mFlag = false;
        PlatformLog.d("checkPermission() -> start");
        PlatformLog.d(String.format("permission[%s]", permission));
        mFlag = PermissionCheckUtils.getInstance().GamecheckPermissionWithType(activity, permission, extra);
        PlatformLog.d("res:" + mFlag);
        PlatformLog.d("checkPermission() -> finish");
        return mFlag;
    }

    /**
     * Returns the helper's immediate answer; a prompt's later outcome arrives through
     * onRequestPermissionsResult.
     */
    @Override
    public Boolean requestPermission(Activity activity, String permission, String extra) {
        Boolean mFlag = false;
        PlatformLog.d("requestPermission() -> start");
        PlatformLog.d(String.format("permission[%s]", permission));
        mFlag = PermissionCheckUtils.getInstance().GamecheckAndrequestPermissionWithType(activity, permission, extra);
        PlatformLog.d("res:" + mFlag);
        PlatformLog.d("requestPermission() -> finish");
        return mFlag;
    }

    /**
     * Returns the last stored query, or "" if none was ever stored; reading it does not clear it.
     */
    @Override
    public String handleDeepLinkData() {
        PlatformLog.d("handleDeepLinkData() :" + deepLinkData);
        return deepLinkData;
    }

    /**
     * Opens a file chooser; the chosen file comes back through onActivityResult, which forwards to
     * ImageFilePath.
     */
    @Override
    public void getImagePath(Activity activity, int requestType, int requestCode) {
        PlatformLog.d("do getImagePath()-> start");
        ImageFilePath.ShowFileChoose(activity, requestType, requestCode);
        PlatformLog.d("do getImagePath()-> end");
    }

    /**
     * The storage permission check and the saving are both left to ImageFilePath.
     */
    @Override
    public void doSaveImageToPhotoLibrary(Activity activity, String pictureUrl) {
        PlatformLog.d("do doSaveImageToPhotoLibrary()-> start");
        ImageFilePath.checkStoragePermissionAndSave(activity, pictureUrl);
        PlatformLog.d("do doSaveImageToPhotoLibrary()-> end");
    }

    /**
     * Only logs; there is no certification flow here.
     */
    @Override
    public void opencertification(Activity activity) {
        PlatformLog.d("opencertification() -> start");
        PlatformLog.d("opencertification() 海外没有实现");
        PlatformLog.d("opencertification() -> finish");
    }

    /**
     * Push notification calls are forwarded to PDPushServicePlugin.
     */
    @Override
    public void addLocalNotification(Activity activity, Bundle bundle) {
        PlatformLog.d("addLocalNotification() -> start");

        PDPushServicePlugin.onPushaddLocalNotification(activity, bundle);

        PlatformLog.d("addLocalNotification() -> finish");
    }

    @Override
    public void clearLocalNotifications(Activity activity) {
        PlatformLog.d("clearLocalNotifications() -> start");

        PDPushServicePlugin.onPushclearLocalNotifications(activity);

        PlatformLog.d("clearLocalNotifications() -> finish");
    }

    @Override
    public void bindPushAccountId(Activity activity, String userId) {

    }

    /**
     * Returns whatever token the push plugin currently holds.
     */
    @Override
    public String getPushToken(Activity activity) {
        PlatformLog.d("getPushToken() -> start");

        String mRes = PDPushServicePlugin.onPushgetPushToken(activity);

        PlatformLog.d("getPushToken() -> finish");
        return mRes;
    }

    /**
     * Only channels that also implement ChannelAccessibleLifecycleMethod receive focus changes;
     * any exception they throw is printed and swallowed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            if (null != channelAccessible) {
                if (channelAccessible instanceof ChannelAccessibleLifecycleMethod) {
                    ((ChannelAccessibleLifecycleMethod) channelAccessible).onWindowFocusChanged(hasFocus);
                } else {
                    PlatformLog.e("channelAccessible 没有实现 ChannelAccessibleLifecycleMethod onWindowFocusChanged()");
                }
            } else {
                PlatformLog.e("channelAccessible null onWindowFocusChanged()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server for a notice node. A body with code other than 0 is logged and no callback
     * is sent. A code 0 body without a data object throws in getJSONObject and reports FAILED;
     * network errors also report FAILED, each echoing noticeCenter.
     */
    @Override
    public void getNoticeNodeState(final Activity activity, final String noticeCenter) {
        PlatformLog.d("getNoticeNodeState() -> start");
        NetworkPlatform.getInstance().requestNoticeNode(noticeCenter, new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] params, HandleStatus status, String result) {
                //处理查询是否通知结果
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code != 0) {
                        PlatformLog.e("code error :" + result);
                        return;
                    }
                    PlatformLog.d("get noticeNode success!:[" + result + "]");
                    JSONObject data = object.getJSONObject("data");
                    if (data != null) {
                        //返回notice数据
                        PlatformCallbackHandle.callBackNoticeNode(Result.SUCCESS, data.toString(), noticeCenter);
                    } else {
                        PlatformCallbackHandle.callBackNoticeNode(Result.FAILED, "", noticeCenter);
                    }
                } catch (Exception e) {
                    PlatformLog.e("getNoticeNodeState error!");
                    PlatformLog.e(e);
                    PlatformCallbackHandle.callBackNoticeNode(Result.FAILED, "", noticeCenter);
                }

            }

            @Override
            public void onHandlerFinish(Object[] params, HandleStatus status) {

            }

            // Reports FAILED with "", echoing noticeCenter so the game can match the reply to its
            // request.
            @Override
            public void onHandlerError(Object[] params, HandleStatus status, String message, HandleError error) {
                PlatformLog.d("get notice error ");
                PlatformCallbackHandle.callBackNoticeNode(Result.FAILED, "", noticeCenter);
            }
        });
        PlatformLog.d("getNoticeNodeState() -> end");
    }

    /**
     * The page opens inside the game only when the config's webview-in-game flag is "1"; any other
     * value uses a separate web activity.
     */
    @Override
    public void callWebView(Activity activity, String activityNameStr, int fullscreenFlag, int titleFlag, String customParams, String from) {
        PlatformLog.d("callWebView() ->start");
        PlatformLog.d("callWebView parm   fullscreen_flag :[" + fullscreenFlag + "] title_flag = [" + titleFlag +  "] action = [ " + customParams  + "] customparams = [ " + from + "]");
        //getWebViewInGameFlag
        boolean isInGame = platformConfig.getWebviewInGame_flag().equals("1") ? true : false;

        UserDefinedWebviewBaseImpl impl = new UserDefinedWebviewBaseImpl(activity,activityNameStr, fullscreenFlag, titleFlag, from,customParams, isInGame);

        PlatformBaseWebActivity.CreateWebView(activity,impl,isInGame);

        PlatformLog.d("callWebView() ->finish");
    }

    /**
     * This download call and those that follow forward to the hot-fix plugin when one is
     * registered; without it they do nothing and return 0, 0L or nothing.
     */
    @Override
    public void closeDownload(Activity activity) {
        PlatformLog.d("platform channel closeDownload() ->start");
        if (null != PDThirdPluginManager.getInstance().getHotFixAccessibleformList())
            PDThirdPluginManager.getInstance().getHotFixAccessibleformList().closeDownload(activity);
        PlatformLog.d("platform channel closeDownload() ->end");
    }

    /**
     * Status 0 is what the game receives when no hot-fix plugin is registered.
     */
    @Override
    public int getDownloadStatus (Activity activity) {
        PlatformLog.d("platform channel getDownloadStatus() ->start");
        int currentStatus = 0;
        if (null != PDThirdPluginManager.getInstance().getHotFixAccessibleformList())
            currentStatus = PDThirdPluginManager.getInstance().getHotFixAccessibleformList().getDownloadStatus(activity);
        PlatformLog.d("platform channel getDownloadStatus() ->end");
        return currentStatus;
    }

    @Override
    public void downloadFullRes(Activity activity, boolean flag) {
        PlatformLog.d("platform channel downloadFullRes() ->start");
        if (null != PDThirdPluginManager.getInstance().getHotFixAccessibleformList())
            PDThirdPluginManager.getInstance().getHotFixAccessibleformList().downloadFullRes(activity, flag);
    }

    @Override
    public long getTotalSize(Activity activity, boolean flag) {

        PlatformLog.d("platform channel getTotalSize() ->start");
        if (null != PDThirdPluginManager.getInstance().getHotFixAccessibleformList())
            return PDThirdPluginManager.getInstance().getHotFixAccessibleformList().getTotalSize(activity, flag);
        return 0L;
    }

    @Override
    public long getCurrentDlSize(Activity activity) {
        PlatformLog.d("platform channel getCurrentDlSize() ->start");
        if (null != PDThirdPluginManager.getInstance().getHotFixAccessibleformList())
            return PDThirdPluginManager.getInstance().getHotFixAccessibleformList().getCurrentDlSize(activity);

        return 0L;
    }

    @Override
    public int singleFileDownload(Activity activity, String path) {
        PlatformLog.d("platform channel singleFileDownload() ->start");
        if (null != PDThirdPluginManager.getInstance().getHotFixAccessibleformList())
            return PDThirdPluginManager.getInstance().getHotFixAccessibleformList().singleFileDownload(activity, path);

        return 0;
    }

    @Override
    public void openDownload(Activity activity) {
        PlatformLog.d("platform channel openDownload() ->start");
        if (null != PDThirdPluginManager.getInstance().getHotFixAccessibleformList())
            PDThirdPluginManager.getInstance().getHotFixAccessibleformList().openDownload(activity);
        PlatformLog.d("platform channel openDownload() ->end");
    }

    /**
     * Opens the store listing for this package. The market: scheme is used when at least one
     * activity can handle it; otherwise the web address is opened with ACTION_VIEW.
     */
    @Override
    public void callStoreReview(Activity activity) {
        String marketUrl = "market://details?id=" + activity.getPackageName();
        String downloadUrl = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        PlatformLog.d("callStoreReview() -> start");
        Intent intent = null;
        Uri uri = Uri.parse(marketUrl);
        intent = new Intent(Intent.ACTION_VIEW, uri);

        if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            activity.startActivity(intent);
        } else {
            uri = Uri.parse(downloadUrl);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
        PlatformLog.d("callStoreReview() -> finish");
    }

    /**
     * Listeners are added to and removed from PDCustomerServicePlugin, which delivers
     * customer-service events to them.
     */
    @Override
    public void addCustomerServiceListen(Activity activity, PDCsmCallback callback) {
        PDCustomerServicePlugin.addCustomerServiceListen(activity, callback);
    }

    @Override
    public void removeCustomerServiceListen(Activity activity, PDCsmCallback callback) {
        PDCustomerServicePlugin.removeCustomerServiceListen(activity, callback);
    }

    @Override
    public void callCustomerService(Activity activity) {
        //调用客服服务
        PlatformLog.d("callCustomerService() -> start");

        PDCustomerServicePlugin.callCustomerService(activity);

        PlatformLog.d("callCustomerService() -> finish");
    }

    /**
     * Uses the channel's callFAQChannelImpl(Activity) when its class declares it, otherwise the
     * customer-service plugin's web page.
     */
    @Override
    public void callCustomerServiceWeb(Activity activity) {
        //调用客服服务
        PlatformLog.d("callCustomerServiceWeb() -> start");
        if (ClassUtils.findMethod(GAME_ACCESS_IMP_PKG_NAME, "callFAQChannelImpl", new Object[]{activity}, Activity.class)) {
            PlatformLog.d("callCustomerServiceWeb() 找到渠道实现，impl ing 。。。");
            ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "callFAQChannelImpl", new Object[]{activity}, Activity.class);
        } else {
            //调用csm服务的网页服务
            PDCustomerServicePlugin.onCallCustomerServiceWeb(activity);
        }

        PlatformLog.d("callCustomerService() -> finish");
    }

    /**
     * Uses the same webview-in-game rule as callWebView, with a questionnaire page.
     */
    @Override
    public void WebInvestigation(Activity activity) {
        boolean isInGame = platformConfig.getWebviewInGame_flag().equals("1") ? true : false;
        PlatformBaseWebActivity.CreateWebView(activity,new QuestionWebviewBaseImpl(),isInGame);
    }

    /**
     * The channel handles the call first, then the platform plugins.
     */
    @Override
    public void serviceCenter(Activity activity) {
        PlatformLog.d("serviceCenter() -> start");
        //调用渠道的相关处理逻辑
        channelAccessible.serviceCenter(activity);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().serviceCenter(activity);
        PlatformLog.d("serviceCenter() -> finish");
    }


    /**
     * If the channel lacks reSetGuest, only a log line is written and the game gets no callback,
     * unlike doBindGuest and doUnbindGuest.
     */
    @Override
    public void reSetGuest(Activity activity) {
        //"重置游客账号密码"接口
        PlatformLog.d("reSetGuest() -> start");
        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "reSetGuest", new Object[]{activity}, Activity.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "reSetGuest", new Object[]{activity}, Activity.class);
        } else {
            PlatformLog.d("没有渠道登陆类型查询接口");
        }
        PlatformLog.d("reSetGuest() -> finish");
    }

    /**
     * A channel without doBindGuest(Activity, String) makes the game receive a bind FAILED at
     * once.
     */
    @Override
    public void doBindGuest(Activity activity, String data) {
        PlatformLog.d("doBindGuest() -> start");
        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "doBindGuest", new Object[]{activity, data}, Activity.class, String.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "doBindGuest", new Object[]{activity, data}, Activity.class, String.class);
        } else {
            PlatformLog.d("没有渠道绑定游客实现");
            PlatformCallbackHandle.callBackBindGuest(Result.FAILED);
        }
        PlatformLog.d("doBindGuest() -> finish");
    }

    /**
     * A channel without doUnbindGuest(Activity) makes the game receive an unbind FAILED at once.
     */
    @Override
    public void doUnbindGuest(Activity activity) {
        PlatformLog.d("doUnbindGuest() -> start");
        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "doUnbindGuest", new Object[]{activity}, Activity.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "doUnbindGuest", new Object[]{activity}, Activity.class);
        } else {
            PlatformLog.d("没有渠道绑定游客实现");
            PlatformCallbackHandle.callBackUnBindGuest(Result.FAILED);
        }
        PlatformLog.d("doUnbindGuest() -> finish");
    }

    /**
     * This call and the centre calls below all run the channel's handler first and then the
     * plugins'.
     */
    @Override
    public void floatWindow(Activity activity, boolean visibility, int locationX, int locationY) {
        PlatformLog.d("floatWindow() -> start   show?" + visibility + "  x=" + locationX + "  y" + locationY);
        //渠道的相关处理逻辑
        channelAccessible.floatWindow(activity, visibility, locationX, locationY);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().floatWindow(activity, visibility, locationX, locationY);
        PlatformLog.d("floatWindow() -> finish");
    }

    @Override
    public void userCenter(Activity activity) {
        PlatformLog.d("userCenter() -> start");
        //调用渠道的相关处理逻辑
        channelAccessible.userCenter(activity);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().userCenter(activity);
        PlatformLog.d("userCenter() -> finish");
    }

    @Override
    public void zdcCenter(Activity activity) {
        PlatformLog.d("zdcCenter() -> start");
        //调用渠道的相关处理逻辑
        channelAccessible.zdcCenter(activity);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().zdcCenter(activity);
        PlatformLog.d("zdcCenter() -> finish");
    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {
        // bundle must be non-null; bundle.toString() in the log runs before anything is forwarded.
        PlatformLog.d("extCommonAPI() -> start   bundle:" + bundle.toString());
        //调用渠道的相关处理逻辑
        channelAccessible.extCommonAPI(activity, bundle);
        //调用第三方集成方式的实现逻辑
        PDThirdPluginManager.getInstance().extCommonAPI(activity, bundle);

        PlatformLog.d("extCommonAPI() -> finish");

    }

    /**
     * Gift card payment: logs event "908", then, if the guard allows, creates an order with a
     * fixed goods item carrying giftId at price 1.0 and sends the order id to the plugins and the
     * channel's payGiftCard. Every refusal or failure reports FAILED through callBackPayGiftCard.
     */
    @Override
    public void payGiftCard(final Activity activity, String giftId, String callBackInfoAppend) {
        PlatformLog.d("payGiftCard() -> start");
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"908",giftId);

        // Calls at 0 ms and 1000 ms: the second finds the flag false and gets FAILED; a call at
        // 1700 ms is accepted. The flag comes back by timer, not when the order finishes.
        if (canOOAPPay) {
            canOOAPPay = false;
            PlatformLog.d("payGiftCard() ->canPay start ");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlatformLog.d("payGiftCard() ->set canpay true ");
                    canOOAPPay = true;
                }
            }, 1600);

            //第一步，根据参数封装商品信息
            final GoodsItem goodsItem = new GoodsItem("GOOGLE_OOAP_GOODS", "1", "GOOGLE_OOAP_GOODS", giftId, 1.0);
            //第二步，首先调用createOrder接口获取对应的订单号
            NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
                @Override
                public void onHandlerResult() {

                }

                @Override
                public void onHandlerError() {

                }

                // The order is requested only after the HTTP key check finishes; its result and
                // error callbacks do nothing.
                @Override
                public void onHandlerFinish() {
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"909",giftId);
                    // Uses InstanceCore's game info, which gameStarted stores.
                    NetworkPlatform.getInstance().requestCreateOrder(InstanceCore.getGameInfo(), goodsItem, null, callBackInfoAppend, new OnCreateOrderCallBack() {
                        @Override
                        public void onSuccess(final String orderid, String data) {
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"910",giftId + "||" + orderid + "||" + data);
                            // Plugins are told about every order before the duplicate test, so
                            // they also see an order the channel then refuses.
                            PDThirdPluginManager.getInstance().pay(activity, orderid, goodsItem);
                            //调用渠道的相关处理逻辑
                            if (!TextUtils.equals(orderid, mTempOOAPOrderid)) {

                                // The id is recorded before the channel is called, so a repeat of
                                // the same id is refused even if this attempt fails.
                                mTempOOAPOrderid = orderid;
                                // The lookup needs a method with exactly (Activity, String,
                                // GoodsItem) parameters on the channel class.
                                if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "payGiftCard", new Object[]{activity, orderid, goodsItem}, Activity.class, String.class, GoodsItem.class)) {
                                    ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "payGiftCard", new Object[]{activity, orderid, goodsItem}, Activity.class, String.class, GoodsItem.class);
                                } else {
                                    PlatformLog.d("没有找到渠道礼品码支付对应实现");
                                    // The toast and the FAILED callback both run on the UI thread
                                    // of the stored activity.
                                    myActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(myActivity, "没有找到渠道礼品码支付对应实现", Toast.LENGTH_SHORT).show();
                                            PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                                        }
                                    });
                                }

                            } else {
                                // A repeated order id logs event "911" and reports FAILED without
                                // calling the channel.
                                PlatformLog.d("重复订单号,不再进行支付");
                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"911",giftId + "||" + orderid + "||" + data);
                                PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                            }
                        }

                        // errorMsg is first decoded by DesUtil.getPdxvReceiveString and then
                        // parsed as JSON. Code "0" shows the server's message, or a default
                        // string, in a dialog and still ends in FAILED below. Code "7" routes the
                        // given order_id to the channel and returns. Any other code, a missing
                        // code or a parse error ends in FAILED.
                        @Override
                        public void onFailed(String errorMsg, String data) {
                            try {
                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"912",giftId + "||" + data);
                                JSONObject object = new JSONObject(DesUtil.getPdxvReceiveString(errorMsg));
                                if (object != null && object.has("code")) {
                                    String error_code = object.getString("code");
                                    if (!error_code.isEmpty()) {
                                        if (error_code.equalsIgnoreCase("0")) {
                                            //根据对方返回错误进行支付
                                            String msg = "";
                                            if (object.has("msg")) {
                                                msg = object.getString("msg");
                                            } else {
                                                msg = activity.getString(ResourcesUtil.getString("pd_sdk_platform_toast_pay_error_str"));
                                            }
                                            PlatformLog.e(" find pay msg :" + msg);
                                            // The dialog only informs the user; execution
                                            // continues to the FAILED callback after the try
                                            // block.
                                            showAlterDialog(activity, msg);
                                        } else if (error_code.equalsIgnoreCase("7")) {
                                            //返回订单号的情况下，将订单号传递给渠道，让渠道去获取支付方式，进行支付
                                            String orderid = "";
                                            // Without an order_id key the order id stays "".
                                            if (object.has("order_id")) {
                                                orderid = object.getString("order_id");
                                            }
                                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"910",giftId + "||" + orderid + "||" + data);
                                            //调用渠道的相关处理逻辑
                                            if (orderid != mTempOOAPOrderid) {

                                                mTempOOAPOrderid = orderid;
                                                // Type 999 is set on the same goodsItem the channel
                                                // receives, marking it as coming from the code "7"
                                                // route.
                                                goodsItem.setType(999);

                                                if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "payGiftCard", new Object[]{activity, orderid, goodsItem}, Activity.class, String.class, GoodsItem.class)) {
                                                    ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "payGiftCard", new Object[]{activity, orderid, goodsItem}, Activity.class, String.class, GoodsItem.class);
                                                    return;
                                                } else {
                                                    PlatformLog.d("没有找到渠道礼品码支付对应实现");
                                                    myActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(myActivity, "没有找到渠道礼品码支付对应实现", Toast.LENGTH_SHORT).show();
                                                            PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                                                        }
                                                    });
                                                    return;
                                                }


                                            } else {
                                                PlatformLog.d("重复订单号,不再进行支付");
                                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"911",giftId + "||" + orderid + "||" + data);
                                                PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //执行到这里，一定是未完成的错误。
                            PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                        }

                        // Nothing happens on finish; every outcome is reported from onSuccess or
                        // onFailed.
                        @Override
                        public void onFinish() {

                        }
                    });
                }
            });
        } else {
            // Rejected while the 1600 ms guard is active; event "908" was still logged above.
            PlatformLog.d("payGiftCard() ->sdk can't pay ");
            PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
        }
        PlatformLog.d("payGiftCard() -> finish");
    }

    /**
     * Passes the paging values to the server; the raw response text or the error tag goes to the
     * game.
     */
    @Override
    public void payHistory(Activity activity, int startIndex, int count) {
        NetworkPlatform.getInstance().requestBuyHistory(startIndex, count, new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] params, HandleStatus status, String data) {
                PlatformCallbackHandle.callbackPayHistory(Result.SUCCESS, data);
            }

            @Override
            public void onHandlerFinish(Object[] params, HandleStatus status) {

            }

            @Override
            public void onHandlerError(Object[] params, HandleStatus status, String tag, HandleError error) {
                PlatformCallbackHandle.callbackPayHistory(Result.FAILED, tag);
            }
        });
    }

    @Override
    public void payHistoryActivity(Activity activity) {
        // The channel's payHistory runs while this log message is built; its result is only
        // logged.
        PlatformLog.d("payHistory() -> start  channel is impl = " + channelAccessible.payHistory(activity));

        PlatformLog.d("payHistory() -> finish");
    }

    /**
     * Requests the product list after the HTTP key check. A null list is sent as "[]". When the
     * channel declares handleGoodsListData(String), the list goes there and no product callback is
     * sent here.
     */
    @Override
    public void goodsData(Activity activity) {
        PlatformLog.d("goodsData() -> start");
        NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
            @Override
            public void onHandlerResult() {

            }

            @Override
            public void onHandlerError() {

            }

            @Override
            public void onHandlerFinish() {
                NetworkPlatform.getInstance().requestProductList(new OnNetworkCallBack<GoodsList, String>() {
                    @Override
                    public void onHandlerResult(Object[] params, HandleStatus status, GoodsList goodsList) {
                        String listData = goodsList == null ? "[]" : goodsList.toString();
                        //渠道有商品列表处理实现时交给渠道处理
                        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "handleGoodsListData", new Object[]{listData}, String.class)) {
                            PlatformLog.d("find  handleGoodsListData method");
                            // The channel then owns the reply to the game for this request.
                            ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "handleGoodsListData", new Object[]{listData}, String.class);
                        } else {
                            PlatformCallbackHandle.callBackProductData(Result.SUCCESS, goodsList == null ? "[]" : goodsList.toString());
                        }
                    }

                    @Override
                    public void onHandlerFinish(Object[] params, HandleStatus status) {

                    }

                    @Override
                    public void onHandlerError(Object[] params, HandleStatus status, String tag, HandleError error) {
                        // A null error tag is sent as "[]".
                        PlatformCallbackHandle.callBackProductData(Result.FAILED, tag == null ? "[]" : tag);
                    }
                });
            }
        });
        PlatformLog.d("goodsData() -> end");
    }

    /**
     * The channel switches first, then the plugins, then customer service.
     */
    @Override
    public void switchUser(Activity activity) {
        PlatformLog.d("switchUser() -> start");
        //渠道的实现
        channelAccessible.switchUser(activity);
        //平台集成第三方功能的实现
        PDThirdPluginManager.getInstance().switchUser(activity);
        PDCustomerServicePlugin.switchUser(activity);

        PlatformLog.d("switchUser() -> finish");
    }

    /**
     * Sends the chat text Base64-encoded without line breaks, using the platform's default
     * charset. Example: "hi" becomes "aGk=". Only code 0 with a data object reports SUCCESS with
     * that object's JSON; every other outcome, including an exception while starting the request,
     * reports FAILED with "".
     */
    @Override
    public void CheckChatText(String text, final String ext, String origin, String extra) {
        PlatformLog.d("CheckChatText messageText:" + text + ",messageChannel:" + ext + ",messageDst:" + origin + ",ext:" + extra);
        try {
            //首先将text转成base64
            String text_base64 = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
            NetworkPlatform.getInstance().requestChatMonitor(text_base64, ext,origin,extra, new OnNetworkCallBack<String, String>() {
                @Override
                public void onHandlerResult(Object[] params, HandleStatus status, String result) {
                    try {
                        //处理服务侧数据
                        PlatformLog.d("requestChatMonitor:" + result);
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        if (code == 0) {
                            // getJSONObject throws when data is missing or not an object, which
                            // the catch reports as FAILED.
                            JSONObject data = object.getJSONObject("data");
                            if (data == null) {
                                PlatformCallbackHandle.callbackCheckChatText(Result.FAILED, "");
                            } else {
                                PlatformCallbackHandle.callbackCheckChatText(Result.SUCCESS, data.toString());
                            }
                        } else {
                            PlatformCallbackHandle.callbackCheckChatText(Result.FAILED, "");
                        }

                    } catch (Exception e) {
                        PlatformCallbackHandle.callbackCheckChatText(Result.FAILED, "");
                    }
                }

                @Override
                public void onHandlerFinish(Object[] params, HandleStatus status) {

                }

                // The error object must be non-null, because its message is read for the log
                // before FAILED is sent.
                @Override
                public void onHandlerError(Object[] params, HandleStatus status, String tag, HandleError error) {
                    PlatformLog.d("requestChatMonitor error2:" + error.getErrorMessage());
                    PlatformCallbackHandle.callbackCheckChatText(Result.FAILED, "");
                }
            });
        } catch (Throwable e) {
            PlatformCallbackHandle.callbackCheckChatText(Result.FAILED, "");
            e.printStackTrace();
        }
    }

    /**
     * Reports the host lookup from the response's status field. Status 1 or -1 reports SUCCESS and
     * any other value FAILED, both with the whole JSON text. A null result reports FAILED with "".
     */
    @Override
    public void getHost(final Activity activity) {
        PlatformLog.d("getHost() -> start");
        NetworkPlatform.getInstance().requestHost(new OnNetworkCallBack() {
            @Override
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, Object result) {
                try {
                    if (null != result) {
                        JSONObject object = new JSONObject(result.toString());
                        int code = object.getInt("status");
                        if (code == 1 || code == -1) {
                            PlatformCallbackHandle.callBackHost(Result.SUCCESS, object.toString());
                        } else {
                            PlatformCallbackHandle.callBackHost(Result.FAILED, object.toString());
                        }
                    } else {
                        PlatformCallbackHandle.callBackHost(Result.FAILED, "");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                    // A body that is not JSON or has no integer status is returned as raw text
                    // with FAILED.
                    PlatformCallbackHandle.callBackHost(Result.FAILED, null == result ? "" : result.toString());
                }
            }

            @Override
            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {

            }

            // Empty, so a network error produces no host callback from here.
            @Override
            public void onHandlerError(Object[] objects, HandleStatus handleStatus, Object result, HandleError handleError) {

            }
        });

        PlatformLog.d("getHost() -> finish");
    }

    /**
     * Opens the system settings page for this app.
     */
    @Override
    public void openAppSetting(Activity activity) {
        PlatformLog.d("openAppSetting() -> start");
        SystemUtils.openAppSetting(activity);
        PlatformLog.d("openAppSetting() -> finish");
    }

    /**
     * Shows the privacy protocol. Accepting reports SUCCESS; cancelling or failing finishes the
     * activity and ends the process, as during init.
     */
    @Override
    public void showPrivacyProtocol(final Activity activity) {
        PlatformLog.d("showPrivacyProtocol() -> start");
        PrivacyProtocolUtil.getInstance().checkPolicy(activity, new BasePluginCallback() {
            @Override
            public void onSuccess(String message, int code) {
                PlatformLog.d(message + "[" + code + "]");
                PlatformCallbackHandle.callBackPrivacyProtocol(Result.SUCCESS);
            }

            @Override
            public void onCancel(String message, int code) {
                PlatformLog.d(message + "[" + code + "]");
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String message, int code) {
                PlatformLog.d(message + "[" + code + "]");
                activity.finish();
                System.exit(0);
            }
        });
        PlatformLog.d("showPrivacyProtocol() -> finish");
    }

    /**
     * Signal strength comes from SignalManagerUtils, which init starts and onPause/onResume stop
     * and restart.
     */
    @Override
    public int getSignalStrength(Activity activity) {
        return SignalManagerUtils.getInstance().getSignalStrength(activity);
    }

    /**
     * The notch offsets are also read by openBBS for the forum page's layout.
     */
    @Override
    public int getHorizontalOffset(Activity activity) {
        PlatformLog.d("getHorizontalOffset() -> start");
        int horizontalOffset = NotchScreenManager.getInstance().getHorizontalOffset(activity);
        PlatformLog.e("getHorizontalOffset :" + horizontalOffset);
        PlatformLog.d("getHorizontalOffset() -> end");
        return horizontalOffset;
    }

    @Override
    public int getVerticalOffset(Activity activity) {
        PlatformLog.d("getVerticalOffset() -> start");
        int verticalOffset = NotchScreenManager.getInstance().getVerticalOffset(activity);
        PlatformLog.e("getVerticalOffset :" + verticalOffset);
        PlatformLog.d("getVerticalOffset() -> end");
        return verticalOffset;
    }

    /**
     * Shows a short toast on the UI thread; a msgId of 0 shows a fixed fallback text instead of a
     * resource.
     */
    private void showErrorMsg(final Activity activity, final int msgId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = msgId != 0 ? activity.getString(msgId) : "系统异常";
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A non-zero code, a malformed body or a network error shows the join failure toast. A code 0
     * body passes data.andriod_key to toQQJoinGroup, where a missing key (optString gives "") also
     * shows the toast.
     */
    @Override
    public void joinQQGroup(final Activity activity) {
        PlatformLog.d("joinQQGroup() -> start");
        NetworkPlatform.getInstance().requestQQgroup(new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code != 0) {
                        showErrorMsg(activity, mResourcesUtil.getString("pd_sdk_join_group_fail"));
                        PlatformLog.e("joinQQGroup code error :" + result);
                        return;
                    }
                    PlatformLog.d("joinQQGroup success!:[" + result + "]");
                    JSONObject data = object.getJSONObject("data");
                    String andriod_key = data.optString("andriod_key");
                    toQQJoinGroup(activity, andriod_key);
                } catch (Exception e) {
                    PlatformLog.e("joinQQGroup error!");
                    showErrorMsg(activity, mResourcesUtil.getString("pd_sdk_join_group_fail"));
                    PlatformLog.e(e);
                }
            }

            @Override
            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {

            }

            @Override
            public void onHandlerError(Object[] objects, HandleStatus handleStatus, String tag, HandleError handleError) {
                PlatformLog.d("joinQQGroup error2 ");
                showErrorMsg(activity, mResourcesUtil.getString("pd_sdk_join_group_fail"));
            }
        });
        PlatformLog.d("joinQQGroup() -> end");
    }

    /**
     * An empty key shows the failure toast. Otherwise the key is appended, as given, to the end of
     * a fixed URI and started as an intent; if no app handles it, the exception is caught and only
     * logged.
     */
    private void toQQJoinGroup(Activity activity, String andriod_key) {
        try {
            if (TextUtils.isEmpty(andriod_key)) {
                showErrorMsg(activity, mResourcesUtil.getString("pd_sdk_join_group_fail"));
            } else {
                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + andriod_key));
                activity.startActivity(intent);
                PlatformLog.d("toQQJoinGroup() success");
            }
        } catch (Exception e) {
            PlatformLog.d("toQQJoinGroup() error " + e.getMessage());
        }
    }

    /**
     * Requests the sticker list; with code 0 the whole response text goes to StickFaceUtils, while
     * other codes, parse errors and network errors are only logged.
     */
    @Override
    public void openStickFaceWebView(final Activity activity) {
        PlatformLog.d("openStickFaceWebView() -> start");
        NetworkPlatform.getInstance().requestStickFace(new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    PlatformLog.d("openStickFaceWebView()---" + result);
                    int code = object.getInt("code");
                    if (code != 0) {
                        return;
                    }
                    StickFaceUtils.getInstance().handleJsonList(activity, result);
                } catch (Exception e) {
                    PlatformLog.e("requestStickFace error!");
                    PlatformLog.e(e);
                }
            }

            @Override
            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {

            }

            @Override
            public void onHandlerError(Object[] objects, HandleStatus handleStatus, String tag, HandleError handleError) {
                PlatformLog.d("requestStickFace error errormessage: " + handleError.getErrorMessage());
                PlatformLog.d("requestStickFace error errorCode: " + handleError.getErrorCode());
            }
        });
        PlatformLog.d("openStickFaceWebView() -> end");
    }

    /**
     * Only data.status 1 is SUCCESS, and the message is the whole "data" object as a string. An
     * empty result, a parse error or a network error reports FAILED with "".
     */
    @Override
    public void verifyToken(String token, Map<String, String> bundle) {
        PlatformLog.d("verifyToken() -> start");
        NetworkPlatform.getInstance().requestVerifyToken(token, bundle, new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, String result) {
                // An empty or null result skips parsing and reports FAILED with "".
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject data = object.getJSONObject("data");
                        int status = data.getInt("status");
                        String message = object.getString("data");
                        if (status == 1) {
                            PlatformCallbackHandle.callbackVerifyToken(Result.SUCCESS, message);
                        } else {
                            PlatformCallbackHandle.callbackVerifyToken(Result.FAILED, message);
                        }
                    } catch (Exception e) {
                        PlatformCallbackHandle.callbackVerifyToken(Result.FAILED, "");
                    }
                } else {
                    PlatformCallbackHandle.callbackVerifyToken(Result.FAILED, "");
                }
            }

            @Override
            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {

            }

            @Override
            public void onHandlerError(Object[] objects, HandleStatus handleStatus, String tag, HandleError handleError) {
                PlatformCallbackHandle.callbackVerifyToken(Result.FAILED, "");
            }
        });
        PlatformLog.d("verifyToken() -> finish");
    }

    /**
     * The notch offsets are read afresh on each call, and the parameters saved by initBBS are
     * passed along with the two given values.
     */
    @Override
    public void openBBS(final Activity activity,int type,String param1,String param2) {

        PlatformLog.d("openBBS() ->start");
        PlatformLog.d("openBBS parm   type :[" + param1 + "] data = [" + param2 + "] ");

        int horizontialOffset = getHorizontalOffset(activity);
        int verticalOffset = getVerticalOffset(activity);
        BBSWebviewBaseImpl impl = new BBSWebviewBaseImpl(type,param1, param2, mBBS_CUSTOMPARAMS,activity,horizontialOffset,verticalOffset);

        BBSWebActivity.CreateWebView(activity,impl);

        PlatformLog.d("openBBS() ->finish");
    }

    /**
     * Chooses the payment route by publishing area: "jp", in any case, goes through the age dialog
     * into payWithLimit; every other area creates a normal order guarded by canNormalPay.
     */
    @Override
    public void pay(final Activity activity, final GoodsItem goodsItem, String callBackInfoAppend) {
        PlatformLog.d("pay() -> start");

        // getLangueArea must not return null, because toLowerCase is called on it directly.
        if(GlobalPublishUtil.getInstance().getLangueArea().toLowerCase().equals("jp")) {
            // 根据是否请求成年人
            PlatformLog.d("pay() area is jp ");
            innerPayWithLimit(activity,goodsItem,callBackInfoAppend);
        } else {

            // A second pay within 1600 ms of an accepted one reports FAILED with event "902"; the
            // timer, not the order's completion, clears the guard.
            if (canNormalPay) {
                canNormalPay = false;
                PlatformLog.d("pay() ->canPay start ");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlatformLog.d("pay() ->set canpay true ");
                        canNormalPay = true;
                    }
                }, 1600);


                // Event "964" is logged before the HTTP key check and "965" after it, so the two
                // mark how far the order got.
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"964", goodsItem.getGoodsRegisterId());

                //首先调用createOrder接口获取对应的订单号
                NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
                    @Override
                    public void onHandlerResult() {

                    }

                    @Override
                    public void onHandlerError() {

                    }

                    @Override
                    public void onHandlerFinish() {
                        MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"965", goodsItem.getGoodsRegisterId());
                        // Requests the order with InstanceCore's game info; an order id reaches
                        // the channel only through onSuccess or through code "7" in onFailed.
                        NetworkPlatform.getInstance().requestCreateOrder(InstanceCore.getGameInfo(), goodsItem, null, callBackInfoAppend, new OnCreateOrderCallBack() {
                            @Override
                            public void onSuccess(final String orderid, String data) {
                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"966", goodsItem.getGoodsRegisterId() + "||" + orderid + "||" + data);
                                // Plugins and ad events hear of the order before the duplicate
                                // test, so they are told even when the channel is skipped.
                                PDThirdPluginManager.getInstance().pay(activity, orderid, goodsItem);
                                AdeventUtils.getInstance().pay(activity, "orderid", goodsItem);
                                //调用渠道的相关处理逻辑
                                if (!TextUtils.equals(orderid, mTempNormalOrderid)) {

                                    // The id is recorded before the channel pays; a later order
                                    // with the same id is refused with event "901".
                                    mTempNormalOrderid = orderid;
                                    // InstanceCore holds the same channel object that sdkInit
                                    // published.
                                    InstanceCore.getChannelAccessible().pay(activity, orderid, goodsItem);

                                } else {
                                    PlatformLog.d("重复订单号,不再进行支付");
                                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"901", goodsItem.getGoodsRegisterId() + "||" + orderid + "||" + data);
                                    PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                                }
                            }

                            // Decodes errorMsg the same way as payGiftCard. Code "0" shows a
                            // dialog and then reports FAILED; code "7" notifies plugins and ad
                            // events again and sends the given order_id to the channel with type
                            // 999; other outcomes report FAILED.
                            @Override
                            public void onFailed(String errorMsg, String data) {
                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"967", goodsItem.getGoodsRegisterId() + "||" + data);
                                try {
                                    JSONObject object = new JSONObject(DesUtil.getPdxvReceiveString(errorMsg));
                                    if (object != null && object.has("code")) {
                                        String error_code = object.getString("code");
                                        if (!error_code.isEmpty()) {
                                            if (error_code.equalsIgnoreCase("0")) {
                                                //根据对方返回错误进行支付
                                                String msg = "";
                                                if (object.has("msg")) {
                                                    msg = object.getString("msg");
                                                } else {
                                                    msg = activity.getString(ResourcesUtil.getString("pd_sdk_platform_toast_pay_error_str"));
                                                }
                                                PlatformLog.e(" find pay msg :" + msg);
                                                // Execution continues after the dialog to the FAILED
                                                // callback below.
                                                showAlterDialog(activity, msg);
                                            } else if (error_code.equalsIgnoreCase("7")) {
                                                //返回订单号的情况下，将订单号传递给渠道，让渠道去获取支付方式，进行支付
                                                String orderid = "";
                                                if (object.has("order_id")) {
                                                    orderid = object.getString("order_id");
                                                }
                                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"966", goodsItem.getGoodsRegisterId() + "||" + orderid + "||" + data);
                                                PDThirdPluginManager.getInstance().pay(activity, orderid, goodsItem);
                                                AdeventUtils.getInstance().pay(activity, "orderid", goodsItem);
                                                //调用渠道的相关处理逻辑
                                                if (orderid != mTempNormalOrderid) {

                                                    mTempNormalOrderid = orderid;
                                                    // Changes the caller's goodsItem, so the game's
                                                    // object now carries type 999.
                                                    goodsItem.setType(999);
                                                    InstanceCore.getChannelAccessible().pay(activity, orderid, goodsItem);
                                                    return;

                                                } else {
                                                    PlatformLog.d("重复订单号,不再进行支付");
                                                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"901", goodsItem.getGoodsRegisterId() + "||" + orderid + "||" + data);
                                                    PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                //执行到这里，一定是未完成的错误。
                                PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                });
            } else {
                PlatformLog.d("pay() ->sdk can't pay ");
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"902", goodsItem.getGoodsRegisterId());
                PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
            }

            // Logged only on the non-jp route; the jp route returns after starting the age dialog.
            PlatformLog.d("pay() -> finish");
        }
    }

    /**
     * Creates an order with a purchase limit. Event "903" is logged before the guard. The limit
     * level goes to the server as {"limitType": limitLevel}, and the failure codes decide what the
     * user sees before FAILED is reported.
     */
    @Override
    public void payWithLimit(final Activity activity, final int limitLevel, final GoodsItem goodsItem, String callbackinfoAppend) {
        PlatformLog.d("payWithLimit() -> start");
        PlatformLog.d("payWithLimit() limitLevel:" + limitLevel);

        MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"903", goodsItem.getGoodsRegisterId());

        // Shares its 1600 ms rule with the other payment paths but uses its own flag, so a normal
        // pay and a limited pay can run within the same window.
        if (canLimitPay) {
            canLimitPay = false;
            PlatformLog.d("payWithLimit() ->canPay start ");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlatformLog.d("payWithLimit() ->set canpay true ");
                    canLimitPay = true;
                }
            }, 1600);

            NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
                @Override
                public void onHandlerResult() {

                }

                @Override
                public void onHandlerError() {

                }

                @Override
                public void onHandlerFinish() {
                    // limitLevel is an int, so put has a valid value; the catch returns without
                    // any callback to the game.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("limitType", limitLevel);
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlatformLog.e("limitLevel 字段为空，无法组建数据,返回失败");
                        return;
                    }
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"904", goodsItem.getGoodsRegisterId());
                    NetworkPlatform.getInstance().requestCreateOrderWithLimit(InstanceCore.getGameInfo(), object, goodsItem, null, callbackinfoAppend, new OnCreateOrderCallBack() {
                        @Override
                        public void onSuccess(String orderid, String data) {
                            PDThirdPluginManager.getInstance().pay(activity, orderid, goodsItem);
                            AdeventUtils.getInstance().pay(activity, "orderid", goodsItem);
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"905", goodsItem.getGoodsRegisterId() + "||" + orderid + "||" + data);
                            // Same duplicate rule as pay, using mTempLimitOrderid; a repeat
                            // reports FAILED and logs event "906".
                            if (!TextUtils.equals(orderid, mTempLimitOrderid)) {
                                mTempLimitOrderid = orderid;
                                InstanceCore.getChannelAccessible().pay(activity, orderid, goodsItem);
                            } else {
                                PlatformLog.d("重复订单号,不再进行支付");
                                PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"906", goodsItem.getGoodsRegisterId() + "||" + orderid + "||" + data);
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg, String data) {
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"907", goodsItem.getGoodsRegisterId() + "||" + data);
                            //针对返回数据的错误信息进行相关的内容显示
                            try {
                                JSONObject object = new JSONObject(DesUtil.getPdxvReceiveString(errorMsg));
                                if (object != null && object.has("code")) {
                                    String error_code = object.getString("code");
                                    if (!error_code.isEmpty()) {
                                        PlatformLog.e(" pay code :" + error_code);
                                        if (error_code.equalsIgnoreCase("0")) {
                                            //根据对方返回错误进行支付
                                            String msg = "";
                                            if (object.has("msg")) {
                                                msg = object.getString("msg");
                                            } else {
                                                msg = activity.getString(ResourcesUtil.getString("pd_sdk_platform_toast_pay_error_str"));
                                            }
                                            PlatformLog.e(" find pay msg :" + msg);
                                            // Code "0" shows the server's message, or a default,
                                            // and then falls through to FAILED.
                                            showAlterDialog(activity, msg);

                                        } else if (error_code.equalsIgnoreCase("3")) {
                                            //支付超过限额
                                            PlatformLog.e("支付超过限额,无法支付");
                                            // Code "3" toasts the limit-exceeded text on the UI
                                            // thread and then falls through to FAILED.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(activity, activity.getString(ResourcesUtil.getString("pd_sdk_platform_toast_pay_limit_error_str")), Toast.LENGTH_SHORT).show();
                                                }
                                            });


                                        } else if (error_code.equalsIgnoreCase("4")) {
                                            // Code "4" is only logged before FAILED is reported.
                                            PlatformLog.e("其他错误");
                                        } else if (error_code.equalsIgnoreCase("7")) {
                                            //返回订单号的情况下，将订单号传递给渠道，让渠道去获取支付方式，进行支付
                                            String orderid = "";
                                            if (object.has("order_id")) {
                                                orderid = object.getString("order_id");
                                            }
                                            PDThirdPluginManager.getInstance().pay(activity, orderid, goodsItem);
                                            AdeventUtils.getInstance().pay(activity, "orderid", goodsItem);
                                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"905", goodsItem.getGoodsRegisterId() + "||" + orderid + "||" + data);
                                            //调用渠道的相关处理逻辑
                                            if (orderid != mTempLimitOrderid) {

                                                mTempLimitOrderid = orderid;
                                                // As in pay, type 999 marks the goods item sent to
                                                // the channel through the code "7" route.
                                                goodsItem.setType(999);
                                                InstanceCore.getChannelAccessible().pay(activity, orderid, goodsItem);


                                            } else {
                                                PlatformLog.d("重复订单号,不再进行支付");
                                                PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"906", goodsItem.getGoodsRegisterId() + "||" + orderid + "||" + data);
                                            }
                                            // Returns for both the forwarded and the duplicate
                                            // case, so the FAILED below is not sent a second time.
                                            return;

                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached for codes "0", "3", "4", any other code, a missing code or a
                            // parse error.
                            PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });

                }
            });
        } else {
            // Rejected by the guard; event "903" was already logged.
            PlatformLog.d("payWithLimit() ->sdk can't pay ");
            PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
        }
        PlatformLog.d("payWithLimit() -> finish");
    }

    /**
     * 内部支付和限额回调的函数
     */
    private void innerPayWithLimit(final Activity mActivity, final GoodsItem mgoodsItem, String callBackInfoAppend) {
        // The dialog's result code becomes limitLevel for payWithLimit. Cancelling or failing
        // reports a pay FAILED for the given goods.
        PayWithLimitUtils.getInstance().showSelectAgeDialog(mActivity, new BasePluginCallback() {
            @Override
            public void onSuccess(String data, int code) {
                //年龄选择成功，获取到对应的年龄值了
                PlatformLog.d("限额支付:" + code);
                //调用限额支付
                payWithLimit(mActivity, code, mgoodsItem, callBackInfoAppend);
            }

            @Override
            public void onCancel(String data, int code) {
                PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", mgoodsItem);
            }

            @Override
            public void onFailed(String data, int code) {
                PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", mgoodsItem);
            }
        });
    }

    /**
     * Builds a non-cancelable alert on the UI thread with the light device theme. The back key
     * cannot close it; the positive button's listener is empty, so pressing it only dismisses the
     * dialog.
     */
    private void showAlterDialog(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);


                //设置确定按钮
                builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"), new DialogInterface.OnClickListener() { //点击确定关闭对话框

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setMessage(message);
                //是否按返回键消失
                builder.setCancelable(false);
                // show() needs the activity to be still alive when the posted runnable runs.
                builder.show();
            }
        });

    }


    /**
     * Uses the channel's doOpenFBFanPage(Activity) when its class declares it; otherwise only a
     * log line is written.
     */
    @Override
    public void doOpenFBFanPage(Activity activity) {
        PlatformLog.d("doOpenFBFanPage() -> start");

        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "doOpenFBFanPage", new Object[]{activity}, Activity.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "doOpenFBFanPage", new Object[]{activity}, Activity.class);
        } else {
            PlatformLog.d("没有渠道登陆类型查询接口");
        }

        PlatformLog.d("doOpenFBFanPage() -> finish");
    }

    /**
     * A channel without doStartQRLogin(Activity, String) makes the game receive a QR code FAILED
     * at once.
     */
    @Override
    public void doStartQRLogin(final Activity activity, String uid) {
        PlatformLog.d("doStartQRLogin() -> start");

        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "doStartQRLogin", new Object[]{activity, uid}, Activity.class, String.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "doStartQRLogin", new Object[]{activity, uid}, Activity.class, String.class);
        } else {
            PlatformLog.d("没有渠道二维码实现,回调游戏调用失败");
            PlatformCallbackHandle.callBackQrcode(Result.FAILED);
        }
        PlatformLog.d("doStartQRLogin() -> finish");
    }

    /**
     * Forwards to the plugin manager, which picks the plugin that handles the upload.
     */
    @Override
    public void uploadImagePath(Activity activity) {
        PlatformLog.d(" uploadImagePath()-> start");
        PDThirdPluginManager.getInstance().uploadImagePath(activity);
        PlatformLog.d(" uploadImagePath()-> end");
    }

    /**
     * Sends the stored game info to the forbidden-game check; the outcome is only logged. Only an
     * exception from getGameInfo is replaced with an empty ChannelGameInfo; a null return is
     * passed on as it is.
     */
    @Override
    public void doCheckGameForbidden(final Activity activity) {
        PlatformLog.d("doCheckGameForbidden() -> start");
        ChannelGameInfo info = null;
        try {
            info = InstanceCore.getGameInfo();
        } catch (Exception e) {
            info = new ChannelGameInfo();
        }

        NetworkPlatform.getInstance().requestGameLimit(info, activity, new OnBaseCallBack() {
            @Override
            public void onSuccess(String data, int code) {
                PlatformLog.d("doCheckGameForbidden  success:" + data);
            }

            @Override
            public void onFailed(String code) {
                PlatformLog.d("doCheckGameForbidden  failed:" + code);
            }

            @Override
            public void onFinish() {
                PlatformLog.d("doCheckGameForbidden  onfinish:");
            }
        });
        PlatformLog.d("doCheckGameForbidden() -> end");
    }

    /**
     * Posts the share to the UI thread, so the method returns before sharing starts.
     */
    @Override
    public void doShare(final Activity activity, final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformLog.d("doShare() -> start---" + data);
                PDShareUtils.getInstance().doShare(activity, data);
                PlatformLog.d("doShare() -> finish");
            }
        });
    }

    /**
     * Must follow a login: stores the game info first, because the later services, the forbidden
     * check and the crash report all read it through InstanceCore or the argument.
     */
    @Override
    public void gameStarted(Activity activity, ChannelGameInfo channelGameInfo) {
        // channelGameInfo must be non-null; its toString runs before anything is stored.
        PlatformLog.d("gameStarted() -> start-" + channelGameInfo.toString());

        InstanceCore.setGameInfo(channelGameInfo);

        // Repeats customer-service init and starts push now that game info exists.
        checkStartGameProperty();
        // The started flag is set before the deep link helper runs, so a link saved earlier can be
        // handled now; logout clears the flag.
        InstanceCore.setHasGameStart(true);
        //处理是否有上一次启动参数
        DeepLinkHandleUtils.getInstance().handleDeepLinkAfterStartGame();

        // The HTTP key check is started with empty callbacks; nothing below waits for it.
        NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
            @Override
            public void onHandlerResult() {

            }

            @Override
            public void onHandlerError() {

            }

            @Override
            public void onHandlerFinish() {

            }
        });

        /**cmbi start**/
        MBILogManager.mAccount.setAccountid(channelGameInfo.getGameUid());
        // MBI receives GameUid as both account id and user id, and ServerId as the game realm,
        // before the login and session logs are written.
        MBILogManager.mAccount.setRoleid(channelGameInfo.getRoleId());
        MBILogManager.mAccount.setUserid(channelGameInfo.getGameUid());
        MBILogManager.mAccount.setGamerealm(channelGameInfo.getServerId());
        MBILogManager.printLoginLog(activity);
        MBILogManager.printGabrielLog(activity);
        /**cmbi end**/


        //调用渠道的相关处理逻辑
        channelAccessible.gameStarted(activity, channelGameInfo);
        //调用第三方集成方式的实现逻辑
        PDThirdPluginManager.getInstance().gameStarted(activity, channelGameInfo);
        //调用推送逻辑
        PDPushServicePlugin.onPushgameStarted(activity, channelGameInfo);

        // The forbidden check and voice init below run after the channel, plugins and push have
        // been told the game has started.
        PlatformLog.i("gameStart gameinfo is :" + channelGameInfo.toString());
        //调用禁止检查
        doCheckGameForbidden(activity);
        PlatformLog.d("gameStarted() -> finish");

        // After voice init, the crash report gets debug true for any debug mode other than 0,
        // while Platfrominit turned on debug logging only for mode 1; for mode 2 the crash report
        // runs in debug but the log does not.
        onDoPDVoiceInit(activity);

        //调用崩溃服务的上报信息
        PDCrashServicePlugin.reportUserInfo(activity, platformConfig.getDebugMode() == 0 ? false : true, channelGameInfo, platformConfig);
        //调用AD事件上报接口
        AdeventUtils.getInstance().gameStarted(activity, channelGameInfo);
    }

    /**
     * A plain login is loginWithType with an empty type, which makes pdlogin call the channel's
     * own login.
     */
    @Override
    public void login(Activity activity, boolean auto) {
        loginWithType(activity, "", auto);
    }

    /**
     * Asks for permissions at login only if init skipped them. Then the EU check must succeed
     * before pdlogin runs; a failed EU check is only logged and the game receives no login
     * callback.
     */
    @Override
    public void loginWithType(final Activity activity, final String type, final boolean auto) {
        PlatformLog.d("login() -> start");
        // A null property counts as "1" here, while init counted null or empty as "0". Example:
        // with the flag missing, init skips the request and this line gets null and uses "1", so
        // no request is made here either; likewise an empty value gives "" here, which is not "0".
        String hasPerFlag = PropertiesUtil.getCommPro(activity, "request_permission_flag") == null ? "1" : PropertiesUtil.getCommPro(activity, "request_permission_flag");
        String perType = PropertiesUtil.getCommPro(activity, "request_permission_type");
        // An explicit "0" means init skipped the permission request, so it is made now before the
        // login.
        if (hasPerFlag.equalsIgnoreCase("0")) {
            //初始化时没有申请权限，登陆时申请
            PermissionCheckUtils.getInstance().checkAndrequestPermissionWithType(myActivity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_all_tips")), myActivity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_all_warning")), 1987101405, (perType), new PermissionCheckUtils.CheckLoginPermissionCallback() {
                @Override
                public void onSuccess(String res) {
                    PlatformLog.d("登陆时授权成功[" + res + "]");
                    // Granted permissions lead into the same EU check as the branch without a
                    // request.
                    EuCountryUtils.getInstance().checkEUCountry(activity, new OnHandleGPDRCallback() {
                        @Override
                        public void onSuccess() {
                            PlatformLog.d("检查EU成功，开始调用登陆");
                            pdlogin(activity, auto, type);
                        }

                        @Override
                        public void onFailed() {
                            PlatformLog.d("检查EU失败");
                        }
                    });
                }

                @Override
                public void onFailed(String res) {
                    // A refusal reports login CANCEL with an empty Bundle instead of ending the
                    // process, as init does.
                    PlatformCallbackHandle.callBackLogin(Result.CANCEL, new Bundle());
                    PlatformLog.d("登陆时授权失败[" + res + "]");
                }

                @Override
                public void onPermissionSetting(String permissionType, String extra) {
                    PlatformCallbackHandle.callBackLogin(Result.CANCEL, new Bundle());
                }

                // Returning from settings finishes the stored activity but does not call
                // System.exit, unlike the init path.
                @Override
                public void onPermissionSettingExit(String permissionType, String extra) {
                    myActivity.finish();
                }
            });
        } else {
            EuCountryUtils.getInstance().checkEUCountry(activity, new OnHandleGPDRCallback() {
                @Override
                public void onSuccess() {
                    PlatformLog.d("检查EU成功，开始调用登陆");
                    pdlogin(activity, auto, type);
                }

                @Override
                public void onFailed() {
                    PlatformLog.d("检查EU失败");
                }
            });
        }
        PlatformLog.d("login() -> finish");
    }

    /**
     * An empty type uses the channel's login. Otherwise the channel class must declare
     * doLoginWithType(Activity, String, Boolean) with a boxed Boolean, or only a log line is
     * written. The plugins and push are then told of the login in both cases.
     */
    public void pdlogin(Activity activity, Boolean auto, String type) {
        if (TextUtils.isEmpty(type)) {
            channelAccessible.login(activity, auto);
        } else {
            PlatformLog.d("调用渠道快速登录");
            if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "doLoginWithType", new Object[]{activity, type, auto}, Activity.class, String.class, Boolean.class)) {
                ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "doLoginWithType", new Object[]{activity, type, auto}, Activity.class, String.class, Boolean.class);
            } else {
                PlatformLog.d("没有渠道分享实现");
            }
        }
        PDThirdPluginManager.getInstance().login(activity, auto);
        PDPushServicePlugin.onPushlogin(activity, auto);
    }

    /**
     * Logs out the channel, plugins, push and customer service in that order, then clears the
     * started flag that gameStarted set.
     */
    @Override
    public void logout(Activity activity) {
        PlatformLog.d("logout() -> start");
        //渠道的相关处理逻辑
        channelAccessible.logout(activity);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().logout(activity);
        //调用推送逻辑
        PDPushServicePlugin.onPushlogout(activity);

        //调用客服解除绑定
        PDCustomerServicePlugin.logout(activity);

        InstanceCore.setHasGameStart(false);
        PlatformLog.d("logout() -> finish");
    }

    /**
     * Tells the channel, plugins and push of the exit; it does not end the process itself.
     */
    @Override
    public void exit(Activity activity) {
        PlatformLog.d("exit() -> start");
        //调用渠道的相关处理逻辑
        channelAccessible.exit(activity);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().exit(activity);
        //调用推送逻辑
        PDPushServicePlugin.onPushexit(activity);

        PlatformLog.d("exit() -> finish");
    }

    /**
     * The return value comes only from the in-game web activity helper; the channel's
     * onBackPressed is still called afterwards and does not change it. Exceptions from either part
     * are caught and logged.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        boolean res = false;
        PlatformLog.d("onBackPressed() -> start");
        try {
            res = PlatformBaseWebActivity.HandleBackPressedInGame(activity);
        }catch (Exception e) {
            PlatformLog.e("onBackPressed error");
        }
        try {
            if (null != channelAccessible) {
                if (channelAccessible instanceof ChannelAccessibleLifecycleMethod) {
                    ((ChannelAccessibleLifecycleMethod) channelAccessible).onBackPressed(activity);
                } else {
                    PlatformLog.e("channelAccessible 没有实现 ChannelAccessibleLifecycleMethod onBackPressed()");
                }
            } else {
                PlatformLog.e("channelAccessible null onBackPressed()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlatformLog.d("onBackPressed() -> end");
        return res;
    }

    /**
     * Every result is passed, without filtering by request code, to permissions, the channel,
     * plugins, push, the image picker and sharing, in that order.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent Intent) {
        PlatformLog.d("onActivityResult() -> start");
        PlatformLog.d("requestCode = " + requestCode + "  resultCode = " + resultCode + "  Intent = " + (Intent == null ? "null" : Intent.toString()));
        //处理权限
        PermissionCheckUtils.getInstance().onActivityResult(activity, requestCode, resultCode, Intent);
        //渠道的相关处理逻辑
        channelAccessible.onActivityResult(activity, requestCode, resultCode, Intent);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, Intent);

        PDPushServicePlugin.onPushActivityResult(activity, requestCode, resultCode, Intent);

        //渠道，渠道支持的相关处理逻辑
        ImageFilePath.onActivityResult(activity, requestCode, resultCode, Intent);

        PDShareUtils.getInstance().onActivityResult(activity, requestCode, resultCode, Intent);

        PlatformLog.d("onActivityResult() -> finish");
    }

    /**
     * The channel is torn down first, then the plugins and push; the signal receiver is
     * unregistered last.
     */
    @Override
    public void onDestroy(Activity activity) {
        PlatformLog.d("onDestroy() -> start");
        //渠道的相关处理逻辑
        channelAccessible.onDestroy(activity);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().onDestroy(activity);

        PDPushServicePlugin.onPushDestroy(activity);

        //释放网络信号接口
        SignalManagerUtils.getInstance().unRegitsterWifiReceiver();
        PlatformLog.d("onDestroy() -> finish");
    }

    /**
     * The new intent's query is stored before the deep link helper and the channel see it, so
     * handleDeepLinkData already returns the new value.
     */
    @Override
    public void onNewIntent(Intent Intent) {
        PlatformLog.d("onNewIntent() -> start");
        //获取deeplink的相关参数
        getDeepLinkData(Intent);
        //处理deeplink相关操作
        DeepLinkHandleUtils.getInstance().handleDeepLinkOnNewIntent(Intent);
        //渠道的相关处理逻辑
        channelAccessible.onNewIntent(Intent);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().onNewIntent(Intent);
        PlatformLog.d("onNewIntent() -> finish");
    }


    /**
     * The signal listener is stopped last and reopened by onResume.
     */
    @Override
    public void onPause(Activity activity) {
        PlatformLog.d("onPause() -> start");
        //渠道的相关处理逻辑
        channelAccessible.onPause(activity);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().onPause(activity);

        PDPushServicePlugin.onPushPause(activity);

        //调用客服onPause方法
        PDCustomerServicePlugin.onPause(activity);

        VoiceServicePlugin.onPause(activity);

        //网络信号停止监听，节省资源，回前台继续监听
        SignalManagerUtils.getInstance().stopListener();

        PlatformLog.d("onPause() -> finish");
    }

    @Override
    public void onRestart(Activity activity) {
        PlatformLog.d("onRestart() -> start");
        //渠道的相关处理逻辑
        channelAccessible.onRestart(activity);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().onRestart(activity);

        PDPushServicePlugin.onPushonRestart(activity);

        PlatformLog.d("onRestart() -> finish");
    }

    /**
     * Mirrors onPause in the same order, reopening the signal listener that onPause stopped.
     */
    @Override
    public void onResume(Activity activity) {
        PlatformLog.d("onResume() -> start");
        //渠道的相关处理逻辑
        channelAccessible.onResume(activity);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().onResume(activity);

        PDPushServicePlugin.onPushResume(activity);

        //调用客服onResume方法
        PDCustomerServicePlugin.onResume(activity);

        VoiceServicePlugin.onResume(activity);

        //网络信号恢复监听
        SignalManagerUtils.getInstance().openListener();
        PlatformLog.d("onResume() -> finish");
    }

    /**
     * The channel saves its state before the plugins.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        PlatformLog.d("onSaveInstanceState() -> start");
        //渠道的相关处理逻辑
        channelAccessible.onSaveInstanceState(outState);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().onSaveInstanceState(outState);
        PlatformLog.d("onSaveInstanceState() -> finish");
    }

    /**
     * Start and stop go to the channel and plugins; onStop also tells push.
     */
    @Override
    public void onStart(Activity activity) {
        PlatformLog.d("onStart() -> start");
        //渠道的相关处理逻辑
        channelAccessible.onStart(activity);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().onStart(activity);
        PlatformLog.d("onStart() -> finish");
    }

    @Override
    public void onStop(Activity activity) {
        PlatformLog.d("onStop() -> start");
        //渠道的相关处理逻辑
        channelAccessible.onStop(activity);
        //调用自己集成的第三方功能，用于找到对应的函数处理逻辑
        PDThirdPluginManager.getInstance().onStop(activity);

        PDPushServicePlugin.onPushStop(activity);

        PlatformLog.d("onStop() -> finish");
    }

    /**
     * The channel receives the result first, but only if its class declares
     * onRequestPermissionsResult(int, String[], int[]). PermissionCheckUtils always receives it
     * afterwards, which is where its pending permission callbacks get their answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PlatformLog.d("onRequestPermissionsResult() -> start");
        PlatformLog.d("调用渠道onRequestPermissionsResult");

        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "onRequestPermissionsResult", new Object[]{requestCode, permissions, grantResults}, int.class, String[].class, int[].class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible, GAMEACCESSIMPPKGNAME, "onRequestPermissionsResult", new Object[]{requestCode, permissions, grantResults}, int.class, String[].class, int[].class);
        }

        PermissionCheckUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformLog.d("onRequestPermissionsResult() -> end");
    }

    /**
     * The channel sees the new configuration before the third-party plugins.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PlatformLog.d("onConfigurationChanged() -> start");

        //进行渠道的相关操作
        channelAccessible.onConfigurationChanged(newConfig);
        //进行第三方类库集成的相关操作
        PDThirdPluginManager.getInstance().onConfigurationChanged(newConfig);

        PlatformLog.d("onConfigurationChanged() -> finish");
    }

}
