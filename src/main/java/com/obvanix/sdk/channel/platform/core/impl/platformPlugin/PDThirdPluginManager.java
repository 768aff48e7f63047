/*
 * Fans SDK lifecycle, account, payment and activity callbacks out to a list of third-party plugins
 * held by one shared instance. Most methods walk the list in order and call the same interface
 * method on each plugin. A null check guards every loop, so calls made before a list is set only
 * log an error and do nothing. A second group of methods (share, image upload, extra params, save
 * files, level and achievement reports) looks up optional methods by name through ClassUtils
 * reflection, so a plugin need not declare them, and exceptions are logged per plugin instead of
 * propagating. The hot-fix lookup and the two deprecated queries answer from the first matching
 * plugin only.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.HotFixAccessAble;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Eager singleton: the instance is built when the class is initialized, so getInstance never
 * returns null and needs no lazy-creation check.
 */
public class PDThirdPluginManager {
    private static final PDThirdPluginManager ourInstance = new PDThirdPluginManager();

    /**
     * Private so that getInstance is the only way to reach the shared plugin list.
     */
    private PDThirdPluginManager() {
    }

    public static PDThirdPluginManager getInstance() {
        return ourInstance;
    }

    /**
     * Held by reference. The setter stores the caller's list as given and the getter hands back
     * the same object, so later changes to that list show up in every following dispatch. Stays
     * null until the setter runs.
     */
    private ArrayList<ThirdPluginlAccessible> mThirdPluginlAccessibleArrayList;

    /**
     * Replaces any earlier list. Passing null returns the manager to the state where every
     * dispatch is skipped with an error log.
     */
    public void setThirdPluginlAccessibleArrayList(ArrayList<ThirdPluginlAccessible> thirdPluginlAccessibleArrayList) {
        mThirdPluginlAccessibleArrayList = thirdPluginlAccessibleArrayList;
    }

    /**
     * Every dispatch method calls this first. A null list logs and blocks the loop. An empty list
     * passes the check, and its loop then simply runs zero times, so both give a silent no-op
     * apart from the log.
     */
    private boolean checkNull() {
        if (null == mThirdPluginlAccessibleArrayList) {
            PlatformLog.e("mThirdPluginlAccessibleArrayList is null,return");
            return true;
        }
        return false;
    }


    /**
     * Returns the first plugin, in list order, that implements HotFixAccessAble. For a list [A, B,
     * C] where B and C both implement it, B is returned and C is never examined.
     */
    public HotFixAccessAble getHotFixAccessibleformList() {
        if (!checkNull()) {
            // Any exception thrown during the scan is logged and falls through to the null return
            // below, rather than reaching the caller.
            try {
                for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                    if (thirdPluginlAccessible instanceof HotFixAccessAble) {
                        PlatformLog.d("find " + "HotFixAccessible :" + thirdPluginlAccessible.getClass().getName());
                        return (HotFixAccessAble) thirdPluginlAccessible;
                    }
                }
            } catch (Exception e) {
                PlatformLog.e(e);
            }
        }

