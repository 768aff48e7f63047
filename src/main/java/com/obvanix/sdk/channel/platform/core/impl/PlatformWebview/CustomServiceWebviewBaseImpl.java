/*
 * Shows an in-game customer-service web page inside a host Activity and links that page to the
 * SDK. handleUI inflates the layout and finds the WebView, and handleWebView then configures that
 * WebView and attaches the "pd" JavaScript bridge, so handleUI must run first. handleData loads
 * the platform config and game info, and handleUrl reads both to build the FAQ address with user,
 * device and role details as query parameters, so handleData must run before handleUrl. While the
 * page runs, http(s) links to other hosts open in an external app, and file inputs launch an image
 * picker whose result must come back through onActivityResult. Calls from page JavaScript into
 * JSNotify close the activity, open customer service or start an account-binding flow.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;

import java.net.URL;
import java.net.URLEncoder;

/**
 * All state lives in fields filled by the handle* calls, so one instance serves one Activity;
 * mActivity and mContext hold the same object, set in handleUI.
 */
public class CustomServiceWebviewBaseImpl implements WebViewInterface {

    /**
     * Request codes passed to startActivityForResult by the two picker paths and matched again in
     * onActivityResult; they must stay distinct so each result reaches the right pending callback.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending callback from the legacy openFileChooser path; set when the picker opens and cleared
     * once onActivityResult answers it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; set when the picker opens and cleared once
     * onActivityResult answers it.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private ChannelGameInfo mGameInifo;
    private PlatformConfig myPlatformConfig;
    private WebView mWebView;
    private ImageView mBackImageView, mRefash_iv;
    private TextView mBack2Game_et;
    private ImageView mExitImageView;
    private RelativeLayout mMainRelativeLayout;
    private TextView mLoadingTextView;
    private FrameLayout mFrameLayout;
    private LinearLayout mWebviewLoading;
    private GridView mGrideView;

    private Activity mActivity = null;
    private Context mContext = null;
    private String mURL = "";
    private View mView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean canCallback_flag = true;

    /**
     * Keys passed to PlatformChannel.doBindGuest by the JSNotify bind methods to choose which
     * binding flow starts.
     */
    public static class Bind_type {
        public static final String KEY_BIND_ACCOUNT = "bind_account";
        public static final String KEY_BIND_GUEST_TYPE = "bind_guest_type";
        public static final String KEY_BIND_FB = "bind_fb";
        public static final String KEY_BIND_GOOGLE = "bind_google";
        public static final String KEY_BIND_VTC = "bind_vtc";
        public static final String KEY_BIND_WECHAT = "bind_wechat";
        public static final String KEY_BIND_QQ = "bind_qq";
        public static final String KEY_BIND_WEIBO = "bind_weibo";
        public static final String KEY_BIND_LINE = "bind_line";
        public static final String KEY_BIND_VIKI = "bind_viki";
        public static final String KEY_BIND_NAVAER = "bind_naver";
        public static final String KEY_BIND_INS = "bind_ins";
        public static final String KEY_BIND_TWITTER = "bind_twitter";
    }

