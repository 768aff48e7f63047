/*
 * Builds a customer-service URL from the game and platform settings, loads it into a WebView
 * placed in the inflated layout, and lets the page pick images and call back into the app.
 * onCreate sets up resource lookup, then initView inflates the layout and calls initWebView, which
 * creates the WebView, fills in the query string, configures the WebView and loads the URL. The
 * chrome client fires the IM start callback once loading reaches 80 percent and routes
 * file-chooser requests through startActivityForResult. onActivityResult returns the chosen image
 * to the waiting callback, and page script reaches the activity through the object registered as
 * pd.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.PlatformChannel;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDCustomerServicePlugin;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * 客服页面
 */
public class CustomServiceActivity extends PdPlatformBaseActivity {

    private LinearLayout mWebviewLoading;//加载弹窗
    private ImageView mBackImageView, mExitImageView;//返回键和退出键
    private TextView mLoadingTextView;//加载字样
    private Activity mActivity;//整个页面
    private WebView mWebView;
    private RelativeLayout mMainRelativeLayout;//父view
    private FrameLayout mFrameLayout;
    private Context myContext;
    private GridView mGrideView;
    private ChannelGameInfo mGameInifo;
    private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private PlatformConfig myPlatformConfig;
    /**
     * Lets onProgressChanged fire the IM callback only once: it starts true and is cleared on the
     * first progress report of 80 or more.
     */
    private boolean canCallback_flag = true;
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Pending callbacks from the two chooser paths. Each is kept until onActivityResult answers
     * it, then cleared so a later result is not delivered twice.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ValueCallback<Uri> mUploadMessage;
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            onenFileChooseImpleForAndroid(filePathCallback);
            return true;
        }

        // These three openFileChooser overloads are not overrides. They match the signatures that
        // older WebView releases call before onShowFileChooser existed, and all lead to the same
        // single-Uri path.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooserImpl(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooserImpl(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooserImpl(valueCallback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Example: progress reports of 30, 85 and 100 fire the callback at 85 only, and the
            // WebView is enabled at that same moment.
            if (newProgress >= 80 && canCallback_flag) {
                mWebView.setEnabled(true);
                PDCustomerServicePlugin.onWebViewCallIMStart("客服页面加载完成,回调IM");
                canCallback_flag = false;
            }
        }
    };


    /**
     * 初始化,集合,控件,添加监听
     */
    private void initView() {
        mMainRelativeLayout = (RelativeLayout) View.inflate(this, ResourcesUtil.getLayout("pd_platform_cs_web"), null);

        mWebView = (WebView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("float_web_view"));
        // The frame must be found before initWebView, which adds its own WebView to it.
        mFrameLayout = (FrameLayout) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_floatWindow_fl"));

        // initWebView replaces mWebView with a newly created WebView, so the back button below
        // acts on that one, not on the float_web_view from the layout.
        initWebView();
        //初始化加载弹窗
        mWebviewLoading = (LinearLayout) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_layout_progress_prefecture"));
        mLoadingTextView = (TextView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("float_web_view_loading"));
        mBackImageView = (ImageView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_iv_payment_back"));
        mExitImageView = (ImageView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_payment_iv_close"));

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView != null) {
                    // Back walks the page history first and closes the activity only when there is
                    // no history left.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });

        mExitImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initWebView() {
        mWebView = new WebView(myContext);
        String baseUrl = UrlParser.getInstance().getCustomerServiceWebUrl();


        // If the game info or config cannot be read, the activity is finished and the WebView is
        // never configured, loaded or added to the frame.
        try {

            mGameInifo = InstanceCore.getGameInfo();
            myPlatformConfig = InstanceCore.getConfig();

        } catch (Exception e1) {
            e1.printStackTrace();
            PlatformLog.e("please check init pararm,just return");
            finish();
            return;
        }

        StringBuffer sb = new StringBuffer(baseUrl
                + "/passport/" + UrlParser.getInstance().getprofilekey() + "?action=faq");
        try {
            String userid;
            // For this one channel id the platform uid is sent instead of the game's uid.
            if (myPlatformConfig.getChannelId().equals("2010011001")) {
                userid = InstanceCore.getPd_uid();
            } else {
                userid = mGameInifo.getGameUid();
            }
            int length = userid.length();
            int index = 0;
            // Only the last 11 characters are sent. A 15-character id gives index 4 and keeps
            // characters 4 to 14, while an 8-character id is kept whole.
            if (length < 11) {
                index = 0;
            } else {
                index = length - 11;
            }

            String u_id = userid.substring(index);

            // Free-text values are encoded twice. A space becomes + and then %2B, and each %XX
            // byte of a non-ASCII character becomes %25XX.
            sb.append("&").append("userid=").append(u_id).append("&")
                    .append("device=").append(myPlatformConfig.getDeviceId())
                    .append("&").append("token=").append(InstanceCore.getPd_token())
                    .append("&").append("channelId=").append(myPlatformConfig.getChannelId())
                    .append("&").append("roleid=").append(mGameInifo.getRoleId())
                    .append("&").append("rolelevel=").append(mGameInifo.getRoleLevel())
                    .append("&").append("serverid=").append(mGameInifo.getServerId())
                    .append("&").append("servername=").append(URLEncoder.encode(URLEncoder.encode(mGameInifo.getServerName(), "UTF-8"), "UTF-8"))
                    .append("&").append("gamename=").append(URLEncoder.encode(URLEncoder.encode(mGameInifo.getGameName(), "UTF-8"), "UTF-8"))
                    .append("&").append("balance=").append(mGameInifo.getBalance())
                    .append("&").append("partyname=").append(URLEncoder.encode(URLEncoder.encode(mGameInifo.getPartyName(), "UTF-8"), "UTF-8"))
                    .append("&").append("viplevel=").append(mGameInifo.getVipLevel())
                    .append("&").append("operationSystem=").append(myPlatformConfig.getPhoneSystem())
                    .append("&").append("mobileClass=").append(myPlatformConfig.getPhoneModel())
                    .append("&").append("connectionType=").append(SystemUtils.getNetState(this));
            // ecid is added only for this channel id and only when that channel parameter is
            // non-empty.
            if (myPlatformConfig.getChannelId().equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
                sb.append("&").append("ecid=").append(PlatformConfig.getChannelParam("ecid"));
            }
        } catch (Exception ex) {
            // An exception while building the query returns before the settings, the load and the
            // attach, leaving the frame empty.
            ex.printStackTrace();
            return;
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        //设置webview是否使用宽屏窗口
        mWebView.getSettings().setUseWideViewPort(false);
        //设置webview是否使用自适应窗口模式
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // The software layer type renders this WebView without hardware acceleration.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // LOAD_NO_CACHE fetches each resource from the network rather than from the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                //页面加载完成后开启图片自动加载
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });

        if (sb != null) {
            // 完整URL含token，只记录基础地址
            PlatformLog.e("buffer :" + baseUrl);
            mWebView.loadUrl(sb.toString());
        }
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.freeMemory();
        // Page script calls pd.openim() or pd.exit(). These methods run on a WebView background
        // thread, not on the main thread.
        mWebView.addJavascriptInterface(new JSNotify(), "pd");
        // Puts the configured WebView under the layout's frame, which becomes visible once
        // onCreate sets the layout as content.
        mFrameLayout.addView(mWebView);
    }

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, and the result comes back under
        // FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (null != result) {
                String path = ImageFilePath.getPath(this, result);
                if (!TextUtils.isEmpty(path))
                    result = Uri.parse("file:///" + path);
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) return;
            // This path answers a cancel with an empty array rather than null, and one chosen
            // image with a one-element array.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (result != null)
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            else
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myContext = this;
        mActivity = this;
        // ResourcesUtil must be set up before initView looks up the layout and the view ids by
        // name.
        ResourcesUtil.init(this);
        initView();
        setContentView(mMainRelativeLayout);
    }

    public class JSNotify {

        @JavascriptInterface
        public void openim() {
            PlatformChannel.callCustomerService(mActivity);
        }

        @JavascriptInterface
        public void exit() {
            mActivity.finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Detaches the child views and then releases the WebView's resources. The WebView must not
        // be used after destroy.
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }
}
