/*
 * Separate activity that shows a web UI built by a WebViewInterface callback. The callback is
 * handed over through a static field set by CreateWebView, while the view, WebView and URL are per
 * instance. onCreate runs handleView, initData, getURL and initWebView in that order, then sets
 * the callback's view as content. Back presses and activity results go to the callback.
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

public class StickFaceWebActivity extends PdPlatformBaseActivity{
	private Activity mActivity = null;
	private Context mContext = null;
	/**
	 * Static so CreateWebView can pass the callback to the instance it starts.
	 */
	private static WebViewInterface mWebViewInterface;
	private WebView mWebView;
	private String mURL = "";
	private boolean mNetWorkStatus = false;
	
	public static void CreateWebView(Context context,
			WebViewInterface impl) {
		PlatformLog.d("CreateWebView ->start");
		mWebViewInterface = impl;
		context.startActivity(new Intent(context, StickFaceWebActivity.class));
		PlatformLog.d("CreateWebView ->finish");
	}
	
	private View baseView ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	mActivity = this;
    	mContext = this;
    	// Requested before super.onCreate and setContentView, which window features require.
    	mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // With no callback, for example after the process was recreated, the activity closes at
        // once.
        if (mWebViewInterface == null) {
        	finish();
        	return;
        }
        
        PlatformLog.d("CreateWebView  onCreate->start");
		mActivity.setVisible(false);
		
		// handleView must run first so baseView exists before setContentView. The URL must be
		// fetched before initWebView reads it.
		handleView();
		initData();
		getURL();
		initWebView(baseView);
        setContentView(baseView);
        FixAndroidSoftInput.assistActivity(this);
        PlatformLog.d("CreateWebView  onCreate->finish");
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	PlatformLog.d("StickFaceWebActivity onResume()");
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every result is forwarded to the static callback.
    	mWebViewInterface.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
    	if (mWebViewInterface != null) {
    		mWebViewInterface.handleonBackPressed();
    	}
    	
    }

    private void getURL() {
    	if (mWebViewInterface != null) {
    		mURL = mWebViewInterface.handleUrl(mActivity);
    	}
    }
    
    private void initData() {

    	// handleData is still called after handleExit when no network is connected.
    	mNetWorkStatus = getNetWorkStatus();
		if (mNetWorkStatus == false) {
			PlatformLog.d("网络未连接,不做问卷了囧");
			doquit();
		}
		if (mWebViewInterface != null) {
			mWebViewInterface.handleData(mActivity);
		}
	}
    
    private void handleView() {
    	if (mWebViewInterface != null) {
    		baseView = mWebViewInterface.handleUI(mActivity);
    	}
    }
    
    /**
     * True as soon as any network reports CONNECTED. A missing service or an empty list gives
     * false.
     */
    private boolean getNetWorkStatus() {
		ConnectivityManager connectivity = (ConnectivityManager) mActivity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		if (connectivity == null) {
			return false;
		}
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info == null || info.length <= 0) {
			return false;
		}
		for (int i = 0; i < info.length; i++) {
			if (info[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;

			}
		}
		return false;
	}
    
  private void doquit() {
		if (mWebViewInterface != null) {
			mWebViewInterface.handleExit();
		}
	}
    
  private void initWebView(View view) {
		// Nothing is loaded when the URL or the WebView is null; any scheme is loaded as given.
		mWebView = mWebViewInterface.handleWebView(mActivity);
		if(mURL == null) {
			return ;
		}		
		if (mWebView == null) {
			return ;
		}
		PlatformLog.d("webview url is " + mURL);
		mWebView.loadUrl(mURL);
		
	}
}
