/*
 * Shows a dialog where the user types an account and password and signs in with account type
 * "guest_acc_type". A click on the login button validates the fields and blocks repeat taps
 * through isNetwork until a timer clears it. It then shows a progress HUD and sends the login
 * request with the current verification ticket and rand. On success the returned token and userid
 * are reported through PDReflectResult, stored in PDDBManager and bound in PgsOperateUtil, and the
 * host activity is finished. When a verification result arrives in onActivityResult, its extras
 * replace the ticket and rand, and the same request path runs again through reDoLogin.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PDSDKLookTemporaryAccount extends BaseDialogFragment implements View.OnClickListener {
    private ImageView back;
    private EditText account;
    private EditText pwd;
    private Button login;

    /**
     * 防止用户连点
     */
    private volatile boolean isNetwork = false;
    /**
     * Filled by checkET from the account field, sent as the login name, and reused by
     * DoLoginSuccess for account_id and the "Guest_" name.
     */
    private String mAccount;
    private String mPwd;
    /**
     * Host activity kept from onAttach; used for messages, strings, the progress HUD and finish(),
     * so the dialog must be attached before any of these run.
     */
    private Activity mActivity;
    /**
     * Set to "guest_acc_type" only in onClick; reDoLogin keeps whatever value is there, and
     * onDestroy resets it to null.
     */
    private String type;
    /**
     * 验证码票据
     */
    private String vertifyTicket = "";
    /**
     * 验证码rand
     */
    private String vertifyRand = "";

    /**
     * Expects loginParam to be JSON with string fields "token" and "userid"; if parsing or either
     * getString fails, the outer catch reports RESULT_CODE_FAIL instead.
     */
    private void DoLoginSuccess(String loginParam) {
        try {
            JSONObject jsonObject = new JSONObject(loginParam);
            Bundle bundle = new Bundle();
            String token = jsonObject.getString("token");
            String userid = jsonObject.getString("userid");
            bundle.putString("token", token);
            bundle.putString("userid", userid);
            bundle.putString("account_id", mAccount);
            // The display name is "Guest_" plus the typed account, so account "abc" gives
            // "Guest_abc"; the database record and the PGS binding use the same string.
            bundle.putString("nickname", "Guest_" + mAccount);
            bundle.putString("account_type", type);

            // The success callback goes out before the local record and the binding, and
            // exceptions from those two steps are caught just below, so they change neither the
            // reported result nor the finish call.
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            try {
                if (PDDBManager.getInstance() != null) {
                    PDDBManager.getInstance().login("Guest_" + mAccount, token, userid, "ACCOUNT", type);
                }
                PgsOperateUtil.getInstance().bindPGS(userid, token, "Guest_" + mAccount, type);
            } catch (Exception e) {

            }

            mActivity.finish();
        } catch (Exception e) {
            // Reached on bad or incomplete JSON; the failure bundle carries only token
            // "errorToken", and the activity stays open.
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
        }

    }

    /**
     * 检查输入框
     */
    private boolean checkET() {
        boolean check = false;
        // The fields are copied into mAccount and mPwd before validation, so doLogin sends exactly
        // the values that were checked.
        mAccount =account.getText().toString();
        mPwd =pwd.getText().toString();

        // Checks run in order: account, password, spaces in the password, network. The first
        // failure shows its message and returns false; for example "a b" as password fails the
        // third check, while a space in the account passes.
        if(!TextUtils.isEmpty(mAccount)&&mAccount.length()>=1){

        }else{
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_account")));
            return check;
        }

        if(!TextUtils.isEmpty(mPwd)&&mPwd.length()>=1){

        }else{
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password")));
            return check;
        }

        if(mPwd.contains(" ")){
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_space")));
            return check;
        }

        // Connectivity is checked last, so input errors are reported even when offline.
        if (!NetWorkUtils.isNetworkConnected(mActivity)) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
            return check;
        }

        return true;
    }

    private void doLogin() {
        // The account and type are captured before the request and written back in onSuccess, so
        // DoLoginSuccess sees the values that were sent even if onDestroy or a later click changed
        // the fields meanwhile.
        final String loginAccount = mAccount;
        final String loginType = type;
        PDProgressHelper.getInstance().showHud(mActivity, (String)mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_logining")));
        // The ticket and rand are empty strings until a verification result has been received.
        PDLoginRequest.PDRecodeLogin(mActivity, mAccount, mPwd,vertifyTicket,vertifyRand, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onFailed(int code, String msg, Object data) {
                // A failure only logs and hides the HUD; no callback is sent, and isNetwork stays
                // set until the timer fires, so taps before then are ignored.
                PDLog.e("login failed  " + code + " " + msg);
                PDProgressHelper.getInstance().hideHud();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, HttpMoudleBase httpMoudle) {
                PDLog.i("login success");
                PDProgressHelper.getInstance().hideHud();
                // The string form of the response data is the JSON that DoLoginSuccess parses.
                String params = httpMoudle.getData().toString();
                mAccount = loginAccount;
                type = loginType;
                DoLoginSuccess(params);
            }
        });

    }

    /**
     * 验证码通过后重新登录
     */
    private void reDoLogin() {
        // Same validation, guard and request as the login click, but type is not reassigned here.
        if (checkET()) {
            if (isNetwork) {
                return;
            }
            isNetwork = true;
            startTimer();
            try {
                doLogin();
            } catch (Exception e) {
                PDLog.e("网络请求异常");
            }
        }
    }

    /**
     * 开始计时
     */
    public void startTimer() {
        // Each call makes its own Timer; after MyTimer.getTimer() milliseconds the task clears
        // isNetwork and cancels that timer. The block ends on time, not when the request finishes.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                isNetwork = false;
                timer.cancel();
            }
        };
        timer.schedule(timerTask, MyTimer.getTimer());
    }
    /**
     * Style 0 is DialogFragment.STYLE_NORMAL; the theme is looked up by name through
     * ResourcesUtil.
     */
    public static   PDSDKLookTemporaryAccount newInstance(Bundle args){
        PDSDKLookTemporaryAccount  temporaryAccount=new PDSDKLookTemporaryAccount();
        temporaryAccount.setArguments(args);
        temporaryAccount.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return temporaryAccount;
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        // Ids are resolved by name, and onClick compares clicked views against the same names.
        back = view.findViewById(ResourcesUtil.getId("pd_sdk_look_account_back"));
        account = view.findViewById(ResourcesUtil.getId("pd_sdk_look_account_uid"));
        pwd = view.findViewById(ResourcesUtil.getId("pd_sdk_look_account_pwd"));
        login = view.findViewById(ResourcesUtil.getId("pd_sdk_look_account_button"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //验证码回调
        if(resultCode==10861&& requestCode==10861){
            // Runs only when the request and result codes both equal 10861. The extras replace the
            // stored ticket and rand before reDoLogin; an exception here, such as from a null data
            // Intent, is printed and no login is sent.
            try {
                vertifyTicket = data.getStringExtra("vertify_ticket");
                vertifyRand = data.getStringExtra("vertify_rand");
                reDoLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both ids are tested independently; back dismisses only this dialog, while a successful
        // login finishes the whole activity.
        if (v.getId() == ResourcesUtil.getId("pd_sdk_look_account_back")) {
            dismiss();
        }
        if (v.getId() == ResourcesUtil.getId("pd_sdk_look_account_button")) {
            // type is set before validation, so it holds "guest_acc_type" even when checkET fails.
            type = "guest_acc_type";
            if (checkET()) {
                // Validation and its messages run before the repeat-tap guard, so a second tap
                // still shows field errors.
                if (isNetwork) {
                    return;
                }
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initEvent, because the listeners are attached to the views it
        // finds.
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_look_account", mActivity), container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing mAccount and type does not affect a request in flight, whose onSuccess restores
        // them from its captured copies.
        back = null;
        account = null;
        pwd = null;
        login = null;
        mPwd=null;
        type=null;
        mAccount=null;

    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog window is sized from two dimension resources each time the fragment resumes.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }
}
