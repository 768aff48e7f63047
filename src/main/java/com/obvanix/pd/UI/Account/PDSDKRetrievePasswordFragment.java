/*
 * Shows a dialog where the user enters an account, either a phone number or an email, plus a new
 * password, then passes both to the email code verification dialog through
 * PDSDKMainActivity.changeDialogFragment. initData sets content_type to 1008 in the shared
 * argument bundle and prefills the account field when the incoming login_name is an email. Commit
 * is guarded by isNetwork, which a background Timer resets after a delay, and a tap while it is
 * set shows a connecting toast. onActivityResult handles request code 10861 by storing
 * vertify_ticket and vertify_rand, then calls doGetPhoneCode again when requestLocation is 0.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Intent;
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
import com.obvanix.pd.bean.PDRetrieveRequestBean;
import com.obvanix.pd.httpResquest.PDRetrieveRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.PDCountTime;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码
 */

public class PDSDKRetrievePasswordFragment extends BaseDialogFragment implements View.OnClickListener {

    private Activity mActivity;
    private Bundle mBundle;
    private ImageView back;          //返回
    private EditText account;        //帐号
    private EditText pwd;            //密码
    private CheckBox show;           //显示密码
    private Button commit;           //提交
    /**
     * Started by the code request's onStart and finished early by its onFailed; unlike the phone
     * registration screen, it is not bound to a button here.
     */
    private PDCountTime mCountTime = new PDCountTime(60100L, 1000L);
    private Timer mTimer;
    //参数定义
    private String StrAccount;
    private String mStrCode;
    private String mStrPwd;
    private boolean isNetwork=false;
    /**
     * Starts at -1, and doGetPhoneCode sets it to 0. onActivityResult repeats the code request
     * only when it is 0 and otherwise just hides the HUD.
     */
    private int requestLocation = -1;
    /**
     * Both values stay empty until a successful 10861 result stores them, and they are then sent
     * in each code request bean.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("pd_sdk_user_retrieve_back"))
            doBack();
        if (v.getId() == ResourcesUtil.getId("pd_sdk_user_retrieve_show_pwd"))
            doShowPassword();
        if (v.getId() == ResourcesUtil.getId("pd_sdk_user_retrieve_commit")){
            // The first tap sets the flag and starts the reset timer; any later tap before the
            // timer fires shows the connecting toast instead.
            if (!isNetwork){
                isNetwork = true;
                startTimer();
                try {
                    doChangePassword();  //修改密码
                } catch (Exception e) {
                    PDLog.e("网络请求异常");
                    PDPopMsg.showMsg(mActivity,mActivity.getString(ResourcesUtil
                            .getString("pd_sdk_error_connect_net")));
                }
            }else if (isNetwork == true){
                PDPopMsg.showMsg(mActivity,mActivity.getString(ResourcesUtil.getString("pd_sdk_toast_network_connecting")));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View viewRecycler =  inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_retrieve_pwd", mActivity), container, false);
        initView(viewRecycler);
        initData();
        initEvent();
        return viewRecycler;
    }

    public static PDSDKRetrievePasswordFragment newInstance(Bundle bundle) {
        PDSDKRetrievePasswordFragment fragment = new PDSDKRetrievePasswordFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        // content_type is set as soon as the arguments are read and set again before the switch in
        // doChangePassword.
        mBundle.putInt("content_type",1008);
        String preAccount = mBundle.getString("login_name");
        // Only an email is prefilled; a phone number passed as login_name leaves the field empty.
        if(PDStringUtils.isEmail(preAccount))
            account.setText(preAccount);
    }

    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
        show.setOnClickListener(this);
    }

    @Override
    protected void initView(View viewRecycler) {
        back = (ImageView) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_back"));
        account = (EditText) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_account"));
        pwd = (EditText) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_pwd"));
        commit = (Button) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_commit"));
        show = (CheckBox) viewRecycler.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_show_pwd"));
    }

    @Override
    public void onResume() {
        super.onResume();
        //自定义配置窗口大小
        int width = getResources()
                .getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources()
                .getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * 返回
     */
    private void doBack() {
        dismiss();
    }

