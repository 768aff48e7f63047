/*
 * Opens a system share chooser for text or an image from the share JSON. The parsed fields are
 * stored in the static FaceBookShareUtils.myPdShareInfo, and the result is reported through
 * PlatformCallbackHandle.callBackShare.
 */
package com.obvanix.sdk.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;

import org.json.JSONObject;

public class KakaoShareUtils {
    private static final KakaoShareUtils ourInstance = new KakaoShareUtils();

    public static KakaoShareUtils getInstance() {
        return ourInstance;
    }

    private KakaoShareUtils() {
    }

    /**
     * All six keys must be present and of the right type, or the JSON getters throw and FAILED is
     * reported. For example, shareType 1 with Text "hi" sends "hi" as text/plain.
     */
    public void doKakaoShare(Activity activity,String shareParamsJson){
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

            if (FaceBookShareUtils.myPdShareInfo.getShareType() == 1) {
                PlatformLog.d("分享类型为文字分享");
                intent.putExtra(Intent.EXTRA_TEXT, FaceBookShareUtils.myPdShareInfo.getText());
                intent.setType("text/plain");
            } else if (FaceBookShareUtils.myPdShareInfo.getShareType() == 2) {
                PlatformLog.d("分享类型为图片分享");
                intent.setType("image/*");
                // ImagePath goes to Uri.parse unchanged, with no file or provider conversion, so
                // the receiving app gets exactly the scheme the caller supplied.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(FaceBookShareUtils.myPdShareInfo.getImagePath()));
            } else {
                // Types other than 1 and 2 return here without any callback.
                PlatformLog.d("不支持的kakao分享类型");
                return;
            }
            activity.startActivity(Intent.createChooser(intent, "Share to"));
            // SUCCESS means only that the chooser was launched, not that the user shared.
            PlatformCallbackHandle.callBackShare(Result.SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("解析分享json失败,分享失败");
            PlatformCallbackHandle.callBackShare(Result.FAILED);
        }
    }

}
