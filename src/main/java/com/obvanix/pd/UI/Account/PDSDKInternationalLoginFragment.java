/*
 * Runs a login flow chosen by the caller rather than by user input. The dialog reads a login type
 * from its arguments and, shortly after its view is created, starts the matching flow:
 * stored-account auto login, device-based guest registration, or a third-party provider helper
 * handed this fragment and the arguments. Server replies are parsed for token and user id and
 * reported through PDReflectResult. They are then saved to the local account database and bound
 * through PgsOperateUtil, and the host activity is finished. A verification step returns through
 * onActivityResult with a ticket and rand, which are passed to the same type's retry call. The
 * account fields and the isNeedShow gate are static, so every instance shares them.
 */
package com.obvanix.pd.UI.Account;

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
import com.obvanix.pd.thirdLogin.HuaweiApi;
import com.obvanix.pd.thirdLogin.InsApi;
import com.obvanix.pd.thirdLogin.KakaoApi;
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
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PDSDKInternationalLoginFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {
    /**
     * The four static account fields are filled by onAutoLogin from the first stored record;
     * DoLoginSuccess then overwrites token and user id from the reply and reads all four. Being
     * static, they hold the last values across instances.
     */
    private static String mAcc;

    private static String mAcc_type;

    private static String mToken;

    private static String mUid;
    /**
     * Gates checkInternational so the delayed dispatch in initEvent runs once per view. It is set
     * false after dispatch and reset to true in onDestroyView. Being static, it is shared by every
     * instance.
     */
    private static boolean isNeedShow = true;
    private static Button btnGuestCancel;
    private ImageView back;

    private Button btnGuestConfirm;
    private Bundle bundle;
    private AlertDialog dialog;
    private ImageView imageTitle;
    private String mAccountStr;
    private Activity mActivity;
    private boolean isOut = false;
    private View mView;
    /**
     * Login type read from the international_login argument, or -1 if that key is absent;
     * onActivityResult uses it to choose which flow to retry.
     */
    private int mType = -1;
    private boolean isNetwork = false;
    /**
     * Verification values returned by the verification screen; both start empty and are sent with
     * the guest registration request.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    /**
     * Parses an auto-login reply, which must contain string fields token and userid, and reports
     * success with the account name and type kept from the stored record. If any step up to the
     * callback throws, a fail result with token errorToken is reported and local saving is
     * skipped. The finally block finishes the activity on every path.
     */
    private void DoLoginSuccess(String str) {
        try {
            try {
                JSONObject jSONObject = new JSONObject(str);
                mToken = jSONObject.getString("token");
                mUid = jSONObject.getString("userid");
                // These keys go into the arguments bundle itself, so the callback also receives
                // any keys the caller originally passed in.
                this.bundle.putString("token", mToken);
                this.bundle.putString("userid", mUid);
                this.bundle.putString("nickname", mAcc);
                this.bundle.putString("account_type", mAcc_type);
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, this.bundle);
            } catch (Exception exception) {
                PDLog.e("登录失败，解析json异常");
                PDLog.e(exception);
                Bundle bundle = new Bundle();
                bundle.putString("token", "errorToken");
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                return;
            }
            // Saving happens only after success has been reported, so an exception here cannot
            // change the result the caller already got.
            try {
                if (PDDBManager.getInstance() != null)
                    PDDBManager.getInstance().login(mAcc, mToken, mUid, "ACCOUNT", mAcc_type);
                PgsOperateUtil.getInstance().bindPGS(mUid, mToken, mAcc, mAcc_type);
            } catch (Exception exception) {
                // saving the account locally is best effort
            }
        } finally {
            this.mActivity.finish();
        }
    }

    /**
     * Maps the login type to a flow. An absent key yields -1 and nothing starts; an unlisted value
     * falls to default and also does nothing. For example, 0 starts onAutoLogin, 1 starts guest
     * registration and 3 starts the onFbLogin provider flow.
     */
    private void checkInternational() {
        this.mType = this.bundle.getInt("international_login", -1);
        if (this.mType != -1)
            switch (this.mType) {
                default:
                    return;
                case 13:
                    onHuaWeiLogin();
                    return;
                case 14:
                    onKakaoLogin();
                    return;
                case 11:
                    onVtcLogin();
                    return;
                case 3:
                    onFbLogin();
                    return;
                case 10:
                    onWechatLogin();
                    return;
                case 0:
                    onAutoLogin();
                    return;
                case 1:
                    onGuestLogin();
                    return;
                case 2:
                    onGoogleLogin();
                    return;
                case 9:
                    onInsLogin();
                    return;
                case 8:
                    onVikiLogin();
                    return;
                case 6:
                    onNaverLogin();
                    return;
                case 5:
                    onLineLogin();
                    return;
                case 4:
                    onTwitterLogin();
                    return;
            }
    }

    /**
     * Shows a loading hud and registers an account for this device, sending the current
     * verification ticket and rand. These are empty on the first call and set by onActivityResult
     * on a retry. Success hands the reply data string to doGuestLoginSuccess. Failure only logs,
     * hides the hud and finishes the activity, with no login callback.
     */
    private void doGuestConfirm() {
        PDLog.i("Start regist by guest");
        PDProgressHelper.getInstance().showHud(this.mActivity, (String)this.mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
        PDRegistRequestBean pDRegistRequestBean = new PDRegistRequestBean();
        pDRegistRequestBean.setVertifyTicket(this.vertifyTicket);
        pDRegistRequestBean.setVertifyRand(this.vertifyRand);
        PDRegisterRequest.RegistByDevice(this.mActivity, pDRegistRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onFailed(int code, String message, Object extra) {
                PDLog.e("guest login failed " + code + " " + message);
                PDProgressHelper.getInstance().hideHud();
                PDSDKInternationalLoginFragment.this.mActivity.finish();
            }

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(int code, HttpMoudleBase result) {
                PDLog.i("guest login success");
                PDProgressHelper.getInstance().hideHud();
                PDSDKInternationalLoginFragment.this.doGuestLoginSuccess(result.getData().toString());
            }

        });
    }

    /**
     * Builds the guest result from the reply's id, recode, token and userid fields. The account
     * name is Guest_ followed by the id, so id 1234 gives Guest_1234, used as both account_id and
     * nickname; the account type is guest_acc_type.
     */
    private void doGuestLoginSuccess(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            Bundle bundle = new Bundle();
            String id = jSONObject.getString("id");
            // The value is discarded, but getString throws when recode is missing, which sends the
            // flow to the failure branch.
            jSONObject.getString("recode");
            String token = jSONObject.getString("token");
            String userId = jSONObject.getString("userid");
            bundle.putString("token", token);
            bundle.putString("userid", userId);
            this.mAccountStr = "Guest_" + id;
            bundle.putString("account_id", this.mAccountStr);
            bundle.putString("nickname", this.mAccountStr);
            bundle.putString("account_type", "guest_acc_type");
            // Success is reported before local saving, so an error while saving cannot turn the
            // result into a failure.
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            try {
                if (PDDBManager.getInstance() != null)
                    PDDBManager.getInstance().login("Guest_" + id, token, userId, "ACCOUNT", "guest_acc_type");
                PgsOperateUtil.getInstance().bindPGS(userId, token, this.mAccountStr, "guest_acc_type");
            } catch (Exception exception) {
                this.mActivity.finish();
            }
        } catch (Exception exception) {
            // Any parse error reports failure with token errorToken; even though this branch
            // returns, the finally block still finishes the activity.
            PDLog.e("登录失败，解析json异常");
            PDLog.e(exception);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
            return;
        } finally {
            this.mActivity.finish();
        }
    }

    /**
     * Factory that stores the arguments, which need an international_login value for any flow to
     * start, and applies the SDK dialog style with DialogFragment style 0.
     */
    public static PDSDKInternationalLoginFragment newInstance(Bundle arguments) {
        PDSDKInternationalLoginFragment pDSDKInternationalLoginFragment = new PDSDKInternationalLoginFragment();
        pDSDKInternationalLoginFragment.setArguments(arguments);
        pDSDKInternationalLoginFragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return pDSDKInternationalLoginFragment;
    }

    /**
     * Retries login with the first account returned by getAccList(5); a database error is treated
     * as an empty list. With no accounts, or when the first record's state is not 1, it reports
     * callBackAutoLogin with an empty bundle, hides the hud and finishes. Otherwise it sends the
     * stored token and user id to the server.
     */
    private void onAutoLogin() {
        PDProgressHelper.getInstance().showHud(this.mActivity, (String)this.mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
        List<PdAccBean> list;
        try {
            list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        } catch (Exception exception) {
            PDLog.e(exception);
            list = new ArrayList<PdAccBean>();
        }
        if (list.isEmpty()) {
            PDReflectResult.callBackAutoLogin(new Bundle());
            PDProgressHelper.getInstance().hideHud();
            this.mActivity.finish();
            return;
        }
        // Only a record in state 1 is sent to the server; any other state ends the same way as the
        // empty case at the bottom.
        if (list.get(0).getmState() == 1) {
            mToken = list.get(0).getmToken();
            mAcc = list.get(0).getmAcc();
            mAcc_type = list.get(0).getAccountType();
            mUid = list.get(0).getmUserID();
            // Whatever message this main-looper handler receives, it ignores the content and ends
            // the flow with an empty auto-login callback.
            PDLoginRequest.PDAutoLogin(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    int what = message.what;
                    PDReflectResult.callBackAutoLogin(new Bundle());
                    PDProgressHelper.getInstance().hideHud();
                    PDSDKInternationalLoginFragment.this.mActivity.finish();
                }
            }, this.mActivity, mToken, mUid, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onFailed(int code, String message, Object extra) {
                    PDLog.e("auto login failed  " + code + " " + message);
                    // A 404 leaves the stored account in place; any other failure code logs the
                    // account out locally before the empty auto-login result is reported.
                    if (code != 404)
                        try {
                            if (PDDBManager.getInstance() != null)
                                PDDBManager.getInstance().logout();
                        } catch (Exception exception) {
                            PDLog.e(exception);
                        }
                    PDProgressHelper.getInstance().hideHud();
                    PDReflectResult.callBackAutoLogin(new Bundle());
                    PDSDKInternationalLoginFragment.this.mActivity.finish();
                }

                @Override
                public void onStart() {}

                @Override
                public void onSuccess(int code, HttpMoudleBase result) {
                    PDLog.i("auto login success");
                    PDProgressHelper.getInstance().hideHud();
                    // Success goes through DoLoginSuccess, which reports through callBackLogin
                    // with the parsed token rather than through callBackAutoLogin.
                    PDSDKInternationalLoginFragment.this.DoLoginSuccess(result.getData().toString());
                }

            });
            return;
        }
        PDReflectResult.callBackAutoLogin(new Bundle());
        PDProgressHelper.getInstance().hideHud();
        this.mActivity.finish();
    }

    /**
     * Each provider method passes this fragment and the arguments to that provider helper's
     * FastLogin. Activity results for this fragment are later forwarded to ThirdManager in
     * onActivityResult.
     */
    private void onHuaWeiLogin() {
        HuaweiApi.getInstance().FastLogin(this, this.bundle);
    }

    private void onInsLogin() {
        InsApi.getInstance().FastLogin(this, this.bundle);
    }

    private void onKakaoLogin() {
        KakaoApi.getInstance().FastLogin(this, this.bundle);
    }

    private void onLineLogin() {
        LineApi.getInstance().FastLogin(this, this.bundle);
    }

    private void onNaverLogin() {
        NaverApi.getInstance().FastLogin(this, this.bundle);
    }

    private void onTwitterLogin() {
        TwiiterApi.getInstance().FastLogin(this, this.bundle);
    }

    private void onVikiLogin() {
        VKApi.getInstance().FastLogin(this, this.bundle);
    }

    private void onVtcLogin() {
        VTCApi.getInstance().FastLogin(this, this.bundle);
    }

    private void onWechatLogin() {
        WechatApi.getInstance().FastLogin(this, this.bundle);
    }

    @Override
    protected void initData() {
        this.bundle = getArguments();
        ThirdManager.getInstance().initThirdOnFragment(this);
    }

    @Override
    protected void initEvent() {
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PDSDKInternationalLoginFragment.isNeedShow) {
                    PDSDKInternationalLoginFragment.this.checkInternational();
                    // Clearing the flag here makes any later run of this runnable, before
                    // onDestroyView re-arms it, do nothing.
                    PDSDKInternationalLoginFragment.isNeedShow = false;
                }
            }
        },50L);
        onHandleSystemEvent();
    }

    @Override
    protected void initView(View view) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdManager.getInstance().onFragmentResult(this, requestCode, resultCode, data);
        try {
            if (requestCode == 10861)
                if (resultCode == 10861) {
                    this.vertifyTicket = data.getStringExtra("vertify_ticket");
                    this.vertifyRand = data.getStringExtra("vertify_rand");
                    if (this.mType != -1)
                        switch (this.mType) {
                            default:
                                return;
                            case 13:
                                HuaweiApi.getInstance().reCheckHuaweiLogin(this.mActivity, this.vertifyTicket, this.vertifyRand, true);
                                return;
                            case 14:
                                KakaoApi.getInstance().reDoFastLogin(this.mActivity, this.vertifyTicket, this.vertifyRand, true);
                                return;
                            case 11:
                                VTCApi.getInstance().reDoFastLogin(this.mActivity, this.vertifyTicket, this.vertifyRand, true);
                                return;
                            case 9:
                                InsApi.getInstance().reDoFastLogin(this.mActivity, this.vertifyTicket, this.vertifyRand, true);
                                return;
                            case 8:
                                VKApi.getInstance().reDoFastLogin(this.mActivity, this.vertifyTicket, this.vertifyRand, true);
                                return;
                            case 6:
                                NaverApi.getInstance().reDoFastLogin(this.mActivity, this.vertifyTicket, this.vertifyRand, true);
                                return;
                            case 1:
                                doGuestConfirm();
                                return;
                            case 3:
                                FacebookApi.getInstance().reDoFaceBookLoginCheck(this.mActivity, this.vertifyTicket, this.vertifyRand, true);
                                return;
                            case 10:
                                WechatApi.getInstance().reDoFastLogin(this.mActivity, this.vertifyTicket, this.vertifyRand, true);
                                return;
                            case 0:
                                onAutoLogin();
                                return;
                            case 5:
                                LineApi.getInstance().reDoFastLogin(this.mActivity, this.vertifyTicket, this.vertifyRand, true);
                                return;
                            case 2:
                                GoogleApi.getInstance().reCheckGoogleLogin(this.mActivity, this.vertifyTicket, this.vertifyRand, true);
                                return;
                            case 4:
                                TwiiterApi.getInstance().reDoFastLogin(this.mActivity, this.vertifyTicket, this.vertifyRand, true);
                                return;
                        }
                } else {
                    PDProgressHelper.getInstance().hideHud();
                }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The captured activity is used by every flow to show the hud and finish, and by
        // onDestroy.
        this.mActivity = getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView, initData and initEvent run in that order, because initEvent depends on the
        // arguments that initData loads.
        this.mView = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_international_login", this.mActivity), container, false);
        this.mActivity.getWindowManager().getDefaultDisplay();
        initView(this.mView);
        initData();
        initEvent();
        return this.mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.btnGuestConfirm = null;
        this.dialog = null;
        this.back = null;
        this.imageTitle = null;
        // Destroying the fragment also finishes the host activity, so the activity ends together
        // with this dialog.
        this.mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-arms the static dispatch flag so the next created view dispatches its login type
        // again.
        if (!isNeedShow)
            isNeedShow = true;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return false;
    }

    public void onFbLogin() {
        FacebookApi.getInstance().FastLogin(this, this.bundle);
    }

    public void onGoogleLogin() {
        GoogleApi.getInstance().FastLogin(this, this.bundle);
    }

    public void onGuestLogin() {
        doGuestConfirm();
    }

    public void onHandleSystemEvent() {
        // Consumes only the back key; any other key returns false and is handled normally.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            // swallow the back key so the dialog can't be dismissed
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                return (keyCode == 4);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