    @Override
    public View handleUI(Activity activity) {
        this.mContext = activity;
        this.mActivity = activity;
        ResourcesUtil.init(activity);
        // The layout and views are looked up by resource name in the host package through
        // getIdentifier, so they must exist under these exact names or the lookup fails.
        mView = View.inflate(mContext, mContext.getResources().getIdentifier("pd_question_activity", "layout", mContext.getPackageName()), null);
        mWebView = (WebView) mView.findViewById(mContext.getResources().getIdentifier("pd_question_webView", "id", mContext.getPackageName()));
        mRefash_iv = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_refash_iv", "id", mContext.getPackageName()));
        mBack2Game_et = (TextView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_exit_tv", "id", mContext.getPackageName()));
        // Tapping the back text takes the same path as the back key: handleCancel, then finish.
        mBack2Game_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleonBackPressed();
            }
        });
        return mView;
    }

    @Override
    public WebView handleWebView(Activity activity) {
        // mRefash_iv is found only in handleUI; the null check covers a layout that lacks that id.
        if (null != mRefash_iv) {
            mRefash_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mWebView.reload();
                }
            });
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // With LOAD_NO_CACHE, every load, including a reload from the refresh button, comes from
        // the network rather than the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {

            // Turns image loading back on when a page finishes, in case it was off during the
            // load.
            public void onPageFinished(WebView view, String url) {
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null url gives a null scheme, fails both checks and returns false, leaving the
                // load to the WebView.
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                // Only http(s) links whose host differs from the service host leave the page: they
                // go to an external app and true stops the WebView loading them. Same-host links
                // and other schemes return false and load here.
                if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !isServiceUrl(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.freeMemory();
        // Exposes JSNotify to page JavaScript as the object pd, so the page can call pd.commit()
        // and the rest; only methods marked @JavascriptInterface are reachable.
        mWebView.addJavascriptInterface(new JSNotify(), "pd");
        return mWebView;
    }

    @Override
    public String handleUrl(Activity activity) {
        // Base address plus "/passport/", the profile key and "?action=faq"; each parameter below
        // is then appended after "&".
        String result = UrlParser.getInstance().getCustomerServiceWebUrl() + "/passport/"
                + UrlParser.getInstance().getprofilekey()
                + "?action=faq";

        // Country and language are read through mActivity, which handleUI sets.
        String country = LangueManager.getSysCountry(mActivity);

        String lang = LangueManager.getSDKLangue(mActivity);

        StringBuffer tempURL = new StringBuffer(result);
        // Any exception in this block, for example a null config when handleData has not run, ends
        // in the catch, which finishes the activity and returns an empty string.
        try {
            String userId = InstanceCore.getPd_uid();
            tempURL.append("&").append("userid=").append(PDWebContants.checkEmpty(userId));
            tempURL.append("&").append("device=");
            tempURL.append(PDWebContants.checkEmpty(myPlatformConfig.getDeviceId()));
            tempURL.append("&").append("token=");
            tempURL.append(PDWebContants.checkEmpty(InstanceCore.getPd_token()));
            tempURL.append("&").append("channelId=");
            tempURL.append(PDWebContants.checkEmpty(myPlatformConfig.getChannelId()));
            tempURL.append("&").append("roleid=");
            tempURL.append(PDWebContants.checkEmpty(mGameInifo.getRoleId()));
            tempURL.append("&").append("rolelevel=");
            tempURL.append(PDWebContants.checkEmpty(mGameInifo.getRoleLevel()));
            tempURL.append("&").append("serverid=");
            tempURL.append(PDWebContants.checkEmpty(mGameInifo.getServerId()));
            tempURL.append("&").append("servername=");
            // Names are encoded twice, so the page receives a percent-escaped form. For example,
            // "S 1" becomes "S+1" after the first pass and "S%2B1" after the second.
            tempURL.append(URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getServerName()), "UTF-8"), "UTF-8"));
            tempURL.append("&").append("gamename=");
            tempURL.append(URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getGameName()),"UTF-8"),"UTF-8"));
            tempURL.append("&").append("balance=");
            // Balance and VIP level are appended as they are, with no empty check or encoding.
            tempURL.append(mGameInifo.getBalance());
            tempURL.append("&").append("partyname=");
            tempURL.append(URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getPartyName()),"UTF-8"),"UTF-8"));
            tempURL.append("&").append("viplevel=");
            tempURL.append(mGameInifo.getVipLevel());
            tempURL.append("&").append("operationSystem=");
            tempURL.append(PDWebContants.checkEmpty(myPlatformConfig.getPhoneSystem()));
            tempURL.append("&").append("mobileClass=").append(PDWebContants.checkEmpty(myPlatformConfig.getPhoneModel()));
            tempURL.append("&").append("country=").append(PDWebContants.checkEmpty(country));
            // Language is encoded only once, unlike the server, game and party names.
            tempURL.append("&").append("lang=").append(URLEncoder.encode(PDWebContants.checkEmpty(lang),"UTF-8"));
            tempURL.append("&").append("connectionType=").append(SystemUtils.getNetState(mContext));
            // ecid is added only for this one channel id and only when that parameter is
            // non-empty; a null channel id throws here and reaches the catch.
            if (myPlatformConfig.getChannelId().equals("1000000002")) {
                if (!TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
                    tempURL.append("&").append("ecid=").append(PlatformConfig.getChannelParam("ecid"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleExit();
            return "";
        }
        return tempURL.toString();
    }

    @Override
    public void handleonBackPressed() {
        // Shared with the bridge's cancel(): handleCancel, then handleExit.
        handleCancel();
        handleExit();
    }

    @Override
    public void handleCancel() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void handleFailed() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void handleSuccess(final String data) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void handleExit() {
        if (null != mActivity) {
            mActivity.finish();
        }
    }

    @Override
    public void handleData(Activity activity) {
        myPlatformConfig = InstanceCore.getConfig();
        if (null == myPlatformConfig) {
            PlatformLog.e("question activity can not get config");
            // handleExit does not leave this method, so game info is still loaded after a missing
            // config.
            handleExit();
        }
        try {
            mGameInifo = InstanceCore.getGameInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == mGameInifo) {
            PlatformLog.e("question activity can not get gameinfo!");
            // A default ChannelGameInfo stands in for missing game info so that handleUrl has an
            // object to read role and server fields from.
            mGameInifo = new ChannelGameInfo();
        }
    }

    /**
     * Compares the host of url with the host of the customer-service base address, ignoring case.
     */
    private boolean isServiceUrl(String url) {
        try {
            String serviceHost = Uri.parse(UrlParser.getInstance().getCustomerServiceWebUrl()).getHost();
            if (TextUtils.isEmpty(serviceHost)) {
                // When no service host can be parsed, every URL counts as a service URL, so every
                // link stays in the WebView.
                return true;
            }
            return serviceHost.equalsIgnoreCase(Uri.parse(url).getHost());
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns false, so shouldOverrideUrlLoading sends an http(s) link to
            // an external app.
            return false;
        }
    }

    /**
     * XORs each UTF-8 byte of source with key. Applying it again with the same key restores the
     * bytes, key 0 returns source unchanged, and any exception returns null. The result is built
     * with the platform default charset.
     */
    private String decode(String source, byte key) {
        String result = source;
        if (key != 0) {
            try {
                byte[] bytes = source.getBytes("UTF-8");
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= key;
                }
                result = new String(bytes);
            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.e("get string utf-8 decode error");
                result = null;
            }
        }
        return result;
    }

    /**
     * Tracks page progress for the refresh button and opens the image picker for file inputs on
     * both old and new WebView callback styles.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 50 percent the button is disabled and shows the close icon; at 90 or 100 it is
            // enabled and shows the refresh icon.
            if (newProgress >= 90) {
                mRefash_iv.setEnabled(true);
                mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_refash", "drawable", mContext.getPackageName()));
            } else {
                mRefash_iv.setEnabled(false);
                mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_close", "drawable", mContext.getPackageName()));
            }
        }

        // Hidden WebChromeClient callbacks used by older WebView versions
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        // acceptType and capture are ignored: every variant opens the same image-only picker.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            onenFileChooseImpleForAndroid(filePathCallback);
            // Returning true tells the WebView that this code will answer filePathCallback;
            // onActivityResult does so when the picker returns.
            return true;
        }
    };

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, whatever the page's input accepts.
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        // The callback is answered only if the host Activity passes its onActivityResult on to
        // this object.
        mActivity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage != null ) {
                // A cancelled picker or missing data gives null, which is passed on to the page as
                // is.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (result != null) {
                    // When ImageFilePath resolves a path, the chosen URI is replaced by a file URI
                    // built from it; otherwise the original URI is kept.
                    String path = ImageFilePath.getPath(mActivity, result);
                    if (!TextUtils.isEmpty(path)) {
                        result = Uri.parse("file:///" + path);
                    }
                }
                mUploadMessage.onReceiveValue(result);
                // Cleared so a later result with this code is ignored until a new picker opens.
                mUploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (mUploadMessageForAndroid5 != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    // On cancel or missing data the page gets an empty array, so its pending file
                    // input still receives a reply.
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    /**
     * Methods called from page JavaScript; they run on a WebView background thread, which is why
     * openim posts its work to the UI thread.
     */
    public class JSNotify {

        @JavascriptInterface
        public void openim() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PlatformChannel.callCustomerService(mActivity);
                }
            });
        }

        @JavascriptInterface
        public void cancel() {
            // Same sequence as the back button: handleCancel, then finish.
            handleCancel();
            handleExit();
        }

        @JavascriptInterface
        public void commit() {
            // The no-argument form passes an empty string, and the one-argument form passes the
            // page's productId to handleSuccess; both then finish the activity.
            handleSuccess("");
            handleExit();
        }

        @JavascriptInterface
        public void commit(String productId) {
            handleSuccess(productId);
            handleExit();
        }

        @JavascriptInterface
        public void bindFacebook() {
            // Each bind method follows one pattern: finish this activity, then start the binding
            // flow with its Bind_type key, using the activity reference still held.
            handleExit();
            PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_FB);
        }

        @JavascriptInterface
        public void bindGoogle() {
            handleExit();
            PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_GOOGLE);
        }

        @JavascriptInterface
        public void bindQQ() {
            handleExit();
            PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_QQ);
        }

        @JavascriptInterface
        public void bindWechat() {
            handleExit();
            PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_WECHAT);
        }

        @JavascriptInterface
        public void bindWeibo() {
            handleExit();
            PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_WEIBO);
        }


        @JavascriptInterface
        public void bindLine() {
            handleExit();
            PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_LINE);
        }

        @JavascriptInterface
        public void bindVk() {
            handleExit();
            PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_VIKI);
        }

        @JavascriptInterface
        public void bindNaver() {
            handleExit();
            PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_NAVAER);
        }

        @JavascriptInterface
        public void bindInstagram() {
            handleExit();
            PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_INS);
        }

        @JavascriptInterface
        public void bindTwitter() {
            handleExit();
            PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_TWITTER);
        }

        @JavascriptInterface
        public void webopen(String url) {
            Intent intent = new Intent();
            PlatformLog.d("webopen is :" + url);
            try {
                // Constructing a java.net.URL rejects a null or malformed string, or one with an
                // unknown protocol, before any intent is sent; the exception is logged.
                new URL(url);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // A missing app to handle the intent also throws, and is caught and logged by the
                // same catch.
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.e("webopen url is not url");
            }
        }
    }
}
