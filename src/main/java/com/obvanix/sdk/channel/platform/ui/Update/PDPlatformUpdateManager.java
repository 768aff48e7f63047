/*
 * Checks the server for a newer client version and, when an update is needed, launches
 * PDPlatFormActivity with the details. OnDoUpdate sends the app's version name, then decrypts and
 * parses the reply on the given activity's UI thread. It records the review flag, maps
 * update_level to a content code in an extras bundle, and reports back through the callback. The
 * manager is one shared instance that also keeps the activity from the last OnDoUpdate, so
 * onExitThisApp can finish it.
 */
package com.obvanix.sdk.channel.platform.ui.Update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.OnUpdateCallback;

import org.json.JSONObject;

public class PDPlatformUpdateManager {
    private Activity mSupperActivity;

    public static PDPlatformUpdateManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM creates the instance when getInstance first touches this holder class, which gives
     * lazy, one-time construction.
     */
    private static class SingletonHolder {
        private static PDPlatformUpdateManager instance = new PDPlatformUpdateManager();
    }
    public void setOnUpdateCallback(OnUpdateCallback onUpdateCallback) {
        this.onUpdateCallback = onUpdateCallback;
    }
    public OnUpdateCallback onUpdateCallback;
    public void OnDoUpdate(final Context context, final OnUpdateCallback callback) {
        //1.发起更新
        onUpdateCallback = callback;
        // The context must be an Activity; anything else throws ClassCastException here, before
        // the request is sent.
        final Activity myactivity = (Activity) context;
        mSupperActivity = myactivity;
        NetworkPlatform.getInstance().requestNewClientVersion(SystemUtils.getAppVersionName(context), new OnNetworkCallBack() {
            @Override
            public void onHandlerResult(Object[] args, HandleStatus handleStatus, Object resultStr) {

                myactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any failure from decryption through JSON parsing, such as a missing
                            // required key, lands in the catch below. That catch still calls
                            // onSuccess but starts no activity.
                            String resultString = DesUtil.getPdxvReceiveString(resultStr.toString());
                            PlatformLog.i("OnDoUpdate onHandlerResult " + resultString);
                            JSONObject jsonObject = new JSONObject(resultString);
                            int review = -1;
                            try {
                                // A missing or non-numeric review value becomes -1 before it is
                                // stored in InstanceCore.
                                review = jsonObject.optInt("review", -1);
                            }catch (Exception e){
                                review = -1;
                                e.printStackTrace();
                            }
                            InstanceCore.setIsReview(review);
                            int update_level = jsonObject.getInt("update_level");
                            // A level of 0 or below means no update screen, and so does a missing
                            // level, which throws; the callback still gets onSuccess.
                            if (update_level >= 1) {
                                Intent intent = new Intent(context, PDPlatFormActivity.class);
                                ZlDownloadAppInfo downloadAppInfo = new ZlDownloadAppInfo();
                                downloadAppInfo.setDownload_url(jsonObject.getString("download_url"));
                                downloadAppInfo.setUpdate_level(jsonObject.getInt("update_level"));
                                downloadAppInfo.setApp_new_version(jsonObject.getString("app_new_version"));
                                downloadAppInfo.setUpdate_title(jsonObject.getString("update_title"));
                                downloadAppInfo.setUpdate_description(jsonObject.getString("update_description"));
                                Bundle bundle = new Bundle();
                                // package_size arrives as a string; a non-numeric value makes
                                // Integer.valueOf throw, which skips the launch.
                                bundle.putInt("package_size", Integer.valueOf(jsonObject.getString("package_size")));
                                bundle.putSerializable("DownloadAppInfo", downloadAppInfo);
                                // Levels pair up onto the codes PDPlatFormActivity reads: 1-2 give
                                // 1001, 3-4 give 1002, 5-6 give 1003, 7-8 give 1004 and 9 gives
                                // 1006. A level of 4 therefore opens the URL update fragment. A
                                // level of 10 sets no code, so the activity starts but adds no
                                // fragment.
                                switch (jsonObject.getInt("update_level")) {
                                    //强制
                                    case 1:
                                    case 2:
                                        bundle.putInt("content", 1001);
                                        break;
                                    //强制并且带网址
                                    case 3:
                                    case 4:
                                        bundle.putInt("content", 1002);
                                        break;
                                    case 5:
                                    case 6:
                                        bundle.putInt("content", 1003);
                                        break;
                                    case 7:
                                    case 8:
                                        bundle.putInt("content", 1004);
                                        break;
                                    case 9:
                                        bundle.putInt("content", 1006);
                                        break;
                                    default:
                                        break;
                                }

                                intent.putExtras(bundle);
                                context.startActivity(intent);


                            }


                            // onSuccess here only means the check ended, whether or not an update
                            // screen was started.
                            callback.onSuccess();
                        } catch (Exception e) {

                            callback.onSuccess();
                            e.printStackTrace();
                        }
                    }
                });


            }

            @Override
            public void onHandlerError(Object[] args, HandleStatus handleStatus, Object errorMsg, HandleError extraData) {
                PlatformLog.e("OnDoUpdate onHandlerError");
                // A failed request also reports onSuccess, so the callback cannot tell it apart
                // from a check that needed no update; onFinish arrives separately from
                // onHandlerFinish.
                callback.onSuccess();
            }

            @Override
            public void onHandlerFinish(Object[] args, HandleStatus handleStatus) {
                PlatformLog.e("OnDoUpdate onHandlerFinish");
                callback.onFinish();
            }
        });


    }

    /**
     * Finishes the activity saved by the most recent OnDoUpdate, so OnDoUpdate must run first. It
     * then ends the whole process with System.exit(0).
     */
    public void onExitThisApp(){
        mSupperActivity.finish();
        System.exit(0);
    }
}
