/*
 * Runs one login flow chosen by the caller and finishes the host activity when that flow ends. The
 * integer argument "international_login" selects one of three kinds of login: auto-login from a
 * stored account, guest registration by device, or a fast login through a third-party API
 * singleton that receives this fragment and the arguments bundle. Server replies go to
 * DoLoginSuccess or doGuestLoginSuccess. These parse the JSON, report through PDReflectResult and
 * record the session in PDDBManager. When a child activity returns the matching verification
 * result, onActivityResult repeats the chosen flow with the returned ticket and rand values. A
 * static flag lets the flow start only once per created view.
 */
package com.obvanix.pd.UI.us.Account;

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
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PDSDKInternationalLoginFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {
    private Button btnGuestConfirm;
    private Activity mActivity;
    private ImageView back;
    private Bundle bundle;
    private AlertDialog dialog;
    private View mView;
    private static Button btnGuestCancel;
    private String mAccountStr;
    private ImageView imageTitle;
    private boolean isOut = false;
    private boolean isNetwork = false;
    /**
     * -1 means no flow has been chosen. checkInternational sets it, and onActivityResult reads it
     * again to retry the same flow.
     */
    private int mType = -1;
    /**
     * Stays empty until a verification result arrives; after that it is sent with guest
     * registration or passed to the reDo methods.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";
    /**
     * Static, so all instances share these values. DoLoginSuccess reads mAcc and mAcc_type, which
     * were set by the auto-login paths.
     */
    private static String mToken;
    private static String mUid;
    private static String mAcc;
    private static String mAcc_type;
    /**
     * Static, so it outlives a single fragment instance. It is cleared after checkInternational
     * runs and set back to true in onDestroyView.
     */
    private static boolean isNeedShow = true;
    /**
     * Parses token and userid from the server reply and adds them, together with the stored
     * account name and type, to the arguments bundle before reporting success. A parse failure
     * reports RESULT_CODE_FAIL with token "errorToken" and returns early, but the outer finally
     * still finishes the activity, so the activity closes on every path.
     */
    private void DoLoginSuccess(String result) {

        try {
            try {
                JSONObject jsonObject = new JSONObject(result);
                mToken = jsonObject.getString("token");
                mUid = jsonObject.getString("userid");
                this.bundle.putString("token", mToken);
                this.bundle.putString("userid", mUid);
                this.bundle.putString("nickname", mAcc);
                this.bundle.putString("account_type", mAcc_type);
                // Success is reported before the database save, so a failing save does not change
                // the result the caller receives.
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS,this.bundle);
            } catch (Exception e) {
                PDLog.e("登录失败，解析json异常");
                PDLog.e(e);
                Bundle bundler = new Bundle();
                bundler.putString("token","errorToken");
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundler);
                return;
            }

            // Database errors here are swallowed; the login is already reported.
            try {
                if (PDDBManager.getInstance() != null) {
                    PDDBManager.getInstance().login(mAcc, mToken, mUid, "ACCOUNT", mAcc_type);
                }
            } catch (Exception e) {
            }
        } finally {
            mActivity.finish();
        }
    }

    private void checkInternational() {
        // A missing key gives -1, so nothing runs. Values such as 7, or anything above 11, match
        // no case either. Example: 3 starts the Facebook fast login.
        mType = bundle.getInt("international_login",-1);
        if(mType != -1) {
            switch (mType) {
                case 0:
                    onAutoLogin();
                    break;
                case 1:
                    onCheckAutoLoginGuset();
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
                case 6:
                    onNaverLogin();
                    break;
                case 8:
                    onVikiLogin();
                    break;
                case 9:
                    onInsLogin();
                    break;
                case 10:
                    onWechatLogin();
                    break;
                case 11:
                    onVtcLogin();
                    break;
            }
        }
    }

    private void doGuestConfirm() {
        PDLog.i("Start regist by guest");
        // The HUD shown here is hidden on each callback path below.
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
        PDRegistRequestBean bean = new PDRegistRequestBean();
        // These are empty strings unless onActivityResult received a verification result earlier.
        bean.setVertifyTicket(vertifyTicket);
        bean.setVertifyRand(vertifyRand);
        PDRegisterRequest.RegistByDevice(mActivity, bean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onFailed(int what, String httpResponse, Object tag) {
                PDLog.e("guest login failed " + what + " " + httpResponse);
                PDProgressHelper.getInstance().hideHud();
                // A failed registration reports RESULT_CODE_FAIL with an empty bundle and closes
                // the activity.
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,new Bundle());
                mActivity.finish();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int what, HttpMoudleBase response) {
                PDLog.i("guest login success");
                PDProgressHelper.getInstance().hideHud();
                // The response data is turned into a string and parsed again in
                // doGuestLoginSuccess.
                doGuestLoginSuccess(response.getData().toString());
            }
        });
    }

    private void doGuestLoginSuccess(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            final Bundle b = new Bundle();
            String id = jsonObject.getString("id");
            // The value is discarded. getString throws JSONException when the key is absent, so a
            // reply without "recode" goes to the failure branch.
            jsonObject.getString("recode");
            String token = jsonObject.getString("token");
            String userid = jsonObject.getString("userid");
            b.putString("token", token);
            b.putString("userid", userid);
            // Example: id "123" becomes "Guest_123", which is used as both the account id and the
            // nickname.
            mAccountStr = "Guest_"+id;
            b.putString("account_id", mAccountStr);
            b.putString("nickname", mAccountStr);
            b.putString("account_type", "guest_acc_type");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS,b);
            try {
                if (PDDBManager.getInstance() != null) {
                    // Saved with the fixed account type "guest_acc_type".
                    PDDBManager.getInstance().login("Guest_"+id, token, userid, "ACCOUNT", "guest_acc_type");
                }
            } catch (Exception e) {
                 mActivity.finish();
            }
        } catch (Exception e) {
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundler = new Bundle();
            bundler.putString("token","errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundler);
        } finally {
            // Runs after both the success branch and the failure branch, so the activity always
            // closes.
            mActivity.finish();
        }

    }

    public static PDSDKInternationalLoginFragment newInstance(Bundle args) {
        PDSDKInternationalLoginFragment loginFragment = new PDSDKInternationalLoginFragment();
        loginFragment.setArguments(args);
        loginFragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return loginFragment;
    }

    private void onAutoLogin() {
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
        List<PdAccBean> accList;
        try {
            // A database that cannot be reached is treated the same as having no saved accounts.
            accList = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        } catch (Exception e) {
            PDLog.e(e);
            accList = new ArrayList<>();
        }
        // Only the first entry of the list is ever looked at.
        if (accList.isEmpty()) {
            PDReflectResult.callBackAutoLogin(new Bundle());
            PDProgressHelper.getInstance().hideHud();
            mActivity.finish();
            return;
        } else if (accList.get(0).getmState() == 1) {
            mToken = accList.get(0).getmToken();
            mAcc = accList.get(0).getmAcc();
            mAcc_type = accList.get(0).getAccountType();
            mUid = accList.get(0).getmUserID();
            // Any message delivered to this handler ends the flow with an empty auto-login result
            // and closes the activity.
            PDLoginRequest.PDAutoLogin(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    int state = msg.what;
                    PDReflectResult.callBackAutoLogin(new Bundle());
                    PDProgressHelper.getInstance().hideHud();
                    mActivity.finish();
                }
            }, mActivity, mToken, mUid, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onFailed(int what, String httpResponse, Object tag) {
                    PDLog.e("auto login failed " + " " + what + " " + httpResponse);
                    // A 404 keeps the stored session. Any other code, for example 500, logs the
                    // stored session out before the flow ends.
                    if (what != 404) {
                        try {
                            if (PDDBManager.getInstance() != null) {
                                PDDBManager.getInstance().logout();
                            }
                        } catch (Exception e) {
                            PDLog.e(e);
                        }
                    }
                    PDProgressHelper.getInstance().hideHud();
                    PDReflectResult.callBackAutoLogin(new Bundle());
                    mActivity.finish();
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int what, HttpMoudleBase httpMoudleBase) {
                    PDLog.i("auto login success");
                    PDProgressHelper.getInstance().hideHud();
                    // A success goes through DoLoginSuccess, so it is reported with callBackLogin
                    // rather than callBackAutoLogin.
                    DoLoginSuccess(httpMoudleBase.getData().toString());
                }
            });
            return;
        } else {
            // Any other state of the first entry is handled like an empty list.
            PDReflectResult.callBackAutoLogin(new Bundle());
            PDProgressHelper.getInstance().hideHud();
            mActivity.finish();
            return;
        }
    }

    /**
     * Does the same stored-account lookup as onAutoLogin, but when there is no usable stored
     * session it registers a new guest instead of reporting an empty result. If the request for a
     * stored session fails, a login failure is reported and no guest is registered.
     */
    private void onCheckAutoLoginGuset() {
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
        List<PdAccBean> accList;
        try {
            accList = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        } catch (Exception e) {
            PDLog.e(e);
            accList = new ArrayList<>();
        }
        if (accList.isEmpty()) {
            PDProgressHelper.getInstance().hideHud();
            onGuestLogin();
            return;
        } else if (accList.get(0).getmState() == 1) {
            mToken = accList.get(0).getmToken();
            mAcc = accList.get(0).getmAcc();
            mAcc_type = accList.get(0).getAccountType();
            mUid = accList.get(0).getmUserID();
            PDLoginRequest.PDAutoLogin(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    int state = msg.what;
                    PDProgressHelper.getInstance().hideHud();
                    // Here a handler message leads to guest registration instead of ending the
                    // flow.
                    onGuestLogin();
                }
            }, mActivity, mToken, mUid, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onFailed(int what, String httpResponse, Object tag) {
                    PDLog.e("auto login failed " + " " + what + " " + httpResponse);
                    if (what != 404) {
                        try {
                            if (PDDBManager.getInstance() != null) {
                                PDDBManager.getInstance().logout();
                            }
                        } catch (Exception e) {
                            PDLog.e(e);
                        }
                    }
                    PDProgressHelper.getInstance().hideHud();
                    // Reported with callBackLogin, unlike onAutoLogin, which uses
                    // callBackAutoLogin.
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,new Bundle());
                    mActivity.finish();
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int what, HttpMoudleBase httpMoudleBase) {
                    PDLog.i("auto login success");
                    PDProgressHelper.getInstance().hideHud();
                    DoLoginSuccess(httpMoudleBase.getData().toString());
                }
            });
        } else {
            PDProgressHelper.getInstance().hideHud();
            onGuestLogin();
        }
    }

    private void onInsLogin() {
        // Each fast-login helper receives this fragment and the arguments bundle.
        InsApi.getInstance().FastLogin(this,bundle);
    }

    private void onLineLogin() {
        LineApi.getInstance().FastLogin(this,bundle);
    }

    private void onNaverLogin() {
        NaverApi.getInstance().FastLogin(this,bundle);
    }

    private void onTwitterLogin() {
        TwiiterApi.getInstance().FastLogin(this,bundle);
    }

    private void onVikiLogin() {
        VKApi.getInstance().FastLogin(this,bundle);
    }

    private void onVtcLogin() {
        VTCApi.getInstance().FastLogin(this,bundle);
    }

    private void onWechatLogin() {
        WechatApi.getInstance().FastLogin(this,bundle);
    }

    @Override
    protected void initData() {
        bundle = getArguments();
        // ThirdManager is bound to this fragment before initEvent schedules a flow that may use
        // it.
        ThirdManager.getInstance().initThirdOnFragment(this);
    }

    @Override
    protected void initEvent() {
        // Posted to the main looper with a 50 ms delay, so the flow starts only after onCreateView
        // has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view is created again before onDestroyView resets the flag, the flow does
                // not start a second time.
                if(isNeedShow) {
                    checkInternational();
                    isNeedShow = false;
                }
            }
        },50);

        onHandleSystemEvent();
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party results are forwarded first, whatever the codes are.
        ThirdManager.getInstance().onFragmentResult(this,requestCode,resultCode,data);
        try {
            // Only a request code and result code that both equal 10861 are handled. A null data
            // intent would throw here; the catch below only prints the stack trace.
            if (requestCode == 10861) {
                if(resultCode == 10861) {
                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    // The earlier mType picks the flow to retry. Case 1 goes straight to
                    // doGuestConfirm so that the new ticket is sent, and every reDo method is
                    // passed true.
                    if (mType != -1) {
                        switch (mType) {
                            case 0:
                                onAutoLogin();
                                break;
                            case 1:
                                doGuestConfirm();
                                break;
                            case 2:
                                GoogleApi.getInstance().reCheckGoogleLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 3:
                                FacebookApi.getInstance().reDoFaceBookLoginCheck(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 4:
                                TwiiterApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 5:
                                LineApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 6:
                                NaverApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 8:
                                VKApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 9:
                                InsApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 10:
                                WechatApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 11:
                                VTCApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Any other result code only hides the HUD; the activity stays open.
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

    }

    @Override
    public void onClick(View view) {


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured in onCreate so that onCreateView can use it; onAttach does not store the
        // activity here.
        mActivity = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        mView  = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_international_login",mActivity),container, false);

        mActivity.getWindowManager().getDefaultDisplay();

        initView(mView);
        initData();
        initEvent();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the view references and finishes the host activity, so destroying this fragment
        // also ends the login activity.
        btnGuestConfirm = null;
        dialog = null;
        back = null;
        imageTitle = null;
        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag lets the next view created start a flow again.
        if(!isNeedShow) {
            isNeedShow = true;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }

    public void onFbLogin() {
        // Facebook and Google start the same way as the other fast logins, through their singleton
        // with this fragment and the bundle.
        FacebookApi.getInstance().FastLogin(this,bundle);
    }

    public void onGoogleLogin() {

        GoogleApi.getInstance().FastLogin(this,bundle);
    }

    /**
     * Every call registers a new guest by device; no saved account is checked here.
     */
    public void onGuestLogin() {
        doGuestConfirm();
    }


    public void onHandleSystemEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // The back key is always consumed, so the user cannot dismiss the dialog; only a
                // flow ending closes it.
                if(i == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
