/*
 * Runs the email registration dialog: it reads an email and a password, checks them in a fixed
 * order and, once every check passes, writes content_type 1006, the email and the password into
 * its argument bundle and asks the host PDSDKMainActivity to switch to the email code verification
 * fragment. onCreateView inflates the layout and then calls initView, initData and initEvent in
 * that order, because the later two use the views the first one finds. A register click first goes
 * through safeClickSendEmail, which needs the agreement box checked and uses isNetwork as a busy
 * flag that a one-shot Timer clears. The verification ticket and rand arrive through
 * onActivityResult and are sent with later code requests.
 */
package com.obvanix.pd.UI.kr.Account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.UI.Base.UserDefinedWebviewBaseImpl;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.PDCountTime;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCPaymentActivity;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One listener serves all five clickable views, and onClick tells them apart by comparing view ids
 * looked up by name at runtime.
 */
public class PDSDKRegisterByEmailFragment extends BaseDialogFragment implements View.OnClickListener{

    private ImageView back;
    private Button regist,url;
    private CheckBox show, agreement;
    private EditText email, pwd, email_code_input;
    private String mStrEmail, mStrPassword;
    /**
     * Reset to empty on each register click and then checked with isEmailCode as the last step of
     * doSendEmail.
     */
    private String mVerifyCode = "";
    private Button dialogRegisterButton;
    private Button dialogGetCodeButton;
    private Dialog mEmailCodeDialog;
    private TextView userMailInput;
    private ImageView btnImageBack;
    /**
     * Busy flag: safeClickSendEmail sets it to true, and only the TimerTask in startTimer sets it
     * back to false, on the timer's own thread.
     */
    private boolean isNetwork = false;
    /**
     * Started from onStart of a code request and finished from onFailed, so it never runs without
     * a request in progress.
     */
    private PDCountTime mCountTime = new PDCountTime(60100, 1000);
    /**
     * Cleared by openweb and set again 1000 ms later on the main looper, so taps within that time
     * open no second web view.
     */
    private boolean canShowWeb=true;
    /**
     * Stays -1 until doGetVerifyCode sets it to 0; onActivityResult reads it to decide whether to
     * hide the progress HUD.
     */
    private int requestLocation=-1;
    /**
     * Start empty; onActivityResult fills both from the result intent, and doGetVerifyCode puts
     * them into the request bean.
     */
    private String vertifyTicket="";
    private String vertifyRand="";
    /**
     * Set in onAttach, which runs before onCreateView, so it is ready for the layout lookup,
     * toasts and the PDSDKMainActivity casts.
     */
    private Activity mActivity;
    /**
     * The fragment's own arguments bundle, so values written to it go on to the next fragment
     * through changeDialogFragment.
     */
    private Bundle mBundle;

