/*
 * Drives a dialog where the user types a six-character code sent to an email address, for one of
 * three flows picked by the content_type argument: 1008 resets a password, 1006 registers and 1015
 * logs in. When the view is built, initData reads the arguments and calls sendVerifyCode, which
 * records the flow in requestLocation and requests the code; a successful request starts the
 * resend countdown. A single EditText feeds six display boxes through a TextWatcher, and reaching
 * six characters calls useCodeDo to submit the code for the chosen flow. Registration and reset
 * then pass the argument Bundle to the auto-login fragment, while email login parses the reply,
 * stores the session and finishes the activity. onActivityResult repeats whichever step
 * requestLocation names, using the returned vertify ticket and rand.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.bean.PDRetrieveRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.httpResquest.PDRetrieveRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDCountTime;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Hosted by PDSDKMainActivity, which it casts mActivity to after a successful registration or
 * reset.
 */
public class PDSDKEmailCodeVerifyFragment extends BaseDialogFragment implements View.OnClickListener{
    private ImageView ivBack;
    private Activity mActivity;
    private Bundle mBundle;
    private TextView tvEmailSendTo, tvEmailReSend, tvCode01, tvCode02, tvCode03, tvCode04, tvCode05, tvCode06;
    private EditText etCode;
    /**
     * The six display boxes in on-screen order; index i shows character i of etCode, so the start
     * offset in onTextChanged picks the box to update.
     */
    ArrayList<TextView> codes = new ArrayList<TextView>();
    private String mAccountName = "";
    /**
     * Handles only message 199, which re-enables etCode; onTextChanged disables the field and
     * posts 199 with a 2000 ms delay when a full code is submitted, so no further input reaches
     * the watcher during that window.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 199:
                    etCode.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Drives the resend label; it is started only when a send request succeeds, and failed
     * requests call its onFinish instead.
     */
    private PDCountTime mCountTime = new PDCountTime(60100L, 1000L);
    private String emailVerifyCode = "";
    private String mAccountPwd = "";
    /**
     * Flow selector from the content_type argument, -1 when absent; -1 or any value other than
     * 1008, 1006 or 1015 makes sendVerifyCode and useCodeDo do nothing.
     */
    private int mContentType = -1;
    /**
     * Values kept in requestLocation so onActivityResult knows which request to repeat once a
     * vertify ticket and rand come back.
     */
    private final int PGS_CAPTCHA_REQUEST_EMAIL = 0;
    private final int PGS_CAPTCHA_REQUEST_REGIST = 1;
    private final int PGS_CAPTCHA_REQUEST_EMAIL_LOGIN = 2;
    private final int PGS_CAPTCHA_REQUEST_EMAIL_LOGIN_CODE = 3;
    /**
     * Stays -1 until sendVerifyCode or useCodeDo sets it; -1 makes onActivityResult only hide the
     * progress hud.
     */
    private int requestLocation = -1;
    /**
     * Last full code submitted, kept so onActivityResult can retry doEmailLogin with the same
     * code.
     */
    private String mEmailCode = "";

    /**
     * Both values are set from the activity result extras and attached to every send and login
     * request made afterwards.
     */
    private String vertifyTicket ="";
    private String vertifyRand ="";

