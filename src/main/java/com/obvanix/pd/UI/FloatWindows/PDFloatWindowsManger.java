/*
 * Keeps one process-wide float ball and the activity it was built for in static fields, and routes
 * show, hide, tip and pop-message calls to that ball. The first of initFloatWindow,
 * hideFloatWindow or showFloatWindow to run while no ball exists builds it and records that
 * activity. Later calls from any activity reuse the same ball until the recorded activity calls
 * removeFloatWindow. CheckPopWinows asks the user-centre server for a pending message, HandJsonRes
 * reads the first entry, and callPopWinows shows it as a bubble or, when the text is empty, as a
 * tips point; the message and tips calls only log until a ball exists.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.app.Activity;
import android.text.TextUtils;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.httpResquest.PDUserCenterRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PDFloatWindowsManger {
    /**
     * Set only together with myPDFloatWindows and cleared only together with it in
     * removeFloatWindow, so the two fields are null or non-null as a pair.
     */
    private static Activity mActivity;

    private static PDFloatWindow myPDFloatWindows;

    /**
     * The activity check comes after the app key is read but before the device id, which needs a
     * context. A failed request is dropped silently, so no bubble appears and this method does not
     * retry.
     */
    public static void CheckPopWinows() {
        Map<String, Object> params = new HashMap<String, Object>();
        PDGanmeInfo mUserInfo = PDManager.getInstance().getPdGameInfo();
        params.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
        if (mActivity == null) {
            PDLog.e("CheckPopWinows mactivity is null ,please check !");
            return;
        }
        params.put("deviceid", SystemUtils.getDeviceId(mActivity));
        params.put("channelid", PDManager.getInstance().getPdInfo().getChannelId());
        params.put("userid", mUserInfo.getGameUid());
        params.put("token", mUserInfo.getToken());
        params.put("serverid", mUserInfo.getServerId());
        PDUserCenterRequest.PDCheckUserPopMsg(mActivity, params,
                new PDHttpBase.OnRequestListener<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int what, String response) {
                        HandJsonRes(response);
                    }

                    @Override
                    public void onFailed(int what, String response, Object tag) {
                    }
                });
    }

    /**
     * Expects a JSON array whose first object holds a message string and an isforceshow boolean;
     * entries past the first are ignored. A missing key or a body that is not an array throws and
     * is caught here, so a bad response shows nothing. Example: [] logs and returns, while
     * [{"message":"","isforceshow":false}] reaches callPopWinows with empty text and shows only
     * the tips point.
     */
    private static void HandJsonRes(String response) {
        try {
            JSONArray mdatas = new JSONArray(response);
            if (mdatas.length() <= 0) {
                PDLog.d("用户查询礼包接口数据为空,不展示");
                return;
            }
            JSONObject jsonObject = mdatas.getJSONObject(0);
            callPopWinows(jsonObject.getString("message"), jsonObject.getBoolean("isforceshow"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null msg falls back to the tips point, and ForceShow is then ignored.
     */
    public static void callPopWinows(String msg, Boolean ForceShow) {
        if (mActivity == null || myPDFloatWindows == null) {
            PDLog.e("悬浮窗依赖的activity 未初始化,不展现气泡");
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            myPDFloatWindows.callTipsPoint();
        } else {
            myPDFloatWindows.callPopWinows(msg, ForceShow);
        }
    }

    public static void callTipsPoint() {
        if (mActivity == null || myPDFloatWindows == null) {
            PDLog.e("悬浮窗依赖的activity 未初始化,不展现气泡");
            return;
        }
        myPDFloatWindows.callTipsPoint();
    }

    /**
     * Hiding may be the first call; in that case it builds the ball for this activity before
     * hiding it, so later show calls find the ball already created.
     */
    public static void hideFloatWindow(Activity activity) {
        try {
            if (myPDFloatWindows == null) {
                myPDFloatWindows = new PDFloatWindow(activity);
                mActivity = activity;
            }
            myPDFloatWindows.hideFloatWindow(activity);
        } catch (Exception e) {
            e.printStackTrace();
            PDLog.e(e);
        }
    }

    /**
     * Only the activity that the float ball was built for releases it; the next show builds a new one.
     */
    public static void removeFloatWindow(Activity activity) {
        if (myPDFloatWindows != null && activity == mActivity) {
            myPDFloatWindows.removeFloatWindow();
            myPDFloatWindows = null;
            mActivity = null;
        }
    }

    public static void hideTipsPoint() {
        if (mActivity == null || myPDFloatWindows == null) {
            PDLog.e("悬浮窗依赖的activity 未初始化,不展现气泡");
            return;
        }
        myPDFloatWindows.hideTipsPoint();
    }

    public static void initFloatWindow(Activity activity) {
        if (myPDFloatWindows == null) {
            myPDFloatWindows = new PDFloatWindow(activity);
            mActivity = activity;
        }
    }

    /**
     * x reaches the PDFloatWindow constructor only when no ball exists yet; if one was already
     * built, x is ignored and the existing ball is shown on the given activity.
     */
    public static void showFloatWindow(Activity activity, int x) {
        try {
            if (activity == null) {
                PDLog.e("showFloatWindow activity is null,please check");
                return;
            }
            if (myPDFloatWindows == null) {
                myPDFloatWindows = new PDFloatWindow(activity, x);
                mActivity = activity;
            }
            myPDFloatWindows.showFloatWindows(activity);
        } catch (Exception e) {
            e.printStackTrace();
            PDLog.e(e);
        }
    }

    public static void showFloatWindow(Activity activity) {
        try {
            if (activity == null) {
                PDLog.e("showFloatWindow activity is null,please check");
                return;
            }
            if (myPDFloatWindows == null) {
                myPDFloatWindows = new PDFloatWindow(activity);
                mActivity = activity;
            }
            myPDFloatWindows.showFloatWindows(activity);
        } catch (Exception e) {
            e.printStackTrace();
            PDLog.e(e);
        }
    }
}
