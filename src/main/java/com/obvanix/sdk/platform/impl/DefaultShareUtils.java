/*
 * Builds a system share chooser from a share JSON. The six keys are parsed into the static
 * FaceBookShareUtils.myPdShareInfo, shareType picks a text or an image intent, and the outcome
 * goes to PlatformCallbackHandle.callBackShare. FaceBookShareUtils and KakaoShareUtils also
 * overwrite that field, so it holds whichever share was parsed last.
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

public class DefaultShareUtils {
    private static final DefaultShareUtils ourInstance = new DefaultShareUtils();

    public static DefaultShareUtils getInstance() {
        return ourInstance;
    }

    private DefaultShareUtils() {
    }

    /**
     * Every key is read with getString or getInt, including those the chosen type ignores. A JSON
     * missing any of them throws, lands in the catch and reports FAILED.
     */
    public void doShare(Activity activity, String shareParamsJson) {
        PlatformLog.d("开始执行ins分享");

        FaceBookShareUtils.myPdShareInfo = new PDShareInfo();
        try {
            JSONObject jsonObject = new JSONObject(shareParamsJson);

            FaceBookShareUtils.myPdShareInfo.setText(jsonObject.getString("Text"));
            FaceBookShareUtils.myPdShareInfo.setTitle(jsonObject.getString("Title"));
            FaceBookShareUtils.myPdShareInfo.setUrl(jsonObject.getString("Url"));
            FaceBookShareUtils.myPdShareInfo.setImagePath(jsonObject.getString("ImagePath"));
            FaceBookShareUtils.myPdShareInfo.setShareType(jsonObject.getInt("shareType"));
            FaceBookShareUtils.myPdShareInfo.setSharePlatform(jsonObject.getInt("sharePlatform"));

            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri;

            if (FaceBookShareUtils.myPdShareInfo.getShareType() == 1) {
                PlatformLog.d("分享类型为文字分享");
                intent.putExtra(Intent.EXTRA_TEXT, FaceBookShareUtils.myPdShareInfo.getText());
                intent.setType("text/plain");
            } else if (FaceBookShareUtils.myPdShareInfo.getShareType() == 2) {
                PlatformLog.d("分享类型为图片分享");
                intent.setType("image/*");
                File file = new File(FaceBookShareUtils.myPdShareInfo.getImagePath());
                if (Build.VERSION.SDK_INT > 23) {
                    uri = ShareFileProvider.getUriForFile(activity, activity.getPackageName() + ".sharefileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                PlatformLog.d("不支持的default分享类型");
                return;
            }
            activity.startActivity(Intent.createChooser(intent, "Share to"));
            // SUCCESS is sent as soon as the chooser is launched, before the user picks a target.
            PlatformCallbackHandle.callBackShare(Result.SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("解析分享json失败,分享失败");
            PlatformCallbackHandle.callBackShare(Result.FAILED);
        }
    }
}
