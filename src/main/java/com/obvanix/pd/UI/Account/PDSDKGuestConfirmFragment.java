/*
 * Registers the device as a guest account and reports the login result to the SDK's login
 * callback. onCreateView inflates the layout and then runs initView, initData and initEvent in
 * that order. When the arguments set "guest_confirm_type" to false, initData hides the view and
 * calls doGuestConfirm at once; otherwise the confirm button calls it. doGuestConfirm sends the
 * registration request: success goes to doGuestLoginSuccess, which reports, stores and finishes
 * the activity, and failure goes through handleErrorCode. A result for request code 10861 fills in
 * the ticket and rand, then sends the request again.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.BaseMethod;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class PDSDKGuestConfirmFragment extends BaseDialogFragment implements
		TextView.OnEditorActionListener, View.OnClickListener {

	/**
	 * Set in onAttach and used for inflation, the progress HUD, strings and finishing, so it must
	 * be set before onCreateView runs.
	 */
	private Activity mActivity;
	private Button mGuestConfrimBtn, mGuestCancelBtn;
	private View mVIew;
	private Bundle bundle;
	/**
	 * Defaults to true when the argument is absent; false means registration starts without user
	 * input and the view stays invisible.
	 */
	private Boolean isFirstGuest;
	/**
	 * Sent with every registration request; both stay empty until onActivityResult receives values
	 * for request code 10861.
	 */
	private String vertifyTicket = "", vertifyRand = "";
	/**
	 * Built as "Guest_" plus the server id, e.g. id "42" gives "Guest_42", and used as both
	 * account id and nickname.
	 */
	private String mAccountStr;

	private ImageView btnConfirm;
	private ImageView imBack;

	public static PDSDKGuestConfirmFragment newInstance(Bundle args) {
        PDSDKGuestConfirmFragment fragment = new PDSDKGuestConfirmFragment();
        fragment.setArguments(args);
        // The style is looked up by resource name at runtime, as are all ids, layouts and strings
        // here.
        fragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

	@Override
	protected void initView(View v) {
		mGuestConfrimBtn = (Button) v.findViewById(ResourcesUtil.getId("pd_sdk_guest_login_confirm"));
		mGuestCancelBtn = (Button) v.findViewById(ResourcesUtil.getId("pd_sdk_guest_login_cancel"));

		imBack = (ImageView) v.findViewById(ResourcesUtil.getId("pd_sdk_login_guest_back"));
	}

	@Override
	protected void initEvent() {
		mGuestConfrimBtn.setOnClickListener(this);
		mGuestCancelBtn.setOnClickListener(this);

		if (imBack != null) {
			imBack.setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		bundle = getArguments();
		isFirstGuest = bundle.getBoolean("guest_confirm_type", true);
		PDLog.d("PDSDKGuestConfirmFragment initData()..." + isFirstGuest);

		// start Guest confirm
		if (!isFirstGuest) {
			if (mVIew != null) {
				mVIew.setVisibility(View.INVISIBLE);
			}

			doGuestConfirm();
		}
	}

	/**
	 * 进行Guest Confirm
	 */
	private void doGuestConfirm() {
		PDLog.i("Start regist by guest");
		PDProgressHelper.getInstance().showHud(mActivity,
				(String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_registering")));
		// Tags the shared arguments bundle, which handleErrorCode may forward to the certification
		// screen.
		bundle.putString("account_type", "guest_acc_type");

		PDRegistRequestBean bean = new PDRegistRequestBean();
		bean.setVertifyTicket(vertifyTicket);
		bean.setVertifyRand(vertifyRand);
		PDRegisterRequest.RegistByDevice(mActivity, bean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFailed(int errorCode, String msg, Object data) {
				PDLog.e("guest login failed " + errorCode + " " + msg);
				// The error is handled before the dialog is dismissed, so for 10111107 the
				// certification fragment is opened first.
				handleErrorCode(errorCode, msg, data);
				PDProgressHelper.getInstance().hideHud();
				dismissAllowingStateLoss();
			}

			@Override
			public void onSuccess(int errorCode, HttpMoudleBase base) {
				PDLog.i("guest login success");
				PDProgressHelper.getInstance().hideHud();
				// The response data is turned into JSON text, which doGuestLoginSuccess parses.
				doGuestLoginSuccess(base.getData().toString());
			}
		});
	}

	/**
	 * 游客登陆成功
	 */
	private void doGuestLoginSuccess(String result) {
		try {
			JSONObject _json = new JSONObject(result);
			Bundle _bundle = new Bundle();
			String _id = _json.getString("id");
			// The value is not kept, but getString throws when the key is missing, which sends the
			// flow to the failure branch.
			_json.getString("recode");
			String _token = _json.getString("token");
			String _userid = _json.getString("userid");

			_bundle.putString("token", _token);
			_bundle.putString("userid", _userid);
			mAccountStr = "Guest" + "_" + _id;
			_bundle.putString("account_id", mAccountStr);
			_bundle.putString("nickname", mAccountStr);
			_bundle.putString("account_type", "guest_acc_type");
			PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, _bundle);

			// Failures while saving the login or binding are swallowed, so the activity still
			// finishes once success has been reported.
			try {
				// 保存登陆信息
				if (PDDBManager.getInstance() != null) {
					PDDBManager.getInstance().login("Guest" + "_" + _id, _token, _userid, "ACCOUNT",
							"guest_acc_type");
				}
				PgsOperateUtil.getInstance().bindPGS(_userid, _token, mAccountStr, "guest_acc_type");
			} catch (Exception e) {
			}

			mActivity.finish();
		} catch (Exception e) {
			PDLog.e("登录失败，解析json异常");
			PDLog.e(e);
			Bundle _bundle = new Bundle();
			_bundle.putString("token", "errorToken");
			PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, _bundle);
		}
	}

	private void handleErrorCode(int errorCode, String msg, Object data) {
		// Only 10111107 changes screens: it adds content_type 1000 and the certification flag
		// taken from the failure data, then asks the host to switch fragments, so the host must be
		// a PDSDKMainActivity.
		switch (errorCode) {
		case 10111104:
			PDProgressHelper.getInstance().hideHud();
			break;
		case 10111105:
			PDProgressHelper.getInstance().hideHud();
			break;
		case 10111106:
			PDLog.e("游戏需要激活,游客账号无法激活");
			break;
		case 10111107:
			String certificationFlag = BaseMethod.getCertificationFlag((JSONObject) data);
			bundle.putInt("content_type", 1000);
			bundle.putString("certification_flag", certificationFlag);
			((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKCertificationFragment", bundle);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Confirm and cancel are matched by resource id, while the back image is matched by
		// reference in a separate check.
		if (v.getId() == ResourcesUtil.getId("pd_sdk_guest_login_confirm")) {
			doGuestConfirm();
		} else if (v.getId() == ResourcesUtil.getId("pd_sdk_guest_login_cancel")) {
			dismissAllowingStateLoss();
		}

		if (v == imBack) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			case 10861:
				// The result code must equal the request code to retry; any other result hides the
				// HUD and, in automatic mode, closes the dialog because its view is invisible.
				if (resultCode == 10861) {
					vertifyTicket = data.getStringExtra("vertify_ticket");
					vertifyRand = data.getStringExtra("vertify_rand");

					doGuestConfirm();
				} else {
					PDProgressHelper.getInstance().hideHud();
					if (!isFirstGuest) {
						dismissAllowingStateLoss();
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves editor actions to their default handling.
		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 调整dialog宽高
		int x = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w_quick"));
		int y = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h_quick"));
		getDialog().getWindow().setLayout(x, y);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mVIew = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_guest_login", mActivity), container, false);

		mActivity.getWindowManager().getDefaultDisplay();

		initView(mVIew);
		initData();
		initEvent();

		return mVIew;
	}

	/**
	 * 监听系统的键盘事件
	 * */
	public void onHandleSystemEvent() {
		// Must be called after the dialog exists. A back-key press shows a prompt whose positive
		// button ends the process, and the back key is consumed on both down and up so the dialog
		// itself never closes on back.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						new AlertDialog.Builder(mActivity).setMessage(ResourcesUtil.getString("pd_sdk_keyboard_back_tip_msg"))
								.setPositiveButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_ok"),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												System.exit(0);
											}
										})
								.setNegativeButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_cancel"), null).show();
					}
					flag = true;
					break;
				default:
					break;
				}
				return flag;
			}
		});
	}
}
