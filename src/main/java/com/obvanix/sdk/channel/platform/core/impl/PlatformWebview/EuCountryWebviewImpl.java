/*
 * Builds and runs the EU GDPR consent page inside a WebView. It gathers platform config and game
 * info, builds a signed query URL, sets up the WebView and reacts when the page reports consent.
 * The methods share state through fields: handleData must run before handleUrl, and handleUI must
 * run before handleUrl, handleWebView and handleSuccess, because those read what it stores. The
 * page confirms through the pdActv.commit bridge, which stores the confirmation flag, finishes the
 * activity and calls the game callback. The exit text asks the page to run disagreeGDPR instead.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleGPDRCallback;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.tools.EuCountryUtils;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.tools.SignUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class EuCountryWebviewImpl implements WebViewInterface {
    private ChannelGameInfo mGameInifo;
    private PlatformConfig myPlatformConfig;
    private View mView;
    private Activity mActivity  = null;
    private Context mContext = null;
    private WebView mWebView;
    private ImageView mRefash_iv;
    private String mURL = "";
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView mBack2Game_et;
    private boolean canCallback_flag = true;
    /**
     * Appended last to the outer MD5 input in getMd5Key; it is not added to the query parameters.
     */
    private String sign_key = "YOUR_SIGN_KEY";
    private String mCustomparams = "";
    private OnHandleGPDRCallback mOnHandleGPDRCallback;
    private String mAction;
    //生成sign 的参数
    private Long mTime;
    private static final String EUGDPR = "EUGDPR";

    /**
     * Only the callback is kept here; the activity argument is not stored. The action is fixed to
     * EUGDPR, which feeds both the action parameter and the signature.
     */
    public EuCountryWebviewImpl(Activity activity, OnHandleGPDRCallback mReceipt){
        this.mOnHandleGPDRCallback = mReceipt;
        this.mAction = EUGDPR;
    }
    /**
     * Shows an enabled refresh icon once loading reaches 90 percent, and a disabled close icon
     * below that. Drawables are looked up by name in the host package through mContext, which
     * handleUI sets.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if(newProgress >= 90){
                mRefash_iv.setEnabled(true);
                mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_refash", "drawable", mContext.getPackageName()));
            } else{
                mRefash_iv.setEnabled(false);
                mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_close", "drawable", mContext.getPackageName()));
            }
        }
    };
    /**
     * Two-step MD5: the inner hash covers balance, channel id, role id, role level, server id and
     * VIP level concatenated with no separator. The outer hash covers action, timestamp, inner
     * hash, game uid and sign_key. It reads mTime, so it must follow handleUrl's timestamp
     * assignment. Any exception leaves the result as an empty string.
     */
    private String getMd5Key() {
        String md5Sign = "";
        try {
            String a = SignUtils.stringToMD5(mGameInifo.getBalance() + myPlatformConfig.getChannelId() + mGameInifo.getRoleId() + mGameInifo.getRoleLevel() + mGameInifo.getServerId() + mGameInifo.getVipLevel());
            md5Sign = SignUtils.stringToMD5(mAction + mTime + a + mGameInifo.getGameUid() + sign_key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Sign;
    }

    /**
     * 将params转成String
     */
    private String transMapToString(Map mapString) {
        // Joins entries in the map's iteration order as key=value pairs separated by &. For the
        // TreeMap from handleUrl that order is sorted by key. A null value becomes empty and no
        // trailing & is added; for example {a=1, b=null} gives a=1&b=.
        Iterator it = mapString.entrySet().iterator();
        StringBuffer sb = new StringBuffer();
        while (it.hasNext()) {
            Map.Entry en = (Map.Entry) it.next();
            sb.append(en.getKey().toString() + "="
                    + (en.getValue() == null ? "" : en.getValue().toString()) + (it.hasNext() ? "&" : ""));
        }
        return sb.toString();
    }
    @Override
    public void handleData(Activity activity){
        // A missing config is only logged here; handleUrl later fails on it and returns an empty
        // URL.
        myPlatformConfig = InstanceCore.getConfig();
        if (myPlatformConfig == null) {
            PlatformLog.e("question activity can not get config");
        }
        try {
            mGameInifo = InstanceCore.getGameInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mGameInifo == null) {
            PlatformLog.e("question activity can not get gameinfo!");
            // A blank ChannelGameInfo lets later getter calls run without a null reference.
            mGameInifo = new ChannelGameInfo();
        }
    }
    @Override
    public void handleExit(){

    }
    @Override
    public void handleSuccess(String loginresult){
        // Posted to the UI thread because commit is invoked by the WebView on its JavaScript
        // thread, while finishing the activity belongs on the main thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnHandleGPDRCallback != null) {
                    PlatformLog.d("回调给游戏协议成功");
                    // The confirmation flag is written before the activity finishes and before
                    // onSuccess runs. Nothing happens at all when no callback was given.
                    PlatformPropertySP.SetValueFormSP(mActivity, EuCountryUtils.GPDR_CONFIRMED, "1");
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                    mOnHandleGPDRCallback.onSuccess();
                }
            }
        });
    }
    @Override
    public void handleFailed(){

    }
    @Override
    public void handleCancel(){

    }
    @Override
    public View handleUI(Activity activity) {
        mContext = activity;
        mActivity = activity;
        // Layout and view ids are resolved by name, so the host package must contain resources
        // with exactly these names.
        mView = View.inflate(
                mContext,
                mContext.getResources().getIdentifier("pd_question_activity", "layout", mContext.getPackageName()), null);
        mWebView = (WebView) mView.findViewById(mContext.getResources().getIdentifier("pd_question_webView", "id", mContext.getPackageName()));
        mRefash_iv = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_refash_iv", "id", mContext.getPackageName()));
        mBack2Game_et = (TextView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_exit_tv", "id", mContext.getPackageName()));
        mBack2Game_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	handleonBackPressed();
            }

        });
        return mView;
    }
    @Override
    public String handleUrl(Activity activity){
        // Collects parameters in a TreeMap so the query string comes out in key order. It appends
        // the MD5 signature and keeps the result in mURL.
        String base_url = UrlParser.getInstance().getBaseWebUrl() + "/html/dispatch/list.html";
        StringBuilder sb = new StringBuilder(base_url);
        SortedMap<Object, Object> parmes_Map = new TreeMap<Object, Object>();
        // One timestamp serves as both the t parameter and the signature input, so both stay in
        // step.
        mTime = System.currentTimeMillis();
        String mLocalCountry = LangueManager.getSysCountry(mActivity);
        String mSdkLangue = LangueManager.getSDKLangue(mActivity);
        try {
            parmes_Map.put("action", PDWebContants.checkEmpty(mAction));
            parmes_Map.put("token", PDWebContants.checkEmpty(InstanceCore.getPd_token()));
            parmes_Map.put("balance", mGameInifo.getBalance());
            parmes_Map.put("channelId", PDWebContants.checkEmpty(myPlatformConfig.getChannelId()));
            parmes_Map.put("device", myPlatformConfig.getDeviceId());
            String rolename = URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getGameName()), "UTF-8");
            // The value is encoded twice; a space first becomes + and then %2B in the URL.
            parmes_Map.put("rolename", URLEncoder.encode(rolename, "UTF-8"));
            parmes_Map.put("userid", PDWebContants.checkEmpty(mGameInifo.getGameUid()));
            parmes_Map.put("roleid", PDWebContants.checkEmpty(mGameInifo.getRoleId()));
            parmes_Map.put("rolelevel", PDWebContants.checkEmpty(mGameInifo.getRoleLevel()));
            parmes_Map.put("serverid", PDWebContants.checkEmpty(mGameInifo.getServerId()));
            String servername = URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getServerName()), "UTF-8");
            parmes_Map.put("servername", URLEncoder.encode(servername, "UTF-8"));
            parmes_Map.put("viplevel", mGameInifo.getVipLevel());
            String pratyname = URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getPartyName()), "UTF-8");
            parmes_Map.put("partyname", URLEncoder.encode(pratyname, "UTF-8"));
            String customparams = URLEncoder.encode(PDWebContants.checkEmpty(mCustomparams), "UTF-8");
            parmes_Map.put("customparams", URLEncoder.encode(customparams, "UTF-8"));
            // Country and language get the same double encoding as the role and server names.
            parmes_Map.put("country", URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mLocalCountry), "UTF-8"), "UTF-8"));
            parmes_Map.put("lang", URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mSdkLangue), "UTF-8"), "UTF-8"));
            parmes_Map.put("t", mTime);
            parmes_Map.put("appkey", myPlatformConfig.getAppKey());
            // The ecid parameter is added only for this exact channel id, and only when the
            // channel parameter is non-empty.
            if (myPlatformConfig.getChannelId().equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
                parmes_Map.put("ecid", PlatformConfig.getChannelParam("ecid"));
            }
            String params = transMapToString(parmes_Map);
            String sign = getMd5Key();
            // The signature comes from getMd5Key's fixed field list, not from the assembled query
            // string.
            sb.append("?" + params + "&" + "sign=" + sign);
            mURL = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            handleExit();
            return "";
        }
        return mURL;
    }
    @Override
    public WebView handleWebView(Activity activity){
        // JavaScript must be on for both the pdActv bridge and the disagreeGDPR call from
        // handleonBackPressed.
        mWebView.getSettings().setJavaScriptEnabled(true);
        if(mRefash_iv != null){
            mRefash_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks reload the page at any time, but the icon is disabled while progress
                    // is below 90.
                    mWebView.reload();
                }
            });
        }
        //支持HTML5本地存储
        mWebView.getSettings().setDomStorageEnabled(true);

        // 获取webView请求的焦点
        mWebView.requestFocusFromTouch();

        //设置不支持缩放
        mWebView.getSettings().setSupportZoom(false);

        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);


        //硬件加速
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                //判断是否禁止了图片加载
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    // Image loading is switched on after each page finishes if it was off.
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView.
                return false;
            }
        });
        mWebView.setWebChromeClient(webChromeClient);
        // 释放没用的内存
        mWebView.freeMemory();

        //添加js接口类
        mWebView.addJavascriptInterface(new JSNotify(), "pdActv");
        // The returned WebView has the pdActv bridge registered, so page script can call
        // pdActv.commit().
        return mWebView;
    }

    //JSbridge类
    public class JSNotify {
        /**
         * Called by page script; it reports success through handleSuccess and then calls
         * handleExit.
         */
        @JavascriptInterface
        public void commit() {
            handleSuccess("");
            handleExit();
        }
    }

    @Override
    public void handleonBackPressed() {
        if(mWebView != null) {
            // Runs the page's own disagreeGDPR function; this class does nothing further on
            // disagreement.
            mWebView.loadUrl("javascript:disagreeGDPR()");
        }
    }

	/**
	 * Result intents are ignored by this page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
