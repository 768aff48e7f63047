/*
 * Loads third-party login plugins by reflection from a stored config list and forwards lifecycle,
 * result, logout and user-info calls to every loaded plugin. setLoginPluginConfig must run before
 * init. init reads the stored configs, builds one instance for each used entry and keeps it in a
 * map keyed by plugin name. The per-provider login and share methods look a plugin up in that map.
 * When none is registered they fall back to a fresh empty implementation, so they never work on a
 * null plugin. getMoreLoginBeansList turns the same config list into entries for an extra login
 * list, with email added last when it is enabled.
 */
package com.obvanix.pd.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDMoreLoginBeans;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.utils.CallBack.OnShareCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.PDUtils.BaseMethod;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.ThirdSDKUploadUserInfoInterface;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDPayUserInfo;
import com.obvanix.utils.config.PDShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdManager {

    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this one object and every caller shares its config list and plugin map.
     */
    private static final ThirdManager ourInstance = new ThirdManager();

    /**
     * Starts empty and is only replaced through setLoginPluginConfig, which swaps null or empty
     * input for a new empty list, so this field is never null.
     */
    private List<PDLoginPluginConfig> pdLoginPluginConfigs = new ArrayList<>();
    // 初始化后加入到map 中
    private Map<String, LoginPluginInterface> mLoginPluginMaps = new HashMap<>();

    public static ThirdManager getInstance() {

        return ourInstance;
    }

    private ThirdManager() {
    }

    /**
     * The twitter and wechat names let the share methods find the "doshare" method by reflection;
     * init loads the empty-implementation name as its fallback.
     */
    public static final String WECHAT_IMPL_CLASSNAME = "com.obvanix.sdk.plugin.wechat.Impl.LoginAccessImpl";
    public static final String TWITTER_IMPL_CLASSNAME = "com.obvanix.sdk.plugin.twitter.Impl.LoginAccessImpl";
    public static final String THIRDLOGING_EMPTY_IMPL_CLASSNAME = "com.obvanix.pd.thirdLogin.thirdEmptyLoginImpl";

    /**
     * All values are lowercase, matching the lowercased keys that init stores, so a plugin
     * configured as "Facebook" is found through FACEBOOK.
     */
    public static class Third_Name {
        public static final String FACEBOOK = "facebook";
        public static final String LINE = "line";
        public static final String TWITTER = "twitter";
        public static final String GOOGLE = "google";
        public static final String WECHAT = "wechat";
        public static final String NAVER = "naver";
        public static final String HUAWEI = "huawei";
        public static final String KAKAO = "kakao";
        public static final String INS = "ins";
        public static final String VIKI = "viki";
        public static final String VTC = "vtc";
        public static final String PGS = "pgs";
        public static final String EMAIL = "email";
        public static final String GUEST = "guest";
    }

    /**
     * Call after setLoginPluginConfig; with no configs it only logs and returns, leaving the map
     * unchanged. Each config gets its own inner try, so one plugin failing to load or initialise
     * does not stop the others.
     */
    public void init(Context context) {
        List<PDLoginPluginConfig> pdLoginPluginConfigList = getLoginPluginConfig();
        if (pdLoginPluginConfigList.isEmpty()) {
            PDLog.e("请检查第三方的配置参数是否传入");
            return;
        }
        try {
            for (int i = 0; i < pdLoginPluginConfigList.size(); i++) {
                PDLoginPluginConfig mConfig = pdLoginPluginConfigList.get(i);
                //实例化类
                String mPluginName = mConfig.getPDLoginPluginName();
                //判断是否使用了当前的登录渠道
                if (!mConfig.getPDLoginPluginUsed() || mPluginName == null || mPluginName.length() <= 1) {
                    // A one-character name such as "x" is skipped just like an unused or null one.
                    continue;

                }

                // Only the lowercased name goes into the class name. For example, "Facebook" loads
                // com.obvanix.sdk.plugin.facebook.Impl.LoginAccessImpl. The map key uses the same
                // lowercased name, so Third_Name lookups find it.
                String mImplClassName = String.format("com.obvanix.sdk.plugin.%s.Impl.LoginAccessImpl", mPluginName.toLowerCase());
                try {
                    // newInstance needs an accessible no-argument constructor; if the class does
                    // not implement LoginPluginInterface, the cast throws and the generic catch
                    // below logs it.
                    LoginPluginInterface loginPlugin = (LoginPluginInterface) Class.forName(mImplClassName).newInstance();
                    if (loginPlugin != null) {
                        Bundle mBundle = new Bundle();
                        PDInfo mPDInfo = PDManager.getInstance().getPdInfo();
                        // The plugin gets its own config in the bundle under "pdloginpluginconfig"
                        // plus the debug setting from PDInfo. It enters the map only after init
                        // returns, so a plugin whose init throws is dropped.
                        mBundle.putSerializable("pdloginpluginconfig", mConfig);
                        loginPlugin.init(context, mPDInfo.getDebugMoudle(), mBundle);
                        //添加进入map管理类
                        addLoginPluginMaps(mPluginName.toLowerCase(), loginPlugin);
                    }
                } catch (ClassNotFoundException classNotFoundException) {
                    // This toast appears each time init runs and a used plugin's class cannot be
                    // found.
                    String toastMsg = String.format("第三方登录插件[%s]未找到实现,请检查打包配置,默认使用空实现", mConfig.getPDLoginPluginName());
                    Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
                    PDLog.e(toastMsg);

                    // The fallback is not initialised and is stored under the name as configured,
                    // not lowercased: a config named "Facebook" gives the key "Facebook" here. If
                    // this load throws, the exception leaves the catch block, reaches the outer
                    // catch and ends the loop, so later configs are not processed.
                    LoginPluginInterface emptyloginPlugin = (LoginPluginInterface) Class.forName(THIRDLOGING_EMPTY_IMPL_CLASSNAME).newInstance();
                    //添加进入map管理类
                    addLoginPluginMaps(mConfig.getPDLoginPluginName(), emptyloginPlugin);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } // for end
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Public, so plugins can also be registered outside init. An entry with the same key is
     * replaced: if two used configs lowercase to the same name, both are initialised but only the
     * later one stays in the map.
     */
    public void addLoginPluginMaps(String loginPluginName, LoginPluginInterface loginPlugin) {
        if (mLoginPluginMaps == null) {
            mLoginPluginMaps = new HashMap<>();
        }
        mLoginPluginMaps.put(loginPluginName, loginPlugin);
    }

    /**
     * Logs when the list is empty but still returns it, so callers test isEmpty rather than null.
     */
    public List<PDLoginPluginConfig> getLoginPluginConfig() {
        if (pdLoginPluginConfigs == null || pdLoginPluginConfigs.size() < 1) {
            PDLog.e("pdLoginPluginConfigs 为空");
        }
        return pdLoginPluginConfigs;
    }

    public void setLoginPluginConfig(List<PDLoginPluginConfig> list) {
        if (list == null || list.size() < 1) {
            pdLoginPluginConfigs = new ArrayList<>();
        } else {
            pdLoginPluginConfigs = list;
        }
    }

    /**
     * Exact, case-sensitive key match; keys from init are lowercased, so "facebook" finds a plugin
     * that "Facebook" would not. Returns null when absent, unlike getLoginImpl.
     */
    public LoginPluginInterface getLoginPluginInterface(String pluginName) {
        if (mLoginPluginMaps != null && mLoginPluginMaps.containsKey(pluginName)) {
            return mLoginPluginMaps.get(pluginName);
        }
        return null;
    }

    /**
     * Unlike the map lookup, this ignores case and returns the first used config whose name is
     * longer than one character; any exception during the scan is swallowed and gives null.
     */
    public PDLoginPluginConfig getPDLoginPluginConfigByPluginName(String pluginName) {
        List<PDLoginPluginConfig> pdLoginPluginConfigList = getLoginPluginConfig();
        if (pdLoginPluginConfigList.isEmpty()) {
            PDLog.e("getPDLoginPluginConfigByPluginName " + "null");
            return null;
        }
        try {
            for (int i = 0; i < pdLoginPluginConfigList.size(); i++) {
                PDLoginPluginConfig pdLoginPluginConfig = pdLoginPluginConfigList.get(i);
                String mPluginName = pdLoginPluginConfig.getPDLoginPluginName();
                if (pdLoginPluginConfig.getPDLoginPluginUsed() && mPluginName != null && mPluginName.length() > 1 && mPluginName.equalsIgnoreCase(pluginName)) {
                    return pdLoginPluginConfig;
                }
            } // for end


        } catch (Exception e) {
        }
        return null;
    }

    /**
     * This and each lifecycle and result forwarder below call every plugin in the map in HashMap
     * order, which has no fixed sequence. An exception from one plugin is logged with its key and
     * the rest still run.
     */
    public void initThirdOnFragment(DialogFragment fragment) {

        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface loginPlugin = mLoginPluginMaps.get(key);
            try {
                loginPlugin.initThirdOnFragment(fragment);
            } catch (Exception e) {
                PDLog.e("initThirdOnFragment throw error :" + key);
            }
        }

    }

    /**
     * Only plugins implementing ThirdSDKUploadUserInfoInterface receive the info. The try wraps
     * the whole loop, so, unlike the lifecycle forwarders, an exception from one plugin skips the
     * plugins not yet visited.
     */
    public void UploadUserInfo(PDPayUserInfo mPayUserInfo) {
        try {
            for (String key : mLoginPluginMaps.keySet()) {
                LoginPluginInterface loginPlugin = mLoginPluginMaps.get(key);
                if (loginPlugin instanceof ThirdSDKUploadUserInfoInterface) {
                    PDLog.d("find ThirdSDKUploadUserInfoInterface");
                    ((ThirdSDKUploadUserInfoInterface) loginPlugin).uploadUserInfo(mPayUserInfo);
                }
            }
        } catch (Exception e) {
            PDLog.e("UploadUserInfo error");
            PDLog.e(e);
        }

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface loginPlugin = mLoginPluginMaps.get(key);
            try {
                loginPlugin.onActivityResult(activity, requestCode, resultCode, data);
            } catch (Exception e) {
                PDLog.e("initThird onActivityResult throw error :" + key);
            }

        }

    }

    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface loginPlugin = mLoginPluginMaps.get(key);
            try {
                loginPlugin.onFragmentResult(fragment, requestCode, resultCode, data);
            } catch (Exception e) {
                PDLog.e("initThird onFragmentResult throw error :" + key);
            }

        }

    }

    public void onResume(Activity activity) {

        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface loginPlugin = mLoginPluginMaps.get(key);
            try {
                loginPlugin.onResume(activity);
            } catch (Exception e) {
                PDLog.e("initThird" + "throw error :" + key);
            }
        }

    }

    public void onPause(Activity activity) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface loginPlugin = mLoginPluginMaps.get(key);
            try {
                loginPlugin.onPause(activity);
            } catch (Exception e) {
                PDLog.e("initThird onPause throw error :" + key);
            }
        }
    }

    public void onStart(Activity activity) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface loginPlugin = mLoginPluginMaps.get(key);
            try {
                loginPlugin.onStart(activity);
            } catch (Exception e) {
                PDLog.e("initThird onStart throw error :" + key);
            }
        }
    }

    public void onStop(Activity activity) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface loginPlugin = mLoginPluginMaps.get(key);
            try {
                loginPlugin.onStop(activity);
            } catch (Exception e) {
                PDLog.e("initThirdOn onStop throw error :" + key);
            }
        }
    }


    public void onDestroy(Activity activity) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface loginPlugin = mLoginPluginMaps.get(key);
            try {
                loginPlugin.onDestroy(activity);
            } catch (Exception e) {
                PDLog.e("initThird onDestroythrow error :" + key);
            }
        }
    }

    public void onRestart(Activity activity) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface loginPlugin = mLoginPluginMaps.get(key);
            try {
                loginPlugin.onRestart(activity);
            } catch (Exception e) {
                PDLog.e("init onRestart throw error :" + key);
            }
        }
    }


    /**
     * Every loaded plugin is asked to log out, not only the one used to sign in, and failures are
     * logged without stopping the loop.
     */
    public void logout(Activity activity) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface loginPlugin = mLoginPluginMaps.get(key);
            try {
                loginPlugin.doLogout(activity);
            } catch (Exception e) {
                PDLog.e("initThirdOnFragment doLogout throw error :" + key);
            }
        }

    }


    /**
     * Each provider login below finds its plugin by a Third_Name key through getLoginImpl and
     * passes the fragment, bundle and callback straight to doLogin; an unregistered provider gets
     * the empty implementation instead of a null.
     */
    public void facebookOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.FACEBOOK).doLogin(fragment, bundle, callback);

    }

    public void vtcOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.VTC).doLogin(fragment, bundle, callback);
    }

    public void lineOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.LINE).doLogin(fragment, bundle, callback);
    }

    public void twitterOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.TWITTER).doLogin(fragment, bundle, callback);
    }

    public void googleOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.GOOGLE).doLogin(fragment, bundle, callback);
    }

    public void weChatOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.WECHAT).doLogin(fragment, bundle, callback);
    }

    public void naverOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.NAVER).doLogin(fragment, bundle, callback);
    }


    public void huaweiOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.HUAWEI).doLogin(fragment, bundle, callback);
    }

    public void insOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.INS).doLogin(fragment, bundle, callback);
    }

    public void pgsOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.PGS).doLogin(fragment, bundle, callback);
    }


    /**
     * Looks up the VIKI key, "viki".
     */
    public void vkOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.VIKI).doLogin(fragment, bundle, callback);
    }


    public void kakaoOnLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback) {
        getLoginImpl(Third_Name.KAKAO).doLogin(fragment, bundle, callback);
    }

    /**
     * 获取真实的Impl,未注册时使用空实现
     */
    private LoginPluginInterface getLoginImpl(String pluginName) {
        // The fallback is built before the lookup, so it is returned both when no plugin is
        // registered under the name and when the lookup throws; a new instance is made on each
        // call.
        LoginPluginInterface loginPlugin = new thirdEmptyLoginImpl();
        try {
            LoginPluginInterface registered = mLoginPluginMaps.get(pluginName);
            if (registered != null) {
                loginPlugin = registered;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginPlugin;
    }

    /**
     * Keeps the order of the config list, so plugin entries appear in config order.
     */
    public ArrayList<PDMoreLoginBeans> getMoreLoginBeansList() {

        ArrayList<PDMoreLoginBeans> mMoreLoginBeansList = new ArrayList<>();


        //第三方登录方式
        if (pdLoginPluginConfigs != null) {
            for (int i = 0; i < pdLoginPluginConfigs.size(); i++) {
                PDLoginPluginConfig mConfig = pdLoginPluginConfigs.get(i);
                // A null or empty reserve3 becomes "", so a used config is listed only when
                // reserve3 is exactly "1".
                String reserve3 = mConfig.getPDLoginPluginReserve3();
                if (TextUtils.isEmpty(reserve3)) {
                    reserve3 = "";
                }
                if (mConfig.getPDLoginPluginUsed() && reserve3.equals("1")) {
                    PDLog.d(pdLoginPluginConfigs.get(i).getPDLoginPluginName() + " 登陆方式会在morelist里面展示");
                    String mName = mConfig.getPDLoginPluginName();
                    // The resource names append the configured name as is: for a config named
                    // "line" they are "pd_sdk_morelogin_icon_line" and
                    // "pd_sdk_morelogin_name_line".
                    String iconName = "pd_sdk_morelogin_icon_" + mName;
                    String nameRes = "pd_sdk_morelogin_name_" + mName;
                    PDMoreLoginBeans thirdLoginBeans = new PDMoreLoginBeans(iconName, mName, nameRes);

                    mMoreLoginBeansList.add(thirdLoginBeans);
                }
            }

        }

        //email 登陆方式
        if (PDManager.getInstance().getPdInfo().isShowEmailMore()) {
            // Email is appended after all plugin entries, so when shown it always comes last.
            PDMoreLoginBeans emailBeans = new PDMoreLoginBeans("pd_sdk_morelogin_icon_email", "email", "pd_sdk_morelogin_name_email");
            mMoreLoginBeansList.add(emailBeans);
        }
        return mMoreLoginBeansList;
    }

    /**
     * Calls "doshare" with Activity, PDShareInfo and OnShareCallback parameters on the twitter
     * plugin by reflection. If twitter is not registered, the call targets the empty
     * implementation. Exceptions are only logged, so the callback is not called from here on
     * failure.
     */
    public void twitterShare(Activity activity, PDShareInfo shareInfo, OnShareCallback callback) {
        LoginPluginInterface loginImpl = getLoginImpl(Third_Name.TWITTER);
        try {
            BaseMethod.invokeMethodOnExistObject(loginImpl, TWITTER_IMPL_CLASSNAME, "doshare", new Object[]{activity, shareInfo, callback}, Activity.class, PDShareInfo.class, OnShareCallback.class);
        } catch (Exception e) {
            PDLog.e("调用twitter 分享失败");
        }
    }

    /**
     * Makes the same reflective "doshare" call as twitterShare, against the wechat plugin and its
     * class name.
     */
    public void weChatShare(Activity activity, PDShareInfo shareInfo, OnShareCallback callback) {
        LoginPluginInterface loginImpl = getLoginImpl(Third_Name.WECHAT);

        try {
            BaseMethod.invokeMethodOnExistObject(loginImpl, WECHAT_IMPL_CLASSNAME, "doshare", new Object[]{activity, shareInfo, callback}, Activity.class, PDShareInfo.class, OnShareCallback.class);
        } catch (Exception e) {
            PDLog.e("调用twitter 分享失败");
        }
    }

}
