/*
 * Shows a dialog for changing an account password, using the token, account id and user id from
 * the arguments when "content_type" is 1003. onCreateView inflates the layout, looks up the
 * widgets, reads the arguments, then wires clicks and blocks the back key. The change button
 * checks that the new and confirm fields match, shows a progress HUD and calls
 * PDUserCenterRequest.PDChangePassword. On success the host PDSDKMainActivity switches to
 * "PDSDKUserCenterFragment" with the same bundle; on failure the HUD is hidden and the error is
 * logged. mActivity, captured in onAttach, supplies strings, the HUD context and navigation.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.httpResquest.PDUserCenterRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

public class PDSDKChangePasswordFragment extends BaseDialogFragment implements
		View.OnClickListener {

	private Bundle mBundle;
	private ImageButton btnImgaeBack;
	private TextView txtTips;
	private Button btnChangePassword;
	private Button btnRetrieve;
	private EditText edtOldPassword;
	private EditText edtNewPassword;
	private EditText edtConfirmPassword;
	/**
	 * Token, account id and user id are filled only in the content_type 1003 branch of initData;
	 * otherwise they stay null and are still sent to PDChangePassword.
	 */
	private String mStrToken;
	private String mStrAccountId;
	private String mStrUserId;
	/**
	 * The three password strings are captured from the edit fields each time the change button is
	 * pressed.
	 */
	private String mStrOldPassword;
	private String mStrNewPassword;
	private String mStrConfirmPassword;
	private Activity mActivity;

	public PDSDKChangePasswordFragment() {
	}

	public static PDSDKChangePasswordFragment newInstance(Bundle bundle) {
		PDSDKChangePasswordFragment changePasswordFragment = new PDSDKChangePasswordFragment();
		changePasswordFragment.setArguments(bundle);
		changePasswordFragment.setStyle(STYLE_NORMAL,
				ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return changePasswordFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourcesUtil.getLayout("pd_sdk_dialog_changepassword_password",mActivity),
				container, false);
		// initView must run first, since initData writes txtTips and initEvent attaches listeners
		// to the buttons it finds.
		initView(view);
		initData();
		initEvent();
		return view;
	}

	// 2.初始化view
	protected void initView(View view) {
		btnImgaeBack = (ImageButton) view
				.findViewById(ResourcesUtil.getId("pd_sdk_back_Button"));

		txtTips = (TextView) view.findViewById(ResourcesUtil
				.getId("pd_sdk_tips_TextView"));

		btnChangePassword = (Button) view.findViewById(ResourcesUtil
				.getId("pd_sdk_changepassword_Button"));

		btnRetrieve = (Button) view.findViewById(ResourcesUtil
				.getId("pd_sdk_Retrieve_Password_Button"));

		edtOldPassword = (EditText) view.findViewById(ResourcesUtil
				.getId("pd_sdk_now_password_EditText"));
		edtNewPassword = (EditText) view.findViewById(ResourcesUtil
				.getId("pd_sdk_new_password_EditText"));
		edtConfirmPassword = (EditText) view.findViewById(ResourcesUtil
				.getId("pd_sdk_confirm_password_EditText"));

	}

	// 3.初始化数据
	protected void initData() {
		mBundle = getArguments();
		// getInt returns 0 when the key is absent, so a missing "content_type" skips this branch
		// the same way any value other than 1003 does.
		if (1003 == mBundle
				.getInt("content_type")) {
			mStrToken = mBundle.getString("token");
			mStrAccountId = mBundle.getString("account_id");
			// The tip is the localized title with the account id appended directly, so title
			// "Account: " plus id "12345" shows "Account: 12345".
			txtTips.setText(mActivity.getString(ResourcesUtil
					.getString("pd_sdk_Dialog_ChangePassword_account_tips_title"))
					+ mStrAccountId);
			mStrUserId = mBundle.getString("userid");
		}
	}

	// 4.设置setListener
	protected void initEvent() {
		btnImgaeBack.setOnClickListener(this);
		btnChangePassword.setOnClickListener(this);
		btnRetrieve.setOnClickListener(this);
		// The retrieve button keeps its listener but starts hidden, so its onClick branch fires
		// only if something makes it visible.
		btnRetrieve.setVisibility(View.GONE);

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back is swallowed; the user leaves only through the back button, which calls
				// doBack.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		btnImgaeBack = null;
		txtTips = null;
		btnChangePassword = null;
		btnRetrieve = null;
		edtOldPassword = null;
		edtConfirmPassword = null;
		mStrToken=null;
		mStrAccountId=null;
		mStrUserId=null;
		mStrOldPassword=null;
		mStrNewPassword=null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Width and height come from dimen resources and are applied in onResume, because the
		// dialog window exists by then.
		int dialog_w = getResources().getDimensionPixelSize(
				ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
		int dialog_h = getResources().getDimensionPixelSize(
				ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));

		getDialog().getWindow().setLayout(dialog_w, dialog_h);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// The ids are resolved at runtime through ResourcesUtil rather than as constants, which is
		// why this is an if/else chain and not a switch.
		if (v.getId() == ResourcesUtil.getId("pd_sdk_back_Button")) {
			doBack();
		} else if (v.getId() == ResourcesUtil.getId("pd_sdk_close_Button")) {
			doClose();
		} else if (v.getId() == ResourcesUtil
				.getId("pd_sdk_changepassword_Button")) {
			doChangePassword();
		} else if (v.getId() == ResourcesUtil
				.getId("pd_sdk_Retrieve_Password_Button")) {
			doRetrievePassword();
		}
	}

	/**
	 * doBack dismisses only this dialog, while doClose finishes the whole host activity.
	 */
	private void doBack() {
		dismiss();
	}

	private void doClose() {
		mActivity.finish();
	}

	/**
	 * Requires the host to be PDSDKMainActivity; the cast throws for any other activity.
	 */
	private void doRetrievePassword() {
		((PDSDKMainActivity) mActivity).changeDialogFragment(
				"PDSDKRetrievePasswordFragment", mBundle);
	}

	private void doChangePassword()  {

			mStrOldPassword = edtOldPassword.getText().toString();
			mStrNewPassword = edtNewPassword.getText().toString();
			mStrConfirmPassword = edtConfirmPassword.getText().toString();
			// Equality is the only local check: "abc1" against "abc2" just moves focus to the
			// confirm field with no message, while two empty fields pass.
			if (!mStrNewPassword.equals(mStrConfirmPassword)) {
				edtConfirmPassword.requestFocus();
				return;
			}

							// The HUD is shown before the request and hidden in both onFailed and
							// onSuccess.
							PDProgressHelper
								.getInstance()
								.showHud(
										mActivity,
										(String) mActivity
												.getText(ResourcesUtil
														.getString("pd_sdk_msg_changepasswording")));
						// Sends the old and new passwords with the token and user id; the confirm
						// value is not sent.
						PDUserCenterRequest.PDChangePassword(
								mActivity,
								mStrOldPassword,
								mStrNewPassword,
								mStrToken,
								mStrUserId,
								new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

									@Override
									public void onStart() {
									}

									@Override
									public void onFailed(int responseCode, String message,
                                                          Object obj) {
										// Failure only logs and hides the HUD, leaving the dialog
										// open so the user can try again.
										PDLog.e("change pass failed  " + responseCode + " " + message);
										PDProgressHelper.getInstance().hideHud();
									}

									@Override
									public void onSuccess(int responseCode, HttpMoudleBase obj) {
										PDLog.i("change pass success");

										PDProgressHelper.getInstance().hideHud();

										  // After the success message, the host swaps to the user
										  // center fragment and reuses the original arguments
										  // bundle.
										  PDPopMsg
													.showMsg(
															mActivity,
															mActivity
																	.getString(
																			ResourcesUtil
																					.getString("pd_sdk_Dialog_ChangePassword_Password_success")));

										((PDSDKMainActivity) mActivity)
												.changeDialogFragment(
														"PDSDKUserCenterFragment",
														mBundle);
									}
								});

	}

}
