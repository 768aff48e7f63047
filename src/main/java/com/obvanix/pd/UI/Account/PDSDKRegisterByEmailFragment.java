/*
 * Runs a dialog for registering with an email address and a password. Once the view is inflated,
 * initView finds the widgets, initData pre-checks the agreement and pre-fills the email from the
 * "login_name" argument, and initEvent wires the clicks. The register click resets the stored code
 * and goes through safeClickSendEmail. That method requires the agreement to be checked and uses
 * the isNetwork flag, released later by a Timer, to ignore repeated clicks. doSendEmail validates
 * the email, the password and the code, writes them into the shared mBundle and asks
 * PDSDKMainActivity to switch to "PDSDKEmailCodeVerifyFragment". A ticket and rand returned
 * through onActivityResult are sent with the email-code request in doGetVerifyCode.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.PDCountTime;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;
import java.util.TimerTask;

public class PDSDKRegisterByEmailFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView userMailInput;
    private Button regist, dialogRegisterButton, dialogGetCodeButton;
    private ImageView back, btnImageBack;
    private Activity mActivity;
    private EditText email, email_code_input;//，邮箱，邮箱验证码
    private CheckBox show, agreement;
    private EditText pwd;
    private String mStrEmail;
    private String mStrPassword;
    /**
     * The register click clears this code before each attempt, and doSendEmail checks it with
     * PDStringUtils.isEmailCode.
     */
    private String mVerifyCode = "";
    private Button url;
    /**
     * This flag guards against repeated clicks. safeClickSendEmail sets it, and the task scheduled
     * in startTimer clears it on the Timer's own thread.
     */
    private boolean isNetwork = false;
    /**
     * It is built with the values 60100 and 1000. The request's onStart calls start on it, and
     * most failures call onFinish on it.
     */
    private PDCountTime mCountTime = new PDCountTime(60100L, 1000L);
    private Dialog mEmailCodeDialog;
    private Bundle mBundle;
    /**
     * It stays -1 until doGetVerifyCode sets it to 0. onActivityResult reads it to decide whether
     * to hide the progress HUD on success.
     */
    private int requestLocation = -1;
    /**
     * The ticket and rand start empty, are filled from onActivityResult extras, and are copied
     * into the email-code request bean.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    public static PDSDKRegisterByEmailFragment newInstance(Bundle args) {
        PDSDKRegisterByEmailFragment f = new PDSDKRegisterByEmailFragment();
        f.setArguments(args);
        // A first argument of 0 is DialogFragment.STYLE_NORMAL; the theme is looked up by resource
        // name.
        f.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return f;
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        // The agreement starts checked, so registering does not stop at doCheckAgreementStatus
        // unless the user unchecks it. getArguments() must be non-null, because getString is
        // called on it directly.
        agreement.setChecked(true);
        String loginName = mBundle.getString("login_name");
        if (!TextUtils.isEmpty(loginName)) {
            email.setText(loginName);
        }
    }

    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
        regist.setOnClickListener(this);
        show.setOnClickListener(this);
        agreement.setOnClickListener(this);
        url.setOnClickListener(this);
    }

    /* 初始化*/
    @Override
    protected void initView(View v) {
        // All views are found by resource name. initEvent and the later handlers assume these
        // lookups succeeded.
        back = (ImageView) v.findViewById(ResourcesUtil.getId("pd_sdk_email_user_regist_back"));
        regist = (Button) v.findViewById(ResourcesUtil.getId("pd_sdk_email_user_regist"));
        show = (CheckBox) v.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_show_pwd"));
        agreement = (CheckBox) v.findViewById(ResourcesUtil.getId("pd_sdk_email_user_ConfirmAgreement"));
        url = (Button) v.findViewById(ResourcesUtil.getId("pd_sdk_email_user_agreementUrl"));
        email = (EditText) v.findViewById(ResourcesUtil.getId("pd_sdk_email_user_register_email"));
        pwd = (EditText) v.findViewById(ResourcesUtil.getId("pd_sdk_email_dialog_user_pwd"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only request code 10861 with result code 10861 stores the ticket and rand. In that
            // case the HUD is hidden unless requestLocation is 0. Any other result for this
            // request hides the HUD at once.
            if (requestCode == 10861) {
                if (resultCode == 10861) {
                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    if (requestLocation != 0) {
                        PDProgressHelper.getInstance().hideHud();
                    }
                } else {
                    PDProgressHelper.getInstance().hideHud();
                }
            }
        } catch (Exception e) {
            // A null data intent, or any other exception, is only printed here, so the ticket and
            // rand keep their previous values.
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /*按钮点击事件监听..*/
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("pd_sdk_email_user_regist_back")) {
            doBack();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_email_user_regist")) {
            // Clearing the code first means every click validates a fresh value.
            mVerifyCode = "";
            safeClickSendEmail();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_show_pwd")) {
            doChangePasswordShowStatus();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_email_user_ConfirmAgreement")) {
            docheckAgreement();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_email_user_agreementUrl")) {
            doShowAgreement();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The activity set in onAttach is used to resolve the layout. initView has to run before
        // initData and initEvent, which both use the views it finds.
        View v = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_register_email", mActivity), container, false);
        initView(v);
        initData();
        initEvent();
        return v;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view references and the entered strings are dropped when the fragment is destroyed.
        back = null;
        regist = null;
        show = null;
        agreement = null;
        email = null;
        pwd = null;
        mStrEmail = null;
        mStrPassword = null;
        url = null;
    }

    /*设置上一页*/
    private void doBack() {
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume, so its size can be set here from pixel dimensions.
        final int width = getResources().getDimensionPixelSize(
                ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        final int height = getResources().getDimensionPixelSize(
                ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    /*改变密码显示形式*/
    private void doChangePasswordShowStatus() {
        if (show.isChecked()) {
            // HideReturnsTransformationMethod shows the text as typed, while
            // PasswordTransformationMethod masks it. The mode follows the checkbox state after the
            // click.
            pwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            pwd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }

    /*检查是否已同意协议*/
    private boolean doCheckAgreementStatus() {
        if (agreement.isChecked()) {
            return true;
        } else {
            // When unchecked, a message is shown and false is returned, so safeClickSendEmail does
            // nothing.
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_show_toast_confirm_agreement")));
            return false;
        }
    }

    /*显示协议*/
    private void doShowAgreement() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Opens the agreement URL from PDHttpContants with an ACTION_VIEW intent.
        Uri content_url = Uri.parse(PDHttpContants.getAgreementUrl());
        intent.setData(content_url);
        startActivity(intent);
    }


    private void docheckAgreement() {
    }

    /*界面变更：跳转-》注册手机界面*/
    private void dorRegisterByPhone() {
        // The content type is written into the shared mBundle, which is then handed to the
        // activity for the phone registration screen.
        mBundle.putInt("content_type", 1007);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKRegisterByPhoneFragment",
                mBundle);
    }

    /*界面变更：跳转-》登录界面*/
    private void doLoginByAccount() {
        // The same content type is written into the shared mBundle before switching to the login
        // fragment.
        mBundle.putInt("content_type", 1007);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginFragment",
                mBundle);
    }

    // 确定
    private void safeClickSendEmail() {
        // Both the agreement and the isNetwork flag must allow the click. A click during the guard
        // window has no effect.
        if (doCheckAgreementStatus() && !isNetwork) {
            isNetwork = true;
            // The timer starts before doSendEmail, so the guard is released after
            // MyTimer.getTimer() milliseconds even if the call below throws.
            startTimer();
            try {
                doSendEmail();  //调用发送邮箱..
            } catch (Exception e) {
                // Any exception from doSendEmail is logged and shown as a connection error, and
                // the guard stays set until the timer fires.
                PDLog.e("网络请求异常");
                PDPopMsg.showMsg(mActivity,
                        mActivity.getString(ResourcesUtil
                                .getString("pd_sdk_error_connect_net")));
            }
        }
    }

    /*从pdserver获取邮箱验证码*/
    private void doGetVerifyCode() {
        mStrEmail = email.getText().toString();
        // The email is rejected with a message when PDStringUtils.isRegisterEmail fails, and no
        // request is sent.
        if (!PDStringUtils.isRegisterEmail(mStrEmail)) {
            PDLog.e("邮箱格式错误");
            PDPopMsg.showMsg(mActivity,
                    ResourcesUtil.getString("pd_sdk_error_email_str"));
        } else {
            // Setting 0 here tells onActivityResult to keep the HUD visible on a successful
            // verification result.
            requestLocation = 0;
            PDRegistRequestBean mPDRegistRequestBean = new PDRegistRequestBean();
            mPDRegistRequestBean.setVertifyTicket(vertifyTicket);
            mPDRegistRequestBean.setVertifyRand(vertifyRand);
            mPDRegistRequestBean.setData(mStrEmail);
            PDRegisterRequest.PDGetRegistByEmailCode(mActivity,
                    mPDRegistRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                        @Override
                        public void onFailed(int errorCode, String msg,
                                             Object result) {
                            PDLog.e("GetRegistByEmailCode failed " + errorCode
                                    + " " + msg);
                            // Every error except 10115106 calls mCountTime.onFinish, and 10115101
                            // also dismisses mEmailCodeDialog when it exists.
                            if (errorCode != 10115106
                                    && mCountTime != null) {
                                mCountTime.onFinish();
                            }
                            if (errorCode == 10115101
                                    && mEmailCodeDialog != null) {
                                mEmailCodeDialog.dismiss();
                            }
                        }

                        @Override
                        public void onStart() {
                            // mCountTime starts only when the request reports onStart, not when
                            // the button is clicked.
                            if (mCountTime != null)
                                mCountTime.start();
                        }

                        @Override
                        public void onSuccess(int arg0, HttpMoudleBase arg1) {
                            PDLog.i("GetRegistByEmailCode onSuccess");
                    }
                });
        }
    }

    // 校验输入后跳转到邮箱验证码界面
    private void doSendEmail() {
        mStrEmail = email.getText().toString();
        mStrPassword = pwd.getText().toString();
        // The email, password and code are checked in that order, and only the first failure shows
        // a message. The code check reuses the password error text.
        if (!PDStringUtils.isRegisterEmail(mStrEmail)) {
            PDLog.e("邮箱格式错误");
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_email_str"));
        } else if (!PDStringUtils.isPassword(mStrPassword)) {
            PDLog.e("密码格式错误");
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_Password"));
        } else if (!PDStringUtils.isEmailCode(mVerifyCode)) {
            PDLog.e("邮箱验证码格式错误");
            PDPopMsg.showMsg(mActivity,
                    mActivity.getString(ResourcesUtil
                            .getString("pd_sdk_error_Password")));
        } else {
            // On success, content type 1006, the email and the password are stored in mBundle and
            // passed to the verification fragment.
            mBundle.putInt("content_type", 1006);
            mBundle.putString("login_name", mStrEmail);
            mBundle.putString("login_password", mStrPassword);
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKEmailCodeVerifyFragment",
                    mBundle);

        }
    }

    public void startTimer() {
        // Each call creates its own Timer. The task clears isNetwork once after MyTimer.getTimer()
        // milliseconds, then cancels the timer so its thread ends.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                isNetwork = false;
                timer.cancel();
            }
        };
        timer.schedule(task, MyTimer.getTimer());
    }
}
