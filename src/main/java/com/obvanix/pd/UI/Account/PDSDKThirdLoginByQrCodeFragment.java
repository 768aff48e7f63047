/*
 * Shows a dialog whose WebView loads a signed dispatch page for scan-code third-party login, and
 * turns the page's JavaScript calls into SDK login results. onCreateView first runs initView,
 * which finds the views, configures the WebView and registers JSNotify as "pdActv". It then runs
 * initData, which builds mAction from the "login_way" argument, builds the URL in handleUrl and
 * loads it, and then initEvent. handleUrl sets mTime before it calls getMd5Key, so the "t"
 * parameter and the signature share one timestamp. The onLoginSuccess and webopen bridge calls act
 * only while the current page has the same scheme, host and port as the base URL.
 */
package com.obvanix.pd.UI.Account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.SystemUtils.SignUtils;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebContants;
import com.obvanix.utils.config.PDHttpContants;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class PDSDKThirdLoginByQrCodeFragment extends BaseDialogFragment implements View.OnClickListener {
	private Activity mActivity;
	private WebView mWebView;
	private ImageView mCloseImg;
	private ImageView mRefreshImg;
	private String mLoginWay = "";// 三方登录的类型
	/**
	 * Holds only the prefix until initData appends the login_way argument, so "google" gives
	 * "pd_open_google". The result is sent as the action parameter and is also hashed into the
	 * signature.
	 */
	private String mAction = "pd_open_";
	private String mURL = "";
	private Bundle mBundle;// 客户端传过来的bundle

	/**
	 * Set once per handleUrl call and read by getMd5Key, so the "t" query value and the signed
	 * time always match.
	 */
	private Long mTime;
	PDGanmeInfo pdGanmeInfo;
	PDInfo mInfo;
	// 签名公式：先对balance,channelId,roleId,roleLevel,serverId,vipLevel拼接并进行md5运算，
	// 			然后与action，t，game_uid，sign_key拼接进行md5运算
	private String sign_key = "YOUR_SIGN_KEY";



	/**
	 * The inner hash joins its six fields with no separators, and a null String field is joined as
	 * the text "null". The outer hash uses the mAction and mTime values as they are at call time.
	 * Any exception, such as pdGanmeInfo being null, is swallowed and yields an empty signature.
	 */
	private String getMd5Key() {
		String md5Key = "";
		try {
			String balance = String.valueOf(pdGanmeInfo.getBalance());
			String channelId = pdGanmeInfo.getChannelId();
			String roleId = pdGanmeInfo.getRoleId();
			String roleLevel = pdGanmeInfo.getRoleLevel();
			String serverId = pdGanmeInfo.getServerId();
			String vipLevel = String.valueOf(pdGanmeInfo.getVipLevel());
			String temp = SignUtils.stringToMD5(balance + channelId +
					roleId + roleLevel + serverId + vipLevel);
			final String key = mAction + mTime + temp + pdGanmeInfo.getGameUid() + sign_key;

			md5Key = SignUtils.stringToMD5(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return md5Key;
	}

	private void handleUrl() {
		String baeUrl =  PDHttpContants.getBaseUserWebUrl() + "/html/dispatch/list.html";
		final StringBuilder url = new StringBuilder(baeUrl);
		// A TreeMap sorts keys by case-sensitive string order, so transMapToString emits
		// "action=...&appkey=...&balance=...&channelId=..." in a fixed order whatever the put
		// order.
		Map<String, Object> paramMap = new TreeMap<String, Object>();
		mTime = System.currentTimeMillis();
		String countryCode = LangueManager.getSysCountry(mActivity);
		String languageCode = LangueManager.getSDKLangue(mActivity);

		try {
			paramMap.put("token", PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getToken()));
			paramMap.put("balance", pdGanmeInfo.getBalance());
			paramMap.put("channelId", PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getChannelId()));
			paramMap.put("device", SystemUtils.getDeviceId(mActivity));
			// Free-text values are URL-encoded twice. For example, "a b" becomes "a+b" and then
			// "a%2Bb", which keeps reserved characters from splitting the query string built
			// later.
			paramMap.put("rolename", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getRolename()), "UTF-8"), "UTF-8"));
			paramMap.put("userid",PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getGameUid()) );
			paramMap.put("roleid",PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getRoleId()) );
			paramMap.put("rolelevel", PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getRoleLevel()));
			paramMap.put("serverid", PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getServerId()));
			paramMap.put("servername", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getServerName()), "UTF-8"), "UTF-8"));
			paramMap.put("viplevel", pdGanmeInfo.getVipLevel());
			paramMap.put("partyname", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getPartyName()), "UTF-8"), "UTF-8"));
			paramMap.put("country", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(countryCode), "UTF-8"), "UTF-8"));
			paramMap.put("lang", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(languageCode), "UTF-8"), "UTF-8"));
			paramMap.put("t",mTime );
			paramMap.put("appkey", PDAppInfoUtils.getInstance().getPDAppKey());
			// The ecid parameter is only present when an extra channel id is set, so the query can
			// differ in length between installs.
			if(!TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPDExChannelId())){
				paramMap.put("ecid", PDAppInfoUtils.getInstance().getPDExChannelId());
			}
			paramMap.put("action", mAction);

			String params = transMapToString(paramMap);

			// The sign parameter is appended after the sorted parameters and is not part of the
			// map. It covers only the fields hashed in getMd5Key, not token, device, names or
			// language.
			String key = getMd5Key();
			url.append("?").append(params).append("&").append("sign=").append(key);

			mURL = url.toString();

		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the URL is left empty, and initData still passes that empty string to
			// loadUrl.
			mURL = "";
		}
		PDLog.e("三方扫码登录 url:" +baeUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// JavaScript must be on for the page to call the pdActv bridge registered below.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocusFromTouch();
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setTextZoom(100);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				PDLog.d("handleWebView,onPageFinished:" + url);
				// Restores automatic image loading once a page finishes, in case it was turned
				// off.
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				PDLog.d("handleWebView,shouldOverrideUrlLoading:" + url);

				// Returning false lets the WebView follow every navigation itself, including to
				// other hosts. Bridge calls from such pages are then refused by isBaseOrigin.
				return false;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				PDLog.d("三方扫码登录 onConsoleMessage:"+ consoleMessage.message());
				return super.onConsoleMessage(consoleMessage);
			}
		});
		mWebView.freeMemory();
		// 参数2要求SDK与HTML通信
		mWebView.addJavascriptInterface(new JSNotify(), "pdActv");
	}

	@Override
	protected void initData() {
		// If the game info is null, the dialog is dismissed, but execution still reaches
		// handleUrl. There the first getter throws, the exception is caught, and an empty URL is
		// loaded. A null arguments bundle is swallowed by the empty catch in the same way.
		mBundle = getArguments();
		try {
			mLoginWay = mBundle.getString("login_way", "");
			mAction += mLoginWay;
			PDLog.d(String.format("三方扫码登录页 action:%s", mAction));
			pdGanmeInfo = PDManager.getInstance().getPdGameInfo();
			mInfo = PDManager.getInstance().getPdInfo();

			if (pdGanmeInfo == null) {
				PDLog.e("userDefined activity can not get info");
				dismissAllowingStateLoss();
			}
		}catch (Exception e){

		}

		handleUrl();
		mWebView.loadUrl(mURL);
	}


	/**
	 * The WebView calls these methods on a background thread, not the UI thread. Methods that read
	 * mWebView or touch the UI therefore post to runOnUiThread. cancel and exit finish the host
	 * activity directly and send no login callback.
	 */
	public class JSNotify {
		@JavascriptInterface
		public void cancel() {
			PDLog.d("cancel :" );
			mActivity.finish();
		}


		@JavascriptInterface
		public void exit() {
			PDLog.d("exit :" );
			mActivity.finish();
		}


		@JavascriptInterface
		public void onLoginSuccess(final String result) {
			PDLog.d("三方扫码登录 onLoginSuccess");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked on the UI thread because getUrl must be read there. A call from a
					// page outside the base origin is dropped with no callback and the dialog
					// stays open.
					if (!isBaseOrigin(mWebView.getUrl())) {
						PDLog.e("三方扫码登录 onLoginSuccess page not allowed");
						return;
					}
					try {
						JSONObject jsonObj = new JSONObject(result);
						JSONObject loginRes = jsonObj.getJSONObject("loginRes");
						int status = loginRes.getInt("status");
						if (status == 1) {

							String nickName = jsonObj.getJSONObject("openInfo").optString("nickname", "");
							JSONObject lDataObj = loginRes.getJSONObject("data");
							String token = lDataObj.getString("token");
							String accId = lDataObj.getString("userid");

							// An empty nickname falls back to the user id, so userid "123" becomes
							// "Player_123". The same value is stored as both account_id and
							// nickname.
							if(TextUtils.isEmpty(nickName)){
								nickName = "Player_"+accId;
							}

							Bundle mThirdLoginBundle = new Bundle();
							mThirdLoginBundle.putString("token", token);
							mThirdLoginBundle.putString("userid", accId);
							mThirdLoginBundle.putString("account_id", nickName);
							mThirdLoginBundle.putString("nickname", nickName);

							// Only "google" and "twitter" (in any case) send the success callback
							// and store the account. Any other login_way still reaches finish
							// below with no callback at all.
							if(mLoginWay.equalsIgnoreCase("google")){
								//google登录
								mThirdLoginBundle.putString("account_type", "gp_acc_type");
								PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, mThirdLoginBundle);
							}else if (mLoginWay.equalsIgnoreCase("twitter")){
								//twitter登陆
								mThirdLoginBundle.putString("account_type", "tw_acc_type");
								PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, mThirdLoginBundle);
							}
							// 登录成功直接存入数据库
							try {
								// Storage and binding errors are swallowed so the activity still
								// finishes after a success callback has been sent.
								if (mLoginWay.equalsIgnoreCase("google")) {
									// 三方登录缓存数据
									// 更新数据库数据
									if (PDDBManager.getInstance() != null)
										PDDBManager.getInstance().login(nickName, token, accId, "ACCOUNT", "gp_acc_type");
									// 谷歌账号登录 PGS登录
									PgsOperateUtil.getInstance().bindPGS(accId,token,nickName,"gp_acc_type");
								}else if (mLoginWay.equalsIgnoreCase("twitter")){
									// 三方登录缓存数据
									// 更新数据库数据
									if (PDDBManager.getInstance() != null)
										PDDBManager.getInstance().login(nickName, token, accId, "ACCOUNT", "tw_acc_type");
									// twitter账号登录 PGS登录
									PgsOperateUtil.getInstance().bindPGS(accId,token,nickName,"tw_acc_type");
								}
							} catch (Exception e) {
							}

							mActivity.finish();

						} else {
							String msg = loginRes.optString("msg", "");
							// A missing "info" makes getInt throw. The outer catch then sends the
							// same failure callback and finishes, so exactly one failure result is
							// reported either way.
							int errCode = loginRes.getInt("info");
							String msg2User = PDStringUtils.getServerReturnCode(errCode, mActivity, msg);
							PDPopMsg.showMsg(mActivity, msg2User);

							PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
							mActivity.finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
						PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
						mActivity.finish();
					}
				}
			});
		}

		@JavascriptInterface
		public void webopen(final String url){
			PDLog.d("webopen is :"+ url );
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isBaseOrigin(mWebView.getUrl())) {
						PDLog.e("webopen page not allowed");
						return;
					}
					Intent intent = new Intent();
					try {
						// The URL object is built only to validate the string. A malformed value
						// throws and nothing is opened, and a missing browser also lands in the
						// same catch.
						URL mUrl = new URL(url);

						//启用系统浏览器打开
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						mActivity.startActivity(intent);

					}catch (Exception e){
						e.printStackTrace();
						PDLog.e("webopen url is not url");
					}
				}
			});
		}

	}


	@Override
	protected void initEvent() {
		mCloseImg.setOnClickListener(this);
		mRefreshImg.setOnClickListener(this);
	}



	private boolean isBaseOrigin(String pageUrl) {
		if (TextUtils.isEmpty(pageUrl)) {
			return false;
		}
		Uri base = Uri.parse(PDHttpContants.getBaseUserWebUrl());
		Uri page = Uri.parse(pageUrl);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
				&& base.getPort() == page.getPort();
	}

	/**
	 * Joins entries as key=value separated by "&" with no trailing separator, and a null value
	 * becomes an empty string. Values are not encoded here, which is why handleUrl pre-encodes the
	 * free-text ones.
	 */
	private String transMapToString(Map<String, Object> map){
		StringBuffer sb = new StringBuffer();
		for(Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext();){
			Map.Entry<String, Object> entry = it.next();
			sb.append(entry.getKey().toString()).append( "=" ).append(entry.getValue()==null? "":entry.getValue().toString()).
					append(it.hasNext() ? "&" : "");
		}

		return sb.toString();
	}

	@Override
	protected void initView(View view) {
		mWebView = (WebView) view.findViewById(ResourcesUtil.getId("pd_sdk_captcha_webview"));
		mCloseImg = (ImageView) view.findViewById(ResourcesUtil.getId("pd_webview_close_iv"));
		mRefreshImg = (ImageView) view.findViewById(ResourcesUtil.getId("pd_webview_refresh_iv"));
		initWebView();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mActivity must be set here because onCreateView uses it to inflate the layout and the
		// bridge uses it to finish.
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseImg){
			dismissAllowingStateLoss();
		}else if (v == mRefreshImg){
			//刷新
			mWebView.reload();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mView = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_thirdlogin_by_qrcode", mActivity), container,
				false);
		// initView must come before initData, because initData loads the URL into the WebView that
		// initView finds and configures.
		initView(mView);
		initData();
		initEvent();
		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy so the WebView releases them before it is torn
		// down.
		mWebView.removeAllViews();
		mWebView.destroy();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The dialog window is sized from dimension resources each time the fragment resumes,
		// overriding the size set by the layout.
		int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
		int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
		getDialog().getWindow().setLayout(width, height);

	}

}
