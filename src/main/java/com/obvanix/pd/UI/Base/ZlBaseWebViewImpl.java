/*
 * Shows a caller-supplied URL in a WebView with the same layout, settings, progress-driven refresh
 * icon, image pickers and pdActv bridge as the signed user-centre view, but builds and signs no
 * query. The URL is fixed at construction and returned unchanged by handleUrl. handleUI must run
 * before handleWebView because it inflates the layout and binds the WebView and refresh icon that
 * the later setup and the progress callback use. The bridge here offers only cancel and commit,
 * and each finishes the hosting Activity.
 */
package com.obvanix.pd.UI.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebViewInterface;

public class ZlBaseWebViewImpl implements PDUCUnifiedWebViewInterface {

    private String mURL = "";
    private Activity mActivity = null;
    private Context mContext = null;
    private WebView mWebView;
    private RelativeLayout mMainRelativeLayout;
    private View mView;
    private ImageView mBackImageView;
    private ImageView mExitImageView;
    private ImageView mRefash_iv;//刷新按钮
    private TextView mBack2Game_et;//返回按钮
    private Handler handler = new Handler(Looper.getMainLooper());

    private ValueCallback<Uri> mUploadMessage;
    public final static int FILECHOOSER_RESULTCODE = 1;

    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;


    /**
     * The URL is stored as given with no check or encoding, and a null URL is returned as null by
     * handleUrl.
     */
    public ZlBaseWebViewImpl(Activity activity, String url) {

        this.mActivity = activity;
        this.mURL = url;
    }


    @Override
    public View handleUI(Activity activity) {

        // Rebinds to the Activity that actually hosts the view, so finish and picker launches use
        // it.
        mContext = activity;
        mActivity = activity;

        mMainRelativeLayout = (RelativeLayout) View.inflate(mContext, ResourcesUtil.getLayout("pd_sdk_dialog_user_center_webview", mContext), null);
        mWebView = (WebView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_sdk_user_center_webview"));
        mRefash_iv = (ImageView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_webview_refash_iv"));
        mBack2Game_et = (TextView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_webview_exit_tv"));
        // The back-to-game text ends the Activity outright.
        mBack2Game_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mActivity.finish();
            }
        });
        mRefash_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mWebView.reload();
            }
        });

        return mMainRelativeLayout;
    }

    @Override
    public String handleUrl(Activity activity) {

        // Logs the stored URL and returns it without change.
        PDLog.d("ZlBaseWebViewImpl url is :" + mURL);
        return mURL;
    }

    @Override
    public WebView handleWebView(Activity activity) {

        // Requires handleUI to have run first; otherwise mWebView is still null.
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Swaps in a second refresh listener that does the same as the one set in handleUI.
        if (null != mRefash_iv) {
            mRefash_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mWebView.reload();
                }
            });
        }

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Returning false keeps all navigation in this WebView; after each load, automatic image
        // loading is switched on if it was off.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {

                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        mWebView.setWebChromeClient(webChromeClient);

        mWebView.freeMemory();
        // Page scripts reach JSNotify as pdActv; this bridge has no webopen, so pages cannot ask
        // it to open an external link.
        mWebView.addJavascriptInterface(new JSNotify(), "pdActv");

        return mWebView;
    }

    @Override
    public void handleCancel() {

    }

    @Override
    public void handleSuccess(String value) {

    }

    @Override
    public void handleFailed() {

    }

    @Override
    public void handleExit() {

        // Finishing the Activity is the only exit path the bridge uses.
        if (null != mActivity) {
            mActivity.finish();
        }
    }

    @Override
    public void handleOnBackPressed() {

    }

    @Override
    public void handleData(Activity activity) {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 支持webview打开相册.
     *
     * @param uploadMsg
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {

        // The picked image is returned to mActivity with request code 1, which identifies the
        // single-Uri callback.
        mUploadMessage = uploadMsg;
        Intent choosePhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);
        choosePhotoIntent.addCategory(Intent.CATEGORY_OPENABLE);
        choosePhotoIntent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(choosePhotoIntent, "File Chooser"),
                FILECHOOSER_RESULTCODE);
    }

    /**
     * 支持webview打开相册(onShowFileChooser).
     *
     * @param uploadMsg
     */
    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> uploadMsg) {

        // The picked image is returned with request code 2, which pairs it with the Uri[] callback
        // stored here.
        mUploadMessageForAndroid5 = uploadMsg;
        Intent choosePhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);
        choosePhotoIntent.addCategory(Intent.CATEGORY_OPENABLE);
        choosePhotoIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, choosePhotoIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        mActivity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * 处理进度.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
            // Below 90 the refresh control is disabled and shows the close icon; at 89 it stays
            // off, and at 90 it is enabled with the refresh icon.
            if (newProgress >= 90) {

                mRefash_iv.setEnabled(true);
                mRefash_iv.setImageResource(ResourcesUtil.getDrawable("pd_sdk_webview_refash"));
            } else {
                mRefash_iv.setEnabled(false);
                mRefash_iv.setImageResource(ResourcesUtil.getDrawable("pd_sdk_webview_close"));
            }
        }

        // Hidden file chooser callbacks, not part of the public WebChromeClient API
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // Returning true means the app takes over delivering the selection through
            // filePathCallback.
            onenFileChooseImpleForAndroid(filePathCallback);

            return true;
        }
    };

    /**
     * 对外JS事件.
     */
    public class JSNotify {

        /**
         * cancel runs the empty handleCancel and then closes the Activity.
         */
        @JavascriptInterface
        public void cancel() {

            handleCancel();
            handleExit();
        }

        @JavascriptInterface
        public void commit() {

            handleSuccess("");
            handleExit();
        }

        /**
         * The value from the page goes to handleSuccess, and then the Activity closes.
         */
        @JavascriptInterface
        public void commit(String value) {

            handleSuccess(value);
            handleExit();
        }
    }
}
