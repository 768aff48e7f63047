/*
 * Shows a sorted list of pages one after another in a WebView with a close button, each loaded
 * with a query string of user, game and config values appended to its base URL. handleUI must run
 * first because it stores the activity and finds the WebView; handleData then loads config and
 * game info and selects the first page, and handleUrl builds the full URL from that shared state.
 * The close button and back key both go through onHandleclose, which moves mLocation to the next
 * page or finishes the activity after the last one. Page script reaches native code through the
 * JSNotify bridge, and file picks come back through onActivityResult to the pending WebView
 * callback.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;
import com.obvanix.sdk.channel.platform.tools.stickface.StickFaceUtils;
import com.obvanix.sdk.channel.platform.tools.stickface.bean.StickFaceBean;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformBaseWebActivity;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 类描述 基础实现类，直接空实现即可 支持子类重写需要的方法。如，获取WebView对象等。
 */
public class StickFaceWebviewBaseImpl implements WebViewInterface {

	/**
	 * Set in handleUI and null before it, so handleExit does nothing if called earlier.
	 */
	private Activity mActivity = null;
	private Context mContext = null;

	private WebView mWebView;// 渲染WebView
	private ImageView mBack_iv;// 返回键

	private View mView;
	/**
	 * Full URL last built by handleUrl, query string included.
	 */
	private String mURL = "";// 当前加载的URL
	/**
	 * Replaced by the constructor's list, which is sorted in place.
	 */
	private List<StickFaceBean> mList = new ArrayList<StickFaceBean>();
	/**
	 * Index into mList of the page on screen; starts at 0 and only loadNextStickFace increases it.
	 */
	private int mLocation=0;
	/**
	 * Milliseconds sent as the "t" parameter, refreshed on every handleUrl call.
	 */
	private Long mTime;
	private ChannelGameInfo mGameInifo;
	private PlatformConfig myPlatformConfig;
	/**
	 * Key and base URL of the current page; jsonUrl has no query and is also the host that in-page
	 * links must match.
	 */
	private String mStickFaceUniqKey="";
    private String jsonUrl = "";

	
	/**
	 * 构造函数
	 * @param list 要依次显示的页面
	 */
	@SuppressWarnings("unchecked")
	public StickFaceWebviewBaseImpl(List<StickFaceBean> list) {
		// The caller's list is kept by reference, so this sort reorders it too; the order comes
		// from StickFaceBean's own comparison.
		this.mList = list;
        Collections.sort(mList);   //按顺序排序
	}
	
	/**
	 * 时间显示的log的 remark
	 */
	private String getRemarkJsonStr()
	{
		// Stays empty if building the JSON fails, so the event log still gets a remark.
		String json="";
		try
		{
			// Produces {"url":...,"key":...} for the current page.
			JSONObject object=new JSONObject();
			object.put("url",jsonUrl);
			object.put("key",mStickFaceUniqKey);
			json=object.toString();
		}
		catch (Exception e)
		{
            e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * 加载下一个
	 */
    private void loadNextStickFace() {
        try {
            // Advances before reading; past the end, get throws and the catch finishes the
            // activity.
            mLocation++;
            String url = mList.get(mLocation).getUrl();
            mStickFaceUniqKey=mList.get(mLocation).getUniq_key();

            // An empty URL leaves jsonUrl at the previous page, so that page is reloaded with
            // fresh parameters under the new key.
            if (!TextUtils.isEmpty(url))
                jsonUrl = url;
            // handleUrl rebuilds the query, saves the key and logs the display.
            mWebView.loadUrl(handleUrl(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
            handleExit();
        }

    }
	 
	/**
	 * 当点击右上角的关闭的时候
	 */
	private void onHandleclose() {
		PlatformLog.d("onHandleclose");
		
		
		//要保存点id
		StickFaceUtils.getInstance().setStickFaceValueAndKey(mActivity,mStickFaceUniqKey);
		
		// The current key is saved before the decision. With 3 pages at mLocation 2, 3 >= 3 so the
		// sequence ends; at mLocation 0 the page at index 1 loads.
		boolean bol=mLocation+1>=mList.size() ? true:false;
		if (bol) {
			handleCancel();
			handleExit();
		} else {
			PlatformLog.d("onHandleclose2");
			loadNextStickFace();
		}
	}
	

	/**
	 * Pending callback for the multi-URI chooser; held until onActivityResult delivers a value and
	 * clears it.
	 */
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;            //android 5.0文件上传
	/**
	 * Request codes that let onActivityResult tell the single-URI and array-URI chooser paths
	 * apart.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	private ValueCallback<Uri> mUploadMessage;

	/**
	 * Sends every file chooser request to an image picker started from the activity.
	 */
	public WebChromeClient webChromeClient = new WebChromeClient() {

		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		// android 5.0上传文件实现
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			// Returning true means this code now owns the callback and must call onReceiveValue
			// later.
			onenFileChooseImpleForAndroid(filePathCallback);
			return true;
		}

		//For Android 3.0+
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			// All three openFileChooser overloads share one path and ignore the accept type and
			// capture hints.
			openFileChooserImpl(uploadMsg);
		}

		// For Android 3.0+
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooserImpl(uploadMsg);
		}

		//For Android 4.1
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooserImpl(uploadMsg);
		}

	};

