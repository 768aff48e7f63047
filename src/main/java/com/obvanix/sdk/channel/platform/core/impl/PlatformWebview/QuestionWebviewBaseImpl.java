/*
 * Shows a questionnaire page in an Android WebView and reports its outcome back to the game.
 * handleData loads the shared config and player info from InstanceCore. handleUI inflates the
 * layout by resource name. handleUrl builds a signed query string on a base address chosen from
 * channel parameters. handleWebView configures the WebView and attaches a JavaScript bridge. Each
 * step reads fields set by the earlier ones, so callers must run them in that order. The bridge,
 * the exit label and load errors end the flow by finishing the activity, and the bridge and exit
 * paths first report through PlatformCallbackHandle on the UI thread.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.tools.GlobalPublishUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SignUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * All state is held in instance fields filled step by step, so one instance holds the views and
 * data of a single activity at a time.
 */
public class QuestionWebviewBaseImpl implements WebViewInterface {

	/**
	 * Root of the inflated layout; handleWebView searches it for the WebView, so handleUI must run
	 * before handleWebView.
	 */
	private View mView;
	private Context mContext = null;
	/**
	 * Set only in handleUI; before that it is null, so handleExit does nothing, and the UI-thread
	 * callbacks need it to be set.
	 */
	private Activity mActivity = null;
	/**
	 * Supplies the app key, the channel id and the debug-mode flag that the URL builders read.
	 */
	private PlatformConfig platformConfig;
	/**
	 * Supplies the uid, role id, role level and server id that are signed and sent in the URL; it
	 * stays null if InstanceCore throws.
	 */
	private ChannelGameInfo mGameInifo;
	/**
	 * Starts empty, so if building fails before the assignment in handleUrl, "" is returned.
	 */
	private String mURL = "";
	private WebView mWebView;
	/**
	 * Refresh button whose enabled state and image follow the page load progress set in
	 * handleWebView.
	 */
	private ImageView mRefash_iv;
	/**
	 * Exit label; a tap behaves like the back key.
	 */
	private TextView mBack2Game_et;

	@Override
	public void handleData(Activity activity) {
		// A missing config or game info is logged and handleExit is called, but the method goes
		// on; handleExit only finishes an activity that handleUI has already stored.
		platformConfig = InstanceCore.getConfig();

		if (platformConfig == null) {
			PlatformLog.e("question activity can not get config");
			handleExit();
		}

		try {
			// getGameInfo can throw. The catch shows a long toast asking the integrator to check
			// that the start-game call was made, then leaves mGameInifo null so the check below
			// also fires.
			mGameInifo = InstanceCore.getGameInfo();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "请检查是否调用了开始游戏接口,如有疑问请联系示例公司技术", Toast.LENGTH_LONG).show();
		}

