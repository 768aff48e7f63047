/*
 * Shows a full-window page whose view, WebView, URL, data handling, back handling and exit
 * handling all come from a WebViewInterface held in a static field. CreateWebView stores the
 * interface and then starts the activity, so the interface must be passed before the activity is
 * created. Without an interface, onCreate finishes at once. Otherwise onCreate asks the interface
 * for the root view, checks connectivity and lets it load data, then asks for the URL and the
 * WebView, loads that URL and shows the root view.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.tools.FixAndroidSoftInput;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

public class BBSWebActivity extends PdPlatformBaseActivity {
    public static final int LANDSCAPE_FULLSCREEN = 1; // 全屏
    public static final int LANDSCAPE_FULLSCREEN_OLD = 0; // 全屏 OLD
    public static final int LANDSCAPE_HALFSCREEN = 2; // 半屏

    public static final int TITLE_ON = 1; // 显示标题栏
    public static final int TITLE_OFF = 2;
    public static final int TITLE_CLOSE = 3;
    public static final int TITLE_ON_OLD = 0;

    private View baseView;
    private WebView mWebView;
    private Activity mActivity = null;
    private Context mContext = null;
    /**
     * Static so that CreateWebView, which runs before any instance exists, can hand the callbacks
     * to the instance it starts. A later call replaces them for every instance.
     */
    private static WebViewInterface mWebViewInterface;
    private boolean mNetWorkStatus = false;
    private String TAG = "PlatformBaseWebActivity";
    private String mURL = "";

    // 外部只需要调用
    public static void CreateWebView(Context context, WebViewInterface webViewInterface) {
        PlatformLog.d("CreateWebView ->start");
        mWebViewInterface = webViewInterface;
        Intent intent = new Intent(context, BBSWebActivity.class);
        context.startActivity(intent);
        PlatformLog.d("CreateWebView ->finish");
    }

    private void doquit() {
        if (null != mWebViewInterface) {
            mWebViewInterface.handleExit();
        }
    }

    /**
     * Returns true as soon as any network listed by the ConnectivityManager is in the CONNECTED
     * state. A missing manager or an empty list gives false.
     */
    private boolean getNetWorkStatus() {
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) mActivity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // check network
        if (cwjManager != null) {
            NetworkInfo[] networkinfo = cwjManager.getAllNetworkInfo();
            if (networkinfo != null && networkinfo.length > 0) {
                for (int i = 0; i < networkinfo.length; i++) {
                    if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        netSataus = true;
                        break;
                    }
                }
            }
        }
        return netSataus;
    }

    // 获取URL
    private void getURL() {
        if (null != mWebViewInterface) {
            mURL = mWebViewInterface.handleUrl(mActivity);
        }
    }

    private void handleView() {
        if (null != mWebViewInterface) {
            baseView = mWebViewInterface.handleUI(mActivity);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mNetWorkStatus = getNetWorkStatus();
        // doquit only asks the interface to exit. onCreate goes on, and handleData below still
        // runs.
        if (!mNetWorkStatus) {
            PlatformLog.d("网络未连接,不做问卷了囧");
            doquit();
        }
        if (null != mWebViewInterface) {
            mWebViewInterface.handleData(mActivity);
        }
    }

    /**
     * 获取WebView并加载URL
     */
    private void initWebView(View root) {
        mWebView = mWebViewInterface.handleWebView(mActivity);
        if (null != mURL && null != mWebView) {
            PlatformLog.d("webview url is " + mURL);
            mWebView.loadUrl(mURL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWebViewInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key closes nothing by itself and leaving the page is up
        // to handleonBackPressed.
        if (null != mWebViewInterface) {
            mWebViewInterface.handleonBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this; // 记录
        mContext = this;
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView. Requesting one later throws.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        PlatformLog.d("CreateWebView  onCreate->start");
        if (null == mWebViewInterface) {
            finish();
            return;
        }
        mActivity.setVisible(false);
        // The root view comes first and the data and URL follow, so initWebView can load the URL
        // into the interface's WebView before the root is set as content.
        handleView();
        initData();
        getURL();
        initWebView(baseView);
        setContentView(baseView);
        FixAndroidSoftInput.assistActivity(this);
        PlatformLog.d("CreateWebView  onCreate->finish");
    }

}