    /**
     * The args bundle must not be null, because initData reads login_name from it without a check.
     */
    public static PDSDKRegisterByEmailFragment newInstance(Bundle args) {
        PDSDKRegisterByEmailFragment fragment = new PDSDKRegisterByEmailFragment();
        fragment.setArguments(args );
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        back = (ImageView) rootView.findViewById(ResourcesUtil.getId("pd_sdk_email_user_regist_back"));
        regist = (Button) rootView.findViewById(ResourcesUtil.getId("pd_sdk_email_user_regist"));
        show = (CheckBox) rootView.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_show_pwd"));
        agreement = (CheckBox) rootView.findViewById(ResourcesUtil.getId("pd_sdk_email_user_ConfirmAgreement"));
        url = (Button) rootView.findViewById(ResourcesUtil.getId("pd_sdk_email_user_agreementUrl"));
        email = (EditText) rootView.findViewById(ResourcesUtil.getId("pd_sdk_email_user_register_email"));
        pwd = (EditText) rootView.findViewById(ResourcesUtil.getId("pd_sdk_email_dialog_user_pwd"));
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        // The agreement box starts checked; if the user clears it, register clicks only show a
        // toast.
        agreement.setChecked(true);
        // Fills the email field from login_name only when that value is neither null nor empty.
        String loginName= mBundle.getString("login_name");
        if (!TextUtils.isEmpty(loginName))
            email.setText(loginName);
    }

    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
        regist.setOnClickListener(this);
        show.setOnClickListener(this);
        agreement.setOnClickListener(this);
        url.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is found by name through mActivity, which onAttach has already set.
        View view = inflater.inflate(
                ResourcesUtil.getLayout("pd_sdk_dialog_user_register_email", mActivity),
                container, false);

        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the branches are ignored.
        if (v.getId() == ResourcesUtil.getId("pd_sdk_email_user_regist_back")) {
            doBack();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_email_user_regist")) {
            // Clears any earlier code before validation, so doSendEmail always checks a fresh
            // value.
            mVerifyCode = "";
            safeClickSendEmail();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_show_pwd")) {
            doChangePasswordShowStatus();
        } else if(v.getId()== ResourcesUtil.getId("pd_sdk_email_user_ConfirmAgreement")){
            docheckAgreement();
        }else if(v.getId()== ResourcesUtil.getId("pd_sdk_email_user_agreementUrl")){
            openweb("agreement");
        }

    }

    private void doBack() {
        dismiss();
    }


    /**
     * Returns the checkbox state and shows the confirm-agreement toast only on false.
     */
    private boolean doCheckAgreementStatus() {
        boolean confirmSuccess;
        if (agreement.isChecked()) {
            confirmSuccess = true;
        } else {
            confirmSuccess = false;
            PDPopMsg.showMsg(mActivity,mActivity.getString(ResourcesUtil.getString("pd_sdk_show_toast_confirm_agreement")));
        }
        return confirmSuccess;
    }
    private void doChangePasswordShowStatus() {
        // A checked box shows the password as plain text, and an unchecked box masks it again.
        if (show.isChecked()) {
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    private void docheckAgreement(){

    }
    /**
     * Schedules one task after MyTimer.getTimer() milliseconds. The task clears isNetwork and
     * cancels its Timer so the timer thread ends; each click creates a new Timer.
     */
    public void startTimer() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                isNetwork = false;
                timer.cancel();
            }
        };
        timer.schedule(task, MyTimer.getTimer());
    }

    /**
     * Checks run in this order: email format, basic password rule, three same characters, three
     * consecutive characters, three keys in a row on the keyboard, and finally the code. The first
     * failing check logs, shows its own toast and stops, so a bad email with a bad password shows
     * only the email message.
     */
    private void doSendEmail() {
        mStrEmail = email.getText().toString();
        mStrPassword = pwd.getText().toString();
        if (!PDStringUtils.isRegisterEmail(mStrEmail)) {
            PDLog.e("邮箱格式错误");
            PDPopMsg.showMsg(mActivity,ResourcesUtil.getString("pd_sdk_error_email_str"));
        } else if (!PDStringUtils.isRegisterPassword(mStrPassword)) {
            PDLog.e("密码格式错误");
            PDPopMsg.showMsg(mActivity,ResourcesUtil.getString("pd_sdk_error_Password_2"));
        }else if(!PDStringUtils.isRegisterPasswordThreeSame(mStrPassword))
        {
            PDLog.e("密码格式错误2");
            PDPopMsg.showMsg(mActivity,ResourcesUtil.getString("pd_sdk_error_Password_three_same"));
        }
        else if(!PDStringUtils.isRegisterPasswordThreeContinuous(mStrPassword))
        {
            PDLog.e("密码格式错误3");
            PDPopMsg.showMsg(mActivity,ResourcesUtil.getString("pd_sdk_error_Password_three_lianxu_content"));
        }
        else if(!PDStringUtils.isRegisterPasswordThreeContinuousKeyBoard(mStrPassword))
        {
            PDLog.e("密码格式错误4");
            PDPopMsg.showMsg(mActivity,ResourcesUtil.getString("pd_sdk_error_Password_three_lianxu_content_kb"));
        }

        else if(!PDStringUtils.isEmailCode(mVerifyCode)) {
            PDLog.e("邮箱验证码格式错误");
            PDPopMsg.showMsg(mActivity,mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password") ));
        } else {
            // Overwrites these keys in the shared arguments bundle before handing it to the next
            // fragment.
            mBundle.putInt("content_type",1006);
            mBundle.putString("login_name",mStrEmail);
            mBundle.putString("login_password",mStrPassword);
            ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKEmailCodeVerifyFragment",mBundle);
        }
    }
    /**
     * Validates only the email, then marks requestLocation as 0 and sends the email with the
     * current ticket and rand; an invalid email sends nothing.
     */
    private void doGetVerifyCode() {
        mStrEmail = email.getText().toString();
        if (!PDStringUtils.isRegisterEmail(mStrEmail)) {
            PDLog.e("邮箱格式错误");
            PDPopMsg.showMsg(mActivity,ResourcesUtil.getString("pd_sdk_error_email_str"));
        }
        else
        {
            requestLocation=0;
            PDRegistRequestBean registbean=new PDRegistRequestBean();
            registbean.setVertifyTicket(vertifyTicket);
            registbean.setVertifyRand(vertifyRand);
            registbean.setData(mStrEmail);
            PDRegisterRequest.PDGetRegistByEmailCode(mActivity, registbean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {
                    if (null != mCountTime) {
                        mCountTime.start();
                    }
                }
                @Override
                public void onSuccess(int blackcode,HttpMoudleBase data) {
                    PDLog.i("GetRegistByEmailCode onSuccess");

                }
                @Override
                public void onFailed(int blackcode, String msg, Object data) {
                    PDLog.e("GetRegistByEmailCode failed "+blackcode+" "+msg);

                    // Every failure code except 10115106 finishes the countdown, and 10115101 also
                    // dismisses mEmailCodeDialog when it is set.
                    if(blackcode!=10115106){
                        if(null!=mCountTime) {
                            mCountTime.onFinish();
                        }
                    }
                    if(blackcode==10115101){
                        if(null!=mEmailCodeDialog) {
                            mEmailCodeDialog.dismiss();
                        }
                    }

                }
            });
        }

    }

    /**
     * Switches to the login fragment with content_type 1007 in the same bundle.
     */
    private void doLoginByAccount() {
        //swithtologin
        mBundle.putInt("content_type",1007);
        ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKLoginFragment",mBundle);

    }

    /**
     * Switches to phone registration, also with content_type 1007.
     */
    private void dorRegisterByPhone() {
        //sdk 切换到注册
        mBundle.putInt("content_type",1007);
        ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKRegisterByPhoneFragment",mBundle);
    }

    /**
     * Reacts only to request code 10861. With result 10861 it stores the ticket and rand and hides
     * the HUD unless requestLocation is 0; any other result only hides the HUD. Exceptions, such
     * as a null intent, are caught and printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{

            if(requestCode==10861)
            {
                if(resultCode==10861)
                {
                    vertifyTicket= data.getStringExtra("vertify_ticket");
                    vertifyRand= data.getStringExtra("vertify_rand");
                    if(requestLocation!=0)
                        PDProgressHelper.getInstance().hideHud();
                }
                else{
                    PDProgressHelper.getInstance().hideHud();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the view and string references after the superclass has finished destroying the
        // fragment.
        super.onDestroy();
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

    @Override
    public void onResume() {
        super.onResume();
        // Sets the dialog window to the configured dimensions on every resume.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }
    /**
     * Builds a web view of the given type, such as "agreement", through PDUCPaymentActivity, then
     * blocks reopening for 1000 ms.
     */
    private void openweb(String type){
        if(canShowWeb){
            UserDefinedWebviewBaseImpl psb = new UserDefinedWebviewBaseImpl(mActivity,type, "");
            PDUCPaymentActivity.CreateWebView(mActivity, psb);
            canShowWeb=false;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    canShowWeb=true;
                }
            }, 1000);

        }
    }
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mActivity =  context;
    }
    private void safeClickSendEmail(){

        // A click does nothing while the agreement box is unchecked or a click is still busy.
        // isNetwork stays true until the timer fires, even if validation then fails.
        if (doCheckAgreementStatus()&&!isNetwork) {
            isNetwork = true;
            startTimer();
            try {
                doSendEmail();
            } catch (Exception e) {
                PDLog.e("网络请求异常");
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
            }
        }
    }

}
