/*
 * Drives a payment page shown in a WebView. The host web activity asks this callback for its
 * layout, its configured WebView and its start URL, and the page reports back through a JavaScript
 * bridge. handleUI must run before handleWebView and before any bridge call, because it stores the
 * activity and inflates the views they use. handleUrl packs pay item, app and cached game data
 * into a Base64, URL-encoded data parameter. Success, failure and close each send one result code
 * through PDPayCallback and then finish the activity. Subclasses can add payload fields through
 * putExtraPayInfo.
 */
package com.obvanix.sdk.payplugin.generalweb.webcallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.CallBack.PDPaymentResultCode;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PDBase64Utils;
import com.obvanix.utils.PDUtils.PDGameInfoCacheUtils;
import com.obvanix.utils.PDUtils.SPUtils;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebViewInterface;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.config.PDPayItem;

import java.math.BigDecimal;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class GeneralWebCallbackImpl implements PDUCUnifiedWebViewInterface {

    private WebView mWebView;
    private View mView;
    /**
     * Activity that hosts the WebView, set in handleUI. This differs from mPaymentActivity, which
     * comes from the constructor and is used here only for locale and device id lookups.
     */
    private Activity mActivity = null;
    protected Activity mPaymentActivity = null;
    private Context mContext = null;
    protected PDPayItem mPdPayItem;
    private ImageView mRefash_iv;
    private TextView mBack2Game_et;

    // 横竖屏显示flag，默认：0（横竖屏），1：强制竖屏
    private String mPortraitFlag = "0";

    /**
     * Leaves the orientation flag at its default of "0".
     */
    public GeneralWebCallbackImpl(Activity paymentActivity, PDPayItem pdPayItem) {
        this.mPaymentActivity = paymentActivity;
        this.mPdPayItem = pdPayItem;
    }

    public GeneralWebCallbackImpl(Activity paymentActivity, PDPayItem pdPayItem, String PortraitFlag) {
        this.mPaymentActivity = paymentActivity;
        this.mPdPayItem = pdPayItem;
        this.mPortraitFlag = PortraitFlag;
    }

    /*********
     * appKey 游戏的标识 timestamp 时间戳 ecid 渠道号 pd_device_id 安卓唯一标识 lang 语言 token pd用户中心的token
     *
     * 以下是订单信息 productId 产品在支付公司注册的商品id ，可以为空 transactionId
     * 当前订单的交易id goodsId 商品的id propsName
     * 商品的名称 price 单位元 ，例如15.99 customerId 玩家id sign serverId
     * roleId
     *
     * @return Base64编码并URL编码后的支付信息，出错时为空字符串
     */
    private String getPayInfoData(PDPayItem pdPayItem) {
        JSONObject jtData = new JSONObject();
        String mToken = "";
        try {
            jtData.put("timestamp", Long.toString(System.currentTimeMillis()));
            jtData.put("appKey", PDAppInfoUtils.getInstance().getPDAppKey());
            jtData.put("productId", pdPayItem.getGoodsRegisterId());
            jtData.put("transactionId", pdPayItem.getCallbackInfo());
            jtData.put("promotionId", PDAppInfoUtils.getInstance().getPDChannelId());
            jtData.put("goodsId", pdPayItem.getGoodsId());
            jtData.put("propsName", pdPayItem.getGoodsName());
            // Price is rounded half-up to two decimals. For example, 15.125 becomes "15.13" and
            // 15.9 becomes "15.90".
            BigDecimal bd = new BigDecimal(pdPayItem.getGoodsPrice());
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            jtData.put("price", bd.toString());
            jtData.put("customerId", PDGameInfoCacheUtils.getInstance().getGameUid());
            jtData.put("sign", pdPayItem.getServerSign());
            jtData.put("roleId", PDGameInfoCacheUtils.getInstance().getRoleId());
            jtData.put("serverId", PDGameInfoCacheUtils.getInstance().getServerId());
            jtData.put("isdebug", PDAppInfoUtils.getInstance().getPDDebugFlag());
            jtData.put("ecid", PDAppInfoUtils.getInstance().getPDExChannelId());
            jtData.put("lang", LangueManager.getSDKLangue(mPaymentActivity));
            jtData.put("pd_device_id", SystemUtils.getDeviceId(mPaymentActivity));
            // A missing token is sent as an empty string so the "token" key is still present,
            // because putting null into a JSONObject removes the key.
            mToken = SPUtils.getUserInfoSP("token");
            if (TextUtils.isEmpty(mToken)) {
                mToken = "";
            }
            jtData.put("token", mToken);
            // Subclass fields are added last, so they overwrite any key with the same name set
            // above.
            putExtraPayInfo(jtData);

            // The JSON text is turned into bytes with the default charset, Base64 encoded, then
            // URL encoded so it can sit in a query string.
            return URLEncoder.encode(
                    PDBase64Utils.encode(jtData.toString().getBytes()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 子类在支付信息中加入其他字段
     */
    protected void putExtraPayInfo(JSONObject jtData) throws Exception {
    }

    @Override
    public void handleData(Activity activity) {

    }

    @Override
    public void handleExit() {
        // mActivity is null until handleUI runs, so an exit before that finishes nothing.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public String handleUrl(Activity activity) {
        StringBuilder stringBuilder = new StringBuilder();
        // The result has the form domain?data=payload&r=millis, and the timestamp makes each
        // request URL different.
        stringBuilder.append(PDHttpContants.getPluginPayDomain(PDHttpContants.PAYMENT_PLUGIN_SELELCT_URL,
                PDAppInfoUtils.getInstance().getPDAppKey(), PDAppInfoUtils.getInstance().getPDExChannelId()));
        stringBuilder.append("?data=").append(getPayInfoData(mPdPayItem));
        stringBuilder.append("&r=").append(System.currentTimeMillis());
        return stringBuilder.toString();
    }

    @Override
    public View handleUI(Activity activity) {
        // Stored for handleWebView, the bridge, the file choosers and handleExit.
        mActivity = activity;

        if(!TextUtils.isEmpty(mPortraitFlag) && mPortraitFlag.equals("1")){
            mActivity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Layout and view ids are looked up by name at run time in the app package, so the host
        // app must ship resources under exactly these names.
        mContext = activity.getApplicationContext();
        mView = View.inflate(mActivity, mContext.getResources()
                .getIdentifier("pd_sdk_dialog_user_center_webview", "layout", mContext.getPackageName()), null);
        mWebView = (WebView) mView.findViewById(mContext.getResources()
                .getIdentifier("pd_sdk_user_center_webview", "id", mContext.getPackageName()));
        mRefash_iv = (ImageView) mView.findViewById(mContext.getResources()
                .getIdentifier("pd_webview_refash_iv", "id", mContext.getPackageName()));
        mBack2Game_et = (TextView) mView.findViewById(mContext.getResources()
                .getIdentifier("pd_webview_exit_tv", "id", mContext.getPackageName()));
        // The exit text acts like the back key: it reports cancel and then closes the activity.
        mBack2Game_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击退出
                handleOnBackPressed();
            }
        });
        return mView;
    }

    @Override
    public WebView handleWebView(Activity activity) {
        // JavaScript must be on for the page and for the ZlPaymentWebCall bridge added below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Reload is wired up only when the layout contains the refresh image.
        if (mRefash_iv != null)
            mRefash_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.reload();
                }
            });
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // 缩放
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 设置 缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                boolean override = false;
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    override = true;
                    try {
                        mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        PDLog.e("玩家没有安装支付宝，采用wbview登陆的模式支付");
                        override = false;
                    }
                } else if (url.startsWith("grab:") || url.startsWith("grab")) {
                    override = true;
                    try {
                        mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        PDLog.e("玩家没有安装grab");
                        override = false;
                    }
                } else if (url.startsWith("gcash://")) {
                    override = true;
                    try {
                        mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        PDLog.e("玩家没有安装grab");
                        override = false;
                    }
                }
                return override;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns automatic image loading on after a page finishes if it was off; it stays
                // on after that.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

        });
        mWebView.setWebChromeClient(webBluePayChromeClient);
        mWebView.freeMemory();
        // Page scripts call the JSNotify methods through the global name ZlPaymentWebCall.
        mWebView.addJavascriptInterface(new JSNotify(), "ZlPaymentWebCall");

        return mWebView;
    }

    /**
     * Holds the latest file-pick callback from the WebView, stored when a chooser is opened.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request codes for the two chooser paths: 1 for openFileChooser and 2 for onShowFileChooser.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    public WebChromeClient webBluePayChromeClient = new WebChromeClient() {
        // All three openFileChooser overloads forward to openFileChooserImpl. Their accept type
        // and capture arguments are ignored, so the picker always asks for images.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // At 90 percent or more, the refresh button is enabled and shows the refresh icon;
            // below that it is disabled and shows the close icon. For example, progress 45
            // disables it and 90 enables it.
            if (progress >= 90) {
                mRefash_iv.setEnabled(true);
                mRefash_iv.setImageResource(mContext.getResources()
                        .getIdentifier("pd_sdk_webview_refash", "drawable", mContext.getPackageName()));
            } else {
                mRefash_iv.setEnabled(false);
                mRefash_iv.setImageResource(mContext.getResources()
                        .getIdentifier("pd_sdk_webview_close", "drawable", mContext.getPackageName()));
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this chooser request is handled here.
            onenFileChooseImpleForAndroid(filePathCallback);
            return true;
        }
    };

    /**
     * Bridge methods run on a WebView background thread, which is why ShowToast posts its toast to
     * the UI thread.
     */
    public class JSNotify {
        @JavascriptInterface
        public void ShowToast(final String msg) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void gotoUrl(final String gotoUrl) {
            Intent intent = new Intent();
            PDLog.d("webopen is :" + gotoUrl);
            try {
                // 校验是否为合法的url
                URL url = new URL(gotoUrl);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(gotoUrl));
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                PDLog.e("webopen url is not url");
            }
        }

        @JavascriptInterface
        public void onCallPaymentSuccess() {
            // Reports success with empty result info and then finishes the activity.
            // onCallPaymentFail does the same with the failure code.
            handleSuccess("");
            handleExit();
        }

        @JavascriptInterface
        public void onCallPaymentFail() {
            handleFailed();
            handleExit();
        }

        @JavascriptInterface
        public void onCallPaymentClose() {
            // A close from the page counts as a cancel, the same as the back key.
            handleOnBackPressed();
        }
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The pick result is delivered to mActivity's onActivityResult with request code 1.
        mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);
    }


    private void onenFileChooseImpleForAndroid(
            ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        // Wraps the pick intent in an explicit chooser titled "Image Chooser", started with
        // request code 2.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE,"Image Chooser");

        mActivity.startActivityForResult(chooserIntent,FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void handleOnBackPressed() {
        // Cancel is reported before the activity is finished.
        handleCancel();
        handleExit();
    }

    @Override
    public void handleSuccess(String resultInfo) {
        // Each result handler forwards a fixed code; resultInfo is not used.
        PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_SUCCESS);
    }

    @Override
    public void handleCancel() {
        PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_CANCEL);
    }

    @Override
    public void handleFailed() {
        PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_FAIL);
    }
}
