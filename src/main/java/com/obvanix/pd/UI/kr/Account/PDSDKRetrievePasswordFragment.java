/*
 * Runs the password reset dialog: it reads an account, which must be a mobile number or an email,
 * together with a new password, checks them, and on success writes content_type 1008, the account
 * and the password into its argument bundle, then asks PDSDKMainActivity to show the email code
 * verification fragment. onCreateView runs initView, initData and initEvent in that order once the
 * layout is inflated. Commit clicks are guarded by an isNetwork flag that a one-shot Timer clears.
 * When onActivityResult gets a ticket and rand while requestLocation is 0, it sends the code
 * request again through doGetPhoneCode.
 */
package com.obvanix.pd.UI.kr.Account;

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

import com.obvanix.pd.UI.Account.PDSDKMainActivity;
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
 * One click listener handles back, show-password and commit, matching view ids looked up by name
 * at runtime.
 */
public class PDSDKRetrievePasswordFragment extends BaseDialogFragment  implements View.OnClickListener  {

    private ImageView back;
    private EditText account, pwd;
    private Button commit;
    private CheckBox show;
    /**
     * Started from onStart of a code request and finished from every onFailed.
     */
    private PDCountTime mCountTime = new PDCountTime(60100, 1000);
    /**
     * Busy flag: commit sets it to true, and only the startTimer task sets it back to false, on
     * the timer thread.
     */
    private boolean isNetwork = false;
    private String StrAccount, mStrCode, mStrPwd;
    /**
     * Is -1 until doGetPhoneCode sets it to 0; onActivityResult then resends the code request
     * instead of hiding the HUD.
     */
    private int requestLocation=-1;
    /**
     * Filled from the activity result and sent in the retrieve request bean.
     */
    private String vertifyTicket="";
    private String vertifyRand="";
    private Activity mActivity;
    /**
     * The fragment's own arguments, handed on to the next fragment with the values written into
     * it.
     */
    private Bundle mBundle;

