/*
 * Hosts the user-centre web page: UserDefinedWebviewBaseImpl builds the view, reads data, supplies
 * the URL and configures the WebView, and this activity forwards back presses and activity results
 * to it.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.obvanix.pd.UI.Base.UserDefinedWebviewBaseImpl;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebViewInterface;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebviewBaseActivity;

/**
 * 用户中心网页（悬浮窗点击、PDManager.usercenter打开）。
 */
public class PDFloatWebActivity extends PDUCUnifiedWebviewBaseActivity {

    private static final String USER_CENTER_ACTION = "usercenter";
    private PDUCUnifiedWebViewInterface mWebViewInterface;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate and before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The order of the handle calls is kept: UI, then data, then URL, then WebView, with
        // setContentView after the WebView is ready.
        mWebViewInterface = new UserDefinedWebviewBaseImpl(this, USER_CENTER_ACTION, "");
        View view = mWebViewInterface.handleUI(this);
        mWebViewInterface.handleData(this);
        String url = mWebViewInterface.handleUrl(this);
        mWebView = mWebViewInterface.handleWebView(this);
        setContentView(view);
        // An empty URL closes the activity before anything is loaded.
        if (TextUtils.isEmpty(url)) {
            PDLog.e("用户中心url为空");
            finish();
            return;
        }
        PDLog.d("user center url is " + url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; only when none is left does the activity close and
        // the interface get notified.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
        if (mWebViewInterface != null) {
            mWebViewInterface.handleOnBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebViewInterface != null) {
            mWebViewInterface.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and cleared before super.onDestroy.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