    @Override
    protected void initView(View rootView) {
        // Views are looked up by resource name through ResourcesUtil, so the layout must define
        // ids with these exact names.
        ivBack = (ImageView)rootView.findViewById(ResourcesUtil.getId("pd_sdk_login_guest_back"));
        tvEmailSendTo = (TextView)rootView.findViewById(ResourcesUtil.getId("pd_sdk_sms_code_verify_phone"));
        tvEmailReSend = (TextView)rootView.findViewById(ResourcesUtil.getId("pd_sdk_sms_code_verify_resend"));
        etCode = (EditText)rootView.findViewById(ResourcesUtil.getId("pd_sdk_sms_code_verify_etcode"));
        tvCode01 = (TextView)rootView.findViewById(ResourcesUtil.getId("tv_code01"));
        tvCode02 = (TextView)rootView.findViewById(ResourcesUtil.getId("tv_code02"));
        tvCode03 = (TextView)rootView.findViewById(ResourcesUtil.getId("tv_code03"));
        tvCode04 = (TextView)rootView.findViewById(ResourcesUtil.getId("tv_code04"));
        tvCode05 = (TextView)rootView.findViewById(ResourcesUtil.getId("tv_code05"));
        tvCode06 = (TextView)rootView.findViewById(ResourcesUtil.getId("tv_code06"));
        // The order of these adds fixes the index-to-box mapping that onTextChanged relies on.
        codes.add(tvCode01);
        codes.add(tvCode02);
        codes.add(tvCode03);
        codes.add(tvCode04);
        codes.add(tvCode05);
        codes.add(tvCode06);
        // Focus starts on the code field so typing goes straight into it.
        etCode.setCursorVisible(true);
        etCode.requestFocus();
    }

