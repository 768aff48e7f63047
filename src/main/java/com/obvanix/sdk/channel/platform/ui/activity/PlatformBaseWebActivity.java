/*
 * Shows a web UI, supplied by a WebViewInterface callback, either laid over the content of an
 * existing activity or as a separate activity of its own. All state is held in static fields: the
 * callback, the host activity, the root view, the WebView, the URL and the mode flags. That state
 * is shared between the static entry point and each activity instance. Both paths run the same
 * sequence: handleView builds the root view, initData checks connectivity and calls handleData,
 * getURL asks the callback for the address, and initWebView gets the WebView and loads it. Back
 * presses and activity results are forwarded to the callback.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

public class PlatformBaseWebActivity extends PdPlatformBaseActivity {
    private Context mContext = null;
    private String TAG = "PlatformBaseWebActivity";
    /**
     * Host activity used by every helper for its context; it is replaced by each
     * HandleWebviewInGame call and by each new instance's onCreate.
     */
    private static Activity mActivity = null;
    private static View baseView;
    private static WebViewInterface mWebViewInterface;
    private static WebView mWebView;
    private static boolean mNetWorkStatus = false;
    private static String mURL = "";
    /**
     * Mode of the latest CreateWebView call; HandleBackPressedInGame and the http check in
     * initWebView both read it.
     */
    private static Boolean isMyShowInGame = false;

    public static final int LANDSCAPE_FULLSCREEN = 1;
    public static final int LANDSCAPE_HALFSCREEN = 2;
    public static final int LANDSCAPE_FULLSCREEN_OLD = 0;
    public static final int TITLE_ON_OLD = 0;
    public static final int TITLE_ON = 1;
    public static final int TITLE_OFF = 2;
    public static final int TITLE_CLOSE = 3;


    /**
     * Shows the web view either inside the given activity or in a new activity.
     */
    public static void CreateWebView(Activity activity, WebViewInterface impl, Boolean isShow) {
        PlatformLog.d("CreateWebView ->start");
        // Stored before the activity is started, because the new instance's onCreate reads the
        // callback from this static field.
        mWebViewInterface = impl;
        isMyShowInGame = isShow;
        if (isShow) {
            HandleWebviewInGame(activity, impl);
        } else {
            activity.startActivity(new Intent(activity, PlatformBaseWebActivity.class));
        }
        PlatformLog.d("CreateWebView ->finish");
    }

    /**
     * Returns true only when the in-game mode is set, the root view is still attached to a parent,
     * and a callback exists to receive the press. In that case the press has already been handed
     * to handleonBackPressed. Any other case, including an exception thrown before the flag is
     * set, yields false.
     */
    public static boolean HandleBackPressedInGame(Activity activity) {
        boolean result = false;
        try {
            if (isMyShowInGame == true) {
                PlatformLog.d("在游戏内部打开webview,截获操作");
                if (baseView != null && baseView.getParent() != null) {
                    if (mWebViewInterface != null) {
                        mWebViewInterface.handleonBackPressed();
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }
        } catch (Exception e) {
            PlatformLog.e("HandleBackPressedInGame执行异常");
            PlatformLog.e(e.getMessage());
        }
        return result;
    }

    @SuppressLint("ResourceAsColor")
    private static void HandleWebviewInGame(
            final Activity activity, WebViewInterface wvi) {
        if (activity == null) {
            PlatformLog.e("CreateWebView addview in Activity ,activity is null");
            return;
        }
        // Must be assigned before the runnable, since handleView, initData and getURL all read
        // mActivity.
        mActivity = activity;
        // The view is built and added to the host's window on the UI thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // handleView must run first so baseView exists. A failed network check calls
                // handleExit, and the remaining steps are skipped.
                handleView();
                initData();
                if (!mNetWorkStatus) {
                    return;
                }
                getURL();
                initWebView(baseView);
                activity.addContentView(baseView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /**
     * With no callback, mURL keeps whatever value an earlier call left in the static field.
     */
    private static void getURL() {
        if (mWebViewInterface != null) {
            mURL = mWebViewInterface.handleUrl(mActivity);
        }
    }

    /**
     * The callback's handleData runs even after handleExit when the network is down; callers
     * decide what to skip by reading mNetWorkStatus.
     */
    private static void initData() {
        mNetWorkStatus = getNetWorkStatus();
        if (!mNetWorkStatus) {
            PlatformLog.d("网络未连接,不做问卷了囧");
            doquit();
        }
        if (mWebViewInterface != null) {
            mWebViewInterface.handleData(mActivity);
        }
    }

    private static void handleView() {
        if (mWebViewInterface != null) {
            baseView = mWebViewInterface.handleUI(mActivity);
        }
    }

    /**
     * Reports true as soon as any network reports CONNECTED. A missing service or an empty list
     * gives false.
     */
    private static boolean getNetWorkStatus() {
        ConnectivityManager connectivity = (ConnectivityManager) mActivity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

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

    private static void doquit() {
        if (mWebViewInterface != null) {
            mWebViewInterface.handleExit();
        }
    }

    private static void initWebView(View view) {
        // The WebView comes from the callback, so nothing is loaded when it returns null or when
        // the URL is null.
        mWebView = mWebViewInterface.handleWebView(mActivity);
        if (mURL == null) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        PlatformLog.d("webview url is " + mURL);
        if (mURL != null && mURL.startsWith("http://")) {
            PlatformLog.e("url :" + mURL + "start with http , check forbidden to load");
            if (isMyShowInGame) {
                PlatformLog.e("showinGame flag is true,forbidden ...");
                PlatformBaseWebActivity.mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });

                return;
            }
        }
        mWebView.loadUrl(mURL);
    }


    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the callback, which must be non-null at this point.
        mWebViewInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mWebViewInterface != null) {
            mWebViewInterface.handleonBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlatformLog.d("CreateWebView  onCreate->start");
        mActivity = this;
        mContext = this;
        // The title feature is requested before super.onCreate and setContentView, since window
        // features cannot be requested once content has been set.
        mActivity.setVisible(false);
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
		// A non-null bundle means the activity is being recreated. If the static callback is gone
		// as well, a MAIN/LAUNCHER intent with NEW_TASK and CLEAR_TASK is sent, and this activity
		// finishes.
		if (savedInstanceState != null) {
			PlatformLog.e("进程在后台被杀死,直接重启游戏");
			if (mWebViewInterface == null) {
				PlatformLog.e("mWebViewInterface 已经给释放,直接重启游戏");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.LAUNCHER");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				this.startActivity(intent);
				this.finish();
				return ;
			}
		}

        // Unlike the in-game path, these steps continue after a failed network check; baseView
        // becomes the whole content of this activity.
        handleView();
        initData();
        getURL();
        initWebView(baseView);
        setContentView(baseView);
        PlatformLog.d("CreateWebView  onCreate->finish");
    }

}