    /**
     * The args bundle must not be null, because initData writes to it at once.
     */
    public static PDSDKRetrievePasswordFragment newInstance(Bundle args) {
        PDSDKRetrievePasswordFragment fragment = new PDSDKRetrievePasswordFragment();
        fragment.setArguments(args );
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        back = (ImageView) rootView.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_back"));
        account = (EditText) rootView.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_account"));
        pwd = (EditText) rootView.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_pwd"));
        commit = (Button) rootView.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_commit"));
        show = (CheckBox) rootView.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_show_pwd"));
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        // content_type is 1008 from the moment the view is built, not only after a successful
        // commit.
        mBundle.putInt("content_type",1008);
        String loginName= mBundle.getString("login_name");
        // Fills the account field only when login_name passes isEmail, so a stored mobile number
        // is not filled in.
        if (PDStringUtils.isEmail(loginName))
            account.setText(loginName);

    }

    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
        show.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Looked up through mActivity, which onAttach has set before onCreateView.
        View view = inflater.inflate(
                ResourcesUtil.getLayout( "pd_sdk_dialog_user_retrieve_pwd", mActivity),
                container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onClick(View v) {
       // Each id is tested in its own if, not an else-if chain.
       if(v.getId()==ResourcesUtil.getId("pd_sdk_user_retrieve_back")) {
            doBack();
        }
       if(v.getId()==ResourcesUtil.getId("pd_sdk_user_retrieve_show_pwd")) {
            doShowPassword();
        }
       if(v.getId()==ResourcesUtil.getId("pd_sdk_user_retrieve_commit")) {
            // The first click takes the flag and starts the timer; clicks while it is held only
            // show the connecting toast.
            if(!isNetwork) {
                isNetwork = true;

                startTimer();
                try {
                    doChangePassword();
                }
                catch(Exception e)
                {
                    PDLog.e("网络请求异常");
                    PDPopMsg.showMsg(mActivity,mActivity.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")) );
                }
            }
            else if(isNetwork){
                PDPopMsg.showMsg(mActivity,mActivity.getString(ResourcesUtil.getString("pd_sdk_toast_network_connecting")));
            }

        }
    }

    private void doShowPassword() {
        if (show.isChecked()) {
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void doBack() {
        dismiss();
    }

    /**
     * Checks run in this order: account is a mobile number or an email, basic password rule, three
     * same characters, three consecutive characters, then three keys in a row on the keyboard. The
     * first failing check shows its toast and stops.
     */
    private void doChangePassword() {
        StrAccount = account.getText().toString();

        mStrPwd = pwd.getText().toString();
        if (!PDStringUtils.isMobileNO(StrAccount) && !PDStringUtils.isEmail(StrAccount)) {
            PDPopMsg.showMsg(mActivity,mActivity.getString(ResourcesUtil.getString("pd_sdk_error_account_pwd") ));
        } else if ( !PDStringUtils.isRegisterPassword(mStrPwd)) {
            PDPopMsg.showMsg(mActivity,mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password_2") ));
        }else if(!PDStringUtils.isRegisterPasswordThreeSame(mStrPwd))
        {
            PDLog.e("密码格式错误2");
            PDPopMsg.showMsg(mActivity,ResourcesUtil.getString("pd_sdk_error_Password_three_same"));
        }
        else if(!PDStringUtils.isRegisterPasswordThreeContinuous(mStrPwd))
        {
            PDLog.e("密码格式错误3");
            PDPopMsg.showMsg(mActivity,ResourcesUtil.getString("pd_sdk_error_Password_three_lianxu_content"));
        }
        else if(!PDStringUtils.isRegisterPasswordThreeContinuousKeyBoard(mStrPwd))
        {
            PDLog.e("密码格式错误4");
            PDPopMsg.showMsg(mActivity,ResourcesUtil.getString("pd_sdk_error_Password_three_lianxu_content_kb"));
        }
        else {
            // Writes content_type again, along with the account and password, into the shared
            // bundle before switching.
            mBundle.putInt("content_type",1008);
            mBundle.putString("login_name",StrAccount);
            mBundle.putString("login_password",mStrPwd);
            ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKEmailCodeVerifyFragment",mBundle);
        }
    }
    /**
     * Validates the account; the else-if branch is reached only for a mobile number or an email,
     * and it sends the account with the current ticket and rand.
     */
    private void doGetPhoneCode() {
        StrAccount = account.getText().toString();
        if (!PDStringUtils.isMobileNO(StrAccount)&&!PDStringUtils.isEmail(StrAccount)) {
            PDLog.e("帐号格式错误");
            PDPopMsg.showMsg(mActivity,mActivity.getString(ResourcesUtil.getString("pd_sdk_error_account")));
        }
        else if (PDStringUtils.isMobileNO(StrAccount)||PDStringUtils.isEmail(StrAccount)) {
            requestLocation = 0;
            PDRetrieveRequestBean retbean=new PDRetrieveRequestBean();
            retbean.setVertifyTicket(vertifyTicket);
            retbean.setVertifyRand(vertifyRand);
            retbean.setData(StrAccount);
            PDRetrieveRequest.PDRetrieveGetCode(mActivity, retbean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {
                    if (null != mCountTime) {
                        mCountTime.start();
                    }
                }

                @Override
                public void onSuccess(int code,HttpMoudleBase data) {
                    PDLog.i("RetrieveGetCode onSuccess");

                }
                @Override
                public void onFailed(int code, String msg, Object data) {
                    PDLog.e("RetrieveGetCode failed "+code+" "+msg);
                    // Every failure finishes the countdown, whatever the code.
                    if(null!=mCountTime) {
                        mCountTime.onFinish();
                    }
                }
            });
        }
    }
    /**
     * Schedules a single task after MyTimer.getTimer() milliseconds that clears isNetwork and
     * cancels its own Timer; each commit click creates a new Timer.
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
    @Override
    public void onDestroy() {
        // Releases the view and string references after the superclass's onDestroy.
        super.onDestroy();
        back = null;
        account = null;
        pwd = null;
        commit = null;
        show = null;
        StrAccount = null;
        mStrCode = null;
        mStrPwd = null;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the dialog window to the configured size on each resume.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }
    /**
     * Reacts only to request code 10861. With result 10861 it stores the ticket and rand, then
     * calls doGetPhoneCode again when requestLocation is 0, or hides the HUD otherwise; any other
     * result only hides the HUD. Exceptions, such as a null intent, are caught and printed.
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
                    if(requestLocation==0)
                    {
                        //发送信息
                        doGetPhoneCode();
                    }
                    else
                    {
                        PDProgressHelper.getInstance().hideHud();
                    }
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
    public void onAttach(Activity context) {
        super.onAttach(context);
        mActivity =  context;
    }

}