		if (mGameInifo == null) {
			PlatformLog.e("question activity can not get gameinfo!");
			handleExit();
		}

	}

	@Override
	public View handleUI(Activity activity) {
		mContext = activity;
		mActivity = activity;
		// Layout and view ids are looked up by name in the host app's package at runtime. A name
		// that is not found yields id 0, and the view lookup then finds nothing.
		mView = View.inflate(mContext, mContext.getResources().getIdentifier("pd_question_activity", "layout", mContext.getPackageName()), null);
		mRefash_iv = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_refash_iv", "id", mContext.getPackageName()));

		mBack2Game_et = (TextView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_exit_tv", "id", mContext.getPackageName()));
		// Routes to handleonBackPressed, so the game gets the same cancel report and the activity
		// finishes, just as with the back key.
		mBack2Game_et.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleonBackPressed();

			}
		});

		return mView;
	}

	@Override
	public String handleUrl(Activity activity) {

		/* 构造出问卷调查的url,用户个人信息进行处理 */
		try {

			// Uses the device's default time zone and a two-digit year. The same nowDate string is
			// both signed and sent as parameter t, so the two always match.
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
			String nowDate = formatter.format(new Date());

			// The salt is appended last to the signed text and is never itself added to the URL;
			// only the hash derived from it is sent.
			String pctStr = "SIGN_SALT_PLACEHOLDER";

			// 帐号、角色、角色等级、时间与盐值拼接后签名
			String str = mGameInifo.getGameUid() + mGameInifo.getRoleId() + mGameInifo.getRoleLevel() + nowDate + pctStr;

			// The hash is later XOR-scrambled by decode with its own key before it is sent as s.
			String signStr = SignUtils.stringToMD5(str);

			// The base address depends on the DOMAIN_PLATFORM and area parameters; see
			// getQuestionHttp.
			StringBuffer url_question = new StringBuffer(getQuestionHttp());

			// The uid, role id, role level, signature and time each go through decode with a
			// different byte key and are then URL-encoded twice. For example, a '/' in the
			// scrambled text becomes %2F and then %252F, so one round of URL decoding still leaves
			// one escape layer. The server id is encoded once with the platform default charset.
			// The app key and channel id are appended without encoding.
			url_question.append("?a=").append(URLEncoder.encode(URLEncoder.encode(decode(mGameInifo.getGameUid(), (byte) 120), "UTF-8"), "UTF-8")).append("&d=").append(URLEncoder.encode(mGameInifo.getServerId())).append("&r=").append(URLEncoder.encode(URLEncoder.encode(decode(mGameInifo.getRoleId(), (byte) 8), "UTF-8"), "UTF-8")).append("&l=").append(URLEncoder.encode(URLEncoder.encode(decode(mGameInifo.getRoleLevel(), (byte) 15), "UTF-8"), "UTF-8")).append("&s=").append(URLEncoder.encode(URLEncoder.encode(decode(signStr, (byte) 64), "UTF-8"), "UTF-8")).append("&t=").append(URLEncoder.encode(URLEncoder.encode(decode(nowDate, (byte) 19), "UTF-8"), "UTF-8")).append("&k=").append(platformConfig.getAppKey()).append("&c=").append(platformConfig.getChannelId());

			mURL = url_question.toString();

		} catch (Exception e) {
			// Any exception lands here. This includes a null game info or config, or a null from
			// decode reaching URLEncoder.encode. The activity is finished and mURL is returned as
			// it stood, "" if it was never set.
			e.printStackTrace();
			PlatformLog.d("get url error");
			activity.finish();
		}
		return mURL;
	}

	@Override
	public WebView handleWebView(Activity activity) {
		// Needs mView and mContext from handleUI; the refresh button looked up there is also wired
		// below.
		mWebView = (WebView) mView.findViewById(mContext.getResources().getIdentifier("pd_question_webView", "id", mContext.getPackageName()));

		// The listener is attached here rather than in handleUI because it needs mWebView, which
		// is only assigned in this method.
		mRefash_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});

		// Every load, including a refresh-button reload, bypasses the cache and fetches the page
		// from the network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// Called again on each progress step, so a reload drops the button back to
				// disabled until progress reaches 90. For example, 85 leaves it disabled with the
				// close image, and 90 enables it with the refresh image.
				if (newProgress >= 90) {
					/* 进度显示为90% 时,认为 web page is loaded mostly */
					mRefash_iv.setEnabled(true);
					mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_refash", "drawable", mContext.getPackageName()));
				} else {
					/* refash btn */
					mRefash_iv.setEnabled(false);
					mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_close", "drawable", mContext.getPackageName()));
				}
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				PlatformLog.d("onPageFinished:" + url);

				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				PlatformLog.d("onPageStarted:" + url);

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Logs the failure and finishes the activity without reporting any result through
				// PlatformCallbackHandle.
				PlatformLog.e("onReceivedError errorCode:" + errorCode);
				PlatformLog.e("onReceivedError description:" + description);
				PlatformLog.e("onReceivedError failingUrl:" + failingUrl);
				mActivity.finish();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				PlatformLog.d("shouldOverrideUrlLoading:" + url);
				// Loads every navigated URL in this same WebView and returns true, so links never
				// leave for an external browser.
				view.loadUrl(url);
				return true;
			}

		});

		WebSettings setting = mWebView.getSettings();
		// The page script and the pdActv bridge both need JavaScript enabled.
		setting.setJavaScriptEnabled(true);// 支持js
		setting.setSupportZoom(false);// 不支持缩放
		mWebView.setHorizontalScrollBarEnabled(false);// 取消水平滚动条

		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// DOM storage and database support let the page keep client-side state while it is open.
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);

		// Together with overview mode below, the page is laid out at its own viewport width and
		// then scaled down to fit the screen.
		setting.setUseWideViewPort(true);

		/* 设置webview可以使用手势滚动以及缩放 */
		setting.setLoadWithOverviewMode(true);
		setting.setBuiltInZoomControls(true);
		/* 添加javascript interface */
		mWebView.addJavascriptInterface(new JSNotify(), "pdActv");
		return mWebView;
	}

	@Override
	/* 活动成功 */
	public void handleSuccess(String data) {
		// Bridge methods are invoked on a WebView background thread, so the game callback is
		// posted to the UI thread. The data argument is not used.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d("question", "回调游戏问卷成功");
				PlatformCallbackHandle.callBackQuestion(Result.SUCCESS);
			}
		});
	}

	@Override
	/* 活动失败 */
	public void handleFailed() {
		// Posts a Result.FAILED report to the game on the UI thread, like the other handle*
		// callbacks.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d("question", "回调游戏问卷失败取消");
				PlatformCallbackHandle.callBackQuestion(Result.FAILED);
			}
		});

	}

	@Override
	/* 活动取消 */
	public void handleCancel() {
		// Reports through the same callBackQuestion entry, posted to the UI thread; both the
		// bridge cancel and the exit and back paths arrive here.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d("question", "回调游戏问卷取消");
				PlatformCallbackHandle.callBackQuestion(Result.FAILED);
			}
		});

	}

	@Override
	public void handleExit() {
		// Guards the case where handleUI has not yet stored the activity, such as the early exits
		// in handleData.
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Exposed to page script; each method queues its report on the UI thread before handleExit
	 * finishes the activity.
	 */
	public class JSNotify {

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void cancel() {
			handleCancel();
			handleExit();
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void commit() {
			handleSuccess("");
			handleExit();
		}
	}

	/**
	 * XORs each UTF-8 byte of src with decorator and rebuilds the string with the platform default
	 * charset. Applying the same key twice restores the bytes, and a key of 0 returns src
	 * unchanged, even when src is null. For ASCII input and a key below 0x80, every result byte
	 * stays below 0x80, so the text round-trips through new String. Any exception, including a
	 * null src with a non-zero key, returns null.
	 */
	private String decode(String src, byte decorator) {
		if (decorator != 0) {
			try {
				byte[] temps = src.getBytes("UTF-8");
				for (int i = 0; i < temps.length; i++) {
					temps[i] = (byte) (temps[i] ^ decorator);
				}
				src = new String(temps);
			} catch (Exception e) {
				e.printStackTrace();
				PlatformLog.e("get string utf-8 decode error");
				src = null;
			}

		}
		return src;
	}

	@Override
	public void handleonBackPressed() {
		handleCancel();
		handleExit();
	}

	private String getQuestionHttp() {
		// DOMAIN_PLATFORM is compared case-insensitively against four values in a fixed order, and
		// the first match picks its builder. A missing parameter matches none, since
		// equalsIgnoreCase(null) is false, and falls to the default table below.
		if (isTenTreeDomainPlatform()) {
			return getTentreeQuestionHttp();
		} else if (isSugarfunDomainPlatform()) {
			return getSugarfunQuestionHttp();
		} else if (isSugarfunGlobalDomainPlatform()) {
			return getSugarfunGlobalQuestionHttp();
		} else if (isGametreeDomainPlatform()) {
			return getGametreeQuestionHttp();
		} else {
			// Lowercased before comparing, so "TH" and "th" pick the same branch; any unlisted
			// area uses the final else.
			String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
			String http = "";
			if (area.toLowerCase().equals("th")) {
				// In debug mode (flag exactly 1), the Question_Http_Url channel parameter
				// overrides the address, and a test default is used only when it is absent. Any
				// other flag value uses the release default.
				if (platformConfig.getDebugMode() == 1) {
					http = PlatformConfig.getChannelParam("Question_Http_Url");
					if (http == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						http = "http://sgp-www.portal-one.example/html/dispatch/list.html";
					}
				} else {
					http = "http://sgp-www.portal-one.example/html/dispatch/list.html";
				}
			} else if (area.toLowerCase().equals("kr")) {
				// Same pattern as the th branch, but here the debug and release defaults point to
				// different hosts.
				if (platformConfig.getDebugMode() == 1) {
					http = PlatformConfig.getChannelParam("Question_Http_Url");
					if (http == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						http = "http://www.portal-one.example/html/dispatch/list.html";
					}
				} else {
					http = "http://www.portal-three.example/html/dispatch/list.html";
				}
			} else if (area.toLowerCase().equals("us")) {
				if (platformConfig.getDebugMode() == 1) {
					http = PlatformConfig.getChannelParam("Question_Http_Url");
					if (http == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						http = "http://qa-us.portal-two.example/html/dispatch/list.html";
					}
				} else {
					http = "http://us.portal-two.example/html/dispatch/list.html";
				}
			} else if (area.toLowerCase().equals("as")) {
				if (platformConfig.getDebugMode() == 1) {
					http = PlatformConfig.getChannelParam("Question_Http_Url");
					if (http == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						http = "http://qa-sea.portal-two.example/html/dispatch/list.html";
					}
				} else {
					http = "http://sea.portal-two.example/html/dispatch/list.html";
				}
			} else if (area.toLowerCase().equals("jp")) {
				if (platformConfig.getDebugMode() == 1) {
					http = PlatformConfig.getChannelParam("Question_Http_Url");
					if (http == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						http = "http://qa-jp.portal-two.example/html/dispatch/list.html";
					}
				} else {
					http = "http://jp.portal-two.example/html/dispatch/list.html";
				}
			} else if (area.toLowerCase().equals("vn")) {
				if (platformConfig.getDebugMode() == 1) {
					http = PlatformConfig.getChannelParam("Question_Http_Url");
					if (http == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						http = "http://qa-vn.portal-two.example/html/dispatch/list.html";
					}
				} else {
					http = "http://vn.portal-two.example/html/dispatch/list.html";
				}
			} else {
				// Catch-all for areas other than th, kr, us, as, jp and vn; its release default is
				// the only https one in this table.
				if (platformConfig.getDebugMode() == 1) {
					http = PlatformConfig.getChannelParam("Question_Http_Url");
					if (http == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						http = "http://www.portal-one.example/html/dispatch/list.html";
					}
				} else {
					http = "https://www.portal-one.example/html/dispatch/list.html";
				}
			}
			// Returns "" only if no branch assigns, which cannot happen since every branch sets
			// http.
			return http;
		}

	}

	private boolean isGametreeDomainPlatform() {
		// Each predicate re-reads the channel parameter on every call rather than caching it.
		return "gametree".equalsIgnoreCase(PlatformConfig.getChannelParam("DOMAIN_PLATFORM"));
	}

	private boolean isSugarfunDomainPlatform() {
		return "sugarfun".equalsIgnoreCase(PlatformConfig.getChannelParam("DOMAIN_PLATFORM"));

	}

	private boolean isSugarfunGlobalDomainPlatform() {
		return "sugarfun_global".equalsIgnoreCase(PlatformConfig.getChannelParam("DOMAIN_PLATFORM"));

	}

	private boolean isTenTreeDomainPlatform() {
		return "tentree".equalsIgnoreCase(PlatformConfig.getChannelParam("DOMAIN_PLATFORM"));
	}

	/**
	 * Same shape as the default table in getQuestionHttp, with its own defaults per area; the th,
	 * as and vn branches share addresses with that table.
	 */
	private String getTentreeQuestionHttp() {
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		String http = "";
		// Area comes from PD_DOMAIN_AREA, the same parameter the default table reads.
		if (area.toLowerCase().equals("th")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "http://sgp-www.portal-one.example/html/dispatch/list.html";
				}
			} else {
				http = "http://sgp-www.portal-one.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("kr")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-four.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-four.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("us")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-four.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-four.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("as")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "http://qa-sea.portal-two.example/html/dispatch/list.html";
				}
			} else {
				http = "http://sea.portal-two.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("jp")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-four.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-four.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("vn")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "http://qa-vn.portal-two.example/html/dispatch/list.html";
				}
			} else {
				http = "http://vn.portal-two.example/html/dispatch/list.html";
			}
		} else {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-four.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-four.example/html/dispatch/list.html";
			}
		}
		return http;
	}

	/**
	 * Same shape again. Here the kr, as and catch-all branches share one pair of defaults, while
	 * th, us, jp and vn use others.
	 */
	private String getSugarfunQuestionHttp() {
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		String http = "";
		if (area.toLowerCase().equals("th")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "http://sgp-www.portal-one.example/html/dispatch/list.html";
				}
			} else {
				http = "http://sgp-www.portal-one.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("kr")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-five.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-five.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("us")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "http://qa-us.portal-two.example/html/dispatch/list.html";
				}
			} else {
				http = "http://us.portal-two.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("as")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-five.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-five.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("jp")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "http://qa-jp.portal-two.example/html/dispatch/list.html";
				}
			} else {
				http = "http://jp.portal-two.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("vn")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "http://qa-vn.portal-two.example/html/dispatch/list.html";
				}
			} else {
				http = "http://vn.portal-two.example/html/dispatch/list.html";
			}
		} else {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-five.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-five.example/html/dispatch/list.html";
			}
		}
		return http;
	}

	/**
	 * Every area except us resolves to the same pair of test and release defaults, so only a us
	 * area changes the result.
	 */
	private String getSugarfunGlobalQuestionHttp() {
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		String http = "";
		if (area.toLowerCase().equals("th")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-five.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-five.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("kr")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-five.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-five.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("us")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-us.portal-five.example/html/dispatch/list.html";
				}
			} else {
				http = "https://us.portal-five.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("as")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-five.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-five.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("jp")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-five.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-five.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("vn")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-five.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-five.example/html/dispatch/list.html";
			}
		} else {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-five.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-five.example/html/dispatch/list.html";
			}
		}
		return http;
	}

	/**
	 * Reads the area from GlobalPublishUtil's language area instead of PD_DOMAIN_AREA.
	 */
	private String getGametreeQuestionHttp() {
		String area = GlobalPublishUtil.getInstance().getLangueArea();
		String http = "";
		// Every branch here assigns the same test and release defaults, so the result depends only
		// on the debug flag and the Question_Http_Url override.
		if (area.toLowerCase().equals("th")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-six.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-six.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("kr")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-six.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-six.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("jp")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-six.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-six.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("us")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-six.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-six.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("as")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-six.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-six.example/html/dispatch/list.html";
			}
		} else if (area.toLowerCase().equals("vn")) {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-six.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-six.example/html/dispatch/list.html";
			}
		} else {
			if (platformConfig.getDebugMode() == 1) {
				http = PlatformConfig.getChannelParam("Question_Http_Url");
				if (http == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					http = "https://qa-www.portal-six.example/html/dispatch/list.html";
				}
			} else {
				http = "https://www.portal-six.example/html/dispatch/list.html";
			}
		}
		return http;
	}
}
