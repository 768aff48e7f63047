/*
 * Hosts a forum web page inside a host activity and reports the outcome back to the game through
 * PlatformCallbackHandle. The host is expected to call handleUI first, which inflates the layout
 * and finds the views. It then calls handleData to load the config and game info, handleWebView to
 * configure the WebView and its clients, and handleUrl to build the signed address from that
 * loaded state. The page talks back through a JavaScript bridge, and each bridge call is allowed
 * only while the page recorded in mPageUrl sits on the forum host. File pickers store their
 * WebView callback in a field until onActivityResult answers it.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import androidx.annotation.Nullable;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;
import com.obvanix.sdk.channel.platform.tools.SignUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class BBSWebviewBaseImpl implements WebViewInterface {
    /**
     * Full-size layout params, used both for the fullscreen video view inside its holder and for
     * the holder inside the window's decor view.
     */
    protected static final FrameLayout.LayoutParams
            COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell the legacy
     * single-Uri picker from the Uri-array picker.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private FrameLayout fullscreenContainer;
    private View customView;
    private FrameLayout mFrameLayout;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private Activity mActivity = null;
    private Context mContext = null;
    private String mDataString;
    private ChannelGameInfo mGameInifo;
    private String mURL = "";
    private ImageView mBack_iv;
    private ImageView mRefash_iv;
    private View mView;
    private RelativeLayout mMainRelativeLayout;
    private WebView mWebView;
    private TextView mBack2Game_et;
    private GridView mGrideView;
    private TextView mtitle_tv;
    private String mType;
    private int mfullscreenflag;
    private View mpdLayoutRoot;
    private int mtitleflag;
    private String mCustomparams;
    private int mHorizontalOffset;
    private int mVerticalOffset;
    private Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout rlContent;
    private ImageView mBackImageView;
    private ImageView mExitImageView;
    private TextView mLoadingTextView;
    private boolean canCallback_flag = true;
    private Long mTime;
    /**
     * Appended last to the second MD5 input in getMd5Key, so it changes every sign value.
     */
    private String sign_key = "YOUR_SIGN_KEY";
    private LinearLayout mWebLineBar;
    private PlatformConfig myPlatformConfig;
    private PDShareInfo mPDShareInfo;
    /**
     * When true, onProgressChanged swaps the refresh button between its enabled refresh icon and
     * its disabled close icon.
     */
    private boolean isLineBarShow = true;
    private LinearLayout mWebviewHeader;
    private LinearLayout mWebviewLoading;
    /**
     * Written by onPageStarted on the UI thread and read by isBBSPage from the JavaScript bridge
     * thread; volatile makes the latest page visible to the bridge.
     */
    private volatile String mPageUrl;

    /**
     * Pending file-chooser callbacks, held from the moment the picker opens until onActivityResult
     * hands them a result and clears them.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;


    /**
     * Handles fullscreen video, load progress and file pickers for the page.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Nullable
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is returned as the placeholder shown while a video buffers.
            FrameLayout frameLayout = new FrameLayout(mActivity);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);

        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        /**
         * 监听网页加载进度
         *
         * @param view
         * @param newProgress
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 90 the refresh button is disabled and shows the close icon, so a half-loaded
            // page cannot be reloaded; at 92, for example, it becomes the enabled refresh icon.
            super.onProgressChanged(view, newProgress);
            if (isLineBarShow) {
                if (newProgress >= 90) {
                    mRefash_iv.setEnabled(true);
                    mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_refash", "drawable", mContext.getPackageName()));
                } else {
                    mRefash_iv.setEnabled(false);
                    mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_close", "drawable", mContext.getPackageName()));
                }//第一页加载完成置之后 允许游戏刷新h5页面
            }

            if (newProgress >= 100) {
                // For the "notice" type, the WebView is made visible only once loading reaches
                // 100.
                if (mDataString.equals("notice")){
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        }


        // 旧版 WebView 的文件选择回调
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
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> uriValueCallback, FileChooserParams fileChooserParams) {
            // Returning true commits this code to answer uriValueCallback, which onActivityResult
            // does under FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
            onenFileChooseImpleForAndroid(uriValueCallback);
            return true;

        }
    };


    /**
     * The titleBar argument lands in mType, which becomes the hash route and title text. The type
     * argument lands in mDataString, which is parsed as JSON for the hash query and also compared
     * with "notice".
     */
    public BBSWebviewBaseImpl(int fullscreenflag, String titleBar, String type, String customparams, Activity activity,int horizontalOffset,int verticalOffset) {
        mActivity = activity;
        mType = titleBar;
        mDataString = type;
        mCustomparams = customparams;
        mHorizontalOffset = horizontalOffset;
        mVerticalOffset = verticalOffset;
    }

    /**
     * Every view is resolved by resource name through getIdentifier. The fields set here
     * (mWebView, mRefash_iv) are read later by handleWebView and the chrome client, so this must
     * run first.
     */
    @Override
    public View handleUI(Activity ctx) {
        this.mContext = ctx;
        this.mActivity = ctx;
        ResourcesUtil.init(ctx);
        mView = View.inflate(mContext, mContext.getResources().getIdentifier("pd_bbs_activity", "layout", mContext.getPackageName()),
                null);
        mWebView = mView.findViewById(mContext.getResources().getIdentifier("pd_question_webView", "id", mContext.getPackageName()));
        mWebLineBar = mView.findViewById(mContext.getResources().getIdentifier("pd_question_lineLayout", "id", mContext.getPackageName()));

        mBack_iv = mView.findViewById(mContext.getResources().getIdentifier("pd_webview_close_iv", "id", mContext.getPackageName()));
        mBack_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHandleclose();
            }
        });
        // The close icon starts hidden, which leaves the exit text as the visible way to close;
        // both run onHandleclose.
        mBack_iv.setVisibility(View.GONE);

        mRefash_iv = mView.findViewById(mContext.getResources().getIdentifier("pd_webview_refash_iv", "id", mContext.getPackageName()));
        mBack2Game_et = mView.findViewById(mContext.getResources().getIdentifier("pd_webview_exit_tv", "id", mContext.getPackageName()));
        mBack2Game_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHandleclose();
            }
        });
        return mView;
    }

    @Override
    public void handleData(Activity ctx) {
        myPlatformConfig = InstanceCore.getConfig();
        if (myPlatformConfig == null) {
            PlatformLog.e("userDefined activity can not get config");
            handleExit();
        }

        try {
            mGameInifo = InstanceCore.getGameInfo();
        } catch (Exception e) {
            PlatformLog.d("with no user info");
        }
        if (mGameInifo == null) {
            mGameInifo = new ChannelGameInfo();
            PlatformLog.e("userDefined activity can not get gameinfo!");
        }
        // Only flag value 2 with mtitleflag 1 sets the title, falling back to the app_name string
        // when no title text was given.
        switch (mfullscreenflag) {
            case 2:
                if (mtitleflag == 1) {
                    if (mType != null) {
                        mtitle_tv.setText(mType);
                    } else {
                        mtitle_tv.setText(ResourcesUtil.getString("app_name"));
                    }
                }
                break;
        }

    }

    @Override
    public WebView handleWebView(Activity ctx) {

        WebSettings setting = mWebView.getSettings();
        // JavaScript must be on for the page to run its scripts and reach the "pd" bridge.
        setting.setJavaScriptEnabled(true);

        if (mRefash_iv != null) {
            //增加刷新功能
            mRefash_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWebView.reload();
                }
            });
        }

        mWebView.requestFocusFromTouch();

        //禁止webview缩放
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setTextZoom(100);
        mWebView.setHorizontalScrollBarEnabled(false); //设置水平移动屏蔽
        //自适应屏幕
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // DOM storage and the database API let the page keep its own local state between loads.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//经典模式与默认模式
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PlatformLog.d("handleWebView,shouldOverrideUrlLoading:" + url);
                // Returning false lets the WebView load every link itself inside this screen;
                // links are only logged here.
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Recording the URL as loading starts is what isBBSPage checks before any bridge
                // call is honoured.
                mPageUrl = url;
                super.onPageStarted(webView, url, favicon);
            }


            @Override
            public void onPageFinished(WebView webView, String s) {
                PlatformLog.d("handleWebView,onPageFinished:" + s);
                //加载完成再显示
                if(!mWebView.getSettings().getLoadsImagesAutomatically()){
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

        });
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.freeMemory();

        // Exposes JSNotify to the page as window.pd; each of its methods first checks isBBSPage.
        mWebView.addJavascriptInterface(new JSNotify(), "pd");

        return mWebView;
    }

    @Override
    public String handleUrl(Activity activity) {
        // Produces base/index.html?<sorted params>&sign=<md5>#/<route>?<extra params>. The TreeMap
        // sorts keys case-sensitively, so the query always starts with appkey and balance and ends
        // with verticalOffset and viplevel.
        String baseUrl = UrlParser.getInstance().getBBSWebUrl()  + "/index.html";
        StringBuilder mstringBuffer = new StringBuilder(baseUrl);
        SortedMap<String, Object> signMap = new TreeMap<>();
        String mlangue = LangueManager.getSDKLangue(mActivity);
        // Kept in a field because getMd5Key must sign the same timestamp that is sent as "t".
        mTime = System.currentTimeMillis();
        try {
            signMap.put("token", InstanceCore.getPd_token());
            signMap.put("balance", mGameInifo.getBalance());
            signMap.put("channelId", myPlatformConfig.getChannelId());
            signMap.put("device", myPlatformConfig.getDeviceId());
            // Free-text fields are URL-encoded here because transMapToString does no encoding. A
            // failure anywhere in this block lands in the catch, which finishes the activity and
            // returns "".
            signMap.put("rolename", URLEncoder.encode(mGameInifo.getGameName(), "utf-8"));
            signMap.put("userid", mGameInifo.getGameUid());
            signMap.put("roleid", mGameInifo.getRoleId());
            signMap.put("rolelevel", mGameInifo.getRoleLevel());
            signMap.put("serverid", mGameInifo.getServerId());
            signMap.put("servername", URLEncoder.encode(mGameInifo.getServerName(), "utf-8"));
            signMap.put("viplevel", mGameInifo.getVipLevel());
            signMap.put("partyname", URLEncoder.encode(mGameInifo.getPartyName(), "utf-8"));
            signMap.put("clientVersion", myPlatformConfig.getSdkVersionName());
            signMap.put("horizontalOffset",mHorizontalOffset);
            signMap.put("verticalOffset",mVerticalOffset);
            signMap.put("clientVersion", myPlatformConfig.getSdkVersionName());
            signMap.put("customparams", URLEncoder.encode(mCustomparams, "utf-8"));
            signMap.put("t", mTime);
            signMap.put("appkey", myPlatformConfig.getAppKey());
            // ecid is added only for this one channel id, and only when that channel parameter is
            // non-empty.
            if (myPlatformConfig.getChannelId().equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
                signMap.put("ecid", PlatformConfig.getChannelParam("ecid"));
            }

            signMap.put("gameClientVersion", myPlatformConfig.getAppVersionName());
            signMap.put("gameClientVersionCode", myPlatformConfig.getAppVersionCode());
            signMap.put("packagename", myPlatformConfig.getPackagename());
            // The language is encoded twice. A space, for example, becomes "+" on the first pass
            // and "%2B" on the second.
            signMap.put("lang", URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mlangue), "utf-8"), "utf-8"));
            String S_query_string = transMapToString(signMap);
            // The sign covers only the fields read inside getMd5Key plus the timestamp, not the
            // whole query.
            String final_sign = getMd5Key();

            mstringBuffer.append("?").append(S_query_string).append("&")
                    .append("sign=").append(final_sign);
            mURL = mstringBuffer.toString();

        } catch (Exception e) {
            e.printStackTrace();
            handleExit();
            return "";
        }
        // The hash route and its query are appended after the signed query, so they sit outside
        // the signature.
        mURL  = handleBBSUrl(mURL,mType,mDataString);
        return mURL;
    }

    /**
     * 取消时回调给游戏SDK取消状态,即点击关闭按钮或者返回键
     */
    @Override
    public void handleCancel() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformCallbackHandle.callBackOpenBBS(Result.CANCEL, "");
            }
        });
    }

    //定义本地的退出方法
    @Override
    public void handleExit() {
        // Closing the hosting activity is the only way this screen exits.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    // 成功时，先回调给游戏SDK成功状态
    @Override
    public void handleSuccess(final String platformData) {
        // platformData is ignored; success is always sent with an empty message.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformCallbackHandle.callBackOpenBBS(Result.SUCCESS, "");
            }
        });
    }
    /**
     * Reports success before finishing the activity.
     */
    public void handleShareSuccess() {
        handleSuccess("");
        handleExit();
    }

    // 失败时，回调给游戏SDK取消状态
    @Override
    public void handleFailed() {
        // Failure reuses Result.CANCEL, so the game sees a failure exactly as it sees a cancel.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformCallbackHandle.callBackOpenBBS(Result.CANCEL, "");
            }
        });
    }


    /**
     * Joins entries in the map's own iteration order, with "&" only between pairs. A null value
     * becomes an empty string, so {a=1, b=null} yields "a=1&b=". Values are not encoded here.
     */
    private String transMapToString(Map map) {
        java.util.Map.Entry entry;
        StringBuffer sb = new StringBuffer();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            entry = (java.util.Map.Entry) iterator.next();
            sb.append(entry.getKey().toString()).append("=").append(null == entry.getValue() ? "" : entry.getValue().toString()).append(iterator.hasNext() ? "&" : "");
        }
        return sb.toString();
    }

    /**
     * For route "post" and params {"id":5}, the result is baseurl + "#/post?id=5". With no params
     * it still ends in "?".
     */
    private String handleBBSUrl(String baseurl,String type,String params) {
        StringBuffer mFinalString = new StringBuffer(baseurl);
        mFinalString.append("#/").append(type).append("?").append(getJsonDataToUrl(params));
        PlatformLog.e("final BBS url built, type :" + type);
        return mFinalString.toString();
    }

    /**
     * Turns a flat JSON object into key=value pairs in JSONObject key order, without URL encoding;
     * a nested value is written as its JSON text. Empty input or unparsable JSON yields "".
     */
    private String getJsonDataToUrl(String result) {

        StringBuffer sb = new StringBuffer("");
        try {
            if (TextUtils.isEmpty(result)) {
                PlatformLog.d("Jsondata is null");
                return "";
            } else {
                JSONObject jo = new JSONObject(result);
                Iterator<String> keys = jo.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jo.get(key).toString();
                    sb.append(key).append("=").append(value);
                    if (keys.hasNext()) {
                        sb.append("&");
                    }
                }
            }
            PlatformLog.d("getJsonDataToUrl :" + sb.toString());
        } catch (Exception e) {
            PlatformLog.e("get Json Data error");
            PlatformLog.e(e);
        }
        return sb.toString();
    }


    /**
     * World and guild shares fall through to one branch. It forwards the page's whole JSON to the
     * game as a chat message and, when closeFlag is "1", reports success and closes. A missing
     * required key throws inside the try and is only logged.
     */
    private void handlBBSshare(Activity activity,String closeFlag,String params){
        JSONObject mJsonObject = new JSONObject();
        int SharePlatform = 0;
        mPDShareInfo = new PDShareInfo();
        try{
            JSONObject mJson = new JSONObject(params);
            String sharePlatform = mJson.getString("sharePlatform");
            String shareType = mJson.getString("shareType");

            switch (sharePlatform){
                case BBS_SHARE_INFO.SHAREPLATFORM_WORLD :

                case BBS_SHARE_INFO.SHAREPLATFORM_GUILD :
                    PlatformCallbackHandle.callBackSendPageToChatBBS(Result.SUCCESS,mJson.toString());
                    if(closeFlag.equals(BBS_SHARE_INFO.CLOSE_ON)){
                        handleShareSuccess();
                    }
                    return;

                case BBS_SHARE_INFO.SHAREPLATFORM_WB:
                    // Platform codes: wb maps to 3, wx to 1 and wxmoment to 2, while qq keeps 0.
                    // Each sets shareType 3.
                    SharePlatform = 3;
                    mJsonObject.put("shareType", 3);
                    break;//微博
                case BBS_SHARE_INFO.SHAREPLATFORM_WECHAT:
                    SharePlatform = 1;
                    mJsonObject.put("shareType", 3);
                    break;//微信好友
                case BBS_SHARE_INFO.SHAREPLATFORM_WXMOMENT:
                    SharePlatform = 2;
                    mJsonObject.put("shareType", 3);
                    break;//微信圈
                case BBS_SHARE_INFO.SHAREPLATFORM_QQ:

                    mJsonObject.put("shareType", 3);
                    break;
            }

            // Only the "topic" share type has its url, title, content and imageUrl copied across.
            if(shareType.equals(BBS_SHARE_INFO.SHARETYPE_TOPIC)){
                String mUrl = mJson.getString("url");
                String title = mJson.getString("title");
                String content = mJson.getString("content");
                String imageUrl = mJson.getString("imageUrl");
                mJsonObject.put("Text", content);
                mJsonObject.put("Title",title);
                mJsonObject.put("Url",mUrl);
                mJsonObject.put("ImagePath",imageUrl);
                mJsonObject.put("sharePlatform", SharePlatform);
            }else {
                PlatformLog.e("user sharetype 不支持平台分享");
            }

        }catch (Exception e){
            PlatformLog.e("解析错误");
        }



    }
    /**
     * setFlags with the FLAG_FULLSCREEN mask clears that bit when visible is true (flag 0) and
     * sets it when visible is false.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Puts the page's fullscreen view (usually video) over the whole window by adding it to the
     * decor view. The callback is stored so hideCustomView can tell the WebView later.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one custom view is kept at a time; a second request is ended at once through
            // its own callback.
            callback.onCustomViewHidden();
            return;
        }

        // 1. Add the custom view to the view hierarchy
        FrameLayout content = (FrameLayout) mActivity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(mActivity);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        content.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

        // 2. Stash the current state
        customView = view;

        // 3. Show the custom view container
        setStatusBarVisibility(false);

        // 4. Stash the custom view callback
        customViewCallback = callback;

    }

    /**
     * Does nothing when no custom view is shown. Otherwise it detaches the holder, clears both
     * fields so the next showCustomView is accepted, notifies the WebView and shows the WebView
     * again.
     */
    private void hideCustomView() {

        if (customView == null) {
            return;
        }

        setStatusBarVisibility(false);
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleonBackPressed() {
        // The back key walks the page history first and closes the screen only when there is
        // nothing left to go back to.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else {
        onHandleclose();}
    }

    private void onHandleclose() {
            handleCancel();
            handleExit();
    }

    /**
     * Compares the host of the current page with the host of the configured forum address,
     * ignoring case. A missing page, a null host or any parse error counts as not the forum.
     */
    private boolean isBBSPage() {
        String page = mPageUrl;
        if (TextUtils.isEmpty(page)) {
            return false;
        }
        try {
            String pageHost = Uri.parse(page).getHost();
            String bbsHost = Uri.parse(UrlParser.getInstance().getBBSWebUrl()).getHost();
            return pageHost != null && pageHost.equalsIgnoreCase(bbsHost);
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * A black backdrop for fullscreen video. Returning true from onTouchEvent consumes every touch
     * that reaches it, so none passes through.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }


        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * The WebView calls these methods on its JavaScript bridge thread, not the UI thread. That is
     * why bbsShare posts its work to the UI thread.
     */
    public class JSNotify {
        @JavascriptInterface
        public void gotoUrl(String url) {
            if (!isBBSPage()) {
                PlatformLog.e("js call gotoUrl from non bbs page");
                return;
            }
            Intent mIntent = new Intent();
            PlatformLog.d("webopen is :" + url);
            try {
                // 校验是否为合法的 URL
                new URL(url);
                mIntent.setAction("android.intent.action.VIEW");
                Uri mUri = Uri.parse(url);
                mIntent.setData(mUri);
                // Hands the address to whichever app handles ACTION_VIEW; a missing handler ends
                // in the catch and is logged.
                mActivity.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.e("webopen url is not url");
            }
        }

        @JavascriptInterface
        public void bbsShare(String closeFlag,String params){
            if (!isBBSPage()) {
                PlatformLog.e("js call bbsShare from non bbs page");
                return;
            }
            PlatformLog.d(" js call bbsShare start :closeFlag[" + closeFlag+ "] params: ["+params+"]");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                 handlBBSshare(mActivity,closeFlag,params);
                }
            });
        }

        /**
         * Lets the page close the screen the same way the close button does: report cancel, then
         * finish.
         */
        @JavascriptInterface
        public void onBBSClose(){
            if (!isBBSPage()) {
                PlatformLog.e("js call onBBSClose from non bbs page");
                return;
            }
            handleCancel();
            handleExit();
        }
    }


    /**
     * Builds {"action": mDataString} and adds key/value only when key is non-empty.
     */
    private String getCallbackMsg(String key, String value) {
        JSONObject mjObject = new JSONObject();
        try {
            mjObject.put("action", mDataString);
            if (!TextUtils.isEmpty(key)) {
                PlatformLog.e("getCallbackMsg key is empty");
                mjObject.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mjObject.toString();
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; 10dp at density 2.75 gives 27.5 +
     * 0.5, which becomes 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Two-stage MD5. It first hashes balance+channelId+roleId+roleLevel+serverId+vipLevel, then
     * hashes mTime + that hash + gameUid + sign_key. Any exception yields "", so the URL then ends
     * in "sign=".
     */
    private String getMd5Key() {
        String md5key;
        try{
        String s_value1 = mGameInifo.getBalance() + myPlatformConfig.getChannelId()
                + mGameInifo.getRoleId() + mGameInifo.getRoleLevel()
                + mGameInifo.getServerId() + mGameInifo.getVipLevel();
        String stringToMD5_value = SignUtils.stringToMD5(s_value1);
        String s_value2 = mTime + stringToMD5_value + mGameInifo.getGameUid() + sign_key;
            md5key = SignUtils.stringToMD5(s_value2);
        }catch (Exception e){
            e.printStackTrace();
            md5key = "";
        }
        return md5key;
    }

    /**
     * XORs each UTF-8 byte of value with key and rebuilds a string in the default charset. Key 0
     * returns the input untouched, and an encoding error returns null.
     */
    private String decode(String value, byte key) {
        if (key == 0) {
            return value;
        }
        try {
            byte[] source;
            source = value.getBytes("UTF-8");

            for (int i = 0; i < source.length; i++) {
                source[i] = (byte) (source[i] ^ key);
            }
            value = new String(source);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("get string utf-8 decode error");
            value = null;
        }
        return value;
    }

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        String[] MIME_TYPES = new String[]{"image/*", "video/*"};
        contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES);
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        mActivity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

    }

    /**
     * Legacy counterpart of the picker above, which answers under FILECHOOSER_RESULTCODE.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        String[] MIME_TYPES = new String[]{"image/*", "video/*"};
        i.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES);
        mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if(requestCode == FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if(result != null){
                //这里根据图片路径重新设置result
                String filePath = ImageFilePath.getPath(mActivity,result);
                if(!TextUtils.isEmpty(filePath)){
                    result =  Uri.parse("file:///"+filePath);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5){
            // A cancelled pick is answered with an empty array rather than null, so the page
            // always gets exactly one reply before the callback is cleared.
            if (null == mUploadMessageForAndroid5) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * String codes the page sends to bbsShare: share platforms matched in handlBBSshare's switch,
     * a share type, and the close flags "0" and "1".
     */
    public class BBS_SHARE_INFO{
        public static final String SHARETYPE_USER = "user";
        public static final String SHARETYPE_TOPIC = "topic";
        public static final String SHAREPLATFORM_WORLD = "world";
        public static final String SHAREPLATFORM_GUILD = "guild";
        public static final String SHAREPLATFORM_QQ = "qq";
        public static final String SHAREPLATFORM_WB = "wb";
        public static final String SHAREPLATFORM_WECHAT = "wx";
        public static final String SHAREPLATFORM_WXMOMENT = "wxmoment";
        public static final String CLOSE_OFF = "0";
        public static final String CLOSE_ON = "1";
    }
}
