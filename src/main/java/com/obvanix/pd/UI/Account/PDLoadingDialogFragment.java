/*
 * Shows a modal loading dialog with an animated image and the "msg" argument, and can close itself
 * after a timeout. A TimeOutListener must be set before the view is created, because initData
 * starts the countdown only when one is present. The countdown runs on a Timer thread and posts
 * its dismissal to the main thread, where isDismiss keeps it from acting after dismissDialog has
 * already run. The back key is consumed so the user cannot close it.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PDLoadingDialogFragment extends BaseDialogFragment {
	private ImageView mLoadingImg;
	private TextView mLoadingTv;
	private String mMessage = "";
	private Bundle mBundle;
	private Activity mActivity;
	private AnimationDrawable mAnim;

	private boolean isDismiss = false;

	private int mT;
	/**
	 * Number of one-second ticks before the timeout fires.
	 */
	private static int TIME_OUT = 12;
	private TimeOutListener mTimeOutListener;
	private Timer mTimer;

	public static PDLoadingDialogFragment newInstance(Bundle args) {
		PDLoadingDialogFragment pdLoadingDialogFragment = new PDLoadingDialogFragment();
		pdLoadingDialogFragment.setArguments(args);
		pdLoadingDialogFragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_dialog_loading"));
		return pdLoadingDialogFragment;
	}

	private void startAnim() {
		mLoadingImg.setBackgroundResource(ResourcesUtil.getAnim("pd_sdk_dialog_loading_anim"));
		mAnim = (AnimationDrawable) mLoadingImg.getBackground();
		mAnim.start();
	}

	private void startTimeOut() {
		try {
			if (mTimeOutListener != null) {
				mT = TIME_OUT;
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Ticks start at once and repeat each second, so with 12 the check is true
						// on the thirteenth tick, about 12 seconds in; later ticks see a negative
						// count and do nothing.
						if (mT-- == 0) {
							// 由于Timer是子线程所以要回到主线程中执行
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									// Skips the listener when dismissDialog has already run, and
									// sets the flag so the listener is called once.
									if (!isDismiss) {
										dismissDialog();
										mTimeOutListener.dismiss();
										isDismiss = true;
									}
								}
							});
						}
					}
				}, 0, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		mBundle = getArguments();
		mMessage = mBundle.getString("msg");
		// Needs the views found by initView, which onCreateView runs first.
		mLoadingTv.setText(mMessage);
		startAnim();
		startTimeOut();
	}

	@Override
	protected void initEvent() {
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	protected void initView(View rootView) {
		mLoadingImg = (ImageView) rootView.findViewById(ResourcesUtil.getId("pd_sdk_dialog_loading_ImageView"));
		mLoadingTv = (TextView) rootView.findViewById(ResourcesUtil.getId("pd_sdk_dialog_loading_TextView"));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * Reached on cancellation other than the back key, which initEvent consumes; outside the SDK
	 * activity it pops the host's back stack, or finishes the host when the stack is empty.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (mActivity instanceof PDSDKMainActivity) {
			dismiss();
		} else {
			FragmentManager fragmentManager = ((FragmentActivity) mActivity)
					.getSupportFragmentManager();
			if (fragmentManager.getBackStackEntryCount() == 0) {
				mActivity.finish();
			} else {
				fragmentManager.popBackStack();
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_loading", mActivity), container, false);
		initView(rootView);
		initData();
		initEvent();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops the countdown if the fragment is destroyed before it fires.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mLoadingImg = null;
		mLoadingTv = null;
		mAnim = null;
		mMessage = null;
	}

	public void setMessage(String msg) {
		mMessage = msg;
	}

	public void setTimeOutListener(TimeOutListener listener) {
		mTimeOutListener = listener;
	}

	/**
	 * The dismissal is posted to the main thread, so this can be called from any thread, while the
	 * animation is stopped right away on the calling thread.
	 */
	public void dismissDialog() {
		try {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dismissAllowingStateLoss();
					isDismiss = true;
				}
			});
			if (mAnim != null && mAnim.isRunning()) {
				mAnim.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface TimeOutListener {
		void dismiss();
	}
}