	/**
	 * Stores the callback first, because the result only arrives later in onActivityResult.
	 */
	private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
		mUploadMessageForAndroid5 = filePathCallback;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

		// The pick returns to onActivityResult with request code 2.
		mActivity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
	}

	//打开文件选择器
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		// Kept until onActivityResult answers request code 1.
		mUploadMessage = uploadMsg;

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	}

	/**
	 * 类的说明 页面交互类
	 */
	public class JSNotify {

		/**
		 * 调用此方法来打开Native 的一个webview
		 *
		 * @param title
		 *            ：在基本样式中的title
		 * @param fullscreen_flag
		 *            :全屏幕标识(0正常卸载；1全屏幕，无任何title按钮)。
		 * @param title_flag
		 *            :标题部分：(0 默认样式,;1基本样式(含关闭按钮))。
		 * @param action
		 *            :url加载，示例：0||{"url":"http://www.google.com"}
		 * @param customparams
		 *            ：需要额外传递的参数，目前是通过.表示。 示例:user.name 就是user
		 *            下的name，null&null:表示一个也不传，如果需要传递，请注意转义。
		 * @param closeCurrent
		 *            :关闭当前页面 1:关闭，0:不关闭
		 */
		@JavascriptInterface
		public void callWebView(final String title,
								final int fullscreen_flag,
								final int title_flag,
								final String action,
								final String customparams,
								final int closeCurrent) {
			// Bridge methods run off the UI thread, so view and activity work below is posted with
			// runOnUiThread.
			PlatformLog.d("stickface callWebView is " + "title:title" + title + ","
					+ "fullscreen_flag:" + fullscreen_flag + ","
					+ "title_flag:" + title_flag + "action:" + action + ","
					+ "customparams:" + customparams + ","
					+ "closeCurrent:" + closeCurrent);
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// 统计点
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "picture_click_webview",getRemarkJsonStr());

					// Only the exact string "1" opens the new page in game mode.
					boolean isInGame = (myPlatformConfig.getWebviewInGame_flag().equals("1")) ? true : false;
                    UserDefinedWebviewBaseImpl customWeb = new UserDefinedWebviewBaseImpl(mActivity, title, fullscreen_flag, title_flag, customparams, action, isInGame);
                    PlatformBaseWebActivity.CreateWebView(mActivity, customWeb, isInGame);
					// With closeCurrent 1 this activity finishes after the new one is launched;
					// any other value keeps it open.
					if (closeCurrent == 1) {
						handleExit();
					}
				}
			});
		}

		/**
		 * Unlike the close button, this never moves to the next page; it cancels and finishes at
		 * once.
		 */
		@JavascriptInterface
		public void onClose() {
			// 关闭页面
			handleCancel();
			handleExit();
		}

		// 打开外部浏览器
		@JavascriptInterface
		public void webopen(String url, int closeCurrent) {
			Intent intent = new Intent();
			PlatformLog.d("webopen is :" + url + "," + "closeCurrent:" + closeCurrent);
			try {
				// 打开外部游览器统计点
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "picture_click_outer",getRemarkJsonStr());

				// new URL throws for malformed or unknown-protocol strings, so nothing opens and
				// this page stays.
				new URL(url);
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				// A failure to start the browser also lands in the catch and leaves the page open.
				mActivity.startActivity(intent);
				if (closeCurrent == 1) {
					handleExit();
				}
			} catch (Exception e) {
				e.printStackTrace();
				PlatformLog.e("webopen url is not url");
			}
		}
	}

	/**
	 * Empty hook, run before handleExit when the sequence ends or the page closes itself.
	 */
	@Override
	public void handleCancel() {
		
	}

	@Override
	public void handleData(Activity activity) {
		// A missing config asks the activity to finish.
		myPlatformConfig = InstanceCore.getConfig();
		if (myPlatformConfig == null) {
            PlatformLog.e("stickface web activity can not get config");
            handleExit();
		}
		// A failure here is tolerated; the empty ChannelGameInfo below gives handleUrl an object
		// to read.
		try {
			mGameInifo = InstanceCore.getGameInfo();
		} catch (Exception e) {
            PlatformLog.d("with no user info");
		}
		
		if (mGameInifo == null) {
			mGameInifo = new ChannelGameInfo();
	
            PlatformLog.e("stickface web activity can not get gameinfo!");
		}
		
		 // Reads the first page, so the list must hold at least one entry or get throws.
		 String url = mList.get(mLocation).getUrl();
		 mStickFaceUniqKey=mList.get(mLocation).getUniq_key();
		 
         // An empty URL leaves jsonUrl as "".
         if(!TextUtils.isEmpty(url))
			jsonUrl = url;
	}

	@Override
	public void handleExit() {
		// Guards calls made before handleUI has set the activity.
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	@Override
	public void handleFailed() {

	}

	@Override
	public void handleSuccess(String data) {

	}

	@Override
	public View handleUI(Activity activity) {
		mContext = activity;
		mActivity = activity;
		ResourcesUtil.init(mContext);
		// Layout and view ids are looked up by name at runtime in the host package's resources.
		mView = View.inflate(mContext, mContext.getResources().getIdentifier("pd_stick_face_web_activity", "layout", mContext.getPackageName()), null);
		mWebView = (WebView) mView.findViewById(mContext.getResources().getIdentifier("pd_question_webView", "id", mContext.getPackageName()));
		mBack_iv = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_close_iv", "id", mContext.getPackageName()));
		mBack_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onHandleclose();
			}
		});

		// Transparent background so the page shows over what lies beneath.
		mWebView.setBackgroundColor(0);// 设置背景色
		ColorDrawable drawable = new ColorDrawable();
		drawable.setColor(0);
		drawable.setAlpha(0);
	    // setBackground needs API 16; older versions keep only the color set above.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	    	mWebView.setBackground(drawable);
	    }

		// 修改关闭按钮显示位置

		RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) mBack_iv.getLayoutParams();
		int width = SystemUtils.getScreenWidthSize(mContext);
		int hight = SystemUtils.getScreenHeightSize(mContext);
		// On a 1080 by 1920 screen the button gets a top margin of 76 and a right margin of 108
		// pixels.
		btnParam.setMargins(0, (int) (hight * 0.04F), (int) (width * 0.1F), 0);
		btnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mBack_iv.setLayoutParams(btnParam);
		
		return mView;
	}

	@Override
	public String handleUrl(Activity activity) {
		// Starts from the current page's base URL.
		StringBuilder builder = new StringBuilder(jsonUrl);

		String lang = LangueManager.getSDKLangue(mActivity);
		// TreeMap keeps keys in sorted order, so the query always begins with appkey, then
		// balance, channelId and so on.
		SortedMap<String, Object> signParams = new TreeMap<String, Object>();
		mTime = System.currentTimeMillis();

		try {
			signParams.put("token", InstanceCore.getPd_token());
			signParams.put("balance", mGameInifo.getBalance());
			signParams.put("channelId", myPlatformConfig.getChannelId());
			signParams.put("device", myPlatformConfig.getDeviceId());
			// Only the role name, server name, party name and language are URL-encoded; a null in
			// any of these makes encode throw and ends in the catch.
			signParams.put("rolename", URLEncoder.encode(mGameInifo.getGameName(), "UTF-8"));
			signParams.put("userid", mGameInifo.getGameUid());
			signParams.put("roleid", mGameInifo.getRoleId());
			signParams.put("rolelevel", mGameInifo.getRoleLevel());
			signParams.put("serverid", mGameInifo.getServerId());
			signParams.put("servername", URLEncoder.encode(mGameInifo.getServerName(), "UTF-8"));
			signParams.put("viplevel", mGameInifo.getVipLevel());
			signParams.put("partyname", URLEncoder.encode(mGameInifo.getPartyName(), "UTF-8"));
			signParams.put("clientVersion", myPlatformConfig.getSdkVersionName());
			signParams.put("clientVersion", myPlatformConfig.getSdkVersionName());
			signParams.put("t", mTime);
			signParams.put("appkey", myPlatformConfig.getAppKey());

			// 该渠道需要ecid参数
			if (myPlatformConfig.getChannelId().equals("1000000002")) {
				if (!TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid")))
					signParams.put("ecid", PlatformConfig.getChannelParam("ecid"));
			}
			signParams.put("lang", URLEncoder.encode(lang, "UTF-8"));
			signParams.put("gameClientVersion", myPlatformConfig.getAppVersionName());
			signParams.put("gameClientVersionCode", myPlatformConfig.getAppVersionCode());
			signParams.put("packagename", myPlatformConfig.getPackagename());
			
			String things = transMapToString(signParams);
			// A base with a query already gets "&appkey=…" appended, one without gets "?appkey=…".
			if(jsonUrl.contains("?"))
				builder.append("&");
			else
				builder.append("?");
			mURL = builder.append(things).toString();
			
			//要保存点id
			StickFaceUtils.getInstance().setStickFaceValueAndKey(mActivity,mStickFaceUniqKey);
			// 页面显示的log的remark
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "picture_display",getRemarkJsonStr());

		} catch (Exception e) {
			// Any failure finishes the activity and returns "", which the caller then loads.
			e.printStackTrace();
			handleExit();
			return "";
		}

		return mURL;

	}

	@Override
	public WebView handleWebView(final Activity activity) {

		// JavaScript must be on for the pd bridge below to be reachable.
		mWebView.getSettings().setJavaScriptEnabled(true);// 启用javascript
		mWebView.requestFocusFromTouch();
		mWebView.getSettings().setSupportZoom(false);// 支持放大，缩小 控制
		mWebView.getSettings().setTextZoom(100); // 控制所有文本缩放的大小
		mWebView.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
		mWebView.getSettings().setDomStorageEnabled(true);// 开启DOM 存储用来使用localStorage
		mWebView.getSettings().setDatabaseEnabled(true);// 开启数据库
		mWebView.getSettings().setUseWideViewPort(true);// Windows加载HTML为Web页面
		mWebView.getSettings().setLoadWithOverviewMode(true);// 为了显示图片

		// 硬件加速
		mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		// 缓存模式:默认是LOAD_DEFAULT，有网模式：根据页面的cache-control决定是否使用缓存；断网情况：访问缓存页面，无法回退页面；
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.setWebViewClient(new WebViewClient() { // 重写WebViewClient以处理各种通知、请求等事件
			// 页面载入完毕
			@Override
			public void onPageFinished(WebView view, String url) {
				PlatformLog.d("handleWebView,onPageFinished:" + url);
				// Turns image loading back on if it was left off.
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
			}

			// 点击网页链接可以触发此事件
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				PlatformLog.d("handleWebView,shouldOverrideUrlLoading:" + url);
				// Only links whose host equals the base URL's host, ignoring case, stay in the
				// WebView with the bridge; a link to another host goes to the system. With an
				// empty jsonUrl the allowed host is null and every link leaves.
				String allowedHost = Uri.parse(jsonUrl).getHost();
				String host = url == null ? null : Uri.parse(url).getHost();
				if (allowedHost == null || !allowedHost.equalsIgnoreCase(host)) {
					// 其他站点的链接交给系统浏览器打开,不在带js接口的页面内加载
					try {
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The navigation is consumed even if no app could open the link.
					return true;
				}
				return false;
			}
		});

		mWebView.setWebChromeClient(webChromeClient);
		mWebView.freeMemory();// 采用Webview 的释放机制
		// Exposes JSNotify to page script as window.pd.
		mWebView.addJavascriptInterface(new JSNotify(), "pd");
		return mWebView;
	}

	@Override
	public void handleonBackPressed() {
       PlatformLog.d("handleonBackPressed");
		// Back acts like the close button: next page, or exit after the last.
		onHandleclose();
	}

	//上传api回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {


		// Single-URI callback path.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage) {
				return;
			}

			Uri result = null;
			// A cancelled pick gives null, which is still delivered so the WebView can accept
			// another choice.
			if (intent != null && resultCode == Activity.RESULT_OK) {
				result = intent.getData();
			}
			// 将content://开头的路径转换成file://
			if (result != null) {
				String path = ImageFilePath.getPath(mActivity, result);
				if (!TextUtils.isEmpty(path)) {
					// When the content URI resolves to a file path it is replaced by a file URI;
					// otherwise the content URI is passed on.
					result = Uri.parse("file:///" + path);
				}
			}
			mUploadMessage.onReceiveValue(result);
			// Cleared so a later result cannot reach a stale callback.
			mUploadMessage = null;

		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5) {
				return;
			}
			Uri result = null;
			if (intent != null && resultCode == Activity.RESULT_OK) {
				result = intent.getData();
			}

			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
			} else {
				// Cancel is reported as an empty array rather than null.
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
			}
			mUploadMessageForAndroid5 = null;
		}
	}

	/**
	 * 把map 切换成 以&连接的字符串
	 * */
    private String transMapToString(Map<String, Object> map) {
        // Values are not encoded here and null becomes empty: {a=1, b=null} gives "a=1&b=".
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> en = it.next();
            sb.append(en.getKey().toString())
                    .append("=")
                    .append(en.getValue() == null ? "" : en.getValue()
                            .toString())
                    .append(it.hasNext() ? "&" : "");
        }
        return sb.toString();
    }
}
