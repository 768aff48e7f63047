/*
 * Shows a dialog for registering an account with a phone number, a verification code and a
 * password, and moves to other dialogs through PDSDKMainActivity.changeDialogFragment.
 * onCreateView finds the views, reads the arguments and sends every listed control's clicks to
 * onClick, which dispatches by comparing against ids looked up by name through ResourcesUtil.
 * Requesting a code, toggling password visibility and registering all require the agreement box to
 * be checked. Registering is also guarded by isNetwork, which startTimer clears on a background
 * Timer after a fixed delay rather than when the request ends. A successful registration puts the
 * phone and password into the shared argument bundle and switches to the auto-login dialog.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment;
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

public class PDSDKRegisterByPhoneFragment extends BaseDialogFragment implements View.OnClickListener {

    private Activity mActivity;
    private Bundle bundle;
    private ImageView back;          //返回
    private CheckBox showPwd;        //显示密码
    private CheckBox agreement;      //确认协议
    private EditText phone;          //手机号码
    private EditText code;           //验证码
    private EditText pwd;            //密码
    private Button URL;              //协议链接
    private Button regist;           //注册
    private Button emailRegist;      //邮箱注册
    private Button getCode;          //获取验证码
    private Button exitAcconut;      //现有帐号
    /**
     * One countdown per fragment: initData binds it to the get-code button, the code request's
     * onStart starts it, onFailed finishes it early, and onDestroy cancels and nulls it.
     */
    private PDCountTime mCountTime = new PDCountTime(60100L, 1000L);
    private String mStrPhone;
    private String mStrCode;
    private String mStrPassword;
    /**
     * Set to true on a register tap and reset to false only by TimerTash on the Timer thread, so
     * further register taps during that delay are ignored without any message.
     */
    private boolean isNetwork=false;
    private Timer mTimer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, so every id is compared on each click,
        // but a given view matches at most one.
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_regist_back"))
            doBack();
        if (v.getId() == ResourcesUtil.getId("pd_sdk_diaolog_user_getcode"))
            if(doCheckAgreementStatus())//判断是否已经同意协议
                doGetCode();
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_show_pwd")){
            if(doCheckAgreementStatus()) //判断是否已经同意协议
                doChangePasswordShowStatus();
        }
        if (v.getId() == ResourcesUtil.getId("pd_sdk_user_ConfirmAgreement"))//同意协议
            docheckAgreement();
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_agreementUrl"))//协议链接
            doShowAgreement();
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_regist")){
            // Both conditions must hold; a tap while isNetwork is still true falls through
            // silently.
            if (doCheckAgreementStatus()&& !isNetwork){//判断是否同意协议
                // The flag and timer are set before doRegister validates, so even a tap that fails
                // validation, for example with a bad phone number, blocks the next register tap
                // until the timer fires.
                isNetwork=true;
                startTimer();
                // The catch only covers exceptions thrown synchronously while validating or
                // starting the request; server errors arrive later in onFailed and never reach it.
                try {
                    doRegister();
                } catch (Exception e) {
                    PDLog.e("网络请求异常");
                    PDPopMsg.showMsg(mActivity,
                            mActivity.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
                }
            }
        }

        if (v.getId()== ResourcesUtil.getId("pd_sdk_dialog_user_login_existed_account"))
            doLoginByAccount();
        if (v.getId()== ResourcesUtil.getId("pd_sdk_dialog_user_emailregist"))
            doRegisterByEMail();

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout id is resolved by name with mActivity, which onAttach must already have set.
        View viewRecycler =  inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_register_phone", mActivity), container, false);
        // initView has to run first because initData and initEvent both use the view fields, and
        // initData hands getCode to the countdown.
        initView(viewRecycler);
        initData();
        initEvent();
        return viewRecycler;
    }

    /**
     * The bundle becomes the fragment's arguments; the navigation methods later add keys to this
     * same object and pass it to the next dialog.
     */
    public static PDSDKRegisterByPhoneFragment newInstance(Bundle bundle) {
        PDSDKRegisterByPhoneFragment fragment = new PDSDKRegisterByPhoneFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    @Override
    protected void initData() {
        //获取SDKMainActivity和切换Fragment时传递过来的Data
        bundle = getArguments();
        //设置按钮控件
        mCountTime.setPdView(getCode);
        // After the countdown ends, the get-code button shows this retry text instead of its
        // original label.
        mCountTime.setEndText(mActivity.getString(ResourcesUtil.getString("pd_sdk_btn_getcode_again")));
        //默认"同意协议"为选中状态
        agreement.setChecked(true);
    }

    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        URL.setOnClickListener(this);
        regist.setOnClickListener(this);
        emailRegist.setOnClickListener(this);
        showPwd.setOnClickListener(this);
        agreement.setOnClickListener(this);
        exitAcconut.setOnClickListener(this);
    }

    @Override
    protected void initView(View viewRecycler) {
        back = (ImageView) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_regist_back"));
        phone = (EditText) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_regist_phone"));
        code = (EditText) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_regist_code"));
        pwd = (EditText) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_pwd"));
        getCode = (Button) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_diaolog_user_getcode"));
        URL = (Button) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_agreementUrl"));
        regist = (Button) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_regist"));
        emailRegist = (Button) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_emailregist"));
        exitAcconut = (Button) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_login_existed_account"));
        showPwd = (CheckBox) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_show_pwd"));
        agreement = (CheckBox) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_user_ConfirmAgreement"));
    }

    @Override
    public void onResume() {
        super.onResume();
        //自定义配置窗口大小
        int width = getResources()
                .getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources()
                .getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        // Each resume forces the dialog window to the fixed pixel width and height read from the
        // two dimension resources.
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * 返回
     */
    private void doBack() {
        dismiss();
    }

    /**
     * 设置密码的显示状态
     */
    private void doChangePasswordShowStatus() {
        // The box's checked state has already flipped by the time onClick runs, so checked means
        // show the password as plain text and unchecked means mask it again.
        if (showPwd.isChecked()) {
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 设置是否同意协议
     */
    private void docheckAgreement() {}

    /**
     * 判断协议状态的方法
     */
    private boolean doCheckAgreementStatus() {
        // Returns true only when the box is checked; otherwise it shows the confirm-agreement
        // toast itself, so callers need no message of their own.
        boolean agreeStatus = false;
            if (agreement.isChecked())
                agreeStatus = true;
            else {
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_toast_please_confirm_agreement")));
            }
        return agreeStatus;
    }

    /**
     * 获取验证码(手机号注册)
     */
    private void doGetCode() {
        mStrPhone = phone.getText().toString();
        // An invalid number shows a toast, and no request is sent and the countdown does not
        // start.
        if (!PDStringUtils.isMobileNO(mStrPhone)) {
            PDLog.e("手机号格式错误");
            PDPopMsg.showMsg(mActivity,
                    mActivity.getString(ResourcesUtil.getString("pd_sdk_error_phone_str")));
        } else {
            //网络请求
            PDRegisterRequest.PDGetRegistByPhoneCode(mActivity, mStrPhone, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onSuccess(int code, HttpMoudleBase result) {
                    PDLog.i("GetRegistByPhoneCode onSuccess");
                }

                @Override
                public void onFailed(int errcode, String msg, Object object) {
                    PDLog.e("GetRegistByPhoneCode failed " + errcode + " " + msg);
                    // Finishing early restores the button on failure; the null check matters
                    // because onDestroy nulls mCountTime and the response can arrive after that.
                    if (mCountTime != null)
                        mCountTime.onFinish();
                }

                @Override
                public void onStart() {
                    // The countdown begins when the request starts, not at the moment of the
                    // click.
                    mCountTime.start();
                }
            });
        }
    }

    /**
     * 通过邮箱注册账户
     */
    private void doRegisterByEMail() {
        // Sets content_type to 1006 before the switch, the same value the login and
        // successful-register paths use.
        bundle.putInt("content_type",1006);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKRegisterByEmailFragment",bundle);
    }


    /**
     * 查看协议链接
     */
    private void doShowAgreement() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The agreement page opens in whichever app handles ACTION_VIEW for this address;
        // startActivity throws ActivityNotFoundException if no app can handle it.
        Uri uri = Uri.parse(PDHttpContants.getAgreementUrl());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 点击用户名登陆跳转到登陆界面
     */
    private void doLoginByAccount() {
        bundle.putInt("content_type",1006);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginFragment",bundle);
    }

    /**
     * 注册
     */
    private void doRegister() {
        mStrPhone = phone.getText().toString();
        mStrCode = code.getText().toString();
        mStrPassword = pwd.getText().toString();
        // Phone, code and password are checked in that order, and only the first failure is
        // reported; for example, a valid phone with a bad code shows only the code toast.
        if (!PDStringUtils.isMobileNO(mStrPhone)) {
            PDLog.e("手机格式错误");
            PDPopMsg.showMsg(mActivity,
                    mActivity.getString(ResourcesUtil.getString("pd_sdk_error_phone_str")));
        } else if (!PDStringUtils.isPhoenCode(mStrCode)) {
            PDLog.e("手机验证码格式错误");
            PDPopMsg.showMsg(mActivity,
                    mActivity.getString(ResourcesUtil.getString("pd_sdk_error_phonecode_str")));
        } else if (!PDStringUtils.isPassword(mStrPassword)) {
            PDLog.e("密码格式错误");
            PDPopMsg.showMsg(mActivity,
                    mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password")));
        } else {
            // The progress HUD appears only after all three checks pass, and both onSuccess and
            // onFailed hide it.
            PDProgressHelper.getInstance().showHud(mActivity,(String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_registering")));
            //网络请求
            PDRegisterRequest.PDRegistByPhone(mActivity, mStrPhone, mStrCode, mStrPassword, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onSuccess(int code, HttpMoudleBase result) {
                    PDLog.i("RegistByPhone onSuccess");
                    PDProgressHelper.getInstance().hideHud();
                    // The phone and password entered here go to the auto-login dialog through the
                    // shared bundle.
                    bundle.putInt("content_type",1006);
                    bundle.putString("login_name",mStrPhone);
                    bundle.putString("login_password",mStrPassword);
                    //进入自动登录界面
                    ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKAutoLoginFragment",bundle);
                    // The new dialog is requested before this one is dismissed.
                    dismiss();
                }
                @Override
                public void onFailed(int errcode, String msg, Object object) {
                    PDLog.e("RegistByPhone failed " + errcode + " " + msg);
                    PDProgressHelper.getInstance().hideHud();
                }

                @Override
                public void onStart() {

                }
            });
        }
    }
    /**
     * Releases the views, the countdown and the entered strings, and cancels the countdown and
     * any timer started by startTimer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        back = null;
        phone = null;
        code = null;
        pwd = null;
        getCode = null;
        URL = null;
        regist = null;
        emailRegist = null;
        exitAcconut = null;
        showPwd = null;
        agreement = null;
        if (mCountTime != null)
            mCountTime.cancel();
        // Nulling the countdown makes the null check in a late onFailed skip it.
        mCountTime = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mStrPhone = null;
        mStrCode = null;
        mStrPassword = null;
    }

    /**
     * 启动重置netWok的Timer
     */
    public void startTimer() {
        // Any earlier timer is cancelled so only one reset is pending, and a new Timer is created
        // because a cancelled java.util.Timer cannot schedule again.
        TimerTask task = new TimerTash();
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        // The reset delay in milliseconds comes from MyTimer.getTimer().
        mTimer.schedule(task, MyTimer.getTimer());
    }

    class TimerTash extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread, not the UI thread.
            isNetwork=false;
        }
    }
}
