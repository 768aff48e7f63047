/*
 * Shows a dialog that cannot be cancelled by touch or back, holding a WebView that loads a
 * verification page, and reports the result through a PDUserConfirmCallback. openWebVerify
 * dismisses any earlier dialog, stores the callback, context and URL on the singleton, builds the
 * view and calls initWebView, which configures the WebView, loads the URL and exposes a JavaScript
 * bridge named "pdActv". The WebViewClient records the current page URL, and each bridge method
 * acts only when that URL matches the loaded URL's scheme, host and port. The close button and
 * cancel report onFailed, webClose reports onSuccess, and each dismissal destroys its WebView and
 * clears the shared fields unless a newer dialog has replaced it.
 */
package com.obvanix.pd.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obvanix.pd.Callback.PDUserConfirmCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.net.URL;

public class PDAccountVerifyUtil {

    private PDUserConfirmCallback mCallback;
    private Context mContext;
    private Dialog verifyDialog;
    private WebView mWebView;

    private ImageView mCloseImg,mRefreshImg;

    /**
     * Precondition for the bridge: cancel and webClose cast the context to Activity to reach the
     * UI thread. Fields set here are shared with the bridge and listeners until the dismiss
     * listener clears them.
     */
    public void openWebVerify(Context context, String url, PDUserConfirmCallback callback) {
        if (verifyDialog != null && verifyDialog.isShowing()) verifyDialog.dismiss();
        mCallback = callback;
        mContext = context;
        eventUrl = url;
        // Drops the page URL left from the previous dialog, so the bridge cannot act on it before
        // the new page starts.
        currentPageUrl = "";
        verifyDialog = new Dialog(context);
        verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        verifyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = context.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = context.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));

        View container = View.inflate(context, ResourcesUtil.getLayout("pd_sdk_dialog_account_verify_web",context), null);
        mWebView = container.findViewById(ResourcesUtil.getId("pd_sdk_captcha_webview"));
        mCloseImg = container.findViewById(ResourcesUtil.getId("pd_webview_close_iv"));
        mRefreshImg = container.findViewById(ResourcesUtil.getId("pd_webview_refresh_iv"));

        // Must run after mWebView and eventUrl are set, because it loads eventUrl into that
        // WebView.
        initWebView();
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports before dismissing, since dismissal leads to the listener nulling
                // mCallback.
                if (mCallback != null) mCallback.onFailed("","");
                if (verifyDialog != null) verifyDialog.dismiss();
            }
        });
        mRefreshImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.reload();
            }
        });

        verifyDialog.setContentView(container);
        verifyDialog.getWindow().setLayout(width, height);
        verifyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        verifyDialog.setCanceledOnTouchOutside(false);
        verifyDialog.setCancelable(false);
        // Captured copies let the listener destroy this dialog's own WebView even if the fields
        // later point to a newer session.
        final Dialog dialog = verifyDialog;
        final WebView webView = mWebView;
        verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                webView.destroy();
                // The listener may run after openWebVerify has installed a newer dialog; comparing
                // with the captured instance keeps that newer session's fields intact.
                if (verifyDialog == dialog) {
                    verifyDialog = null;
                    mWebView = null;
                    mCloseImg = null;
                    mRefreshImg = null;
                    mContext = null;
                    mCallback = null;
                }
            }
        });
        verifyDialog.show();

    }

    private String eventUrl = "";

    /**
     * Volatile because the WebViewClient writes it on the UI thread while bridge methods read it
     * on the WebView's JavaScript thread.
     */
    private volatile String currentPageUrl = "";

    /**
     * Scheme and host compare case-insensitively, port exactly; Uri.getPort gives -1 when no port
     * is written, so a page on the same https host with an explicit port 443 fails against an
     * event URL without a port.
     */
    private boolean isVerifyPageOrigin() {
        // Reads the volatile field once so every comparison below uses the same value.
        String pageUrl = currentPageUrl;
        if (pageUrl == null || eventUrl == null) return false;
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(eventUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setTextZoom(100);  //防止部分手机简单,繁体时,网页文字被放大
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.getSettings().setDomStorageEnabled(true);
        // 启用数据库
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                currentPageUrl = url;
                PDLog.d("PDAccountVerifyUtil handleWebView,onPageFinished:" + url);
                // Turns automatic image loading on at the first finished page if it was off; later
                // pages skip the set.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PDLog.d("PDAccountVerifyUtil handleWebView,shouldOverrideUrlLoading:" + url);
                // Returning false lets the WebView load every link in place, so navigation stays
                // in the dialog and currentPageUrl follows it for the origin check.
                return false;
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                PDLog.d("PDAccountVerifyUtil onConsoleMessage:" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

        });

        mWebView.loadUrl(eventUrl);
        mWebView.freeMemory();
        mWebView.addJavascriptInterface(new VerifyJSNotify(), "pdActv");
    }


    /**
     * Exposed to page script as pdActv; each method returns early unless the current page shares
     * the verification URL's origin.
     */
    public class VerifyJSNotify {

        @JavascriptInterface
        public void cancel() {
            PDLog.d("cancel :");
            if (!isVerifyPageOrigin()) {
                PDLog.e("PDAccountVerifyUtil cancel ignored, page:" + currentPageUrl);
                return;
            }
            try {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onFailed("","");
                    }
                });

                // Dismissal triggers the listener set in openWebVerify, which destroys the WebView
                // and clears the session fields.
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void webClose() {
            PDLog.d("webClose :");
            if (!isVerifyPageOrigin()) {
                PDLog.e("PDAccountVerifyUtil webClose ignored, page:" + currentPageUrl);
                return;
            }
            try {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same flow as cancel but reports success.
                        if (mCallback != null)
                            mCallback.onSuccess("","");
                    }
                });
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void webopen(String url) {
            Intent intent = new Intent();
            PDLog.d("PDAccountVerifyUtil webopen is :" +url);
            if (!isVerifyPageOrigin()) {
                PDLog.e("PDAccountVerifyUtil webopen ignored, page:" + currentPageUrl);
                return;
            }
            // Any exception from URL validation or from startActivity, such as no app to handle
            // the VIEW intent, is caught and only logged.
            try {
                // throws if the string is not a well-formed URL
                new URL(url);
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                PDLog.e("PDAccountVerifyUtil webopen url is not url");
            }
        }


    }


    /**
     * One eager instance; its fields describe the single active dialog, so each openWebVerify call
     * replaces the previous session.
     */
    private static PDAccountVerifyUtil instance = new PDAccountVerifyUtil();


    private PDAccountVerifyUtil() {

    }

    public static PDAccountVerifyUtil getInstance() {
        return instance;
    }

}
