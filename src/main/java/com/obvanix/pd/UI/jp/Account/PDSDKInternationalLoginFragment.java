/*
 * Runs a login flow in a dialog fragment that inflates a layout but binds no widgets. After the
 * view is created, it reads an integer mode from the arguments bundle and dispatches to one of
 * several flows: auto login from the local account database, device-based guest registration,
 * guest account recreation, or a third-party FastLogin call. Network results are parsed as JSON,
 * reported through PDReflectResult.callBackLogin, stored via PDDBManager and PgsOperateUtil, and
 * then the host activity is finished. A second-verification round trip comes back through
 * onActivityResult with a ticket and rand, which are kept in fields and reused when the stored
 * mode is replayed.
 */
package com.obvanix.pd.UI.jp.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.thirdLogin.FacebookApi;
import com.obvanix.pd.thirdLogin.GoogleApi;
import com.obvanix.pd.thirdLogin.InsApi;
import com.obvanix.pd.thirdLogin.LineApi;
import com.obvanix.pd.thirdLogin.NaverApi;
import com.obvanix.pd.thirdLogin.ThirdManager;
import com.obvanix.pd.thirdLogin.TwiiterApi;
import com.obvanix.pd.thirdLogin.VKApi;
import com.obvanix.pd.thirdLogin.VTCApi;
import com.obvanix.pd.thirdLogin.WechatApi;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDThirdUserInfo;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PDSDKInternationalLoginFragment extends BaseDialogFragment implements TextView.OnEditorActionListener,View.OnClickListener{
    /**
     * Set only by doGuestLoginSuccess, as "Guest_" plus the server id.
     */
    private String mAccountStr;
    private View mView;
    private Button btnGuestConfirm,btnGuestCancel;
    private AlertDialog dialog;
    private ImageView back,imageTitle;
    private Activity mActivity;
    /**
     * Filled from the first database row in onAutoLogin; mToken and mUid are overwritten from the
     * response in DoLoginSuccess.
     */
    private String mAcc,mAcc_type,mToken,mUid;
    private PDThirdUserInfo mUserInfo;
    private boolean isOut = false;
    private boolean isNetwork = false;
    /**
     * The arguments bundle; DoLoginSuccess writes token, userid, nickname and account_type into it
     * before passing it to the login callback.
     */
    private Bundle bundle;
    private static boolean isAutoLoginSuccess = true;
    /**
     * Static, so it is shared by every instance: it is cleared after the first dispatch and set
     * again only in onDestroyView.
     */
    private static boolean isNeedShow = true;
    /**
     * The mode read in checkInternational; it stays -1 until then, and onActivityResult uses it to
     * pick which flow to replay.
     */
    private int mType = -1;
    /**
     * Both stay empty on the first attempt and are filled only by a verification result in
     * onActivityResult, so later requests resend them.
     */
    private String vertifyTicket = "";

    private String vertifyRand = "";
    /**
     * Style 0 is DialogFragment.STYLE_NORMAL; the theme is looked up by resource name at creation
     * time.
     */
    public static PDSDKInternationalLoginFragment newInstance(Bundle arg) {
        PDSDKInternationalLoginFragment pdSdkInternationalLoginFragment = new PDSDKInternationalLoginFragment();
        pdSdkInternationalLoginFragment.setArguments(arg);
        pdSdkInternationalLoginFragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return pdSdkInternationalLoginFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mActivity must already be set by onCreate, since the layout lookup and every later
        // callback use it.
        mView = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_international_login",mActivity), container, false);
        mActivity.getWindowManager().getDefaultDisplay();
        // initData runs before initEvent so that bundle is assigned before the delayed dispatch
        // reads it.
        initView(mView);
        initData();
        initEvent();
        return mView;
    }


    /**
     * 登录二次验证，接受回调并处理
     */
    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ThirdManager sees every result first, so third-party SDK results are forwarded whatever
        // the request code.
        ThirdManager.getInstance().onFragmentResult(this,requestCode, resultCode, data);

        try {

            // A retry happens only when both request and result code are 10861; any other result
            // for that request just hides the progress hud.
            if (requestCode == 10861) {
                if (resultCode == 10861) {
                    // If data is null, the exception is caught below and only printed, so no retry
                    // happens.
                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    PDLog.d("mType======" + mType);
                    // -1 means checkInternational found no mode, so there is nothing to replay.
                    if(mType==-1){
                        return;
                    }
                    // Replays the flow for the stored mode with the new ticket and rand; modes 6
                    // and 8 to 11 are reachable only here, because checkInternational starts none
                    // of them.
                    switch (mType) {
                        case 0:
                            onAutoLogin();
                            break;
                        case 1:
                            doGuestConfirm();
                            break;
                        case 2:
                            GoogleApi.getInstance().reCheckGoogleLogin(mActivity,vertifyTicket,vertifyRand,true);

                            break;
                        case 3:
                            FacebookApi.getInstance().reDoFaceBookLoginCheck(mActivity,vertifyTicket,vertifyRand,true);
                            break;
                        case 4:
                            TwiiterApi.getInstance().reDoFastLogin(mActivity,vertifyTicket,vertifyRand,true);
                            break;
                        case 5:
                            LineApi.getInstance().reDoFastLogin(mActivity,vertifyTicket,vertifyRand,true);
                            break;
                        case 7:
                            RestGuestLogin();
                            break;
                        case 11:
                            VTCApi.getInstance().reDoFastLogin(mActivity,vertifyTicket,vertifyRand,true);
                            break;

                        case 6:
                            NaverApi.getInstance().reDoFastLogin(mActivity,vertifyTicket,vertifyRand,true);
                            break;
                        case 8:
                            VKApi.getInstance().reDoFastLogin(mActivity,vertifyTicket,vertifyRand,true);
                            break;
                        case 9:
                            InsApi.getInstance().reDoFastLogin(mActivity,vertifyTicket,vertifyRand,true);
                            break;
                        case 10:
                            WechatApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                            break;

                    }
                } else {
                    PDProgressHelper.getInstance().hideHud();
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void checkForFirstLaunch() {
        // Delegates directly to onAutoLogin.
        onAutoLogin();
    }
    private void checkInternational() {
        // The key defaults to -1 when absent; values with no case below (6, 8, 9, 10, 11) leave
        // the dialog without starting any flow.
        mType = bundle.getInt("international_login",-1);
        if(mType == -1){
            return;
        }
        switch (mType) {
            case 0:
                 checkForFirstLaunch();
                break;
            case 1:
                 onGuestLogin();
                break;
            case 2:
                 onGoogleLogin();
                break;
            case 3:
                 onFbLogin();
                break;
            case 4:
                 onTwitterLogin();
                break;
            case 5:
                 onLineLogin();
                break;

            case 7:
                RestGuestLogin();
                break;
        }

    }

    private void onLineLogin() {
        LineApi.getInstance().FastLogin(this,bundle);
    }

    private void onTwitterLogin() {
        TwiiterApi.getInstance().FastLogin(this,bundle);
    }

    /**
     * Expects JSON with "token" and "userid", for example {"token":"t","userid":"42"}, which puts
     * token t, userid 42 and the nickname and type taken from the database row into bundle. A
     * parse failure reports RESULT_CODE_FAIL instead.
     */
    private void DoLoginSuccess(String data) {
        try {
            try {
                JSONObject jsonObject = new JSONObject(data);
                mToken = jsonObject.getString("token");
                mUid = jsonObject.getString("userid");
                bundle.putString("token", mToken);
                bundle.putString("userid", mUid);
                bundle.putString("nickname",mAcc);
                bundle.putString("account_type",mAcc_type);
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            } catch (Exception e) {
                PDLog.e("登录失败，解析json异常");
                PDLog.e(e);
                // A new local bundle shadows the field, so the arguments bundle is left unchanged
                // on failure.
                Bundle bundle = new Bundle();
                bundle.putString("token", "errorToken");
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                return;
            }
            //登录到db设置类
            try {
                if(PDDBManager.getInstance()!=null) {
                    PDDBManager.getInstance().login(mAcc, mToken, mUid, "ACCOUNT",mAcc_type);
                }
                PgsOperateUtil.getInstance().bindPGS(mUid,mToken,mAcc,mAcc_type);
            }catch(Exception e){

            }
        } finally {
            // Runs on every path, including the early return after a parse failure, so the
            // activity always closes.
            mActivity.finish();
        }

    }
    @Override
    protected void initData() {
        // ThirdManager gets this fragment so that the third-party flows can call back into it.
        bundle = getArguments();
        ThirdManager.getInstance().initThirdOnFragment(this);
    }

    @Override
    protected void initEvent() {

        // Dispatch is delayed 50 ms on the main thread. The check-and-clear of isNeedShow means a
        // recreated view does not start a second flow until onDestroyView resets the flag.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isNeedShow){
                    checkInternational();
                    isNeedShow = false;
                }
            }
        },50);

        // Installs the back-key handler right away, not after the delay.
        onHandleSystemEvent();
    }

    @Override
    protected void initView(View view) {
    }

    /**
     * Registers by device, sending the current ticket and rand. Success goes to
     * doGuestLoginSuccess with the success callback enabled; failure finishes the activity without
     * any login callback.
     */
    private void doGuestConfirm() {
        PDLog.i("Start regist by guest");
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
        PDRegistRequestBean pdRegistRequestBean = new PDRegistRequestBean();// reuse ticket & rand
        pdRegistRequestBean.setVertifyTicket(vertifyTicket);
        pdRegistRequestBean.setVertifyRand(vertifyRand);
        PDRegisterRequest.RegistByDevice(mActivity, pdRegistRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase data) {
                PDLog.i("guest login success");
                PDProgressHelper.getInstance().hideHud();
                doGuestLoginSuccess(data.getData().toString(),false);
            }

            @Override
            public void onFailed(int statusCode, String message, Object response) {
                PDLog.e("guest login failed " + statusCode + " " + message);
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }
        });
    }


    /**
     * Needs the keys id, recode, token and userid. getString throws when one is missing, which
     * leads to the failure callback. isNeedLay true suppresses the success callback but still
     * stores the account.
     */
    private void doGuestLoginSuccess(String data,Boolean isNeedLay) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            Bundle bu = new Bundle();
            String id = jsonObject.getString("id");
            // The value is discarded; the call only makes a missing "recode" key fail the parse.
            jsonObject.getString("recode");
            String secret = jsonObject.getString("token");
            String uid = jsonObject.getString("userid");
            bu.putString("token", secret);
            bu.putString("userid", uid);
            // For example, id "123" gives the account name "Guest_123", which is used as both
            // account_id and nickname.
            mAccountStr = "Guest_" + id;
            bu.putString("account_id", mAccountStr);
            bu.putString("nickname",mAccountStr);
            bu.putString("account_type","guest_acc_type");

            if(!isNeedLay) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bu);
            }
            PDLog.d("this is set new local launch ");
            //登录到db设置类
            try {
                if(PDDBManager.getInstance()!=null)
                {
                    PDDBManager.getInstance().login("Guest_" + id, secret, uid, "ACCOUNT", "guest_acc_type");
                }
                PgsOperateUtil.getInstance().bindPGS(uid,secret,mAccountStr,"guest_acc_type");
            }catch(Exception e){
                mActivity.finish();
            }
        } catch (Exception e) {
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            // A new bundle with only the "errorToken" marker is passed to the failure callback.
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
            return;
        } finally {
            mActivity.finish();
        }
    }

    /**
     * Recreates a guest account from the device using the current ticket and rand. The success
     * path writes a backup and local login, then ends the whole process.
     */
    private void RestGuestLogin() {
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
        PDRegisterRequest.CreateByDevice(mActivity, vertifyTicket,vertifyRand,new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase data) {
                PDLog.i("guest login success");
                PDProgressHelper.getInstance().hideHud();
                // createGuestBackup stores the account and finishes the activity synchronously
                // before the process exits on the next line.
                createGuestBackup(data.getData().toString());
                // Terminates the process, so no login callback reaches the caller on this path.
                System.exit(0);
            }

            @Override
            public void onFailed(int statusCode, String message, Object response) {
                PDLog.e("guest login failed " + statusCode + " " + message);
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }
        });
    }


    /**
     * Writes id, recode, token, millsec and userid through SystemUtils. If any key is missing, the
     * backup is skipped and only logged, but the local login below still runs.
     */
    private void createGuestBackup(String recodeStr) {

        try {
            JSONObject jsonObject = new JSONObject(recodeStr);
            SystemUtils.writeGuestInfoToSd(jsonObject.getString("id"), jsonObject.getString("recode"),
                    jsonObject.getString("token"), jsonObject.getString("millsec"), jsonObject.getString("userid"));

        } catch (Exception e) {
            PDLog.e("解析解绑数据返回的格式错误");
            e.printStackTrace();
        }
        // Passes true so that this path stores the guest account without firing the success
        // callback.
        doGuestLoginSuccess(recodeStr,true);
    }

    /**
     * Uses only the first entry of getAcclist(5). If the query throws or returns nothing, it falls
     * back to guest registration. A state of 1 sends an auto login request with the stored token
     * and uid; any other state replays the login by the stored account type.
     */
    private void onAutoLogin() {
        PDLog.d("on onAutoLogin 。。。。 ");
        List<PdAccBean> list = null;
        try {
            list = PDDBManager.getInstance().getAcclist(5);
        } catch (Exception e) {
            PDLog.e(e);
            // An empty list routes into the guest branch below, the same as a database with no
            // accounts.
            list = new ArrayList<PdAccBean>();
        }
        if(list.isEmpty()){
            PDLog.e("当前数据库内list为空,重新开始调用guest登陆");
            onGuestLogin();
        }else {
            PDLog.d("查到到list,获取到登陆对象");
            mToken = list.get(0).getmToken();
            mAcc = list.get(0).getmAcc();
            mAcc_type = list.get(0).getAccountType();
            mUid = list.get(0).getmUserID();
            if(list.get(0).getmState()==1) {
                PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
                // Any message delivered to this handler is treated as a failure: it reports
                // RESULT_CODE_FAIL, logs out locally, hides the hud and finishes.
                PDLoginRequest.PDAutoLogin(new Handler(Looper.getMainLooper()) {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        int what = msg.what;
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                        try {
                            if (PDDBManager.getInstance() != null) {
                                PDDBManager.getInstance().logout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PDProgressHelper.getInstance().hideHud();
                        mActivity.finish();
                    }
                }, mActivity, mToken, mUid, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpMoudleBase data) {
                        PDLog.i("auto login success");
                        PDProgressHelper.getInstance().hideHud();
                        // The response data must carry token and userid; the account name and type
                        // come from the database row read above.
                        DoLoginSuccess(data.getData().toString());
                    }

                    @Override
                    public void onFailed(int statusCode, String message, Object response) {
                        PDLog.e("auto login failed  " + statusCode + " " + message);
                        // A failed auto login also clears the local session, so the next launch
                        // finds no logged-in entry.
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                        try {
                            if (PDDBManager.getInstance() != null) {
                                PDDBManager.getInstance().logout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PDProgressHelper.getInstance().hideHud();
                        mActivity.finish();
                    }
                });
            }else{
                PDLog.d("state  ==0 , 用之前的登陆类型重新调用登陆，acc_type:"+mAcc_type);
                // For example, state 0 with "fb_acc_type" starts onFbLogin. Only five type strings
                // are matched.
                switch (mAcc_type){
                    case "guest_acc_type":
                        onGuestLogin();
                        break;
                    case "fb_acc_type":
                        onFbLogin();
                        break;
                    case "tw_acc_type":
                        onTwitterLogin();
                        break;
                    case "gp_acc_type":
                        onGoogleLogin();
                        break;
                    case "li_acc_type":
                        onLineLogin();
                        break;
                    default:
                        // Any other account type falls back to guest registration.
                        onGuestLogin();
                        break;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because onCreateView and all network callbacks call methods on it.
        mActivity = getActivity();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(btnGuestConfirm!=null){
            btnGuestConfirm=null;
        }
        if(null!= dialog)
            dialog = null;
        if(back!=null){
            back=null;
        }
        if(null!=imageTitle){
            imageTitle=null;
        }

        // Destroying this fragment also closes its host activity, whatever the login outcome.
        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-arms the static flag so the next created view dispatches its mode again.
        if(!isNeedShow){
            isNeedShow = true;
        }
    }
    public void onGoogleLogin() {
        // Passes the arguments bundle so the third-party flow gets the same options as this
        // dialog.
        GoogleApi.getInstance().FastLogin(this,bundle);
    }

    public void onFbLogin() {
        FacebookApi.getInstance().FastLogin(this,bundle);
    }

    public void onGuestLogin() {

        // Guest login always goes through device registration, using the current ticket and rand.
        doGuestConfirm();

    }

    // swallow the back key while the login dialog is shown
    public void onHandleSystemEvent() {
        // getDialog must already return a dialog when initEvent runs. Back key down and up events
        // are consumed; other keys return false so the default dialog handling still applies.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
