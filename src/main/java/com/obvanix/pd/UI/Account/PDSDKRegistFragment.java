/*
 * Runs a registration dialog that reads an account and a password and checks them before
 * registering. onCreateView inflates the layout, then calls initView, initData and initEvent in
 * that order. The click listener routes clicks by view id. The register button first runs checkET,
 * which validates the inputs and connectivity and stops at the first failure, and only then calls
 * RegistFromPDServer. onResume sizes the dialog window from dimension resources.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.network.NetWorkUtils;

public class PDSDKRegistFragment extends BaseDialogFragment implements
		View.OnClickListener {
	private Button mRegistBtn;
	private EditText mAccountET, mPasswordET;
	private Activity mActivity;
	private ImageButton mBackBtn, mCloseBtn;
	private Bundle mBundle;

	private String mAccountStr, mPasswordStr;

	/**
	 * These are minimum lengths for checkET. The account is measured after lowercasing and
	 * trimming; the password is measured exactly as typed.
	 */
	private final static int ACC_MIN = 6, PSWD_MIN = 8;

	/**
	 * Attaches args as the fragment arguments and applies the dialog style looked up by resource
	 * name. A first argument of 0 is DialogFragment.STYLE_NORMAL.
	 */
	public static PDSDKRegistFragment newInewInstance(final Bundle args) {
		final PDSDKRegistFragment f = new PDSDKRegistFragment();
		f.setArguments(args);
		f.setStyle(0,
				ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return f;
	}

	@Override
	protected void initData() {
		mBundle = getArguments();
	}

	@Override
	protected void initEvent() {
		mBackBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
		mRegistBtn.setOnClickListener(this);
	}

	@Override
	protected void initView(final View v) {
		mBackBtn = (ImageButton) v
				.findViewById(ResourcesUtil
						.getId("pd_sdk_login_back_ImageButton"));
		mCloseBtn = (ImageButton) v
				.findViewById(ResourcesUtil
						.getId("pd_sdk_login_close_ImageButton"));
		mAccountET = (EditText) v.findViewById(ResourcesUtil
				.getId("pd_sdk_login_acc_EditText"));
		mPasswordET = (EditText) v.findViewById(ResourcesUtil
				.getId("pd_sdk_login_pwd_EditText"));
		mRegistBtn = (Button) v.findViewById(ResourcesUtil
				.getId("pd_sdk_regist_Button"));
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The activity is kept because onCreateView passes it to the layout lookup and checkET
		// uses it for messages. onAttach runs before onCreateView, so it is set by then.
		mActivity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Ids are resolved by name on every click. Back only dismisses this dialog, but close
		// finishes the whole hosting activity.
		if (v.getId() == ResourcesUtil.getId("pd_sdk_login_back_ImageButton")) {
			// dialog_method_back
			dismiss();
		} else if (v.getId() == ResourcesUtil
				.getId("pd_sdk_login_close_ImageButton")) {
			// dialog_method_close
			mActivity.finish();
		} else if (v.getId() == ResourcesUtil.getId("pd_sdk_regist_Button")) {
			// dialog_method_Regist
			if (checkET()) {
				RegistFromPDServer();
			}

		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View v = inflater.inflate(ResourcesUtil.getLayout(
				"pd_sdk_dialog_regist", mActivity), container, false);
		// initView must run before initEvent, because the listeners are attached to the views that
		// initView looks up.
		initView(v);
		initData();
		initEvent();
		return v;
	}

	// 注册
	private void RegistFromPDServer() {
	}

	// 检测EDITTEXT输入是否合法
	private boolean checkET() {
		boolean isEditTextLegal = false;
		// Example: "  AbC12 " becomes "abc12", which has length 5 and is below ACC_MIN, so the
		// account message is shown.
		mAccountStr = mAccountET.getText().toString().toLowerCase().trim();
		mPasswordStr = mPasswordET.getText().toString();

		if (TextUtils.isEmpty(mAccountStr) || mAccountStr.length() < ACC_MIN) {
			PDPopMsg.showMsg(mActivity,
					mActivity.getString(ResourcesUtil
							.getString("pd_sdk_error_login_account")));
			isEditTextLegal = false;
		} else if (TextUtils.isEmpty(mPasswordStr)
				|| mPasswordStr.length() < PSWD_MIN) {
			PDPopMsg.showMsg(mActivity,
					mActivity.getString(ResourcesUtil
							.getString("pd_sdk_error_login_Password")));
			isEditTextLegal = false;
		} else if (mPasswordStr.contains(" ")) {
			PDPopMsg.showMsg(mActivity,
					mActivity.getString(ResourcesUtil
							.getString("pd_sdk_error_login_space")));
			isEditTextLegal = false;
		} else if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			PDPopMsg.showMsg(mActivity,
					mActivity.getString(ResourcesUtil
							.getString("pd_sdk_error_common_net")));
			isEditTextLegal = false;
		} else {
			isEditTextLegal = true;
		}

		return isEditTextLegal;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		super.onDestroy();
		mBackBtn = null;
		mCloseBtn = null;
		mAccountET = null;
		mPasswordET = null;
		mRegistBtn = null;
		mAccountStr = null;
		mPasswordStr = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The size is applied here because the dialog window exists by onResume. Both values come
		// from dimension resources converted to pixels.
		final int width = getResources().getDimensionPixelSize(
				ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
		final int height = getResources().getDimensionPixelSize(
				ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
		getDialog().getWindow().setLayout(width, height);
	}

}
