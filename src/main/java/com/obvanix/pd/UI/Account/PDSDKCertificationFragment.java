/*
 * Shown when the server requires real-name verification: the player enters a name, an ID number
 * and an ID type, and the fragment repeats the original login with those values attached. initData
 * reads the caller's Bundle once, picks one of three login ways and keeps the credentials in
 * fields. onClick validates the input and calls doCertificationLogin, which sends the request that
 * matches mLoginWay. On success, DoLoginSuccess stores the login, reports it through
 * PDReflectResult and closes the host activity; cancelling swaps back to PDSDKMainFragment. A
 * captcha result in onActivityResult resubmits the same request with the returned ticket and rand.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.BaseMethod;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

/**
 * 实名认证：服务器要求实名时收集姓名、证件类型和证件号，
 * 带上这些信息重新发起登录（账号密码、token自动登录或游客注册），成功后回调游戏。
 */
public class PDSDKCertificationFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Values of mLoginWay; doCertificationLogin switches on them, and DoLoginSuccess uses them to
     * decide how the account name and type are derived.
     */
    private static final int LOGIN_BY_PASSWORD = 0;
    private static final int LOGIN_BY_TOKEN = 1;
    private static final int LOGIN_BY_GUEST = 2;

    private Activity mActivity;
    private Bundle mBundle;
    private TextView mTipsTv;
    private EditText mNameEt;
    private EditText mIdNoEt;
    private RadioGroup mIdTypeRg;
    private Button mConfirmBtn;
    private Button mCancelBtn;

    /**
     * Set only in initData and never changed afterwards, so every resubmit, including one after a
     * captcha, uses the same request type.
     */
    private int mLoginWay;
    private String mAcc;
    private String mPassword;
    private String mToken;
    private String mUserID;
    private String mAccountType;
    /**
     * Start empty, or "0" for the ID type, and are overwritten on every confirm click before a
     * request is sent.
     */
    private String mName = "";
    private String mIdNo = "";
    private String mIdType = "0";
    /**
     * Captcha values sent with password and guest requests; cleared on each manual confirm and
     * filled only by onActivityResult.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    /**
     * The Bundle becomes the fragment arguments and is read back in initData; the dialog style is
     * set here rather than by the host.
     */
    public static PDSDKCertificationFragment newInstance(Bundle bundle) {
        PDSDKCertificationFragment fragment = new PDSDKCertificationFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Views are looked up by resource name through ResourcesUtil, so the layout must define
        // each of these ids.
        mTipsTv = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_certification_tips_tv"));
        mNameEt = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_certification_name_et"));
        mIdNoEt = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_certification_idno_et"));
        mIdTypeRg = (RadioGroup) view.findViewById(ResourcesUtil.getId("pd_sdk_certification_idtype_rg"));
        mConfirmBtn = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_certification_confirm_btn"));
        mCancelBtn = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_certification_cancel_btn"));
    }

    @Override
    protected void initData() {
        // With no arguments, an empty Bundle is used so the reads below fall back to their
        // defaults and backToLogin can still write into it.
        mBundle = getArguments();
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        mAcc = mBundle.getString("login_name", "");
        mPassword = mBundle.getString("login_password", "");
        mToken = mBundle.getString("token", "");
        mUserID = mBundle.getString("userid", "");
        mAccountType = mBundle.getString("account_type", "");
        int contentType = mBundle.getInt("content_type", -1);
        int loginType = mBundle.getInt("login_type", -1);

        // 调用方：游客注册(content_type 1000且guest_acc_type)；账号密码登录(content_type 1001，或自动登录失败时
        // content_type 1002且login_type 0)；token自动登录(content_type 1002且login_type 1，
        // 登录列表的content_type 1011)
        if (contentType == 1000 && "guest_acc_type".equals(mAccountType)) {
            mLoginWay = LOGIN_BY_GUEST;
        } else if (contentType == 1001) {
            mLoginWay = LOGIN_BY_PASSWORD;
        } else if (contentType == 1011) {
            mLoginWay = LOGIN_BY_TOKEN;
        } else if (contentType == 1002) {
            // login_type 0 means password; any other value, including the -1 default, means token.
            mLoginWay = loginType == 0 ? LOGIN_BY_PASSWORD : LOGIN_BY_TOKEN;
        } else {
            // Fallback for any other content_type: an empty password selects token login. For
            // example, content_type -1 with password "abc" gives password login.
            mLoginWay = TextUtils.isEmpty(mPassword) ? LOGIN_BY_TOKEN : LOGIN_BY_PASSWORD;
        }
        PDLog.d("PDSDKCertificationFragment way:" + mLoginWay + " certification_flag:" + mBundle.getString("certification_flag", ""));
        // mActivity is already set here because onAttach runs before onCreateView; the tip is left
        // as in the layout when no account name was passed.
        if (mTipsTv != null && !TextUtils.isEmpty(mAcc)) {
            mTipsTv.setText(String.format(mActivity.getString(ResourcesUtil.getString("pd_sdk_certification_tips_account")), mAcc));
        }
    }

    @Override
    protected void initEvent() {
        mConfirmBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        // Runs inside onCreateView, so this relies on the dialog already existing at that point;
        // touching outside does not dismiss it, but back still cancels and reaches onCancel.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("pd_sdk_certification_confirm_btn")) {
            mName = mNameEt.getText().toString().trim();
            mIdNo = mIdNoEt.getText().toString().trim();
            // The ID type is "1" only when the passport button is checked; any other choice, or
            // none, sends "0".
            mIdType = mIdTypeRg.getCheckedRadioButtonId() == ResourcesUtil.getId("pd_sdk_certification_idtype_passport") ? "1" : "0";
            // Both fields are checked after trimming, so input made only of spaces counts as empty
            // and no request is sent.
            if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mIdNo)) {
                PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_certification_error_empty"));
                return;
            }
            // Clears any ticket from an earlier captcha so a fresh submit does not reuse it.
            vertifyTicket = "";
            vertifyRand = "";
            doCertificationLogin();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_certification_cancel_btn")) {
            backToLogin();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        backToLogin();
    }

    /**
     * 不认证则回到登录主界面
     */
    private void backToLogin() {
        // The same Bundle goes back with its credentials intact and only content_type is
        // overwritten with 1002; the cast requires the host to be a PDSDKMainActivity.
        mBundle.putInt("content_type", 1002);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKMainFragment", mBundle);
        dismissAllowingStateLoss();
    }

    private void doCertificationLogin() {
        // The progress hud is hidden by either listener callback, or by onActivityResult when a
        // captcha round does not return a ticket.
        PDProgressHelper.getInstance().showHud(mActivity,
                (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_logining")));
        PDHttpBase.OnRequestListener<HttpMoudleBase> listener = new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int code, HttpMoudleBase httpMoudleBase) {
                PDLog.i("certification login success");
                PDProgressHelper.getInstance().hideHud();
                // The response data is passed on as a JSON string; DoLoginSuccess reads token,
                // userid and, for guests, id from it.
                DoLoginSuccess(httpMoudleBase.getData().toString());
            }

            @Override
            public void onFailed(int code, String msg, Object data) {
                // 留在本页，玩家可修改后重新提交
                PDLog.e("certification login failed " + code + " " + msg);
                PDProgressHelper.getInstance().hideHud();
            }
        };
        switch (mLoginWay) {
            case LOGIN_BY_TOKEN:
                // Token login resends the stored token and userid with the certification values;
                // the account type string is converted by BaseMethod.getAccounttype.
                PDLoginRequest.PDAutoLogin(null, mActivity, mToken, mUserID, mIdNo, mIdType, mName,
                        "", BaseMethod.getAccounttype(mAccountType), listener);
                break;
            case LOGIN_BY_GUEST:
                // Guest registration carries the certification values as one JSON string in the
                // bean's data field instead of separate setters.
                PDRegistRequestBean registBean = new PDRegistRequestBean();
                registBean.setVertifyTicket(vertifyTicket);
                registBean.setVertifyRand(vertifyRand);
                try {
                    JSONObject certification = new JSONObject();
                    certification.put("idno", mIdNo);
                    certification.put("idtype", mIdType);
                    certification.put("name", mName);
                    registBean.setData(certification.toString());
                } catch (Exception e) {
                    PDLog.e(e);
                }
                PDRegisterRequest.RegistByDevice(mActivity, registBean, listener);
                break;
            // Handles LOGIN_BY_PASSWORD: the stored account and password are sent with the
            // certification values and any captcha values.
            default:
                PDLoginRequestBean loginBean = new PDLoginRequestBean();
                loginBean.setAccount(mAcc);
                loginBean.setPassword(mPassword);
                loginBean.setIdno(mIdNo);
                loginBean.setIdtype(mIdType);
                loginBean.setName(mName);
                loginBean.setVertifyTicket(vertifyTicket);
                loginBean.setVertifyRand(vertifyRand);
                PDLoginRequest.PDLogin(null, mActivity, loginBean, listener);
                break;
        }
    }

    private void DoLoginSuccess(String json) {
        try {
            JSONObject rootJson = new JSONObject(json);
            // getString throws if a key is missing, which lands in the outer catch and reports a
            // failed login.
            String token = rootJson.getString("token");
            String userid = rootJson.getString("userid");
            String account = mAcc;
            String accountType = mAccountType;
            if (mLoginWay == LOGIN_BY_GUEST) {
                // Guests get a synthesized account name. For example, a response id of 123 gives
                // "Guest_123" with type guest_acc_type.
                account = "Guest" + "_" + rootJson.getString("id");
                accountType = "guest_acc_type";
            } else if (mLoginWay == LOGIN_BY_PASSWORD) {
                // The custom check comes before the email check, so an account matching both gets
                // cu_acc_type; token login keeps the type passed in.
                if (PDStringUtils.isCustom(account)) {
                    accountType = "cu_acc_type";
                } else if (PDStringUtils.isEmail(account)) {
                    accountType = "em_acc_type";
                } else {
                    accountType = "acc_acc_type";
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("userid", userid);
            bundle.putString("account_id", account);
            bundle.putString("nickname", account);
            bundle.putString("account_type", accountType);
            // The login bundle is stored before the database and PGS steps, and this inner try
            // keeps their failures from blocking the success callback.
            PDManager.getInstance().setmLoginBundle(bundle);
            try {
                if (PDDBManager.getInstance() != null) {
                    PDDBManager.getInstance().login(account, token, userid, "ACCOUNT", accountType);
                }
                PgsOperateUtil.getInstance().bindPGS(userid, token, account, accountType);
            } catch (Exception e) {
                PDLog.e(e);
            }
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            // Closing the host activity removes this dialog together with the rest of the SDK
            // screens.
            mActivity.finish();
        } catch (Exception e) {
            // Parse failures report RESULT_CODE_FAIL with token "errorToken"; the activity stays
            // open, and the hud was already hidden in onSuccess.
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图形验证码返回后重新提交
        if (requestCode == 10861) {
            // Only a matching result code with data resubmits, reusing the fields stored from the
            // last confirm; any other result only hides the hud, leaving the player on this page.
            if (resultCode == 10861 && data != null) {
                vertifyTicket = data.getStringExtra("vertify_ticket");
                vertifyRand = data.getStringExtra("vertify_rand");
                doCertificationLogin();
            } else {
                PDProgressHelper.getInstance().hideHud();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for resource lookups, messages and the cast in backToLogin.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_certification", mActivity), container, false);
        // The order matters: initData writes into mTipsTv, and initEvent attaches listeners to the
        // buttons found by initView.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fixed size is applied in onResume, once the dialog window exists, and again on every
        // resume.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }
}
