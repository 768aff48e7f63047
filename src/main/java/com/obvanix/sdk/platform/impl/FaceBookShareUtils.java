/*
 * Drives Facebook sharing through the Facebook SDK's ShareDialog and turns its outcome into
 * PlatformCallbackHandle results. setActivity must run first: it builds the CallbackManager and
 * the ShareDialog for that activity. The host must also forward onActivityResult, or the dialog's
 * callback never fires. doShare parses the JSON into the static myPdShareInfo and, for platform 4,
 * dispatches to the image or link path. Results go to mPdShareCallback, which defaults to this
 * instance and maps onComplete, onCancel and onError to SUCCESS, CANCEL and FAILED.
 */
package com.obvanix.sdk.platform.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces.PDShareCallBack;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.SystemUtils.PDResloadUtil;

import java.io.File;

import org.json.JSONObject;

public class FaceBookShareUtils implements PDShareCallBack {
    /**
     * Public and static: DefaultShareUtils and KakaoShareUtils write their parsed info here too,
     * so it holds whatever share was parsed last.
     */
    public static PDShareInfo myPdShareInfo;
    private Activity mActivity;
    /**
     * Static, so it survives activity switches; it is set to this instance the first time doShare
     * or setActivity finds it null.
     */
    private static PDShareCallBack mPdShareCallback = null;

    private ShareLinkContent.Builder shareLinkContentBuilder;


    private SharePhoto.Builder sharePhotoContentBuilder;

    private CallbackManager mCallBackManager;
    private static String facebookPkgName = "com.facebook.katana";

    /**
     * The ShareDialog is registered with this request code in setActivity, and results carrying it
     * are routed back through mCallBackManager.
     */
    public static final int SHARE_REQUEST_CODE = 1298;


