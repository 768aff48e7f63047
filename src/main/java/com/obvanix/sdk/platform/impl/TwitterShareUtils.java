/*
 * Shares text or an image through the system chooser, parsing the JSON into its own private
 * PDShareInfo and reporting through PlatformCallbackHandle.callBackShare. Unlike the default and
 * Kakao paths, it leaves the static info in FaceBookShareUtils untouched.
 */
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

public class TwitterShareUtils {
    private PDShareInfo myPdShareInfo;

    private static final TwitterShareUtils ourInstance = new TwitterShareUtils();

    public static TwitterShareUtils getInstance() {
        return ourInstance;
    }

    private TwitterShareUtils() {
    }
    /**
     * A missing key, or a non-integer shareType or sharePlatform, throws inside the try; the catch
     * logs the exception message and reports FAILED. sharePlatform is read but does not change the
     * outcome.
     */
    public void doTwitterShare(Activity activity, String shareParamsJson){
        PlatformLog.d("开始执行twitter分享");

       myPdShareInfo = new PDShareInfo();
        try {
            JSONObject jsonObject = new JSONObject(shareParamsJson);

            myPdShareInfo.setText(jsonObject.getString("Text"));
            myPdShareInfo.setTitle(jsonObject.getString("Title"));
            myPdShareInfo.setUrl(jsonObject.getString("Url"));
            myPdShareInfo.setImagePath(jsonObject.getString("ImagePath"));
            myPdShareInfo.setShareType(jsonObject.getInt("shareType"));
            myPdShareInfo.setSharePlatform(jsonObject.getInt("sharePlatform"));

            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = null;

            if (myPdShareInfo.getShareType() == 1) {
                PlatformLog.d("分享类型为文字分享");
                intent.putExtra(Intent.EXTRA_TEXT, myPdShareInfo.getText());
                intent.setType("text/plain");
            } else if (myPdShareInfo.getShareType() == 2) {
                PlatformLog.d("分享类型为图片分享");
                intent.setType("image/*");
                File file = new File(myPdShareInfo.getImagePath());
                if (Build.VERSION.SDK_INT > 23) {
                    uri = ShareFileProvider.getUriForFile(activity, activity.getPackageName() + ".sharefileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                // uri is non-null here because both branches above assign it.
                PlatformLog.d("分享类型为图片分享uri:"+uri.toString());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                // Unsupported types return without any callback.
                PlatformLog.d("不支持的twitter分享类型");
                return;
            }
            activity.startActivity(Intent.createChooser(intent, "Share to"));
            // SUCCESS is sent once the chooser opens, before the user picks a target.
            PlatformCallbackHandle.callBackShare(Result.SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("解析分享json失败,分享失败:"+e.getMessage());
            PlatformCallbackHandle.callBackShare(Result.FAILED);
        }
    }
}
