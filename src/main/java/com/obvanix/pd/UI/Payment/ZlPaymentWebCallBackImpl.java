package com.obvanix.pd.UI.Payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.obvanix.utils.PDPayPluginInterface;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多个支付插件时的收银台：网页列出已加载的支付插件，玩家选择后交给对应插件支付。
 */
public class ZlPaymentWebCallBackImpl implements PDUCUnifiedWebViewInterface {

    private WebView mWebView;
    private View mView;
    private Activity mActivity = null;
    private Activity mPaymentActivity = null;
    private Context mContext = null;
    private PDPayItem mPdPayItem;
    private Map<String, PDPayPluginInterface> mPayPluginMaps;
    private ImageView mRefash_iv;
    private TextView mBack2Game_et;
    // 已选择支付插件，之后的结果由该插件回调
    private boolean isPluginSelected = false;

    public ZlPaymentWebCallBackImpl(Activity paymentActivity, PDPayItem pdPayItem, Map<String, PDPayPluginInterface> payPluginMaps) {
        this.mPaymentActivity = paymentActivity;
        this.mPdPayItem = pdPayItem;
        this.mPayPluginMaps = payPluginMaps;
    }

    /**
     * 订单信息同GeneralWebCallbackImpl，另加payPlugins：可选的支付插件名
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
            mToken = SPUtils.getUserInfoSP("token");
            if (TextUtils.isEmpty(mToken)) {
                mToken = "";
            }
            jtData.put("token", mToken);
            JSONArray plugins = new JSONArray();
            if (mPayPluginMaps != null) {
                for (String key : mPayPluginMaps.keySet()) {
                    plugins.put(key);
                }
            }
            jtData.put("payPlugins", plugins);

            return URLEncoder.encode(
                    PDBase64Utils.encode(jtData.toString().getBytes()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 按名字找插件，先精确匹配再忽略大小写
     */
    private PDPayPluginInterface findPlugin(String pluginName) {
        if (mPayPluginMaps == null || TextUtils.isEmpty(pluginName)) {
            return null;
        }
        PDPayPluginInterface plugin = mPayPluginMaps.get(pluginName);
        if (plugin == null) {
            for (String key : mPayPluginMaps.keySet()) {
                if (key.equalsIgnoreCase(pluginName)) {
                    plugin = mPayPluginMaps.get(key);
                    break;
                }
            }
        }
        return plugin;
    }

    /**
     * 关闭收银台，并用游戏Activity调起所选插件的支付
     */
    private void doPayWithPlugin(final String pluginName) {
        final PDPayPluginInterface plugin = findPlugin(pluginName);
        if (plugin == null) {
            PDLog.e("没有找到支付插件:" + pluginName);
            handleFailed();
            handleExit();
            return;
        }
        isPluginSelected = true;
        handleExit();
        mPaymentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PDLog.d("选择支付插件:" + pluginName);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pdpayItem", mPdPayItem);
                plugin.doPay(mPaymentActivity, bundle);
            }
        });
    }

    @Override
    public void handleData(Activity activity) {

    }

    @Override
    public void handleExit() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public String handleUrl(Activity activity) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(PDHttpContants.getPluginPayDomain(PDHttpContants.PAYMENT_PLUGIN_SELELCT_URL,
                PDAppInfoUtils.getInstance().getPDAppKey(), PDAppInfoUtils.getInstance().getPDExChannelId()));
        stringBuilder.append("?data=").append(getPayInfoData(mPdPayItem));
        stringBuilder.append("&r=").append(System.currentTimeMillis());
        return stringBuilder.toString();
    }

    @Override
    public View handleUI(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mView = View.inflate(mActivity, mContext.getResources()
                .getIdentifier("pd_sdk_dialog_user_center_webview", "layout", mContext.getPackageName()), null);
        mWebView = (WebView) mView.findViewById(mContext.getResources()
                .getIdentifier("pd_sdk_user_center_webview", "id", mContext.getPackageName()));
        mRefash_iv = (ImageView) mView.findViewById(mContext.getResources()
                .getIdentifier("pd_webview_refash_iv", "id", mContext.getPackageName()));
        mBack2Game_et = (TextView) mView.findViewById(mContext.getResources()
                .getIdentifier("pd_webview_exit_tv", "id", mContext.getPackageName()));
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
        mWebView.getSettings().setJavaScriptEnabled(true);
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
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // 非网页地址（钱包App等）交给系统打开
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } catch (Exception e) {
                    PDLog.e("没有可以打开该地址的应用:" + url);
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (mRefash_iv == null) {
                    return;
                }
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
        });
        mWebView.addJavascriptInterface(new JSNotify(), "ZlPaymentWebCall");

        return mWebView;
    }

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
        public void onSelectPayPlugin(String pluginName) {
            doPayWithPlugin(pluginName);
        }

        @JavascriptInterface
        public void onCallPaymentSuccess() {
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
            handleOnBackPressed();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void handleOnBackPressed() {
        if (!isPluginSelected) {
            handleCancel();
        }
        handleExit();
    }

    @Override
    public void handleSuccess(String resultInfo) {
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