    /**
     * Returns true only when the package manager resolves the package. GET_UNINSTALLED_PACKAGES
     * also matches packages that were removed but kept their data. An empty or null name returns
     * false without a lookup.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkFacebookExist(Context context) {
        return checkApkExist(context, facebookPkgName);
    }


    private void doShareWithText(String text) {
    }

    private void doShareWithURL(String title, String imagePath, String url, String content) {
        shareLinkContentBuilder = new ShareLinkContent.Builder();
        shareLinkContentBuilder.setContentUrl(Uri.parse(url));

        // 调用分享
        final ShareLinkContent shareLinkContent = shareLinkContentBuilder.build();
        // In AUTOMATIC mode the SDK chooses between the native app and the web dialog. If neither
        // can show, only a log line is written and no callback is sent.
        if (shareDialog.canShow(shareLinkContent, ShareDialog.Mode.AUTOMATIC)) {
            shareDialog.show(shareLinkContent);
        } else {
            Log.e("share_dev", "不能执行分享URL");
        }
    }

    private void doShareWithImage(String imagePath, String content) {
        File file = new File(imagePath);
        // A missing file is reported as onError(1, ...), which the default callback turns into
        // FAILED.
        if (file.exists()) {
            sharePhotoContentBuilder = new SharePhoto.Builder();
            sharePhotoContentBuilder.setBitmap(BitmapFactory.decodeFile(imagePath));


            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                    .addPhoto(sharePhotoContentBuilder.build()).build();

            // Unlike the link path there is no canShow check here, and NATIVE mode relies on the
            // Facebook app.
            shareDialog.show(sharePhotoContent, ShareDialog.Mode.NATIVE);

        } else {
            PDLog.e("找不到图片，不能进行分享");
            if (mPdShareCallback != null) {
                mPdShareCallback.onError(1, "找不到图片，不能进行分享");
            }
        }

    }

    /**
     * shareDialog is null until setActivity has run, so calling this first makes the image or link
     * path throw; that lands in the catch and reports an error. Any platform other than 4 is
     * parsed and then dropped with no callback.
     */
    public void doShare(String sharePdInfoJson) {
        myPdShareInfo = new PDShareInfo();
        try {
            if (mPdShareCallback == null) {
                mPdShareCallback = this;
            }
            JSONObject jsonObject = new JSONObject(sharePdInfoJson);
            myPdShareInfo.setText(jsonObject.getString("Text"));
            myPdShareInfo.setTitle(jsonObject.getString("Title"));
            myPdShareInfo.setUrl(jsonObject.getString("Url"));
            myPdShareInfo.setImagePath(jsonObject.getString("ImagePath"));
            myPdShareInfo.setShareType(jsonObject.getInt("shareType"));
            myPdShareInfo.setSharePlatform(jsonObject.getInt("sharePlatform"));
            // platform 4 is Facebook
            if (myPdShareInfo.getSharePlatform() == 4) {
                if (myPdShareInfo.getShareType() == 2) {
                    doShareWithImage(myPdShareInfo.getImagePath(), myPdShareInfo.getText());
                } else if (myPdShareInfo.getShareType() == 3) {
                    doShareWithURL(myPdShareInfo.getTitle(), myPdShareInfo.getImagePath(), myPdShareInfo.getUrl(), myPdShareInfo.getText());
                } else {
                    if (mPdShareCallback != null) {
                        mPdShareCallback.onError(1, "解析分享json失败,分享失败");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mPdShareCallback != null) {
                mPdShareCallback.onError(1, "解析分享json失败,分享失败");
            }
            PlatformLog.e("解析分享json失败,分享失败");
        }


    }


    private ShareDialog shareDialog;
    /**
     * Registered with the ShareDialog in setActivity; the SDK invokes it only after
     * onActivityResult has passed the result to mCallBackManager.
     */
    private FacebookCallback facebookShareCallback = new FacebookCallback() {
        @Override
        public void onSuccess(Object o) {
            if (mPdShareCallback != null) {
                mPdShareCallback.onComplete(0, "share success");
            }
            PDLog.e("facebook share success");
        }

        @Override
        public void onCancel() {
            if (mPdShareCallback != null) {
                mPdShareCallback.onCancel(2, "share success");
            }
            PDLog.d("facebook share cancel");
        }

        @Override
        public void onError(FacebookException e) {
            // Needs mActivity, and so a prior setActivity call, to show the message from the
            // string resource pd_sdk_share_facebook_not_intall_msg.
            PDPopMsg.showMsg(mActivity, mActivity.getString(PDResloadUtil.getString(mActivity, "pd_sdk_share_facebook_not_intall_msg")));
            if (mPdShareCallback != null) {
                mPdShareCallback.onError(1, "share error");
            }
            PDLog.e("facebook share error:" + e);
        }
    };






    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCallBackManager != null) {
            mCallBackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The dialog and callback manager are rebuilt only when a different activity is passed;
     * passing the same one again keeps the existing registration.
     */
    public void setActivity(Activity mactivity) {
        if (mActivity != mactivity) {
            if (mPdShareCallback == null) {
                mPdShareCallback = this;
            }
            this.mActivity = mactivity;
            if (mCallBackManager != null) {
                mCallBackManager = null;
            }
            mCallBackManager = CallbackManager.Factory.create();
            PDLog.e("callbackManage :" + mCallBackManager);
            if (shareDialog != null) {
                shareDialog = null;
            }
            shareDialog = new ShareDialog(mActivity);
            shareDialog.registerCallback(mCallBackManager, facebookShareCallback, SHARE_REQUEST_CODE);
        }

    }

    @Override
    public void onCancel(int type, String label) {
        PlatformCallbackHandle.callBackShare(Result.CANCEL);
    }

    @Override
    public void onComplete(int type, String label) {
        PlatformCallbackHandle.callBackShare(Result.SUCCESS);
    }

    @Override
    public void onError(int type, String label) {
        PlatformCallbackHandle.callBackShare(Result.FAILED);
    }

    /**
     * The holder class defers creating the instance until the first call, and JVM class
     * initialization makes that creation happen exactly once.
     */
    public static FaceBookShareUtils getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static FaceBookShareUtils instance = new FaceBookShareUtils();
    }
}
