/*
 * Routes a share request, given as a JSON string, to one of three handlers and reports the outcome
 * through PlatformCallbackHandle.callBackShare. init stores the config switches in static fields
 * that the single instance shares: whether sharing is on at all, and whether the generic system
 * chooser or a channel class found by reflection does the work. doShare reads sharePlatform first
 * and hands platform 11 to PDThirdPluginManager. Otherwise it picks the chooser path
 * (doShareIntent, then shareImage and createInstagramIntent for images) or the reflected channel
 * method.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDThirdPluginManager;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces.PDShareCallBack;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces.ShareInterfaces;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.tools.Constants;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.tools.PlatformShareProvider;

import java.io.File;

import org.json.JSONObject;

public class PDShareUtils implements ShareInterfaces, PDShareCallBack {
    private static final PDShareUtils ourInstance = new PDShareUtils();

    /**
     * Fully qualified class name that doShare probes by reflection; it is public and not final, so
     * other code can point it at a different class.
     */
    public static String GAME_ACCESS_IMP_PKG_NAME = "com.obvanix.sdk.platform.impl.ChannelAccessImpl";

    /**
     * Before init runs this is "1", the generic chooser path; after init an unset channel
     * parameter turns it into "0".
     */
    private static String mShareIntent_flag = "1";
    /**
     * Starts true, so doShare works even before init; init overwrites it from the share flag in
     * PlatformConfig.
     */
    private static boolean isNeedShare = true;//是否需要分享功能

    private static PDShareCallBack mPdShareCallback = null;
    /**
     * Target object for the reflected doShare call; it stays null until init runs.
     */
    private static ChannelAccessible mChannelAccessible;


    private PDShareUtils() {
    }

    private void createInstagramIntent(Activity activity, String type, String mediaPath) {
        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        share.setType(type);

        // Create the URI from the media
        File media = new File(mediaPath);
        Uri uri = (Build.VERSION.SDK_INT > 23 ? PlatformShareProvider.getUriForFile(activity,
                activity.getPackageName() + ".PlatformShareProvider", media) : Uri.fromFile(media));
        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(share, "Share to"));
        // SUCCESS is reported as soon as the chooser opens, not when the user finishes sharing in
        // the chosen app.
        PlatformCallbackHandle.callBackShare(Result.SUCCESS);
    }

    /**
     * 调用系统分享
     */
    private void doShareIntent(Activity context, String json) {
        PlatformLog.d("开始执行doShareIntent分享");
        //初始化参数
        PDShareInfo mShareInfo = new PDShareInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // All six keys are read with getString or getInt, which throw when a key is missing or
            // has the wrong type, so even a text share needs ImagePath, Url and the rest present;
            // the catch below then reports FAILED.
            mShareInfo.setText(jsonObject.getString(PDShareInfo.ShareInfoType.SHARE_TEXT));
            mShareInfo.setTitle(jsonObject.getString(PDShareInfo.ShareInfoType.SHARE_TITLE));
            mShareInfo.setUrl(jsonObject.getString(PDShareInfo.ShareInfoType.SHARE_URL));
            mShareInfo.setImagePath(jsonObject.getString(PDShareInfo.ShareInfoType.SHARE_IMAGEPATH));
            mShareInfo.setShareType(jsonObject.getInt(PDShareInfo.ShareInfoType.SHARE_TYPE));
            mShareInfo.setSharePlatform(jsonObject.getInt(PDShareInfo.ShareInfoType.SHARE_SHAREPLATFORM));

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            //分享文本
            if (mShareInfo.getShareType() == 1) {
                PlatformLog.d("分享类型为文字分享");
                shareIntent.putExtra(Intent.EXTRA_TEXT, mShareInfo.getText());
                shareIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(shareIntent, "Share to"));
                PlatformCallbackHandle.callBackShare(Result.SUCCESS);
            } else if (mShareInfo.getShareType() == 2) {//分享图片
                PlatformLog.d("分享类型为图片分享");
                shareImage(context, mShareInfo.getImagePath());
            } else {
                PlatformLog.d("不支持的doShareIntent分享类型");
                PlatformCallbackHandle.callBackShare(Result.FAILED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("解析分享json失败,分享失败");
            PlatformCallbackHandle.callBackShare(Result.FAILED);
        }
    }


    /**
     * Returns the eagerly created instance; because all state lives in static fields, every caller
     * sees the values set by the last init.
     */
    public static PDShareUtils getInstance() {
        return ourInstance;
    }

    private void shareImage(Activity activity, String IMAGE_PATH) {
        createInstagramIntent(activity, "image/*", IMAGE_PATH);
    }


    /**
     * 分享功能
     * json：详细参数
     */
    @Override
    public void doShare(Activity activity, String json) {
        if (isNeedShare) {//是否需要分享,控制开关
            // Every route needs "sharePlatform" in the JSON. A parse failure here is logged and
            // reported as FAILED.
            try {//如果分享为其他平台则要跳转到其他平台
                JSONObject jsonObject = new JSONObject(json);
                int sharePlatform = jsonObject.getInt(PDShareInfo.ShareInfoType.SHARE_SHAREPLATFORM);
                // Value 11 forwards the untouched JSON to PDThirdPluginManager, and this method
                // reports nothing itself; every other value falls through to the flag check below.
                if (sharePlatform == 11) {
                    PDThirdPluginManager.getInstance().onShare(activity, json);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.e("解析分享json失败,分享失败");
                PlatformCallbackHandle.callBackShare(Result.FAILED);
                return;
            }


            // The comparison is exact, so any value other than "1", including "0", picks the
            // reflected channel path.
            if (mShareIntent_flag.equals("1")) {//通用分享
                PlatformLog.e("使用通用shareintent进行分享");
                doShareIntent(activity, json);
            } else {//渠道自带分享实现
                PlatformLog.d("doShare need do ,check channel imp");
                // The channel class is found by name through reflection and invoked on the
                // ChannelAccessible passed to init. If the method is absent, FAILED is reported
                // back.
                boolean isHasMethod = ClassUtils.findMethod(GAME_ACCESS_IMP_PKG_NAME, "doShare",
                        new Object[]{activity, json}, Activity.class, String.class);
                if (isHasMethod) {
                    // The call goes to mChannelAccessible, so init must have run with the matching
                    // object; on this branch doShare reports no result of its own.
                    ClassUtils.invokeMethodOnExistObject(mChannelAccessible, GAME_ACCESS_IMP_PKG_NAME, "doShare",
                            new Object[]{activity, json}, Activity.class, String.class);
                } else {
                    PlatformLog.d("没有渠道分享实现");
                    PlatformCallbackHandle.callBackShare(Result.FAILED);
                }
            }
        } else {
            PlatformLog.d("分享功能已经禁用!");
            if (mPdShareCallback == null) {
                // With sharing disabled, the cancel goes through this instance's onCancel, which
                // reports CANCEL; the code -1 and the message are not passed on.
                mPdShareCallback = PDShareUtils.this;
            }
            if (mPdShareCallback != null) {
                mPdShareCallback.onCancel(-1, "分享取消");
                PlatformLog.d("doShare() don't need share 分享取消");
            }
        }
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        if (isNeedShare && !mShareIntent_flag.equals("1")) {
            //渠道分享的结果处理,暂未实现
        }
    }

    /**
     * 分享成功回调
     */
    @Override
    public void onComplete(int code, String message) {
        // The code and message are ignored here and in onError and onCancel; only the Result
        // reaches PlatformCallbackHandle.
        PlatformCallbackHandle.callBackShare(Result.SUCCESS);
    }

    /**
     * 分享出错回调
     */
    @Override
    public void onError(int code, String message) {
        PlatformCallbackHandle.callBackShare(Result.FAILED);
    }

    /**
     * 分享取消回调
     */
    @Override
    public void onCancel(int code, String message) {
        PlatformCallbackHandle.callBackShare(Result.CANCEL);
    }

    @Override
    public void init(Activity activity, PlatformConfig mPlatformConfig, ChannelAccessible channelAccessible) {
        PlatformLog.d("PDShareUtils init->start");
        mChannelAccessible = channelAccessible;
        // Only the exact string "1" enables sharing; any other value disables it, and doShare then
        // reports CANCEL.
        if (mPlatformConfig.getShareFlag().equals("1")) {
            PlatformLog.d("doShare need do ,check channel imp");
            isNeedShare = true;
        } else {
            PlatformLog.d("分享功能已经禁用!");
            isNeedShare = false;
        }
        //是否使用通用分享方法控制开关 1:使用,0：本地渠道分享
        mShareIntent_flag = PlatformConfig.getChannelParam(Constants.SHAREINTENT_NAME);
        //如果没有对shareIntent_flag字段进行配置默认为0,使用渠道分享
        if (TextUtils.isEmpty(mShareIntent_flag)) {
            // TextUtils.isEmpty also covers null, so a missing shareIntent_flag parameter selects
            // the channel path.
            mShareIntent_flag = "0";
        }
        if (mPdShareCallback == null) {
            // Falls back to this instance so the disabled path in doShare always has a receiver
            // for onCancel.
            mPdShareCallback = PDShareUtils.this;
        }
    }
}