    @Override
    protected void initData() {
        // Runs inside onCreateView, after onAttach has set mActivity; login_name has no default,
        // so a missing key leaves mAccountName null and the send-to label unchanged.
        mBundle = getArguments();
        mAccountName = mBundle.getString("login_name");
        PDLog.d("邮箱验证码:" + mAccountName);
        if (!TextUtils.isEmpty(mAccountName)) {
            String emailSendTo = String.format(mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_email_code_verify_sendto")), mAccountName);
            tvEmailSendTo.setText(emailSendTo);
        }

        // login_password is needed only by the register and reset flows, which send it with the
        // code.
        mAccountPwd = mBundle.getString("login_password", "");
        mContentType = mBundle.getInt("content_type", -1);

        // The countdown is configured before sendVerifyCode so the request callbacks find it ready
        // to start.
        mCountTime.setPdView(tvEmailReSend);
        mCountTime.setOnTickTextPre("");
        mCountTime.setEndText(mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_email_code_verify_resend")));
        mCountTime.setNormalColor(getResources().getColor(ResourcesUtil.getColor("pd_sdk_color_0b57d9")));
        mCountTime.setTimingColor(getResources().getColor(ResourcesUtil.getColor("pd_sdk_color_8b91a4")));
        // Requests the first code as soon as the view is built; the resend label calls the same
        // method.
        sendVerifyCode();
    }

    @Override
    protected void initEvent() {
        ivBack.setOnClickListener(this);
        tvEmailReSend.setOnClickListener(this);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is where the change begins, which matches the box index when typing at the
                // end: with "123" entered, typing 4 gives start 3, before 0, count 1, so box 3
                // gets s.subSequence(3, 4), which is "4".
                TextView tv = codes.get(start);
                if (before == 0) {//添加
                    if (count == 1) {//输入或者粘贴一个字符
                        tv.setText(s.subSequence(start, s.length()));
                    } else {//粘贴多个字符
                        char[] ch = s.toString().toCharArray();
                        int len = Math.min(ch.length, codes.size());
                        for (int i = 0; i < len; i++) {
                            String code_char = String.valueOf(ch[i]);
                            codes.get(i).setText(code_char);
                        }
                    }
                } else {//删除，无论一个还是多个还是全部
                    // Any removal clears the box at the change offset; deleting the last character
                    // of "1234" has start 3, so box 3 is emptied.
                    tv.setText("");
                }
                // Reaching exactly six characters submits the code through useCodeDo for the
                // current flow, then disables the field and hides the keyboard.
                if (s.length() == 6) {//验证输入的是否6位
                    emailVerifyCode = s.toString();
                    useCodeDo(s.toString());
                    etCode.setEnabled(false);
                    // Message 199 re-enables the field after 2000 ms, handled by mHandler.
                    mHandler.sendEmptyMessageDelayed(199, 2000);
                    hideKeyBoard(mActivity, etCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While any text is present, long-click and the cursor are turned off and the
                // keyboard is asked to stay shown; an empty field turns long-click and the cursor
                // back on.
                if (s.toString().length() > 0) {
                    etCode.setLongClickable(false);
                    etCode.setCursorVisible(false);
                    showSoftKeyBoard(mActivity, etCode);
                } else {
                    etCode.setLongClickable(true);
                    etCode.setCursorVisible(true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Acts only on request code 10861; result code 10861 carries vertify_ticket and
        // vertify_rand extras, which are stored before repeating the step named by
        // requestLocation, while any other result or an unmatched requestLocation only hides the
        // hud. Exceptions, such as a null data Intent, are caught and printed.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 10861) {
                if (resultCode == 10861) {
                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    if (requestLocation == PGS_CAPTCHA_REQUEST_EMAIL) {
                        sendRetrivePwdCode();
                    } else if (requestLocation == PGS_CAPTCHA_REQUEST_REGIST) {
                        sendRegisterCode();
                    } else if (requestLocation == PGS_CAPTCHA_REQUEST_EMAIL_LOGIN) {
                        sendEmailWithLoginCode();
                    } else if (requestLocation == PGS_CAPTCHA_REQUEST_EMAIL_LOGIN_CODE) {
                        doEmailLogin(mEmailCode);
                    } else {
                        PDProgressHelper.getInstance().hideHud();
                    }
                } else {
                    PDProgressHelper.getInstance().hideHud();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for resources, requests, keyboard calls and the cast to PDSDKMainActivity;
        // everything else here assumes it is set.
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // The resend label calls sendVerifyCode again, so it repeats the current flow with the
        // current ticket and rand.
        if (view.getId() == ResourcesUtil.getId("pd_sdk_login_guest_back")) {
            dismissAllowingStateLoss();
        } else if(view.getId() == ResourcesUtil.getId("pd_sdk_sms_code_verify_resend")) {
            sendVerifyCode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView, initData and initEvent must run in this order: initData writes to views found
        // by initView, and initEvent attaches listeners to them.
        View rootView = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_email_code_verify", mActivity), container, false);
        initView(rootView);
        initData();
        initEvent();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending 199 message so it cannot touch etCode after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the dialog window from two dimension resources each time the fragment resumes.
        int with = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(with, height);
    }

    /**
     * Records requestLocation and sends: 1008 goes to sendRetrivePwdCode, 1006 to sendRegisterCode
     * and 1015 to sendEmailWithLoginCode.
     */
    private void sendVerifyCode(){
        if (mContentType != -1) {
            if (mContentType == 1008){
                requestLocation = PGS_CAPTCHA_REQUEST_EMAIL;
                sendRetrivePwdCode();
            }else if(mContentType == 1006){
                requestLocation = PGS_CAPTCHA_REQUEST_REGIST;
                sendRegisterCode();
            } else if(mContentType == 1015){
                requestLocation = PGS_CAPTCHA_REQUEST_EMAIL_LOGIN;
                sendEmailWithLoginCode();
            }
        }
    }

    /**
     * 请求重置密码
     */
    private void sendRetrivePwdCode() {
        // Sends the account name with the current ticket and rand; the countdown starts only on
        // success.
        PDRetrieveRequestBean requestBean = new PDRetrieveRequestBean();
        requestBean.setVertifyTicket(vertifyTicket);
        requestBean.setVertifyRand(vertifyRand);
        requestBean.setData(mAccountName);

        PDRetrieveRequest.PDRetrieveGetCode(mActivity, requestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase response) {
                PDLog.i("RetrieveGetCode onSuccess");
                if (mCountTime != null) {
                    mCountTime.start();
                }
            }

            @Override
            public void onFailed(int errorCode, String message, Object errors) {
                PDLog.e("RetrieveGetCode failed " + errorCode + " " + message);
                if (mCountTime != null) {
                    mCountTime.onFinish();
                }
            }
        });
    }

    /**
     * 注册（发送验证码）
     */
    private void sendRegisterCode() {
        PDRegistRequestBean requestBean = new PDRegistRequestBean();
        requestBean.setVertifyTicket(vertifyTicket);
        requestBean.setVertifyRand(vertifyRand);
        requestBean.setData(mAccountName);
        // Same pattern as the reset request, but through the registration code endpoint of
        // PDRegisterRequest.
        PDRegisterRequest.PDGetRegistByEmailCode(mActivity, requestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

                PDLog.d("GetRegistByEmailCode onStart()");
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase response) {
                if (mCountTime != null) {
                    mCountTime.start();
                }
                PDLog.i("GetRegistByEmailCode onSuccess");
            }

            @Override
            public void onFailed(int errorCode, String message, Object errors) {
                PDLog.e("GetRegistByEmailCode failed " + errorCode + " " + message);
                // Error code 10115106 leaves the countdown running; any other failure finishes it.
                if (!(errorCode == 10115106)) {
                    if (mCountTime != null) {
                        PDLog.e("GetRegistByEmailCode failed " + "停止计时");
                        mCountTime.onFinish();
                    }
                }
            }
        });
    }

    /**
     * 邮箱登录(发送验证码)
     */
    private void sendEmailWithLoginCode() {
        // Reuses PDRegistRequestBean for the login-code request, filled with the same three
        // fields.
        PDRegistRequestBean requestBean = new PDRegistRequestBean();
        requestBean.setVertifyTicket(vertifyTicket);
        requestBean.setVertifyRand(vertifyRand);
        requestBean.setData(mAccountName);

        PDRegisterRequest.PDGetEmailLoginCode(mActivity, requestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {
                PDLog.d("sendEmailWithLoginCode onStart()");
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase response) {
                if(mCountTime != null){
                    mCountTime.start();
                }
                PDLog.i("sendEmailWithLoginCode onSuccess");
            }

            @Override
            public void onFailed(int errorCode, String message, Object errors) {
                PDLog.e("sendEmailWithLoginCode failed "+errorCode+" " +message);
                if (mCountTime != null) {
                    PDLog.e("sendEmailWithLoginCode failed "+"停止计时");
                    mCountTime.onFinish();
                }
            }
        });
    }

    private void useCodeDo(String s) {
        // Stored before dispatch so a retry through onActivityResult can resend this exact code.
        mEmailCode = s;
        if (mContentType != -1) {
            if (mContentType == 1008) {
                doChangePassword(s);
            } else if (mContentType == 1006) {
                doRegisterEmail(s);
            } else if (mContentType == 1015) {
                // Only the login flow moves requestLocation here, so a later activity result
                // repeats the login instead of resending the code; the other two flows keep their
                // send location.
                requestLocation = PGS_CAPTCHA_REQUEST_EMAIL_LOGIN_CODE;
                doEmailLogin(s);
            }
        }
    }

    /**
     * 邮箱登录
     * @param str 验证码
     */
    private void doEmailLogin(String str){
        // The hud stays up until the request calls back; both the success and failure paths hide
        // it.
        PDProgressHelper.getInstance().showHud(mActivity,(String)mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_logining")));
        PDLoginRequestBean loginBean = new PDLoginRequestBean();
        loginBean.setAccount(mAccountName);
        // idno, idtype and name are sent with fixed values; only the account, code, ticket and
        // rand vary between calls.
        loginBean.setIdno("");
        loginBean.setIdtype("0");
        loginBean.setName("");
        loginBean.setEmailCode(str);
        loginBean.setVertifyTicket(vertifyTicket);
        loginBean.setVertifyRand(vertifyRand);

        PDLoginRequest.PDEmailLoginWithCode(null,mActivity, loginBean,new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase response) {
                PDLog.d("doEmailLogin onSuccess()");
                PDProgressHelper.getInstance().hideHud();
                hideKeyBoard(mActivity, etCode);
                // The response data is turned to a string and parsed as JSON by DoLoginSuccess; a
                // failed login only hides the hud, leaving etCode to be re-enabled by message 199.
                DoLoginSuccess(response.getData().toString());
            }

            @Override
            public void onFailed(int errorCode, String message, Object data) {
                PDLog.d("doEmailLogin onFailed()");
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }

    /**
     * 邮箱注册
     * @param str 验证码
     */
    private void doRegisterEmail(String str){
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_logining")));

        // Sends the account, the password from the arguments and the typed code in one call.
        PDRegisterRequest.PDRegistByEmailAndSendEmailNew(mActivity, mAccountName, mAccountPwd, str, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase response) {
                PDLog.i("RegistByEmailAndSendEmail onSuccess");
                PDProgressHelper.getInstance().hideHud();
                hideKeyBoard(mActivity, etCode);

                // On success the flow type and credentials are written into mBundle and passed to
                // PDSDKAutoLoginFragment through the host activity, which must be a
                // PDSDKMainActivity or the cast throws.
                mBundle.putInt("content_type", 1006);
                mBundle.putString("login_name", mAccountName);
                mBundle.putString("login_password", mAccountPwd);
                ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKAutoLoginFragment", mBundle);
            }

            @Override
            public void onFailed(int errorCode, String message, Object errors) {
                PDProgressHelper.getInstance().hideHud();
                PDLog.e("RegistByEmailAndSendEmail failed "+errorCode+" " +message);
            }
        });
    }

    private void doChangePassword(String str) {
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_changepasswording")));


        // Sends the account, the code and the password from the arguments; on success it hands
        // over to the auto-login fragment with content_type 1008.
        PDRetrieveRequest.PDRetrieve(mActivity, mAccountName, str, mAccountPwd,
                new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int statusCode, HttpMoudleBase response) {
                        PDLog.i("Retrieve onSuccess");
                        PDProgressHelper.getInstance().hideHud();
                        hideKeyBoard(mActivity, etCode);

                        mBundle.putInt("content_type", 1008);
                        mBundle.putString("login_name", mAccountName);
                        mBundle.putString("login_password", mAccountPwd);
                        ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKAutoLoginFragment", mBundle);
                    }

                    @Override
                    public void onFailed(int errorCode, String message, Object errors) {
                        PDLog.e("Retrieve failed "+errorCode+" " +message);
                        PDProgressHelper.getInstance().hideHud();
                    }
                });
    }

    /**
     * Expects JSON with string fields token and userid; bad JSON or a missing key throws
     * JSONException, which the outer catch turns into a failed login callback with the token
     * "errorToken".
     */
    private void DoLoginSuccess(String jsonObject)
    {
        try {

            JSONObject root = new JSONObject(jsonObject);
            Bundle bundle = new Bundle();
            String token = root.getString("token");
            String userId = root.getString("userid");
            bundle.putString("token",token );
            bundle.putString("userid", userId);
            bundle.putString("account_id",mAccountName);
            bundle.putString("nickname", mAccountName);
            // The login bundle is stored in PDManager before the database record, the bindPGS call
            // and the success callback, and the activity is finished last.
            PDManager.getInstance().setmLoginBundle(bundle);
            // Database errors are swallowed, so a failed save still leads to a success callback.
            try {
                if(PDDBManager.getInstance() != null){
                    PDDBManager.getInstance().login(mAccountName, token, userId, "ACCOUNT", "em_acc_type");
                }
            }catch (Exception e) {
            }
            // The callback bundle gets account_type em_acc_type in addition to the token, userid,
            // account_id and nickname fields.
            bundle.putString("account_type", "em_acc_type");
            PgsOperateUtil.getInstance().bindPGS(userId, token, mAccountName,"em_acc_type");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            mActivity.finish();
        } catch (Exception e) {
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,bundle);
        }
    }

    /**
     * Uses the view's window token, so the view must still be attached to a window for the
     * keyboard to close.
     */
    private void hideKeyBoard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Requests the soft keyboard for the given view with no flags; called after every text change
     * that leaves the field non-empty.
     */
    private void showSoftKeyBoard(Context mContext, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }
}
