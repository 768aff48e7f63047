package com.obvanix.sdk.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;

import java.io.File;

import org.json.JSONObject;

/**
 * Instagram sharing through the system chooser. Unlike DefaultShareUtils and KakaoShareUtils, the
 * parsed input is kept in this instance's own field.
 */
public class InsShareUtils {
    private PDShareInfo myPdShareInfo;


    private static final InsShareUtils ourInstance = new InsShareUtils();

    public static InsShareUtils getInstance() {
        return ourInstance;
    }

    private InsShareUtils() {

    }

    /**
     * No target package is set, so the chooser lists every app that accepts the MIME type.
     * mediaPath must be a local file path, since it is wrapped in a File.
     */
    private void createInstagramIntent(Activity activity, String type, String mediaPath) {
        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);
        // Set the MIME type
        share.setType(type);

        Uri uri;
        File file = new File(mediaPath);
        if (Build.VERSION.SDK_INT > 23) {
            uri = ShareFileProvider.getUriForFile(activity, activity.getPackageName() + ".sharefileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        share.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(share, "Share to"));
        // SUCCESS is sent once the chooser opens, not after the user completes the share.
        PlatformCallbackHandle.callBackShare(Result.SUCCESS);
    }

    /**
     * Shares an image through the system share chooser
     *
     * @param activity  The Activity from which this method is being called
     * @param mediaPath The image path on device storage
     */
    private void shareImage(final Activity activity, final String mediaPath) {
        createInstagramIntent(activity, "image/*", mediaPath);
    }

    /**
     * Shares a video through the system share chooser
     *
     * @param activity  The Activity from which this method is being called
     * @param mediaPath The video path on device storage
     */
    private void shareVideo(final Activity activity, final String mediaPath) {
        createInstagramIntent(activity, "video/*", mediaPath);
    }
    /**
     * Acts only when sharePlatform is 8. Type 2 shares ImagePath, type 6 shares a video and any
     * other type reports FAILED. Missing keys throw JSONException and also report FAILED.
     */
    public void doInsShare(Activity activity, String shareParamsJson) {
        PlatformLog.d("开始执行ins分享");
        myPdShareInfo = new PDShareInfo();
        try {
            JSONObject jsonObject = new JSONObject(shareParamsJson);

            myPdShareInfo.setText(jsonObject.getString("Text"));
            myPdShareInfo.setTitle(jsonObject.getString("Title"));
            myPdShareInfo.setUrl(jsonObject.getString("Url"));
            myPdShareInfo.setImagePath(jsonObject.getString("ImagePath"));
            myPdShareInfo.setShareType(jsonObject.getInt("shareType"));
            myPdShareInfo.setSharePlatform(jsonObject.getInt("sharePlatform"));

            // platform 8 is Instagram
            if (myPdShareInfo.getSharePlatform() == 8) {
                if (myPdShareInfo.getShareType() == 2) {
                    shareImage(activity, myPdShareInfo.getImagePath());
                } else if (myPdShareInfo.getShareType() == 6) {//非图片
                    // The video path is read from the Url key, not ImagePath, and is used as a
                    // local file path.
                    shareVideo(activity, myPdShareInfo.getUrl());
                } else {
                    PlatformLog.e("ins 不支持的分享type："+myPdShareInfo.getShareType());
                    PlatformCallbackHandle.callBackShare(Result.FAILED);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("解析分享json失败,分享失败");
            PlatformCallbackHandle.callBackShare(Result.FAILED);
        }
    }
}
