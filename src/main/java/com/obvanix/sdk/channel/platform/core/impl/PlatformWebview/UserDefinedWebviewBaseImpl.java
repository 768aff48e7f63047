/*
 * Builds and runs an in-game web panel. handleUI inflates one of three layouts, chosen by the
 * fullscreen and title flags, and wires its buttons. handleData loads the platform config and game
 * info, and may force the orientation from the custom-params JSON. handleUrl returns either a
 * bundled notice page URL or a signed remote dispatch URL, and handleWebView configures the
 * WebView and exposes a JavaScript bridge. Call handleUI first, since the other steps use the
 * views it sets, and call handleData before handleUrl. Outcomes reach PlatformCallbackHandle as
 * success, cancel or failure JSON carrying the action, and closing either detaches the view or
 * finishes the activity.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SignUtils;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * One instance owns one panel view and one WebView. It holds pending file-chooser callbacks
 * between the chooser launch and onActivityResult.
 */
public class UserDefinedWebviewBaseImpl implements WebViewInterface {

	// ========= WebView中的二级按钮=========
	private ImageView mBack_iv, mRefash_iv;
	/**
	 * Request codes given to startActivityForResult. onActivityResult matches on them to decide
	 * whether to answer the single-Uri callback (1) or the Uri-array callback (2).
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

	// 绑定类型
	public static class Bind_type {
		public static final String KEY_BIND_GUEST_TYPE = "bind_guest_type";
		public static final String KEY_BIND_FB = "bind_fb";
		public static final String KEY_BIND_GOOGLE = "bind_google";
		public static final String KEY_BIND_ACCOUNT = "bind_account";
		public static final String KEY_BIND_HUAWEI = "bind_huawei";
		public static final String KEY_BIND_TWITTER = "bind_twitter";
		public static final String KEY_BIND_LINE = "bind_line";
		public static final String KEY_BIND_INS = "bind_ins";
		public static final String KEY_BIND_KAKAO = "bind_kakao";
		public static final String KEY_BIND_VIKI = "bind_viki";
		public static final String KEY_BIND_VTC = "bind_vtc";
		public static final String KEY_BIND_WECHAT = "bind_wechat";
		public static final String KEY_BIND_WEIBO = "bind_weibo";
		public static final String KEY_BIND_QQ = "bind_qq";
		public static final String KEY_BIND_NAVAER = "bind_naver";
	}

	// ========= WebView相关 =========
	private Activity mActivity = null;
	private Context mContext = null;
	/**
	 * Converts dp to pixels by screen density, rounding to the nearest pixel by adding 0.5 before
	 * the int cast; e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
	 */
	public static int dip2px(Context context, float dpValue) {

		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dpValue * scale + 0.5f);

	}

	/**
	 * Set by openFileChooserImpl, answered once in onActivityResult and then cleared.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Set by onenFileChooseImpleForAndroid, answered once in onActivityResult and then cleared.
	 */
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	private RelativeLayout mMainRelativeLayout;
	private FrameLayout mFrameLayout;
	private WebView mWebView;
	private ImageView mBackImageView;
	private ImageView mExitImageView;
	private TextView mLoadingTextView;
	private LinearLayout mWebviewHeader, mWebviewLoading, mWebLineBar;
	private TextView mtitle_tv;
	private RelativeLayout mpdLayoutRoot;
	private RelativeLayout rlContent;

	private String mTitle;
	private String mURL = "";
	private PlatformConfig myPlatformConfig;
	/**
	 * A value of 2 selects the sized panel layouts in handleUI; any other value selects the
	 * question layout with its progress bar.
	 */
	private int mfullscreenflag;

	/**
	 * With fullscreen flag 2, values 2 and 3 pick the sized question layout, and any other value
	 * picks the header panel. Value 3 also hides the line bar and shows the close icon, and value
	 * 1 makes handleData set the title text.
	 */
	private int mtitleflag;
	private TextView mBack2Game_et; // 返回游戏按钮
	private ChannelGameInfo mGameInifo;
	private String mCustomparams;
	private GridView mGrideView;
	private View mView;
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean canCallback_flag = true;
	/**
	 * Appended last to the string that getMd5Key hashes into the sign parameter.
	 */
	private String sign_key = "SIGN_KEY_PLACEHOLDER";
	/**
	 * Put into every callback JSON and the URL. The value "notice" hides the WebView until it
	 * loads and makes handleUrl try a bundled page first.
	 */
	private String mAction = "";
	/**
	 * Set by handleUI. Only when true does onProgressChanged swap the refresh icon, so it stays
	 * true only in the layout branch that shows the progress bar.
	 */
	private boolean isLineBarShow = true; // 是否显示进度条
	private boolean isShowInGame = true;
	/**
	 * Holds "landscape" or "portrait". handleData sets it from config and custom params, and it is
	 * sent as webOrientation.
	 */
	private String mWebOritentaion = "";

	/**
	 * Taken once in handleUrl and used both as the "t" parameter and inside getMd5Key, so the URL
	 * and the sign carry the same timestamp.
	 */
	private Long mTime;
	/**
	 * Reports page progress to the refresh button and reveals notice pages. It also routes every
	 * file-chooser hook to the two launch methods below.
	 */
	public WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (isLineBarShow) {
				// The refresh control is enabled only from 90% up; e.g. at 45 it is disabled and
				// shows the close image, and at 95 it is enabled with the refresh image.
				if (newProgress >= 90) {
					mRefash_iv.setEnabled(true);
					mRefash_iv
							.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_refash", "drawable", mContext.getPackageName()));
				} else {
					mRefash_iv.setEnabled(false);
					mRefash_iv
							.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_close", "drawable", mContext.getPackageName()));
				}
			}
			PlatformLog.d("onProgressChanged===" + newProgress);
			// handleUI makes notice WebViews INVISIBLE; showing them at 10% keeps the blank start
			// of the load hidden.
			if (newProgress >= 10) {
				if (mAction.equals("notice")) {
					mWebView.setVisibility(View.VISIBLE);
				}
			}
		};

		// Returning true tells the WebView that filePathCallback will be answered, which
		// onActivityResult does after the chooser returns.
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			onenFileChooseImpleForAndroid(filePathCallback);
			return true;
		}

		// Not public WebChromeClient overrides; older WebView versions call these by signature.
		// All three overloads lead to the same single-Uri launcher.
		public void openFileChooser(ValueCallback<Uri> valueCallback) {
			openFileChooserImpl(valueCallback);
		}

		public void openFileChooser(
				ValueCallback<Uri> valueCallback,
				String acceptType,
				String capture) {
			openFileChooserImpl(valueCallback);
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback,
				String acceptType) {
			openFileChooserImpl(valueCallback);
		}
	};

	/**
	 * Stores only settings. The views, config and game info are filled in later by handleUI and
	 * handleData.
	 */
	public UserDefinedWebviewBaseImpl(Activity mActivity,
			String mTitle,
			int mfullscreenflag, int mtitleflag, String mCustomparams,
			String mAction, Boolean isShowInGame) {
		super();
		this.mActivity = mActivity;
		this.mTitle = mTitle;
		this.mfullscreenflag = mfullscreenflag;
		this.mtitleflag = mtitleflag;
		this.mAction = mAction;
		this.mCustomparams = mCustomparams;
		this.isShowInGame = isShowInGame;
	}

	/**
	 * XORs each UTF-8 byte with key and rebuilds a String with the default charset. Key 0 returns
	 * the input unchanged, and an encoding failure returns null.
	 */
	private String decode(String origin, byte key) {
		if (key != 0) {
			try {
				byte[] byteMsg = origin.getBytes("UTF-8");
				for (int i = 0; i < byteMsg.length; i++) {
					byteMsg[i] ^= key;
				}
				origin = new String(byteMsg);
			} catch (Exception uee) {
				uee.printStackTrace();
				PlatformLog.e("get string utf-8 decode error");
				origin = null;
			}
		}
		return origin;
	}

	/**
	 * Always puts "action", and puts valueKey → value only when the key is non-empty. E.g. ("res",
	 * "ok") with action "notice" gives an object with action "notice" and res "ok"; ("", "") gives
	 * action only.
	 */
	private String getCallbackMsg(String valueKey, String value) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", mAction);
			if (!TextUtils.isEmpty(valueKey)) {
				PlatformLog.e("getCallbackMsg key is empty");
				jsonObject.put(valueKey, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Two-stage MD5. The inner hash covers balance, channel id, role id, role level, server id and
	 * VIP level. The outer hash covers action + mTime + inner hash + game uid + sign_key. Run it
	 * only after handleUrl sets mTime. Any exception, such as a null config, yields "".
	 */
	private String getMd5Key() {
		String key = "";
		String tmp;
		try {
			String instanceChalkings = "";
			// Field order is part of the signature; reordering the concatenation changes the hash.
			instanceChalkings = SignUtils.stringToMD5(mGameInifo.getBalance()
					+ myPlatformConfig.getChannelId() + mGameInifo.getRoleId()
					+ mGameInifo.getRoleLevel() + mGameInifo.getServerId()
					+ mGameInifo.getVipLevel());
			tmp = mAction + mTime + instanceChalkings + mGameInifo.getGameUid() + sign_key;
			key = SignUtils.stringToMD5(tmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Stores the array callback before launching so onActivityResult can answer it. The
	 * GET_CONTENT intent is wrapped in an explicit chooser.
	 */
	private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
		mUploadMessageForAndroid5 = filePathCallback;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		// The wildcard type plus EXTRA_MIME_TYPES lets the picker offer both images and videos and
		// nothing else.
		i.setType("*/*");
		i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		mActivity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
	}

	/**
	 * Single-Uri variant for older WebViews; Intent.createChooser does the wrapping.
	 */
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
		mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	}

	@SuppressWarnings("rawtypes")
	private String transMapToString(Map map) {
		java.util.Map.Entry entry;
		StringBuffer sb = new StringBuffer();
		for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
			entry = (java.util.Map.Entry) iterator.next();
			sb.append(entry.getKey().toString()).append("=")
					.append(null == entry.getValue() ? "" : entry.getValue().toString()).append(iterator.hasNext() ? "&" : "");
		}
		return sb.toString();
	}

	@Override
	public void handleCancel() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlatformCallbackHandle.callBackBaseWebview(Result.CANCEL, getCallbackMsg("", ""));
			}
		});
	}

	@Override
	public void handleData(Activity mActivity) {
		myPlatformConfig = InstanceCore.getConfig();
		if (myPlatformConfig == null) {
			PlatformLog.e("userDefined activity can not get config");
			handleExit();
			return;
		}
		// The config sets the default orientation, and custom params may override it. Missing or
		// invalid JSON throws, which is caught and leaves the default in place.
		if (myPlatformConfig.isLandscape()) {
			mWebOritentaion = "landscape";
		} else {
			mWebOritentaion = "portrait";
		}
		try {
			PlatformLog.e("UserDefinedWebviewBaseImpl 设置方向......");
			String orientation = new JSONObject(mCustomparams).optString("orientation", "");
			if (orientation.equalsIgnoreCase("portrait")) {
				mWebOritentaion = "portrait";
				// Only "portrait" and "landscape", in any case, change anything; other values keep
				// the config default and leave the activity orientation untouched.
				setScreenOritentaionSafely(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (orientation.equalsIgnoreCase("landscape")) {
				mWebOritentaion = "landscape";
				setScreenOritentaionSafely(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} catch (Exception e) {
			PlatformLog.e("UserDefinedWebviewBaseImpl error:" + e.getMessage());
			e.printStackTrace();
		}
		// Game info is optional. An empty ChannelGameInfo stands in so that handleUrl and
		// getMd5Key still have an object to read.
		try {
			mGameInifo = InstanceCore.getGameInfo();
		} catch (Exception e) {
			PlatformLog.d("with no user info");
		}
		if (mGameInifo == null) {
			mGameInifo = new ChannelGameInfo();
			PlatformLog.e("userDefined activity can not get gameinfo!");
		}
		// The title is set only for fullscreen 2 with title flag 1. That combination reaches the
		// header layout in handleUI, the only one that finds mtitle_tv.
		switch (mfullscreenflag) {
		case 1:
			break;
		case 2:
			if (mtitleflag == 1) {
				if (mTitle != null) {
					mtitle_tv.setText(mTitle);
				} else {
					mtitle_tv.setText(ResourcesUtil.getString("app_name"));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleExit() {
		if (isShowInGame) {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final ViewGroup parent = (ViewGroup) mView.getParent();
						if (parent != null) {
							parent.removeView(mView);
						}
					}
				});
			}
		} else {
			if (mActivity != null) {
				mActivity.finish();
			}
		}
	}

	@Override
	public void handleFailed() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlatformCallbackHandle.callBackBaseWebview(Result.FAILED, getCallbackMsg("", ""));
			}
		});
	}

	@Override
	public void handleSuccess(final String msg) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String tmsg = "";
				if (!TextUtils.isEmpty(msg)) {
					tmsg = msg;
				}
				PlatformCallbackHandle.callBackBaseWebview(Result.SUCCESS, getCallbackMsg("res", tmsg));
			}
		});
	}

	@Override
	@SuppressWarnings("deprecation")
	public View handleUI(Activity context) {
		mContext = context;
		mActivity = context;
		ResourcesUtil.init(mContext);
		View rootView;

		if (mfullscreenflag == 2) {
			switch (mtitleflag) {
			case 2:
			case 3:
				isLineBarShow = false;
				mView = View.inflate(mContext, mContext.getResources()
						.getIdentifier("pd_question_activity", "layout", context.getPackageName()), null);
				mWebView = (WebView) mView.findViewById(mContext.getResources()
						.getIdentifier("pd_question_webView", "id", context.getPackageName()));
				mWebLineBar = (LinearLayout) mView.findViewById(mContext.getResources()
						.getIdentifier("pd_question_lineLayout", "id", context.getPackageName()));
				mWebLineBar.setVisibility(View.GONE);
				// WebView 透明
				mWebView.setBackgroundColor(Color.alpha(0));
				ColorDrawable background = new ColorDrawable();
				background.setColor(Color.TRANSPARENT);
				background.setAlpha(0);
				// View.setBackground exists only from API 16; older devices rely on the
				// transparent background color set above.
				if (Build.VERSION.SDK_INT >= 16)
					mWebView.setBackground(background);
				mRefash_iv = (ImageView) mView.findViewById(mContext.getResources()
						.getIdentifier("pd_webview_refash_iv", "id", context.getPackageName()));
				mBack2Game_et = (TextView) mView.findViewById(mContext.getResources()
						.getIdentifier("pd_webview_exit_tv", "id", context.getPackageName()));
				mBack2Game_et.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handleonBackPressed();
					}
				});
				mBack_iv = (ImageView) mView.findViewById(mContext.getResources()
						.getIdentifier("pd_webview_close_iv", "id", context.getPackageName()));
				mBack_iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handleonBackPressed();
					}
				});
				// getScaleWHByJson gives [width, height] derived from custom params. The WebView
				// takes that size and is centered in its parent.
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
				int mwidth = 0, mheight = 0;
				// Hidden until onProgressChanged reports 10% or more.
				if (mAction.equals("notice")) {
					mWebView.setVisibility(View.INVISIBLE);
				}
				// Called once per index, reading width from slot 0 and height from slot 1.
				mwidth = SystemUtils.getScaleWHByJson(mContext, mCustomparams)[0];
				mheight = SystemUtils.getScaleWHByJson(mContext, mCustomparams)[1];
				linearParams.width = mwidth;
				linearParams.height = mheight;
				linearParams.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				mWebView.setLayoutParams(linearParams); // 使设置好的布局参数应用到WebView
				PlatformLog.d("webview width :" + mwidth + "height :" + mheight);
				if (mtitleflag == 3) {
					mWebLineBar.setVisibility(View.GONE);
					mBack_iv.setVisibility(View.VISIBLE);
				}
				rootView = mView;
				break;
			// Header panel with back and close buttons; it has no refresh icon, so handleWebView
			// skips the reload listener.
			default:
				isLineBarShow = false;
				mMainRelativeLayout = (RelativeLayout) View.inflate(mContext, ResourcesUtil.getLayout("pd_platform_cs_web"), null);
				mpdLayoutRoot = (RelativeLayout) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_layout_root"));
				mWebviewHeader = (LinearLayout) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_layout_prefecture_header"));
				mFrameLayout = (FrameLayout) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_floatWindow_fl"));
				rlContent = (RelativeLayout) mMainRelativeLayout.findViewById(ResourcesUtil.getId("rl_content"));
				mtitle_tv = (TextView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_tv_title"));
				mWebView = (WebView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("float_web_view"));
				// WebView 透明
				mWebView.setBackgroundColor(Color.alpha(0));
				ColorDrawable imageDrawable = new ColorDrawable();
				imageDrawable.setColor(Color.TRANSPARENT);
				imageDrawable.setAlpha(0);
				if (Build.VERSION.SDK_INT >= 16)
					mWebView.setBackground(imageDrawable);
				mWebviewLoading = (LinearLayout) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_layout_progress_prefecture"));
				mLoadingTextView = (TextView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("float_web_view_loading"));
				mBackImageView = (ImageView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_iv_payment_back"));
				mExitImageView = (ImageView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_payment_iv_close"));

				// Back walks the page history first and only cancels and closes on the first page.
				mBackImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mWebView != null) {
							if (mWebView.canGoBack()) {
								mWebView.goBack();
							} else {
								handleCancel();
								handleExit();
							}
						}
					}
				});
				mExitImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleCancel();
						handleExit();
					}
				});

				// The three-argument getScaleWHByJson overload gives the content area size. The
				// root takes the same width and wraps its height.
				int mWidth = SystemUtils.getScaleWHByJson(mContext, mCustomparams, 103)[0];
				int mHeight = SystemUtils.getScaleWHByJson(mContext, mCustomparams, 103)[1];

				RelativeLayout.LayoutParams mRlLayoutParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
				mRlLayoutParams.width = mWidth;
				mRlLayoutParams.height = mHeight;
				mRlLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				rlContent.setLayoutParams(mRlLayoutParams);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mpdLayoutRoot.getLayoutParams();
				params.width = mWidth;
				params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				mpdLayoutRoot.setLayoutParams(params);
				PlatformLog.d("webview width :" + mWidth + "height :" + mHeight);
				mView = mMainRelativeLayout;
				rootView = mMainRelativeLayout;
				break;
			}
		} else {
			// Question layout with the progress bar; isLineBarShow lets onProgressChanged drive
			// the refresh icon.
			isLineBarShow = true;
			mView = View.inflate(mContext, mContext.getResources()
					.getIdentifier("pd_question_activity", "layout", context.getPackageName()), null);
			mWebView = (WebView) mView.findViewById(mContext.getResources()
					.getIdentifier("pd_question_webView", "id", context.getPackageName()));
			// WebView 透明
			mWebView.setBackgroundColor(Color.alpha(0));
			ColorDrawable imageDrawable = new ColorDrawable();
			imageDrawable.setColor(Color.TRANSPARENT);
			imageDrawable.setAlpha(0);
			if (Build.VERSION.SDK_INT >= 16) {
				mWebView.setBackground(imageDrawable);
			}
			mWebLineBar = (LinearLayout) mView.findViewById(mContext.getResources()
					.getIdentifier("pd_question_lineLayout", "id", context.getPackageName()));
			mBack_iv = (ImageView) mView.findViewById(mContext.getResources()
					.getIdentifier("pd_webview_close_iv", "id", context.getPackageName()));
			mBack_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handleonBackPressed();
				}
			});
			mRefash_iv = (ImageView) mView.findViewById(mContext.getResources()
					.getIdentifier("pd_webview_refash_iv", "id", context.getPackageName()));
			mBack2Game_et = (TextView) mView.findViewById(mContext.getResources()
					.getIdentifier("pd_webview_exit_tv", "id", context.getPackageName()));
			mBack2Game_et.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handleonBackPressed();
				}
			});
			// Title flag 3 trades the line bar for the close icon in this layout too.
			if (mtitleflag == 3) {
				mWebLineBar.setVisibility(View.GONE);
				mBack_iv.setVisibility(View.VISIBLE);
			}
			rootView = mView;
		}
		return rootView;
	}

	@Override
	public String handleUrl(Activity activity) {
		String sysCountry = LangueManager.getSysCountry(mActivity);
		String sdkLangue = LangueManager.getSDKLangue(mActivity);
		if ("notice".equals(mAction)) {
			try {
				activity.getAssets().open("zlweb/notice/index.html").close();
				String queryType = "0";
				String appkey = "";
				String channelid = "";
				String ecid = "";
				if (myPlatformConfig != null) {
					// Debug mode 1 sends qatype "1", and anything else sends "0". Without a
					// config, all values keep their empty or zero defaults.
					queryType = myPlatformConfig.getDebugMode() == 1 ? "1" : "0";
					appkey = myPlatformConfig.getAppKey();
					channelid = myPlatformConfig.getChannelId();
					ecid = TextUtils.isEmpty(myPlatformConfig.getEcid()) ? "" : myPlatformConfig.getEcid();
				}
				mURL = "file:///android_asset/zlweb/notice/index.html?lang=" + sdkLangue
						+ "&qatype=" + queryType + "&channelId=" + channelid + "&ecid=" + ecid + "&appkey=" + appkey;
				PlatformLog.d("notice url is :" + mURL);
				return mURL;
			} catch (Exception e) {
				PlatformLog.e("没有找到本地文件，访问服务器");
			}
		}
		// The remote path needs config and game info, so handleData must have run; a null here
		// lands in the catch below.
		String url = UrlParser.getInstance().getBaseWebUrl() + "/html/dispatch/list.html";
		StringBuilder sb = new StringBuilder(url);
		@SuppressWarnings("rawtypes")
		SortedMap<String, Object> params = new TreeMap<>();
		// Set before getMd5Key runs so the sign and the "t" parameter match.
		mTime = System.currentTimeMillis();
		try {
			params.put("action", PDWebContants.checkEmpty(mAction));
			params.put("token", PDWebContants.checkEmpty(InstanceCore.getPd_token()));
			params.put("balance", mGameInifo.getBalance());
			params.put("channelId", PDWebContants.checkEmpty(myPlatformConfig.getChannelId()));
			params.put("device", myPlatformConfig.getDeviceId());
			// Encoded twice, so the URL carries a value that is still encoded after one decode;
			// e.g. a space becomes "+" and then "%2B".
			params.put("rolename",
					URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getGameName()), "UTF-8"), "UTF-8"));
			params.put("userid", PDWebContants.checkEmpty(mGameInifo.getGameUid()));
			params.put("roleid", PDWebContants.checkEmpty(mGameInifo.getRoleId()));
			params.put("rolelevel", PDWebContants.checkEmpty(mGameInifo.getRoleLevel()));
			params.put("serverid", PDWebContants.checkEmpty(mGameInifo.getServerId()));
			params.put("servername",
					URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getServerName()), "UTF-8"), "UTF-8"));
			params.put("viplevel", mGameInifo.getVipLevel());
			params.put("partyname",
					URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getPartyName()), "UTF-8"), "UTF-8"));
			params.put("customparams",
					URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mCustomparams), "UTF-8"), "UTF-8"));
			params.put("country", URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(sysCountry), "UTF-8"), "UTF-8"));
			params.put("lang", URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(sdkLangue), "UTF-8"), "UTF-8"));
			params.put("t", mTime);
			params.put("appkey", myPlatformConfig.getAppKey());
			// ecid is added only for this channel id and only when the channel parameter is
			// non-empty.
			if (myPlatformConfig.getChannelId().equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
				params.put("ecid", PlatformConfig.getChannelParam("ecid"));
			}
			params.put("gameClientVersion", myPlatformConfig.getAppVersionName());
			params.put("gameClientVersionCode", myPlatformConfig.getAppVersionCode());
			params.put("webOrientation", mWebOritentaion);
			String str = transMapToString(params);
			String sign = getMd5Key();
			// The sign is appended after the sorted parameters and is not itself part of the map.
			sb.append("?").append(str).append("&").append("sign=").append(sign);
			mURL = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			handleExit();
			return "";
		}
		return mURL;
	}

	@SuppressLint("ResourceType")
	@Override
	public WebView handleWebView(Activity activity) {
		mWebView.getSettings().setJavaScriptEnabled(true);

		if (mRefash_iv != null) {
			mRefash_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mWebView.reload();
				}
			});
		}

		mWebView.requestFocusFromTouch();
		mWebView.getSettings().setSupportZoom(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setDomStorageEnabled(true); // 设置可以使用localStorage
		mWebView.getSettings().setDatabaseEnabled(true); // 应用可以有数据库
		mWebView.getSettings().setUseWideViewPort(true); // 使用宽视口
		mWebView.getSettings().setLoadWithOverviewMode(true); // 设置webview推荐使用的窗口，使html界面自适应屏幕
		mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 使用默认缓存策略
		// Returning false keeps every navigation inside this WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Turns automatic image loading on after each page finishes if it was off.
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
			}
		});
		mWebView.setWebChromeClient(webChromeClient);
		mWebView.freeMemory();
		// Exposes the bridge to page scripts under the name in JSNotify.INTERFACE.
		JSNotify jsnotify = new JSNotify();
		mWebView.addJavascriptInterface(jsnotify, JSNotify.INTERFACE);
		return mWebView;
	}

	@Override
	public void handleonBackPressed() {
		handleCancel();
		handleExit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (mUploadMessage == null) {
				return;
			}
			Uri result = null;
			if (data != null && resultCode == mActivity.RESULT_OK) {
				result = data.getData();
			}
			if (result != null) {
				String path = ImageFilePath.getPath(mActivity, result);
				if (!TextUtils.isEmpty(path)) {
					result = Uri.parse("file:///" + path);
				}
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (mUploadMessageForAndroid5 == null) {
				return;
			}
			Uri result = null;
			if (data != null && resultCode == mActivity.RESULT_OK) {
				result = data.getData();
			}
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
			}
			mUploadMessageForAndroid5 = null;
		}
	}

	/**
	 * Does nothing on API 26. Only portrait and sensor landscape are applied, other values are
	 * ignored, and exceptions are swallowed.
	 */
	public void setScreenOritentaionSafely(int orientation) {

		try {
			PlatformLog.d("setScreenOritentaionSafely setScreenOritentaionSafely()" + orientation);
			if (Build.VERSION.SDK_INT != 26) {
				PlatformLog.d("setScreenOritentaionSafely setScreenOritentaionSafely(2)" + orientation);
				if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bridge methods called from page JavaScript on a WebView thread, not the UI thread. They
	 * therefore reach the UI through handle methods or runOnUiThread.
	 */
	public class JSNotify {
		public static final String INTERFACE = "pdActv";

		@JavascriptInterface
		public void cancel() {
			handleCancel();
			handleExit();
		}

		@JavascriptInterface
		public void commit() {
			PlatformLog.d("callwebview commit()");
			handleSuccess("");
			handleExit();
		}

		@JavascriptInterface
		public void commit(String msg) {
			handleSuccess(msg);
			handleExit();
		}

		@JavascriptInterface
		public void webopen(final String url) {
			Intent mIntent = new Intent();
			PlatformLog.d("webopen is :" + url);
			try {
				URL u = new URL(url); // 尝试把要打开的地址转换为URL对象，来确定传过来的是不是有效的URL。转换时如果地址无效，会自动抛出异常。
				mIntent.setAction(Intent.ACTION_VIEW);
				mIntent.setData(Uri.parse(url));
				mActivity.startActivity(mIntent);
			} catch (Exception e) {
				e.printStackTrace();
				PlatformLog.e("webopen url is not url");
			}
		}

		@JavascriptInterface
		public void bindFacebook() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_FB);
		}

		@JavascriptInterface
		public void bindGoogle() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_GOOGLE);
		}

		@JavascriptInterface
		public void bindLine() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_LINE);
		}

		@JavascriptInterface
		public void bindInstagram() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_INS);
		}

		@JavascriptInterface
		public void bindKakao() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_KAKAO);
		}

		@JavascriptInterface
		public void bindVk() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_VIKI);
		}

		@JavascriptInterface
		public void bindHuawei() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_HUAWEI);
		}

		@JavascriptInterface
		public void bindWechat() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_WECHAT);
		}

		@JavascriptInterface
		public void bindTwitter() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_TWITTER);
		}

		@JavascriptInterface
		public void bindWeibo() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_WEIBO);
		}

		@JavascriptInterface
		public void bindQQ() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_QQ);
		}

		@JavascriptInterface
		public void bindNaver() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_NAVAER);
		}

		@JavascriptInterface
		public void joinQQGroup(Activity activity) {
			PlatformLog.e("platform joinQQGroup()");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PlatformChannel.joinQQGroup(mActivity);
				}
			});
		}

		@JavascriptInterface
		public void callStoreReview() {
			PlatformLog.e("callwebview callStoreReview()");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PlatformChannel.callStoreReview(mActivity);
				}
			});
		}
	}
}
