/*
 * Shows a dialog that links the logged-in account to the sign-in provider named by the
 * "bind_guest_type" argument. After the view is inflated, initData reads the arguments and hands
 * the fragment to ThirdManager. initEvent then blocks the back key and posts doBindGuest on the
 * main looper 500 ms later. doBindGuest checks the type and the stored login account, puts the
 * account's token and user id into a Bundle, and passes it with this fragment to the matching
 * provider singleton's Bind. Results that come back through onActivityResult go to ThirdManager
 * with the same fragment.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.thirdLogin.FacebookApi;
import com.obvanix.pd.thirdLogin.GoogleApi;
import com.obvanix.pd.thirdLogin.HuaweiApi;
import com.obvanix.pd.thirdLogin.InsApi;
import com.obvanix.pd.thirdLogin.KakaoApi;
import com.obvanix.pd.thirdLogin.LineApi;
import com.obvanix.pd.thirdLogin.NaverApi;
import com.obvanix.pd.thirdLogin.ThirdManager;
import com.obvanix.pd.thirdLogin.TwiiterApi;
import com.obvanix.pd.thirdLogin.VKApi;
import com.obvanix.pd.thirdLogin.VTCApi;
import com.obvanix.pd.thirdLogin.WechatApi;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.Timer;

public class PDSDKBindGuestFragment extends BaseDialogFragment implements View.OnClickListener {

	private Bundle mBundle;
	/**
	 * Filled by checkBindInfo from the arguments and used as the switch key in doBindGuest.
	 */
	private String mBind_type;
	/**
	 * Account read from PDDBManager in checkBindInfo; its token and user id feed the bind bundle.
	 */
	private PdAccBean mPDLoginBean;
	private PdAccBean mThirdLoginInfo;
	/**
	 * Rebuilt on each doBindGuest call with the keys "token" and "userid".
	 */
	private Bundle mBindGuestInfoBundle;
	/**
	 * Set in onAttach, which runs before onCreateView, so layout lookup, messages and finishing
	 * can use it.
	 */
	private Activity mActivity;
	private boolean isDismiss = false;

	public PDSDKBindGuestFragment() {
	}

	/**
	 * The bundle is expected to carry "bind_guest_type"; doBindGuest reads it through
	 * getArguments.
	 */
	public static PDSDKBindGuestFragment newInstance(Bundle bundle) {
		PDSDKBindGuestFragment bindguestFragment = new PDSDKBindGuestFragment();
		bindguestFragment.setArguments(bundle);
		bindguestFragment.setStyle(STYLE_NORMAL,
				ResourcesUtil.getStyle("pd_sdk_main_dialog"));

		return bindguestFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayout("pd_mailactivity_layout", mActivity), container,
				false);
		// initData must run before initEvent, because the delayed doBindGuest reads mBundle.
		initView(view);
		initData();
		initEvent();
		return view;
	}

	// 2.初始化view
	protected void initView(View view) {
	}

	// 3.初始化数据
	protected void initData() {
		mBundle = getArguments();
		// Registers the fragment with ThirdManager before the delayed bind starts, and
		// onActivityResult later forwards results to the same manager.
		ThirdManager.getInstance().initThirdOnFragment(this);
	}

	// 4.设置setListener
	protected void initEvent() {
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
				// Returning true consumes both the down and up back events, so back cannot dismiss
				// the dialog; it closes only through dismissBindGuest or onCancel.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		// The 500 ms delay runs doBindGuest on the main thread after the view setup above has
		// returned.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
                doBindGuest();
			}
		}, 500);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAnim = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Inside PDSDKMainActivity only the dialog is dismissed. In any other host, the cast needs
		// a FragmentActivity: with 0 back-stack entries the activity finishes, and with 1 or more
		// the top entry is popped.
		if (mActivity instanceof PDSDKMainActivity) {
			dismiss();
		} else {
			FragmentManager manager = ((FragmentActivity) mActivity)
					.getSupportFragmentManager();
			int count = manager.getBackStackEntryCount();
			if (count == 0) {
				mActivity.finish();
			} else {
				manager.popBackStack();
			}
		}

	}

	/**
	 * Returns true only when the type string is non-empty and a login account exists; either
	 * failure shows the same error message and finishes the host activity.
	 */
	private boolean checkBindInfo() {
		boolean is_checkbindinfo_ok = false;

		mBind_type = mBundle.getString("bind_guest_type");
		// TextUtils.isEmpty is true for null too, so a true result guarantees the switch in
		// doBindGuest gets a non-null string.
		if (TextUtils.isEmpty(mBind_type)) {
			PDPopMsg.showMsg(
					mActivity,
					ResourcesUtil.getString("pd_sdk_bind_guest_bundle_error"));
			dismissBindGuest();
		} else {
			mPDLoginBean = PDDBManager.getInstance().getLoginAcc();

			if (mPDLoginBean == null) {
				PDPopMsg.showMsg(
						mActivity,
						ResourcesUtil
								.getString("pd_sdk_bind_guest_bundle_error"));
				dismissBindGuest();
			} else {
				is_checkbindinfo_ok = true;
			}
		}

		return is_checkbindinfo_ok;
	}

	/**
	 * Finishes the whole host activity, not just this dialog; the null check covers calls made
	 * before onAttach.
	 */
	public void dismissBindGuest() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	private void doBindGuest() {
		if (checkBindInfo()) {
			mBindGuestInfoBundle = new Bundle();
			mBindGuestInfoBundle.putString("token", mPDLoginBean.getmToken());
			mBindGuestInfoBundle.putString("userid", mPDLoginBean.getmUserID());

			// Each case passes this fragment and the same bundle to one provider's Bind; an
			// unrecognised type only logs and leaves the dialog and activity open.
			switch (mBind_type) {
			case "bind_fb":
				FacebookApi.getInstance().Bind(this, mBindGuestInfoBundle);
				break;
			case "bind_google":
                GoogleApi.getInstance().Bind(this, mBindGuestInfoBundle);
				break;
			case "bind_twitter":
                TwiiterApi.getInstance().Bind(this, mBindGuestInfoBundle);
				break;
			case "bind_line":
				LineApi.getInstance().Bind(this, mBindGuestInfoBundle);
				break;
			case "bind_naver":
                NaverApi.getInstance().Bind(this, mBindGuestInfoBundle);
				break;
			case "bind_viki":
				VKApi.getInstance().Bind(this, mBindGuestInfoBundle);
				break;
			case "bind_ins":
				InsApi.getInstance().Bind(this, mBindGuestInfoBundle);
				break;
			case "bind_wechat":
                WechatApi.getInstance().Bind(this, mBindGuestInfoBundle);
				break;
			case "bind_vtc":
				VTCApi.getInstance().Bind(this, mBindGuestInfoBundle);
				break;
			case "bind_huawei":
				HuaweiApi.getInstance().Bind(this, mBindGuestInfoBundle);
				break;
			case "bind_kakao":
				KakaoApi.getInstance().Bind(this, mBindGuestInfoBundle);
				break;
			default:
				PDLog.d("未知的绑定类型");
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The fragment is passed along so ThirdManager can route the result for the bind started
		// here.
		ThirdManager.getInstance().onFragmentResult(PDSDKBindGuestFragment.this,requestCode,resultCode,data);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Released in onDestroy.
	 */
	private AnimationDrawable mAnim;
	private int mT;
	private Timer mTimer;
	private static int TIME_OUT = 12;

}
