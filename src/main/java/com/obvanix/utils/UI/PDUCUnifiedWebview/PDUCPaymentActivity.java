/*
 * Shows a web page whose view, web view, URL and data all come from a static
 * PDUCUnifiedWebViewInterface, which CreateWebView sets before it starts the activity. onCreate
 * asks the interface for the root view and checks connectivity, then passes it data, gets the URL
 * and loads it into the web view, and finally sets the root view as content. Back presses and
 * activity results are forwarded to the same interface. Because the interface is static, each
 * CreateWebView call replaces the one used by any instance created afterwards.
 */
package com.obvanix.utils.UI.PDUCUnifiedWebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.obvanix.utils.LogUtils.PDLog;

public class PDUCPaymentActivity extends PDUCUnifiedWebviewBaseActivity {
    //News
    public static final int TITLE_ON = 0;
    public static final int TITLE_OFF = 1;
    //Mode
    public static final int LANDSCAPE_WITHTITLE = 0;
    public static final int LANDSCAPE_FULLSCREEN = 1;
    public static final int PORTRAIT_WITHTITLE = 2;
    public static final int PORTRAIT_FULLSCREEN = 3;
    /**
     * Static so it survives from CreateWebView into onCreate of the new instance; if it is null,
     * onCreate finishes at once.
     */
    private static PDUCUnifiedWebViewInterface mWebViewInterface;
    private Activity mActivity;
    private Context mContext;
    private View baseView;
    private WebView mWebView;
    private boolean mNetWorkStatus;
    private String TAG;
    private String mURL;


    public PDUCPaymentActivity() {
        mActivity = null;
        mContext = null;
        mNetWorkStatus = false;
        TAG = "PDUCPaymentActivity";
        mURL = "";
    }

    public static void CreateWebView(Context context, PDUCUnifiedWebViewInterface pdActionInterface) {
        mWebViewInterface = pdActionInterface;
        Intent intent = new Intent(context, PDUCPaymentActivity.class);
        context.startActivity(intent);
    }

    private void doquit() {
        if (mWebViewInterface != null) {
            mWebViewInterface.handleExit();
        }
    }

    /**
     * True as soon as any network reports CONNECTED; false if there is no manager or no network
     * list.
     */
    private boolean getNetWorkStatus() {
        boolean flag = false;
        ConnectivityManager connectivitymanager = (ConnectivityManager) mActivity
                .getApplicationContext().getSystemService(
                        "connectivity");
        if (connectivitymanager != null) {
            NetworkInfo anetworkinfo[] = connectivitymanager
                    .getAllNetworkInfo();
            if (anetworkinfo != null && anetworkinfo.length > 0) {
                for (int i = 0; i < anetworkinfo.length; i++) {
                    if (anetworkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }

            }
        }
        return flag;
    }

    private void getURL() {
        if (mWebViewInterface != null) {
            mURL = mWebViewInterface.handleUrl(mActivity);
        }
    }

    private void handleView() {
        if (mWebViewInterface != null) {
            baseView = mWebViewInterface.handleUI(mActivity);
        }
    }

    private void initData() {
        mNetWorkStatus = getNetWorkStatus();
        // doquit only notifies the interface; the activity itself goes on initializing and showing
        // its view.
        if (mNetWorkStatus != true) {
            PDLog.d("紫龙账号通用webview网络未连接,");
            doquit();
        }
        if (mWebViewInterface != null) {
            mWebViewInterface.handleData(mActivity);
        }
    }

    private void initWebView(View view) {
        mWebView = mWebViewInterface.handleWebView(mActivity);
        // Loads only when both the URL and the web view are non-null. An empty URL is still passed
        // to loadUrl.
        if (mURL != null && mWebView != null) {
            PDLog.d("webview url is " + mURL);
            mWebView.loadUrl(mURL);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (mWebViewInterface != null) {
            mWebViewInterface.handleActivityResult(requestCode, resultCode,
                    intent);
        }
    }

    public void onBackPressed() {
        // The default back handling runs before the interface is told.
        super.onBackPressed();
        if (mWebViewInterface != null) {
            mWebViewInterface.handleOnBackPressed();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mActivity = this;
        mContext = this;
        // requestWindowFeature must run before setContentView, which is why window setup comes
        // before the interface checks.
        mActivity.setVisible(false);
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null == mWebViewInterface) {
            finish();
            return;
        }
        handleView();
        initData();
        getURL();
        initWebView(baseView);
        setContentView(baseView);
    }

}
