/*
 * Shows a login dialog in which a user enters an account email and password, sends them as a login
 * request and routes the result. The host activity's onAttach sets mActivity, then onCreateView
 * runs initView, initData and initEvent in that order, because initData writes into views that
 * initView has found. A button tap or the keyboard Go action goes through checkET and then
 * doLogin. A successful response goes to DoLoginSuccess, which stores the session, reports it
 * through PDReflectResult and finishes the activity. Some failure codes write the credentials into
 * the shared arguments bundle and ask PDSDKMainActivity to switch to another dialog fragment.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.BaseMethod;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PDSDKLoginFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {

	/**
	 * Account and password as last captured by initData or checkET; doLogin sends these values,
	 * and DoLoginSuccess files the session under mAccountStr.
	 */
	private String mAccountStr = "", mPasswordStr = "", type;
	/**
	 * Set when a login starts from onClick or reDoLogin, and cleared only by the startTimer task,
	 * not by the request finishing, so a repeat tap before the timer fires is ignored even after a
	 * failure.
	 */
	private boolean isNetwork = false;
	/**
	 * This is the arguments bundle itself, not a copy, so every putString or putInt below is seen
	 * by the next fragment it is passed to.
	 */
	private Bundle mBundle;
	/**
	 * Assigned in onAttach and cast to PDSDKMainActivity for every fragment switch.
	 */
	private Activity mActivity;
	private ImageView  btnImageBack;
	private EditText  edtUserName, edtPassword;
	private CheckBox ckbtnShowPwd;
	private Button  btnRegist, btnLogin, btnForgetPwd;

	/**
	 * Identity and verification fields sent with every login request; only vertifyTicket and
	 * vertifyRand are changed here, in onActivityResult.
	 */
	private String id = "";
	private String idtype = "0";
	private String name = "";
	private String vertifyTicket = "";
	private String vertifyRand = "";
	private android.app.AlertDialog cercification_dialog;

	public PDSDKLoginFragment() {
 	}

	/**
	 * Use this factory rather than the bare constructor, because initData calls methods on
	 * getArguments() and a fragment with no arguments would throw a NullPointerException.
	 */
	public static PDSDKLoginFragment newInstance(Bundle bundle) {
		PDSDKLoginFragment fragment = new PDSDKLoginFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is looked up by resource name through mActivity, so onAttach must already
		// have run.
		View view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login", mActivity), container, false);
		initView(view);
		initData();
		initEvent();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The size is applied in onResume because the dialog's window exists by then; it overrides
		// the size the style gives.
		int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
		int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
		getDialog().getWindow().setLayout(width, height);
	}

	@Override
	protected void initView(View view) {
		btnImageBack = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_login_bain_back"));
		edtUserName = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_username"));
		edtPassword = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_user_password"));
		ckbtnShowPwd = (CheckBox) view.findViewById(ResourcesUtil.getId("pd_sdk_showpassword"));
		btnRegist = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_user_regist"));
		btnLogin = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_user_login"));
		btnForgetPwd = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_user_forget_pwd"));
	}

	@Override
	protected void initEvent() {
		btnImageBack.setOnClickListener(this);
		ckbtnShowPwd.setOnClickListener(this);
		btnRegist.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnForgetPwd.setOnClickListener(this);
		edtUserName.setOnEditorActionListener(this);
		edtPassword.setOnEditorActionListener(this);
	}

	@Override
	protected void initData() {
		mBundle = getArguments();
		// Reads login_name with an empty default, so a missing key leaves the account field blank
		// instead of null.
		mAccountStr = mBundle.getString("login_name", "");
		PDLog.d("mAccountStr:"+mAccountStr);
		// getInt returns 0 when content_type is absent, so no case matches and only the prefill
		// below runs.
		switch (mBundle.getInt("content_type")) {
			case 1000:
				// Clearing the bundle key does not clear mAccountStr, which was read on the line
				// above, so the field is still prefilled; only fragments that later get this
				// bundle see the empty name.
				mBundle.putString("login_name", "");
				break;
			case 1002:
				// Each of the three recognised account types re-reads login_name with no default,
				// so a missing key gives null, which TextUtils.isEmpty treats as empty.
				if (mBundle.getString("account_type").equals("acc_acc_type")) {
					mAccountStr = mBundle.getString("login_name");
				} else if (mBundle.getString("account_type").equals("gp_acc_type")) {
					mAccountStr = mBundle.getString("login_name");
				} else if(mBundle.getString("account_type").equals("fb_acc_type")){
					mAccountStr = mBundle.getString("login_name");
				}
				break;
			case 1003:
				mBundle.putString("login_name", "");
				break;
			case 1007:
				mAccountStr = mBundle.getString("login_name");
				// The only case that also prefills the password.
				mPasswordStr = mBundle.getString("login_password");
				break;
			case 1009:
				mAccountStr = mBundle.getString("login_name");
				break;
			case 1011:
				mBundle.putString("login_name", "");
				break;
			case 1013:
				// Hides the back button, leaving no dismiss button in this layout.
				btnImageBack.setVisibility(View.GONE);
				break;
		}
		if(!TextUtils.isEmpty(mAccountStr)){
			edtUserName.setText(mAccountStr);
		}
		if(!TextUtils.isEmpty(mPasswordStr)){
			edtPassword.setText(mPasswordStr);
		}
	}

	private boolean checkET() {
		mAccountStr = edtUserName.getText().toString().toLowerCase().trim();
		mPasswordStr = edtPassword.getText().toString();
		boolean result = false;
		// The checks run in order and only the first failure is shown; connectivity is tested only
		// after both formats pass.
		if (!PDStringUtils.isEmail(mAccountStr)) {
			PDPopMsg.showMsg(mActivity,ResourcesUtil.getString("pd_sdk_error_account_email"));
		}
		else if (!PDStringUtils.isPassword(mPasswordStr)) {
			PDLog.e("密码格式错误");
			PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password")));
		} else {
			if (NetWorkUtils.isNetworkConnected(mActivity)) {
				result = true;
			} else {
				PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_connect_net"));
			}
		}
		return result;
	}


	@Override
	public void onClick(View v) {
		// These are separate ifs, not else-ifs; each one compares against a different resource id,
		// so one click runs one action.
		if (v.getId() == ResourcesUtil.getId("pd_sdk_login_bain_back")) {
			dismissAllowingStateLoss();
		}
		if (v.getId() == ResourcesUtil.getId("pd_sdk_user_login")) { // 账号登录
			type = "acc_acc_type";
			if (checkET()) {
				// Blocks overlapping requests; the flag is set before the request so that a fast
				// second tap sees it.
				if (!isNetwork) {
					isNetwork = true;
					startTimer();
					try {
						doLogin();
					} catch (Exception e) {
						PDLog.e("网络请求异常");
					}
				}
			}
		}
		if (v.getId() == ResourcesUtil.getId("pd_sdk_user_regist")) { // 注册
			doRegist();
		}
		if (v.getId() == ResourcesUtil.getId("pd_sdk_user_forget_pwd")) { // 忘记密码
			doForgetPassword();
		}
		if (v.getId() == ResourcesUtil.getId("pd_sdk_showpassword")) { // 显示密码
			doChangeShowPassword();
		}
		if (v.getId() == ResourcesUtil.getId("pd_sdk_user_switch_user")) { // 切换用户
			doSwitchUser();
		}
	}

	private void doRegist() {
		((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKRegisterByEmailFragment", mBundle);
	}

	private void doForgetPassword() {
		mBundle.putInt("content_type", 1001);
		// Passes the normalised text as typed, without the email check, so the retrieval screen
		// can prefill it.
		mBundle.putString("login_name", edtUserName.getText().toString().toLowerCase().trim());
		((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKRetrievePasswordFragment", mBundle);
	}

	private void doSwitchUser() {
		// With no stored accounts from this query the main fragment opens, otherwise the
		// spinner-based login fragment.
		if(PDDBManager.getInstance().getAcclist(5).size() == 0){
			((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKMainFragment", mBundle);
		}else{
			((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);
		}

	}

	private void doLogin() {
		// The progress HUD opened here is closed in onSuccess and onFailed.
		PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_logining")));
		final PDLoginRequestBean pdLoginRequestbean = new PDLoginRequestBean();
		pdLoginRequestbean.setAccount(mAccountStr);
		pdLoginRequestbean.setPassword(mPasswordStr);
		pdLoginRequestbean.setIdno(id);
		pdLoginRequestbean.setIdtype(idtype);
		pdLoginRequestbean.setName(name);
		pdLoginRequestbean.setVertifyTicket(vertifyTicket);
		pdLoginRequestbean.setVertifyRand(vertifyRand);
		PDLoginRequest.PDLogin(null, mActivity, pdLoginRequestbean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(int rsp_code, HttpMoudleBase object) {
				PDLog.i("btnLogin success");
				PDProgressHelper.getInstance().hideHud();
				// The response data is converted to a string and parsed as JSON again in
				// DoLoginSuccess.
				DoLoginSuccess(object.getData().toString());
			}

			@Override
			public void onFailed(int rsp_code, String msg, Object data) {
				PDLog.e("btnLogin failed  " + rsp_code + " " + msg);
				PDProgressHelper.getInstance().hideHud();
				// Any code not listed here only hides the HUD and logs the message, leaving the
				// user on this dialog with no popup.
				switch (rsp_code) {
					// 实名认证
					case 10112111:
						mBundle.putInt("content_type", 1001);
						mBundle.putString("login_password", mPasswordStr);
						mBundle.putString("login_name", mAccountStr);
						mBundle.putString("account_type", "acc_acc_type");
						// The certification cases cast data straight to JSONObject, while the
						// activation case below parses data.toString(), so each expects a
						// different payload form.
						String certification_flag = BaseMethod.getCertificationFlag((JSONObject)data);
						mBundle.putString("certification_flag", certification_flag);
						((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKCertificationFragment", mBundle);
						break;
					case 10112209:
						mBundle.putInt("content_type", 1001);
						mBundle.putString("login_password", mPasswordStr);
						mBundle.putString("login_name", mAccountStr);
						mBundle.putString("account_type", "acc_acc_type");
						certification_flag = BaseMethod.getCertificationFlag((JSONObject)data);
						mBundle.putString("certification_flag", certification_flag);
						((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKCertificationFragment", mBundle);
						break;
					// 帐号未激活，转到激活页面
					case 10112110:
					case 10112208:
						String accountid;
						try {
							accountid = new JSONObject(data.toString()).getString("accountid");
						} catch (Exception e) {
							e.printStackTrace();
							PDLog.e("解析激活用的accountid失败");
							// If accountid cannot be parsed, the switch is left without navigating
							// and the dialog stays open.
							break;
						}
						mBundle.putString("accountid", accountid);
						mBundle.putInt("content_type", 1001);
						mBundle.putString("login_password", mPasswordStr);
						mBundle.putString("login_name", mAccountStr);
						((PDSDKMainActivity) mActivity).changeDialogFragment("PDActivationFragment", mBundle);
						break;
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		btnImageBack = null;
		edtUserName = null;
		edtPassword = null;
		ckbtnShowPwd = null;
		btnRegist = null;
		btnLogin = null;
		btnForgetPwd = null;
		mAccountStr = null;
		type = null;

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true for every action id, so the IME treats all editor actions as handled,
		// including ones not listed here.
		switch (actionId) {
			case EditorInfo.IME_ACTION_NEXT:
				edtPassword.requestFocus();
				break;
			// This path calls checkET and doLogin directly, without the isNetwork check or
			// startTimer used by the button.
			case EditorInfo.IME_ACTION_GO:
				type = "acc_acc_type";
				if (checkET()) {
					try {
						doLogin();
					} catch (Exception e) {
						PDLog.e("网络请求异常");
					}
				}

				break;
		}

		return true;
	}

	/**
	 * Expects the response data to hold "token" and "userid"; if either is missing, getString
	 * throws and the catch below reports a failure with the token "errorToken".
	 */
	private void DoLoginSuccess(String result) {
		String token;
		String userid;
		try {
			JSONObject json = new JSONObject(result);
			Bundle bundle = new Bundle();
			token = json.getString("token");
			userid = json.getString("userid");
			bundle.putString("token", token);
			bundle.putString("userid", userid);

			// The login account serves as both the account id and the nickname in the result
			// bundle.
			bundle.putString("account_id", mAccountStr);
			bundle.putString("nickname", mAccountStr);
			PDManager.getInstance().setmLoginBundle(bundle);

			// isCustom is tested before isEmail, so an account matching both is stored as
			// cu_acc_type.
			if (PDStringUtils.isCustom(mAccountStr)) {
				try {
					// Database errors are swallowed so that a storage failure still lets the login
					// be reported as a success.
					if (PDDBManager.getInstance() != null) {
						PDDBManager.getInstance().login(mAccountStr, token, userid, "ACCOUNT", "cu_acc_type");
					}
				} catch (Exception e) {
				}
				bundle.putString("account_type", "cu_acc_type");
				PgsOperateUtil.getInstance().bindPGS(userid, token, mAccountStr, "cu_acc_type");
			} else if (PDStringUtils.isEmail(mAccountStr)) {
				try {
					if (PDDBManager.getInstance() != null) {
						PDDBManager.getInstance().login(mAccountStr, token, userid, "ACCOUNT", "em_acc_type");
					}
				} catch (Exception e) {
				}
				bundle.putString("account_type", "em_acc_type");
				PgsOperateUtil.getInstance().bindPGS(userid, token, mAccountStr, "em_acc_type");
			} else {
				// 默认存成账户登陆
				try {
					if (PDDBManager.getInstance() != null) {
						PDDBManager.getInstance().login(mAccountStr, token, userid, "ACCOUNT", "acc_acc_type");
					}
				} catch (Exception e) {
				}
				bundle.putString("account_type", "acc_acc_type");
				PgsOperateUtil.getInstance().bindPGS(userid, token, mAccountStr, "acc_acc_type");
			}
			// The success callback runs before the activity finishes; if anything in the try
			// throws, control jumps to the failure callback instead.
			PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
			mActivity.finish();
		} catch (Exception e) {
			PDLog.e("登录失败，解析json异常");
			PDLog.e(e);
			Bundle bundle = new Bundle();
			bundle.putString("token", "errorToken");
			PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
		}
	}

	private void doTemporaryLogin() {
		((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLookTemporaryAccount", mBundle);
	}

	private void doChangeShowPassword() {
		// Checked shows the password in plain text; unchecked masks it again.
		if (ckbtnShowPwd.isChecked()) {
			edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// 验证结果返回后带上票据重新登录
			if (requestCode == 10861) {
				if (resultCode == 10861) {
					vertifyTicket = data.getStringExtra("vertify_ticket");
					vertifyRand = data.getStringExtra("vertify_rand");
					// reDoLogin reads the edit texts again, so the new ticket goes out with the
					// current field values and is subject to the isNetwork guard.
					reDoLogin();
				} else {
					// Any other result code closes the HUD and makes no new request.
					PDProgressHelper.getInstance().hideHud();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reDoLogin() {
		if (checkET()) {
			if (!isNetwork) {
				isNetwork = true;
				startTimer();
				try {
					doLogin();
				} catch (Exception e) {
					PDLog.e("网络请求异常");
				}
			}
		}
	}

	/*启动一个计时器*/
	public void startTimer() {
		// A one-shot Timer; cancelling it inside its own task ends its background thread once
		// isNetwork has been reset.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				isNetwork = false;
				timer.cancel();
			}
		};
		// Timer.schedule takes milliseconds, so MyTimer.getTimer() sets how long repeat logins
		// stay blocked.
		timer.schedule(task, MyTimer.getTimer());
	}

}