    /**
     * 显示密码
     */
    private void doShowPassword() {
        if (show.isChecked()){
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 确认修改
     */
    private void doChangePassword() {
        StrAccount = account.getText().toString();
        mStrPwd = pwd.getText().toString();
        // The account passes if it is either a phone number or an email; for example, "abc" fails
        // both checks and shows the account error.
        if(!PDStringUtils.isMobileNO(StrAccount) && !PDStringUtils.isEmail(StrAccount)){
            PDPopMsg.showMsg(mActivity,
                    mActivity.getString(ResourcesUtil.getString("pd_sdk_error_account")));
        }
        else if (!PDStringUtils.isPassword(mStrPwd)){
                PDPopMsg.showMsg(mActivity,
                        mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password")));
            }
         else {
            // No network request is made here; the account and new password travel in the bundle,
            // and the verification dialog continues from there.
            mBundle.putInt("content_type",1008);
            mBundle.putString("login_name", StrAccount);
            mBundle.putString("login_password", mStrPwd);
            //跳转到邮箱验证码验证界面
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKEmailCodeVerifyFragment", mBundle);
        }
    }
    /**
     * 获取验证码
     */
    private void doGetPhoneCode(){
        StrAccount = account.getText().toString();
        if(!PDStringUtils.isMobileNO(StrAccount) && !PDStringUtils.isEmail(StrAccount)){
            PDLog.e("帐号格式错误");
            PDPopMsg.showMsg(mActivity,
                    mActivity.getString(ResourcesUtil.getString("pd_sdk_error_account")));
        }
        else if (PDStringUtils.isMobileNO(StrAccount) || PDStringUtils.isEmail(StrAccount)) {
                // Marks that a code request is in progress, so a later verification result repeats
                // this method.
                requestLocation = 0;
                PDRetrieveRequestBean bean = new PDRetrieveRequestBean();
                // Sends the ticket and rand from the most recent verification result, or the
                // initial empty values if none has arrived.
                bean.setVertifyTicket(vertifyTicket);
                bean.setVertifyRand(vertifyRand);
                bean.setData(StrAccount);
                //网络请求
                PDRetrieveRequest.PDRetrieveGetCode(mActivity, bean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                    @Override
                    public void onSuccess(int code, HttpMoudleBase result) {
                        PDLog.i("RetrieveGetCode onSuccess");
                    }

                    @Override
                    public void onFailed(int errcode, String msg, Object object) {
                        PDLog.e("RetrieveGetCode failed " + errcode + " " + msg);
                        // Null checks guard against a callback arriving after the countdown has
                        // been cleared.
                        if (mCountTime != null) {
                            mCountTime.onFinish();
                        }
                    }

                    @Override
                    public void onStart() {
                        if (mCountTime != null){
                            mCountTime.start();
                        }
                    }
                });
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        back=null;
        account=null;
        pwd=null;
        commit=null;
        show=null;
        //参数定义
        StrAccount=null;
        mStrCode=null;
        mStrPwd=null;
        // Cancelling the timer stops a pending isNetwork reset from running after the fragment is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 启动重置netWok的Timer
     */
    public void startTimer() {
        // Cancels any pending reset and creates a new Timer, since a cancelled java.util.Timer
        // cannot be reused.
        TimerTask task = new TimerTash();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(task, MyTimer.getTimer());
    }

    class TimerTash extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread and re-enables the commit button's handler.
            isNetwork=false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The request code and the success result code are both 10861; any other result code
            // for that request just hides the HUD.
            if (requestCode == 10861 /*人机验程序码*/) {
                if (resultCode == 10861 /*人机验请求成功码*/) {
                    // A null data Intent would throw here; the outer catch only prints the stack
                    // trace, so the HUD stays up in that case.
                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");

                    if (requestLocation == 0){
                        doGetPhoneCode();
                    }else{
                        // Any caller other than doGetPhoneCode gets only the HUD hidden after a
                        // successful verification.
                        PDProgressHelper.getInstance().hideHud();
                    }
                } else {//人机验证失败码
                    PDProgressHelper.getInstance().hideHud();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
