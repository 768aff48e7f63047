/*
 * Unbinds the current bound account back to a guest account with no user input beyond a progress
 * indicator. After the view is created, the back key is blocked and doUnbindGuest runs 500 ms
 * later on the main thread. It checks the stored login account, sends the unbind request, and on
 * success replaces the stored account with the returned guest account and writes the guest details
 * to storage. Every path through doUnbindGuest reports once through callBackUnbindGuest, hides the
 * progress indicator and finishes the activity.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.httpResquest.PDBindGuestRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;

import org.json.JSONObject;

public class PDSDKUnbindGuestFragment extends BaseDialogFragment implements View.OnClickListener {
	private Activity mActivity;
	private Timer mTimer;
	private int mT;
	private Bundle mBundle;
	private boolean isDismiss = false;
	private String mBind_type;
	private Bundle mBindGuestInfoBundle;
	private PdAccBean mPDLoginBean;
	private PdAccBean mThirdLoginInfo;
	private String vertifyTicket = "";
	private String vertifyRand = "";
	private static int TIME_OUT = 12;
	@SuppressWarnings("unused")
	private AnimationDrawable mAnim;

	/**
	 * The given bundle becomes the fragment arguments, which initData later reads back unchanged.
	 */
	public static PDSDKUnbindGuestFragment newInstance(Bundle intent) {
		PDSDKUnbindGuestFragment mFragment = new PDSDKUnbindGuestFragment();
		mFragment.setArguments(intent);
		mFragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return mFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (mActivity instanceof PDSDKMainActivity) {
			dismiss();
		} else {
			FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
			int count = fm.getBackStackEntryCount();
			if (count == 0) {
				mActivity.finish();
			} else {
				fm.popBackStack();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	/**
	 * Finishes the whole host activity, not just this dialog.
	 */
	public void dismissBindGuest() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	@Override
	protected void initData() {
		mBundle = getArguments();
	}

	private void doUnbindGuest() {
		PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_unbind_guest_loading_tips")));
		// When the check fails, checkUserInfo has already shown a message and finished the
		// activity, and this branch still reports a failure.
		if(checkUserInfo()){
			Bundle bundle = new Bundle();
			bundle.putString("token", mPDLoginBean.getmToken());
			bundle.putString("userid", mPDLoginBean.getmUserID());
			PDBindGuestRequest.PDUnBindGuest(mActivity, bundle, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(int code, HttpMoudleBase result) {
					try {

						// A missing id, recode, token, millsec or userid makes getString throw,
						// which reports a failure instead of a partial switch.
						JSONObject jsonObject = new JSONObject(result.getData().toString());
						String id = jsonObject.getString("id");
						String recode = jsonObject.getString("recode");
						String token = jsonObject.getString("token");
						String millsec = jsonObject.getString("millsec");
						String userId = jsonObject.getString("userid");
						change2Guest(id, recode, token, millsec, userId);
						// 写入sd卡
						SystemUtils.writeGuestInfoToSd(id, recode, token, millsec, userId);
						PDReflectResult.callBackUnbindGuest(ResultCode.RESULT_CODE_SUCCESS, new Bundle());
					} catch (Exception e) {
						PDLog.e("解析解绑数据返回的格式错误");
						e.printStackTrace();
						PDReflectResult.callBackUnbindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
					} finally {
						PDProgressHelper.getInstance().hideHud();
						mActivity.finish();
					}
				}

				@Override
				public void onFailed(int code, String msg, Object tag) {
					PDLog.e("解绑失败===" + msg + "===code===" + code);
					PDReflectResult.callBackUnbindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
					PDProgressHelper.getInstance().hideHud();
					mActivity.finish();
				}

			});
		}else{
			PDReflectResult.callBackUnbindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
			PDProgressHelper.getInstance().hideHud();
			mActivity.finish();
		}
	}

	// 解绑后切换为游客账号
	private void change2Guest(String id, String recode, String token, String millsec, String userId) {
		try {
			PDDBManager.getInstance().deleteAcc(mPDLoginBean);

			Bundle bundle = new Bundle();
			bundle.putString("token", token);
			bundle.putString("userid", userId);

			try {
				if (PDDBManager.getInstance() != null) {
					PDDBManager.getInstance().login("Guest_" + id, token, userId, "ACCOUNT", "guest_acc_type");
				}
				PgsOperateUtil.getInstance().bindPGS(userId,token,"Guest_"+id,"guest_acc_type");
			} catch (Exception e) {
			}
			
			mActivity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 判断能否解绑游客
	private boolean checkUserInfo() {
		boolean canBind = false;
		mPDLoginBean = PDDBManager.getInstance().getLoginAcc();
		if (mPDLoginBean == null) {
			PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_unbind_guest_bundle_error"));
			dismissBindGuest();
		} else if (mPDLoginBean.getAccountType().equalsIgnoreCase("guest_acc_type")) {
			PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_unbind_guest_check_error"));
			dismissBindGuest();
		} else {
			canBind = true;
		}
		return canBind;
	}

	@Override
	protected void initEvent() {
		this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming the back key keeps the dialog from being closed while the request is
				// in flight.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				doUnbindGuest();
			}
		}, 500);

	}

	@Override
	protected void initView(View view) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mActivity is assigned here, not in onAttach, so it is only available once the view is
		// created.
		mActivity = getActivity();
		View mView = inflater.inflate(ResourcesUtil.getLayout("pd_mailactivity_layout", mActivity), container,
				false);
		initView(mView);
		initData();
		initEvent();
		return mView;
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
	public void onClick(View v) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stores the ticket and rand values only when both codes match. A null intent throws
		// inside the try and is only logged.
		if (requestCode == 10861 && resultCode == 10861) {
			try {
				vertifyTicket = data.getStringExtra("vertify_ticket");
				vertifyRand = data.getStringExtra("vertify_rand");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
