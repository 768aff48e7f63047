/*
 * Builds a full-screen page inside a WebView whose URL carries the current game session, role and
 * locale data plus an MD5 signature, and lets the page report back through a JavaScript bridge.
 * The host calls handleUI first, which inflates the layout and binds the WebView, refresh icon and
 * exit text. handleWebView then configures that same WebView, so it must follow handleUI.
 * handleUrl stores the game info and a millisecond timestamp in fields that getMd5Key reads, so
 * the query string and the signature share one time value. Bridge calls to cancel or commit finish
 * the hosting Activity, while file-chooser requests start an image picker for a result.
 */
package com.obvanix.pd.UI.Base;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.SystemUtils.SignUtils;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebContants;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebViewInterface;
import com.obvanix.utils.config.PDHttpContants;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 文件描述：带个性化配置参数的webview.
 * <p/>
 * 摘要：包含用户配置, 签名等操作.
 */
public class UserDefinedWebviewBaseImpl implements PDUCUnifiedWebViewInterface {

    private String mURL = "";
    private String mAction;
    private String mCustomparams;
    private Activity mActivity = null;
    private Context mContext = null;
    private String mTitle;
    private WebView mWebView;
    private RelativeLayout mMainRelativeLayout;
    private FrameLayout mFrameLayout;
    private View mView;
    private LinearLayout mWebviewHeader;
    private LinearLayout mWebviewLoading;
    private TextView mLoadingTextView;
    private TextView mtitle_tv;
    private int mfullscreenflag;
    private int mtitleflag;
    private ImageView mBackImageView;
    private ImageView mExitImageView;
    private ImageView mRefash_iv;//刷新按钮
    private TextView mBack2Game_et;//返回按钮
    private PDGanmeInfo mGameInifo;
    private Long mTime;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean canCallback_flag = true;
    private LinearLayout mWebLineBar;
    /**
     * This value is not sent in the URL; it only enters the sign, appended last to the second hash
     * input in getMd5Key.
     */
    private String sign_key = "SIGN_KEY_PLACEHOLDER";//客户端与服务器通信的密钥.
    private boolean isLineBarShow = true;


    /**
     * Holds the callback from the older openFileChooser hooks; it is stored when the picker is
     * launched with request code FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    public final static int FILECHOOSER_RESULTCODE = 1;

    /**
     * Holds the callback from onShowFileChooser, stored when the picker is launched with
     * FILECHOOSER_RESULTCODE_FOR_ANDROID_5; the two different codes let a result be matched to the
     * right callback type.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    /**
     * Only stores values, and no view exists yet; action and customParams are read later by
     * handleUrl and getMd5Key.
     */
    public UserDefinedWebviewBaseImpl(Activity activity, String action, String customParams) {

        this.mActivity = activity;
        mAction = action;
        mCustomparams = customParams;
    }


