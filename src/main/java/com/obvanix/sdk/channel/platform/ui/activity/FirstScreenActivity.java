/*
 * Shows a sequence of server-supplied web pages in a full-screen WebView, one after another, and
 * closes itself when none remain. onCreate checks connectivity and config, then getJsonData
 * fetches a JSON array that makeUrlList filters against a per-day dismissal file, sorts by id and
 * stores in mLstUrl. showWithURL takes items through getFirstScreenItemAndAdd, which advances the
 * shared index mIdxUrl, skips items outside their daily time window, and calls finish once the
 * list is used up. Each page start restarts a 10-second Timer that can move on to the next item,
 * while page finish, load error and the close button cancel it.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.bean.FirstScreenItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstScreenActivity extends PdPlatformBaseActivity {
	private Activity mActivity = null;
	private WebView mWebView = null;
	private View mView = null;
	private ImageButton mBtnClose = null;
	private CheckBox mCkbShowHtml = null;
	private FrameLayout mFrameLayout = null;

	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

	/**
	 * Sorted queue of items to show; filled by makeUrlList and afterwards only read by index.
	 */
	private List<FirstScreenItem> mLstUrl = new ArrayList<FirstScreenItem>();
	/**
	 * Index of the next item to hand out, not the one on screen: after the first page is shown it
	 * is already 1, so getFirstScreenItem looks ahead at the upcoming item.
	 */
	private int mIdxUrl = 0;

	private JSONObject mJsonObject = null;
	private JSONArray mJsonArr = null;

	/**
	 * Created on the main thread, where the activity is constructed; the Timer thread posts to it
	 * so that showWithURL runs on the UI thread, as WebView requires.
	 */
	private Handler mHandler = new Handler();

	private final static String TAG = "first_screen";
	private final static String CHAR_SET_UTF8 = "UTF-8";
	private final static String LAYOUT_MGP_FIRST_SCREEN = "platform_first_screen";
	/**
	 * Each dismissed id is stored wrapped as "|id|", so a contains check for "|1|" does not match
	 * "|11|".
	 */
	private final static String SPLIT_KEY = "|";

	/**
	 * Day stamp in yyyyMMdd form; the dismissal file is named "TIP" plus this value, so dismissals
	 * apply only for the current day.
	 */
	private String mToday = "";

	private boolean mNetWorkStatus = false;
	private FirstScreenItem myFirstScreenItem;
	private PlatformConfig platformConfig;

	/**
	 * Milliseconds a page may take between start and finish before the timer moves on to the next
	 * item.
	 */
	private long timeout = 10000;
	/**
	 * Replaced in onPageStarted because a cancelled java.util.Timer cannot schedule again.
	 */
	private Timer mtimer = new Timer();

	private synchronized void addNumber() {
		mIdxUrl++;
	}

	/**
	 * Returns the item at mIdxUrl without advancing; idx + 1 <= size is the same as idx < size, so
	 * with 3 items an index of 2 gives the last item and 3 gives null.
	 */
	private FirstScreenItem getFirstScreenItem() {
		int idx = mIdxUrl;
		if (mIdxUrl + 1 <= mLstUrl.size()) {
			return mLstUrl.get(idx);
		} else {
			return null;
		}
	}

	/**
	 * Returns the item at mIdxUrl and advances the index, or null without advancing once the list
	 * is used up; null makes showWithURL finish the activity.
	 */
	private FirstScreenItem getFirstScreenItemAndAdd() {
		int idx = mIdxUrl;
		if (mIdxUrl + 1 <= mLstUrl.size()) {
			addNumber();
			return mLstUrl.get(idx);
		} else {
			return null;
		}
	}

	@SuppressLint("WrongConstant")
	private void getJsonData() {
		NetworkPlatform.getInstance().requestFirstScreen(new OnNetworkCallBack() {

			@Override
			public void onHandlerFinish(Object[] returnParams, HandleStatus status) {
				PlatformLog.d(TAG,"网络请求结束");
			}

			@Override
			public void onHandlerError(Object[] returnParams, HandleStatus status, Object errorResult, HandleError error) {
				PlatformLog.e(TAG,"网络请求失败" + (errorResult == null ? "null": errorResult.toString()));
				finish();
			}

			@SuppressLint("WrongConstant")
			@Override
			public void onHandlerResult(Object[] returnParams, HandleStatus status, Object result) {
				try {
					mJsonArr = new JSONArray(result.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
					return;
				}

				makeUrlList();
				// If every item was filtered out this passes null and the activity finishes.
				showWithURL(getFirstScreenItemAndAdd());
			}
		});
	}

	private void initButton(View view) {
		mBtnClose = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_first_screen_imagebutton"));
		mBtnClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checking the box records the current item's id in today's file, so makeUrlList
				// skips it on later launches that day.
				if (mCkbShowHtml.isChecked()) {
					writeFile("TIP" + mToday, SPLIT_KEY + myFirstScreenItem.getId() + SPLIT_KEY, Context.MODE_APPEND);
					mCkbShowHtml.setChecked(false);
				}

				// Stops the pending timeout before advancing, so it cannot fire and skip the item
				// about to load.
				if (mtimer != null) {
					mtimer.cancel();
					mtimer.purge();
					mHandler.removeCallbacksAndMessages(null);
				}

				showWithURL(getFirstScreenItemAndAdd());
			}
		});
	}

	private void initCheckBox(View view) {
		mCkbShowHtml = (CheckBox) view.findViewById(ResourcesUtil.getId("mgp_first_screen_close_checkbox"));
	}

	private void initData() {
		mNetWorkStatus = getNetWorkStatus();
		mToday = getTodayString();

		mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		platformConfig = InstanceCore.getConfig();
		if (platformConfig == null){
			Toast.makeText(this,getString(ResourcesUtil.getString("pd_sdk_platform_toast_splash_error_str")),Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void initEvent() {
		
	}

	private void initFrameLayout(View view) {
		mFrameLayout = (FrameLayout) view.findViewById(getResources().getIdentifier("mgp_first_screen_framelayout", "id", getPackageName()));
		// Alpha 150 of 255 makes the overlay background partly see-through.
		mFrameLayout.getBackground().setAlpha(150);
	}
	
	private void initView(View view) {
		// Must run before the ResourcesUtil.getId lookups in the init helpers below.
		ResourcesUtil.init(this);
		initWebView(view);
		initButton(view);
		initCheckBox(view);
		initFrameLayout(view);

		// Controls stay hidden until showWithURL applies the first item's controlType.
		mFrameLayout.setVisibility(View.INVISIBLE);
		mBtnClose.setVisibility(View.INVISIBLE);
		mCkbShowHtml.setVisibility(View.INVISIBLE);
	}

	@SuppressLint("WrongConstant")
	@SuppressWarnings("deprecation")
	private void initWebView(View view) {

		mWebView = (WebView) view.findViewById(ResourcesUtil.getId("mgp_first_screen_webview"));
		
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置Web视图
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links clicked in the page load inside this WebView instead of being handed to
				// another app.
				PlatformLog.d(TAG,"shouldOverrideUrlLoading:" + url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				PlatformLog.d(TAG,"onPageFinished:" + url);
				super.onPageFinished(view, url);
				// A page that finishes in time cancels the timeout, so it stays on screen until
				// closed.
				mtimer.cancel();
				mtimer.purge();
				mHandler.removeCallbacksAndMessages(null);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				PlatformLog.d(TAG,"onPageStarted:" + url);
				super.onPageStarted(view, url, favicon);
				try {
					// Drops any earlier timeout and pending post before scheduling a fresh one, so
					// each page start, including one from a clicked link, restarts the countdown.
					mtimer.cancel();
					mHandler.removeCallbacksAndMessages(null);
					mtimer = new Timer();

					mtimer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							// Runs on the Timer thread. It tests the item at mIdxUrl, the next one
							// in line; only when that exists and its controlType is not "1" is the
							// advance posted to the main thread.
							if (getFirstScreenItem() != null) {
								// 默认轮播
								if (!getFirstScreenItem().getControlType().equals("1")) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											PlatformLog.d(TAG,"onPageStarted: timeout");
											showWithURL(getFirstScreenItemAndAdd());
										}
									});
								}
							}
						}
					}, timeout);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				PlatformLog.e(TAG,"onReceivedError errorCode:" + errorCode);
				PlatformLog.e(TAG,"onReceivedError description:" + description);
				PlatformLog.e(TAG,"onReceivedError failingUrl:" + failingUrl);

				// The same look-ahead rule applies on a load error: advance unless there is no
				// next item or its controlType is "1"; the timeout is cancelled whenever a next
				// item exists.
				if (getFirstScreenItem() != null) {
					// 默认轮播
					if (!getFirstScreenItem().getControlType().equals("1")) {
						showWithURL(getFirstScreenItemAndAdd());
					}
					mtimer.cancel();
					mtimer.purge();
					mHandler.removeCallbacksAndMessages(null);
				}
			}

		});

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(false);// 不支持缩放
		mWebView.setHorizontalScrollBarEnabled(false);// 不显示水平滚动条
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 单独布局页面
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setUseWideViewPort(false);
		mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		mWebView.getSettings().setBuiltInZoomControls(false);// 不使用内置缩放控件

	}

	/**
	 * True when the current moment lies within today's startTime to endTime, both ends included;
	 * times must be HH:mm:ss. E.g. "09:00:00" to "18:00:00" at 12:30 gives true. Parse errors give
	 * false, so the item is skipped.
	 */
	private boolean isTimeFit(FirstScreenItem firstScreenItem) {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String dateNowStr = sdf.format(new Date()); // 当前日期

			// Today's date is prefixed to each time to get full timestamps for comparison with the
			// clock.
			Date beginTime = myFormatter.parse(dateNowStr + " " + firstScreenItem.getStartTime());
			Date endTime = myFormatter.parse(dateNowStr + " " + firstScreenItem.getEndTime());
			long nowTime = System.currentTimeMillis();
			if (nowTime >= beginTime.getTime() && nowTime <= endTime.getTime()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * readFile returns "" when the file is missing, so an item counts as dismissed only if "|id|"
	 * appears in today's file; e.g. text "|3||7|" with id "7" gives true.
	 */
	private boolean isTipSetting(String idx) {
		String text = readFile("TIP" + mToday);
		if (text != null && !text.isEmpty() && text.contains(SPLIT_KEY + idx + SPLIT_KEY)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Every key is read with getString, so one object missing a key throws, finishes the activity
	 * and adds nothing to mLstUrl.
	 */
	private void makeUrlList() {
		List<FirstScreenItem> list = new ArrayList<>();
		JSONObject jsonObject = null;
		try {
			for (int i = 0; i < mJsonArr.length(); i++) {
				jsonObject = mJsonArr.getJSONObject(i);
				if (isTipSetting(jsonObject.getString("id"))) {
					continue;
				}

				String id = jsonObject.getString("id");
				String title = jsonObject.getString("title");
				String url = jsonObject.getString("url");
				String showType = jsonObject.getString("showType");
				String orderId = jsonObject.getString("orderId");
				String startDate = jsonObject.getString("startDate");
				String endDate = jsonObject.getString("endDate");
				String startTime = jsonObject.getString("startTime");
				String endTime = jsonObject.getString("endTime");
				String nowDateTime = jsonObject.getString("nowDateTime");
				String messageType = jsonObject.getString("messageType");
				String context = jsonObject.getString("context");
				String desc = jsonObject.getString("desc");
				String controlType = jsonObject.getString("controlType");

				context = context.isEmpty() ? "" : jsonObject.getString("context");
				desc = desc.isEmpty() ? "" : jsonObject.getString("desc");
				// An empty controlType defaults to "3", which shows overlay, close button and
				// checkbox.
				controlType = controlType.isEmpty() ? "3" : jsonObject.getString("controlType");

				list.add(new FirstScreenItem(id, title, context, url, desc, orderId, showType, startDate, endDate, startTime, endTime, nowDateTime, messageType,controlType));
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}

		// Bubble sort by id parsed as an integer, ascending, so ids 5, 2, 9 become 2, 5, 9. Ids
		// must be numeric, since Integer.valueOf throws otherwise and this loop has no catch.
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.size() - i - 1; j++) {
				if (Integer.valueOf(list.get(j).getId()) > Integer.valueOf(list.get(j + 1).getId())) {
					FirstScreenItem temp = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, temp);
				} else if (Integer.valueOf(list.get(j).getId()) == Integer.valueOf(list.get(j + 1).getId())) {
					if (Integer.valueOf(list.get(j).getId()) > Integer.valueOf(list.get(j + 1).getId())) {
						FirstScreenItem temp = list.get(j);
						list.set(j, list.get(j + 1));
						list.set(j + 1, temp);
					}
				}
			}
		}

		// Appends rather than replaces, so items accumulate if this runs again.
		mLstUrl.addAll(list);
	}

	@SuppressWarnings("deprecation")
	private void showWithURL(FirstScreenItem firstScreenItem) {
		if (firstScreenItem != null) {
			myFirstScreenItem = firstScreenItem;
			// "1" hides everything, leaving no close control; "2" shows overlay and close button;
			// "3" adds the checkbox. Other values keep the previous visibility.
			if ("1".equals(firstScreenItem.getControlType())) {
				mFrameLayout.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.GONE);
				mCkbShowHtml.setVisibility(View.GONE);
			} else if ("2".equals(firstScreenItem.getControlType())) {
				mFrameLayout.setVisibility(View.VISIBLE);
				mBtnClose.setVisibility(View.VISIBLE);
				mCkbShowHtml.setVisibility(View.GONE);
			} else if ("3".equals(firstScreenItem.getControlType())) {
				mFrameLayout.setVisibility(View.VISIBLE);
				mBtnClose.setVisibility(View.VISIBLE);
				mCkbShowHtml.setVisibility(View.VISIBLE);
			}

			// 加载新的url地址
			if (isTimeFit(firstScreenItem)) {
				mWebView.loadUrl(firstScreenItem.getUrl());
			} else {
				showWithURL(getFirstScreenItemAndAdd());
			}
		} else {
			finish();
		}
	}

	/**
	 * True as soon as any network reported by ConnectivityManager is in CONNECTED state; false if
	 * the service or the list is missing.
	 */
	private boolean getNetWorkStatus() {
		boolean flage = false;
		ConnectivityManager cm = (ConnectivityManager) mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null && (infos.length > 0)) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						flage = true;
						break;
					}
				}
			}
		}
		return flage;
	}
	
	private String getTodayString() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		return formatter.format(new Date());
	}
	
	/**
	 * Lowercase hex MD5 of the UTF-8 bytes, or "" if hashing fails. Each nibble adds 0x30 for 0–9
	 * or 0x57 for 10–15, so 10 becomes 0x61 'a' and byte 0xAB gives "ab".
	 */
	private String getMd5Digest(String data) {
		String resString = "";
		try {
			StringBuffer sb = new StringBuffer();
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(data.getBytes("UTF-8"));
			byte byteArray[] = messageDigest.digest();
			for (int i = 0; i < byteArray.length; i++) {
				int value = byteArray[i] & 0xFF;
				int high = value >>> 4;
				int low = value & 0xF;

				sb.append((char) ((high < 10 ? 0x30 : 0x57) + high));
				sb.append((char) ((low < 10 ? 0x30 : 0x57) + low));
			}

			resString = sb.toString();
		} catch (Exception e) {
		}

		return resString;
	}

	/**
	 * Writes into the app's private files directory; mode decides overwrite or append. Errors are
	 * only logged. text.getBytes() uses the platform default charset while readFile decodes UTF-8.
	 */
	public void writeFile(String name, String text, int mode) {
		try {
			FileOutputStream fout = mActivity.openFileOutput(name, mode);
			byte[] bytes = text.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			PlatformLog.e(TAG,"writeFile:" + e.getMessage());
		}
	}

	/**
	 * Reads the whole file in one call sized by available(), decodes it as UTF-8, and returns ""
	 * on any error, including a missing file.
	 */
	public String readFile(String name) {
		String res = "";
		try {
			FileInputStream fin = mActivity.openFileInput(name);
			byte[] buffer = new byte[fin.available()];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, CHAR_SET_UTF8);
			fin.close();
		} catch (Exception e) {
			PlatformLog.e(TAG,"readFile:" + e.getMessage());
		}
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mActivity.setVisible(false);
		// requestWindowFeature must come before setContentView, which is why the content is set
		// last.
		mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater.from(this);
		View view = View.inflate(this, getResources().getIdentifier("platform_firstscreen_layout", "layout", getPackageName()), null);
		initView(view);
		// initData can call finish when no config exists, but finish does not stop this method, so
		// the network check below still runs.
		initData();
		// Without a connected network the activity closes without ever setting its content view.
		if (!mNetWorkStatus) {
			finish();
		} else {
			initEvent();
			getJsonData();
			// Content is set after the request starts; results arrive later on the callback.
			setContentView(view);
		}
	}

	/**
	 * The first back press is consumed so it cannot close the screen; repeated key events and
	 * other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
