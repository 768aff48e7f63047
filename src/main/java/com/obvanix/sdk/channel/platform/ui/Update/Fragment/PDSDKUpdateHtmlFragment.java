/*
 * Shows an update prompt in a dialog whose content is a bundled HTML page in a WebView rather than
 * native widgets. onCreateView runs initView, then initData, then initEvent: the WebView is
 * configured first, the download info and platform config are read next, and only then is the page
 * loaded with config values in its query string. When the page finishes loading, the update title
 * and description are pushed into it by calling its receiverOcMSG function. The page reacts
 * through the pdActv bridge, which can open the download link, open a help link, or finish the
 * host activity and exit. The back key is swallowed, and the window is full-screen in portrait or
 * a fixed size otherwise.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.PDWebContants;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlDialogFragment;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatformUpdateManager;

import java.net.URLEncoder;

public class PDSDKUpdateHtmlFragment extends ZlDialogFragment {


    /**
     * Set in onAttach; initView needs it for the package name and initEvent for the language, so
     * it must be attached before onCreateView runs.
     */
    private Activity mActivity;
    private WebView mWebView;
    private Bundle mBundle;

    /**
     * Read later by onPageFinished and updateStart, so it must be filled by initData before the
     * page finishes loading.
     */
    private ZlDownloadAppInfo mzlDownloadAppInfo;
    private PlatformConfig mPlatformConfig;

    public static PDSDKUpdateHtmlFragment newInstance(Bundle args) {
        PDSDKUpdateHtmlFragment fragment = new PDSDKUpdateHtmlFragment();
        fragment.setArguments(args);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme is looked up by resource name.
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_platform_main_dialog"));
        return fragment;
    }

    @Override
    protected void initData() {
        mBundle = this.getArguments();

        // The value stored under "DownloadAppInfo" replaces this object at once; if the key is
        // missing the field ends up null.
        mzlDownloadAppInfo = new ZlDownloadAppInfo();
        mzlDownloadAppInfo = (ZlDownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        // May be null, in which case initEvent loads the page with no query string.
        mPlatformConfig = InstanceCore.getConfig();

    }

    @Override
    protected void initEvent() {
        /*拼接参数并加载本地更新页面*/
        try {

            // The language is URL-encoded twice; for example a space becomes "+" on the first pass
            // and "%2B" on the second.
            String strLang = URLEncoder.encode(URLEncoder.encode(
                    PDWebContants.checkEmpty(LangueManager.getSDKLangue(this.mActivity)), "UTF-8"), "UTF-8");

            // Used as is when there is no platform config.
            String url = "file:///android_asset/updateHtml/index.html";
            if(mPlatformConfig != null) {
                int qatype = mPlatformConfig.getDebugMode();
                String appKey = mPlatformConfig.getAppKey();
                String channelId = mPlatformConfig.getChannelId();
                String ecid = mPlatformConfig.getEcid();
                StringBuffer sb = new StringBuffer();
                // Only lang is encoded; qatype, appkey, channelId and ecid are appended exactly as
                // returned.
                sb.append("file:///android_asset/updateHtml/index.html?")
                        .append("qatype=")
                        .append(qatype)
                        .append("&appkey=")
                        .append(appKey)
                        .append("&lang=")
                        .append(strLang)
                        .append("&channelId=")
                        .append(channelId)
                        .append("&ecid=")
                        .append(ecid);
                url =sb.toString();
            }

            PlatformLog.e("update url :"+url);
            // Loading this URL is what later triggers onPageFinished and the injection of the
            // update texts.
            mWebView.loadUrl(url);

        }catch (Exception e){
        }
    }

    /*转义后放入JS单引号字符串，null保持原样输出*/
    private static String escapeJs(String value) {
        // The caller wraps the result in single quotes, so a null field reaches the JS function as
        // the four-letter string "null".
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again; for example a\b becomes a\\b and it's becomes it\'s.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }


    @Override
    protected void initView(View mMainView) {
        // The view id is resolved by name against the activity's package, which again requires
        // mActivity to be set.
        mWebView = (WebView) mMainView.findViewById(mMainView.getResources()
                .getIdentifier("update_web_view", "id", mActivity.getPackageName()));
        //webView不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PlatformLog.d("onPageFinished:"+url);
                super.onPageFinished(view, url);
                /*页面加载完成后获取值，传递给JS，显示update文本*/
                mWebView.loadUrl("javascript:receiverOcMSG('"+escapeJs(mzlDownloadAppInfo.getUpdate_title())+"','"+
                        escapeJs(mzlDownloadAppInfo.getUpdate_description())+"')");
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                PlatformLog.d("onPageStarted:"+url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                PlatformLog.e("加载强更URL失败 ："+ failingUrl + " description :"+description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Local update pages stay in this WebView; every other URL is handed to the system
                // through ACTION_VIEW, and a failure to start it is only logged. True is returned
                // in both cases.
                if (url != null && url.startsWith("file:///android_asset/updateHtml/")) {
                    view.loadUrl(url);
                    return true;
                }
                /*非本地更新页面交给系统打开*/
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    PlatformLog.e("打开URL失败 ：" + url);
                }
                return true;
            }
        });
        /*启用支持javascript*/
        WebSettings webSettings = mWebView.getSettings();
        // Needed both for the receiverOcMSG call and for the pdActv bridge.
        webSettings.setJavaScriptEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小

        webSettings.setBuiltInZoomControls(true);  //设置内置的缩放控件。
        webSettings.setUseWideViewPort(true);

        // Page script calls methods such as pdActv.updateStart(); on newer Android versions only
        // methods marked @JavascriptInterface are visible to it.
        mWebView.addJavascriptInterface(new UpdateJSNotify(), "pdActv");
        /*设置支持缩放*/
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //keyBack listener
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes every back-key event, down and up, so the dialog cannot be left with
                // the back key.
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    //防止用户点击返回键
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Makes the WebView transparent so the dialog theme shows through; setBackground exists
        // only from API 16, hence the version check.
        mWebView.setBackgroundColor(0);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(0);
        colorDrawable.setAlpha(0);
        if (android.os.Build.VERSION.SDK_INT >= 16){
            mWebView.setBackground(colorDrawable);
        }

    }

    @Override
    public void onAttach(Activity activitys) {
        super.onAttach(activitys);
        this.mActivity = activitys;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Full-screen only when the new orientation is portrait and the config is not landscape;
        // onResume checks orientation alone.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !InstanceCore.getConfig().isLandscape()) {
            PlatformLog.d("当前强更页面是竖屏，使用全屏展示");
            //竖屏
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(layoutParams);
        } else {
            //横屏
            PlatformLog.d("当前强更页面是横屏");
            // Non-portrait size comes from the update_custom width and height dimensions.
            int dimension = getResources()
                    .getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_w"));
            int dimension1 = getResources()
                    .getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_h"));
            getDialog().getWindow().setLayout(dimension,dimension1);
        }
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mMainView;
        mMainView = inflater.inflate(ResourcesUtil.getLayout("pd_platform_sdk_dialog_update_html"), container, false);
        // initView must come first because initData and initEvent use the WebView, and initData
        // must precede initEvent because the URL is built from mPlatformConfig.
        initView(mMainView);
        initData();
        initEvent();
        return mMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same sizing on every resume, so a size set here can later be changed again
        // by onConfigurationChanged.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            PlatformLog.d("当前强更页面是竖屏，使用全屏展示");
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(layoutParams);
        } else {
            //横屏
            PlatformLog.d("当前强更页面是横屏");
            int dimension = getResources()
                    .getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_w"));
            int dimension1 = getResources()
                    .getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_h"));
            getDialog().getWindow().setLayout(dimension,dimension1);
        }
    }

    /**
     * Non-static so its methods can reach the fragment's download info, activity and
     * startActivity.
     */
    public class UpdateJSNotify{
        @JavascriptInterface
        public void updateStart(){ //必须加@JavascriptInterface注解，否则JS不能调用到
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Opens the download URL from the bundle in whatever app handles it; the dialog stays
            // open.
            Uri content_url = Uri.parse(mzlDownloadAppInfo.getDownload_url());
            intent.setData(content_url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void updateOpenHelp(String url){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void updateCancel(){
            // Finishes the host activity before asking the update manager to exit the app.
            mActivity.finish();
            PDPlatformUpdateManager.getInstance().onExitThisApp();
        }
    }
}
