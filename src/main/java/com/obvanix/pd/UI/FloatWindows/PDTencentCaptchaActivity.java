/*
 * Shows a captcha web page in a dialog-sized activity and hands the outcome back through setResult
 * to the caller that opened it with open. onCreate reads extraData, and initView inflates the
 * layout, wires the close and refresh buttons and calls initWebView, which appends extraData as
 * the query string and loads the page with a JavaScript bridge named pdActv. The page reports
 * through JSNotify.catpchaResult: a done status hides the controls and locks closing via canClose,
 * while a verify status sets the success or failure code with ticket and rand extras and finishes.
 * Back, the close button and unparseable reports return the failure code.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.config.PDHttpContants;

import org.json.JSONObject;

public class PDTencentCaptchaActivity extends Activity {
    public static final String VERTIFY_TICKET = "vertify_ticket";
    public static final String VERTIFY_RAND = "vertify_rand";
    /**
     * The request code and the success result code share the value 10861; callers tell them apart
     * by which argument of onActivityResult carries the number.
     */
    public static final int VERTIFY_REQUEST_CODE_FOR_ANDROID = 10861;
    public static final int VERTIFY_SUCCESS_RESULTCODE_FOR_ANDROID = 10861;
    public static final int VERTIFY_FAIL_RESULTCODE_FOR_ANDROID = 10862;
    private RelativeLayout mMainRelativeLayout;
    private ImageView mCloseImg;
    private ImageView mRefreshImg;
    private ImageView mLoadingImg;
    private Activity mActivity;
    private String extraData = "";
    private WebView mWebView;
    private AnimationDrawable mAnim;
    private Context myContext;
    private String captchaUrl = "";
    private boolean canClose = true;//检测到验证码框显示后禁止关闭

    /**
     * context must be an Activity, because it is cast in order to start this screen for a result
     * under VERTIFY_REQUEST_CODE_FOR_ANDROID.
     */
    public static void open(Context context, String extraData) {
        Intent intent = new Intent(context, PDTencentCaptchaActivity.class);
        intent.putExtra("extraData", extraData);
        ((Activity) context).startActivityForResult(intent, VERTIFY_REQUEST_CODE_FOR_ANDROID);
    }

    /**
     * Views are looked up inside the inflated layout rather than the window, because onCreate
     * calls setContentView only after this method returns.
     */
    private void initView() {
        mMainRelativeLayout = (RelativeLayout) View.inflate(myContext, ResourcesUtil.getLayout("pd_sdk_tencent_captcha_webview", myContext), null);
        mWebView = (WebView) mMainRelativeLayout
                .findViewById(ResourcesUtil.getId("pd_sdk_captcha_webview"));
        mLoadingImg = (ImageView) mMainRelativeLayout
                .findViewById(ResourcesUtil.getId("pd_sdk_dialog_captcha_loading_ImageView"));
        mCloseImg = (ImageView) mMainRelativeLayout
                .findViewById(ResourcesUtil.getId("pd_webview_close_iv"));
        mRefreshImg = (ImageView) mMainRelativeLayout
                .findViewById(ResourcesUtil.getId("pd_webview_refresh_iv"));
        initWebView();
        startAnim();

        mCloseImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(VERTIFY_FAIL_RESULTCODE_FOR_ANDROID);
                finish();
            }
        });
        mRefreshImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });

    }

    private void initWebView() {

        // extraData is appended verbatim after the question mark with no encoding here; for
        // example, extraData a=1&b=2 loads the base captcha URL followed by ?a=1&b=2.
        captchaUrl = PDHttpContants.getTencentCaptChaWebUrl() + "?" + extraData;
        PDLog.d("captchaUrl:" + captchaUrl);
        CookieSyncManager.createInstance(myContext);
        CookieSyncManager.getInstance().startSync();
        // Session cookies are cleared before loading, so the captcha page does not see session
        // cookies left from an earlier visit.
        CookieManager.getInstance().removeSessionCookie();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(captchaUrl);
        mWebView.freeMemory();
        // Exposes JSNotify to the page as window.pdActv; the page can reach catpchaResult only
        // through that name, so renaming either one cuts the result path.
        mWebView.addJavascriptInterface(new JSNotify(), "pdActv");
    }

    private void startAnim() {
        mLoadingImg.setBackgroundResource(ResourcesUtil.getAnim("pd_sdk_dialog_loading_anim"));
        mAnim = (AnimationDrawable) mLoadingImg.getBackground();
        mAnim.start();
    }

    /**
     * Assumes startAnim has already run; callers check mAnim for null first, because this method
     * dereferences it directly.
     */
    private void stopAnim() {
        if (mAnim.isRunning()) {
            mAnim.stop();
        }
    }

    /**
     * Finishes only while canClose is true, so after the page has reported done, a later report
     * that is not verify leaves the activity open.
     */
    public void closeWeb() {
        if (canClose) {
            finish();
        }
    }

    public class JSNotify {

        @JavascriptInterface
        public void catpchaResult(String result) {
            PDLog.d("catpchaResult:" + result);
            Intent data = new Intent();
            try {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(result);
                } catch (Exception e1) {
                    setResult(VERTIFY_FAIL_RESULTCODE_FOR_ANDROID, data);
                    // The finally block still runs after this return, so closeWeb finishes the
                    // activity unless an earlier done report cleared canClose.
                    return;
                }
                String status = resultObj.optString("status", "");
                if (status.equalsIgnoreCase("verify")) {
                    canClose = true;
                    // getInt throws when code is missing or not numeric, which lands in the outer
                    // catch and sets the failure code.
                    int code = resultObj.getInt("code");
                    String vertifyTicket = resultObj.optString("ticket", "");
                    String vertifyRand = resultObj.optString("rand", "");
                    data.putExtra(VERTIFY_TICKET, vertifyTicket);
                    data.putExtra(VERTIFY_RAND, vertifyRand);
                    if (code == 0) {
                        // 验证成功，status为verify，code为0
                        setResult(VERTIFY_SUCCESS_RESULTCODE_FOR_ANDROID, data);
                    } else {
                        setResult(VERTIFY_FAIL_RESULTCODE_FOR_ANDROID, data);
                    }
                } else if (status.equalsIgnoreCase("done")) {
                    // 此时显示验证码的webview。
                    canClose = false;
                    // canClose is cleared before this UI work is posted, so the closeWeb call in
                    // the finally block keeps the activity open while the user solves the captcha.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCloseImg.setVisibility(View.GONE);
                            mLoadingImg.setVisibility(View.GONE);
                            mRefreshImg.setVisibility(View.GONE);
                            if (mAnim != null) {
                                stopAnim();
                            }
                        }
                    });

                } else {
                    setResult(VERTIFY_FAIL_RESULTCODE_FOR_ANDROID, data);
                }
            } catch (Exception e) {
                setResult(VERTIFY_FAIL_RESULTCODE_FOR_ANDROID, data);
            } finally {
                closeWeb();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the failure code with no extras, and it finishes directly, so it works even
        // while canClose is false.
        setResult(VERTIFY_FAIL_RESULTCODE_FOR_ANDROID);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myContext = this;
        mActivity = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        extraData = getIntent().getStringExtra("extraData");
        initView();
        setContentView(mMainRelativeLayout);
    }

    @Override
    protected void onDestroy() {
        mWebView.removeAllViews();
        mWebView.destroy();
        if (mAnim != null) {
            stopAnim();
            mAnim = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The window size is reapplied from two dimension resources on every resume, replacing the
        // window's default size.
        int width = getResources().getDimensionPixelSize(
                ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(
                ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.height = height;
        windowParams.width = width;
        getWindow().setAttributes(windowParams);
    }

}