    @Override
    public View handleUI(Activity activity) {

        // The Activity passed here replaces the one given to the constructor, so finish and
        // startActivityForResult act on it from now on.
        mContext = activity;
        mActivity = activity;

        // The layout and view ids are looked up by name at run time through ResourcesUtil rather
        // than through generated R constants.
        mMainRelativeLayout = (RelativeLayout) View.inflate(mContext, ResourcesUtil.getLayout("pd_sdk_dialog_user_center_webview", mContext), null);
        mWebView = (WebView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_sdk_user_center_webview"));
        mRefash_iv = (ImageView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_webview_refash_iv"));
        mBack2Game_et = (TextView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_webview_exit_tv"));
        // The exit text closes the whole Activity directly instead of stepping back through the
        // page history.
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

        // The page path is appended to the configured base, and the query that follows is the
        // sorted key=value pairs plus sign.
        String baseUrl = PDHttpContants.getBaseUserWebUrl();
        baseUrl += "/html/dispatch/list.html";
        String signityURI = null;
        StringBuilder builder = new StringBuilder(baseUrl);
        // TreeMap keeps keys in case-sensitive String order, so the query lists them as action,
        // appkey, balance, channelId, country, customparams and so on, whatever the order of the
        // put calls.
        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        mGameInifo = PDManager.getInstance().getPdGameInfo();
        // Kept in a field so that getMd5Key hashes the same t value that goes into the URL.
        mTime = System.currentTimeMillis();
        String sysCountry = LangueManager.getSysCountry(mActivity);
        String sdkLangue = LangueManager.getSDKLangue(mActivity);
        try {

            sortedMap.put("action", PDUCUnifiedWebContants.checkEmpty(mAction));
            sortedMap.put("token", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getToken()));
            sortedMap.put("balance", mGameInifo.getBalance());
            sortedMap.put("channelId", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getChannelId()));
            sortedMap.put("device", SystemUtils.getDeviceId(mActivity));
            // Free-text values are URL-encoded twice. A space becomes "+" and then "%2B", and "é"
            // becomes "%C3%A9" and then "%25C3%25A9", so the page has to decode twice to recover
            // the text.
            sortedMap.put("rolename", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(mGameInifo.getRolename()), "UTF-8"), "UTF-8"));
            sortedMap.put("userid", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getGameUid()));
            sortedMap.put("roleid", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getRoleId()));
            sortedMap.put("rolelevel", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getRoleLevel()));
            sortedMap.put("serverid", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getServerId()));
            sortedMap.put("servername", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(mGameInifo.getServerName()), "UTF-8"), "UTF-8"));
            sortedMap.put("viplevel", mGameInifo.getVipLevel());
            sortedMap.put("partyname", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(mGameInifo.getPartyName()), "UTF-8"), "UTF-8"));
            sortedMap.put("customparams", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(mCustomparams), "UTF-8"), "UTF-8"));
            sortedMap.put("country", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(sysCountry), "UTF-8"), "UTF-8"));
            sortedMap.put("lang", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(sdkLangue), "UTF-8"), "UTF-8"));
            sortedMap.put("t", mTime);
            sortedMap.put("appkey", PDAppInfoUtils.getInstance().getPDAppKey());
            // ecid is added only when non-empty; when present it sorts between device and lang.
            if(!TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPDExChannelId())){
                sortedMap.put("ecid", PDAppInfoUtils.getInstance().getPDExChannelId());
            }

            String params = transMapToString(sortedMap);
            // The sign does not hash the query string itself, only the selected fields combined in
            // getMd5Key.
            String sign = getMd5Key();
            // The result has the shape
            // base/html/dispatch/list.html?action=...&appkey=...&...&viplevel=...&sign=md5hex.
            builder.append("?").append(params).append("&").append("sign=").append(sign);
            signityURI = builder.toString();
            mURL = signityURI;
        } catch (Exception e) {

            e.printStackTrace();
            this.handleExit();
            return "";
        }

        return mURL;
    }

    @Override
    public WebView handleWebView(Activity activity) {

        // This uses the mWebView bound by handleUI; calling this method before handleUI throws a
        // NullPointerException.
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Replaces the refresh listener already set in handleUI with one that performs the same
        // reload.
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
        // Returning false keeps every navigation, including link taps, inside this WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // After each page completes, automatic image loading is switched back on if it was
                // off.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {

                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        mWebView.setWebChromeClient(webChromeClient);

        mWebView.freeMemory();
        // Page scripts reach JSNotify as window.pdActv, for example pdActv.commit("ok").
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

        // Finishing the Activity is how every bridge call and every URL-building failure closes
        // the page.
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

        // Intent.createChooser wraps an image GET_CONTENT request, and the pick is returned to
        // mActivity's onActivityResult with request code 1.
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

        // Makes the same image request as openFileChooserImpl, but the chooser intent is built by
        // hand and tagged with request code 2.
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
            // At progress 45 the refresh control is disabled and shows the close icon; at 90 or
            // above it is enabled and shows the refresh icon, so reload is offered only near
            // completion.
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

            onenFileChooseImpleForAndroid(filePathCallback);

            // Returning true tells the WebView that the app will deliver the selection through
            // filePathCallback.
            return true;
        }
    };

    /**
     * 对外JS事件.
     */
    public class JSNotify {

        /**
         * Each bridge method runs its matching hook and then finishes the Activity; the hooks here
         * are empty, so only the finish has an effect.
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
         * This overload takes a string from the page and hands it to handleSuccess before exiting.
         */
        @JavascriptInterface
        public void commit(String value) {

            handleSuccess(value);
            handleExit();
        }

        @JavascriptInterface
        public void webopen(String url) {

            Intent intent = new Intent();
            PDLog.d("webopen is :" + url);
            try {
                // validates the url, throws if malformed
                URL parsedUrl = new URL(url);
                String protocol = parsedUrl.getProtocol();
                if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                    PDLog.e("webopen url is not a web url");
                    return;
                }
                // A browsable VIEW intent hands the link to an external app such as a browser
                // rather than loading it in this WebView.
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                PDLog.e("webopen url is not url");
            }
        }
    }

    /**
     * Map转成String
     */
    private String transMapToString(Map map) {

        // Joins key=value pairs with & in the map's iteration order and appends values as they
        // are, so any encoding must be done beforehand; {a=1, b=null} gives "a=1&b=", and an empty
        // map gives "".
        java.util.Map.Entry entry;
        StringBuffer sb = new StringBuffer();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {

            entry = (java.util.Map.Entry) iterator.next();
            sb.append(entry.getKey().toString()).append("=").append(null == entry.getValue() ? "" : entry.getValue().toString()).append(iterator.hasNext() ? "&" : "");
        }
        return sb.toString();
    }

    /**
     * 生成服务器用的md5 key值.
     */
    private String getMd5Key() {

        String key = "";
        try {

            // The first hash is the MD5 of balance, channelId, roleId, roleLevel, serverId and
            // vipLevel joined with no separator.
            String keyPart1 = mGameInifo.getBalance()
                    + mGameInifo.getChannelId()
                    + mGameInifo.getRoleId()
                    + mGameInifo.getRoleLevel()
                    + mGameInifo.getServerId()
                    + mGameInifo.getVipLevel();

            keyPart1 = SignUtils.stringToMD5(keyPart1);

            // The second hash input joins action, timestamp, first hash, game uid and secret in
            // that order; the receiver has to rebuild it in the same order to compare signs.
            key = mAction + mTime + keyPart1 + mGameInifo.getGameUid() + sign_key;

            key = SignUtils.stringToMD5(key);
        } catch (Exception e) {
            e.printStackTrace();
            key = "";
        }

        return key;
    }
}