        // Reached in three cases: the list is unset, no plugin matches, or the scan threw. Callers
        // must therefore handle a null result.
        PlatformLog.e("can‘t find hotfix plugin implment ,return null");
        return null;
    }

    /**
     * Plugins are initialized in list order with the same activity and config. There is no
     * try/catch here, so an exception from one plugin propagates to the caller and later plugins
     * are not initialized. The reflective methods below behave differently because they catch per
     * plugin.
     */
    public void init(Activity activity, PlatformConfig sdkConfig) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.init(activity, sdkConfig);
            }
        }
    }

    /**
     * The isFirstLogin flag reaches every plugin unchanged. Each plugin decides on its own what a
     * first login means.
     */
    public void login(Activity activity, boolean isFirstLogin) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.login(activity, isFirstLogin);
            }
        }
    }

    public void exit(final Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.exit(activity);
            }
        }
    }


    public void logout(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.logout(activity);
            }
        }
    }


    /**
     * Every plugin receives the same product name and GoodsItem. With two plugins in the list,
     * each one sees the same purchase.
     */
    public void pay(Activity activity, String productName, GoodsItem item) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.pay(activity, productName, item);
            }
        }
    }

    public void switchUser(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.switchUser(activity);
            }
        }
    }

    public void gameStarted(Activity activity, ChannelGameInfo gameInfo) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.gameStarted(activity, gameInfo);
            }
        }
    }

    /**
     * The type and data strings are forwarded untouched to every plugin. No filtering by type
     * happens here.
     */
    public void onPrintAdGameEvent(Activity activity, String type, String data) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onPrintAdGameEvent(activity, type, data);
            }
        }
    }

    /**
     * 只使用第一个插件的结果
     */
    @Deprecated
    public boolean payHistory(Activity activity) {
        // The for loop returns on its first pass, so an empty or unset list is the only way to
        // reach the false below. For example, [A returns true, B returns false] yields true, and B
        // is never called.
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                return thirdPluginlAccessible.payHistory(activity);
            }
        }
        return false;
    }

    /**
     * 获取第一个插件的接口
     */
    @Deprecated
    public boolean apiAvailable(int type) {
        // Same first-pass return as payHistory. The type value is passed through unchecked, and
        // only the first plugin's answer is used.
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                return thirdPluginlAccessible.apiAvailable(type);
            }
        }
        return false;
    }

    /**
     * The lifecycle methods from here on forward each event to every plugin in list order. An
     * exception in one plugin stops the rest, because none of these loops catch.
     */
    public void onRestart(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onRestart(activity);
            }
        }
    }

    public void onStart(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onStart(activity);
            }
        }
    }

    public void onResume(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onResume(activity);
            }
        }
    }

    /**
     * All plugins write into one shared Bundle. A later plugin that uses the same key as an
     * earlier one overwrites its value.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * Forwarded to every plugin, so if several plugins provide a user center, each of them may
     * react to the same call.
     */
    public void userCenter(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.userCenter(activity);
            }

        }
    }

    public void serviceCenter(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.serviceCenter(activity);
            }
        }
    }

    public void zdcCenter(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.zdcCenter(activity);
            }
        }
    }


    public void resourceClear(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.resourceClear(activity);
            }
        }
    }


    /**
     * The hide flag and the x, y position are passed unchanged. No range check is done here on the
     * coordinates.
     */
    public void floatWindow(Activity activity, boolean isHide, int x, int y) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.floatWindow(activity, isHide, x, y);
            }
        }
    }

    /**
     * Returns the live list, or null before the setter has run. Changes made to it affect all
     * later dispatches.
     */
    public ArrayList<ThirdPluginlAccessible> getThirdPluginlAccessibleArrayList() {
        return mThirdPluginlAccessibleArrayList;
    }

    public void extCommonAPI(Activity activity, Bundle args) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.extCommonAPI(activity, args);
            }
        }
    }


    /**
     * Every plugin receives every activity result whatever the requestCode, so each plugin has to
     * ignore the codes that are not its own.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onNewIntent(intent);
            }
        }
    }

    public void onPause(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onPause(activity);
            }
        }
    }

    public void onStop(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onStop(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onDestroy(activity);
            }
        }
    }


    // #############################################sharePlugin
    public void onShare(Activity activity, String params) {
        // For each plugin, ClassUtils.findMethod is asked whether its runtime class declares
        // doShare taking (Activity, String). Only if it does is the method invoked on that same
        // plugin instance. Plugins without it are logged and skipped. An exception inside one
        // plugin is caught here, so the remaining plugins are still tried.
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                try {
                    String methodName = "doShare";
                    Object[] params_ = new Object[]{activity, params};
                    // The type array describes the signature to match, separately from the
                    // argument values, so a plugin's doShare must declare exactly these parameter
                    // types to be found.
                    Class[] paramsTypdes = new Class[]{Activity.class, String.class};
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes)) {
                        PlatformLog.d("find third share impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        // Invoked on the existing plugin object rather than a new instance, so the
                        // plugin's own state is used. Any return value is discarded.
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes);
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find share impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    public void uploadImagePath(Activity activity) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                try {
                    // Same lookup-then-invoke pattern as onShare, with a single Activity argument.
                    // Every plugin that declares the method runs it.
                    String methodName = "uploadImagePath";
                    Object[] params_ = new Object[]{activity};
                    Class[] paramsTypdes = new Class[]{Activity.class};
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes)) {
                        PlatformLog.d("find third uploadImagePath impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes);
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find uploadImagePath impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    // 合并所有插件返回的扩展参数
    public HashMap getThirdPluginExtParams(int type) {
        // The result map is created before the null check, so callers always get a map, empty when
        // the list is unset or no plugin supplies params.
        HashMap params = new HashMap();
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                try {
                    String methodName = "getThirdPluginExtParams";
                    // The boxed Integer in the argument array stands for the primitive int that
                    // the int.class entry describes.
                    Object[] params_ = new Object[]{type};
                    Class[] paramsTypdes = new Class[]{int.class};
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes)) {
                        PlatformLog.d("find third getThirdPluginExtParams impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        // A plugin that returns something other than a HashMap throws
                        // ClassCastException here. That exception is caught below, so the plugin
                        // contributes nothing and the loop goes on.
                        HashMap pluginParams = (HashMap) ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes);
                        // Null or empty results are ignored. putAll lets later plugins overwrite
                        // keys from earlier ones: A giving {k=1} then B giving {k=2, m=3} merges
                        // to {k=2, m=3}.
                        if (pluginParams != null && pluginParams.size() > 0)
                            params.putAll(pluginParams);
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + " don't find getThirdPluginExtParams impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
        return params;
    }

    // ###################################存档
    public void GetSaveFileList() {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                try {
                    String methodName = "GetSaveFileList";
                    // The empty argument and type arrays select a method that takes no parameters.
                    // Whatever it returns is dropped, so any list it produces has to reach the
                    // game by another route.
                    Object[] params_ = new Object[]{};
                    Class[] paramsTypdes = new Class[]{};
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes)) {
                        PlatformLog.d("find third GetSaveFileList impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes);
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find GetSaveFileList impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    public void DownloadSaveFile(int index) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                try {
                    String methodName = "DownloadSaveFile";
                    // The index is passed through without a range check. Each plugin that declares
                    // DownloadSaveFile receives the same index.
                    Object[] params_ = new Object[]{index};
                    Class[] paramsTypdes = new Class[]{int.class};
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes)) {
                        PlatformLog.d("find third DownloadSaveFile impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes);
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find DownloadSaveFile impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    public void UploadSaveFile(int index, String saveString) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                try {
                    String methodName = "UploadSaveFile";
                    // Every plugin that declares UploadSaveFile gets the same index and save
                    // string, so with two such plugins the same save is sent to both.
                    Object[] params_ = new Object[]{index, saveString};
                    Class[] paramsTypdes = new Class[]{int.class, String.class};
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes)) {
                        PlatformLog.d("find third UploadSaveFile impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes);
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find UploadSaveFile impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    public void DeleteSaveFile(int index) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                try {
                    String methodName = "DeleteSaveFile";
                    Object[] params_ = new Object[]{index};
                    Class[] paramsTypdes = new Class[]{int.class};
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes)) {
                        PlatformLog.d("find third DeleteSaveFile impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes);
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find DeleteSaveFile impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    public void ReportLevelUpGameData(String lvName, String save) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                try {
                    String methodName = "ReportLevelUpGameData";
                    // Both strings are forwarded unchanged to each plugin that declares a matching
                    // (String, String) method.
                    Object[] params_ = new Object[]{lvName, save};
                    Class[] paramsTypdes = new Class[]{String.class, String.class};
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes)) {
                        PlatformLog.d("find third ReportLevelUpGameData impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes);
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find ReportLevelUpGameData impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    public void UnlockAchievement(String achievement, int percent, int platFormCmd) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                try {
                    String methodName = "UnlockAchievement";
                    // The percent and platFormCmd ints are boxed here and passed unchanged. No
                    // range check is made on percent.
                    Object[] params_ = new Object[]{achievement, percent, platFormCmd};
                    Class[] paramsTypdes = new Class[]{String.class, int.class, int.class};
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes)) {
                        PlatformLog.d("find third UnlockAchievement impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(), methodName, params_, paramsTypdes);
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find UnlockAchievement impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }


    /**
     * The switch sits inside the loop, so the type is checked again for each plugin. For
     * ANALYSIS_TYPE and ANALYSIS_TYPE_ORDERID, only plugins implementing AnalysisAccessible
     * receive onCallAnysis(callBackId, params). The two cases make the same call and differ only
     * in their log text.
     */
    public void onCallBackThirdPulgin(int type, int callBackId, Object params) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                switch (type) {
                    case ANALYSIS_TYPE:
                        PlatformLog.d("收到数据分析类型回调");
                        // A plugin that does not implement the analysis interface is logged and
                        // skipped. The loop then moves on to the next plugin.
                        if (thirdPluginlAccessible instanceof AnalysisAccessible) {
                            PlatformLog.d("对应的插件名称:" + String.valueOf(thirdPluginlAccessible.getClass()));
                            ((AnalysisAccessible) thirdPluginlAccessible).onCallAnysis(callBackId, params);
                        } else {
                            PlatformLog.d("¸对应的插件名称:" + String.valueOf(thirdPluginlAccessible.getClass()) + ",没有找到");
                        }
                        break;
                    case ANALYSIS_TYPE_ORDERID:
                        PlatformLog.d("收到数据分析类型回调2");
                        if (thirdPluginlAccessible instanceof AnalysisAccessible) {
                            PlatformLog.d("对应的插件名称2:" + String.valueOf(thirdPluginlAccessible.getClass()));
                            ((AnalysisAccessible) thirdPluginlAccessible).onCallAnysis(callBackId, params);
                        } else {
                            PlatformLog.d("¸对应的插件名称2:" + String.valueOf(thirdPluginlAccessible.getClass()) + ",没有找到");
                        }
                        break;
                    // Any other type, DEFAULT_TYPE included, logs once per plugin and does
                    // nothing. A list of three plugins with type 5 produces three such logs.
                    default:
                        PlatformLog.d("未知的处理类型");
                        break;
                }

            }
        }
    }

    /**
     * Every plugin receives the same setType and jsonData. Their return values are discarded, and
     * this method returns an empty string whatever the plugins do.
     */
    public String doSetExtData(Activity activity, String setType, String jsonData) {
        if (!checkNull()) {
            for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.doSetExtData(activity,setType,jsonData);
            }
        }
        return "";
    }

    ///////////////////////////////////////////////////////////////////////////
    //辅助的宏定义
    ///////////////////////////////////////////////////////////////////////////
    public static final int DEFAULT_TYPE=0;
    /**
     * ANALYSIS_TYPE and ANALYSIS_TYPE_ORDERID are the only type values that onCallBackThirdPulgin
     * routes to analysis plugins. DEFAULT_TYPE and any other value fall to its default branch.
     */
    public static final int ANALYSIS_TYPE=1;
    public static final int ANALYSIS_TYPE_ORDERID=2;
    //数据分析的payCallBack相关参数
    public static final int ANALYSIS_PAYCALLBACK_CODE=0;
    public static final int LOGIN_PAYCALLBACK_CODE=1;
    public static final int ORDERID_PAYCALLBACK_CODE=2;


}
