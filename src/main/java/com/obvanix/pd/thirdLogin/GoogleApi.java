/*
 * Runs Google sign-in for the SDK's login dialogs in three modes: normal login, fast login, and
 * binding the stored guest account. Each mode starts ThirdManager.googleOnLogin and then sends the
 * result to the server. Login and FastLogin pass a successful sign-in to checkGoogleLogin, which
 * posts an open-login request, reports the result through PDReflectResult.callBackLogin, stores
 * the session in PDDBManager and calls bindPGS. Bind instead sends the sign-in token with the
 * stored account to the bind-guest request. The singleton keeps the last signed-in user and the
 * verification values, so reCheckGoogleLogin can later resend the open-login request.
 */
package com.obvanix.pd.thirdLogin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;
import com.obvanix.pd.httpResquest.PDBindGuestRequest;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.CallBack.OnLoginCheckCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDThirdUserInfo;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class GoogleApi implements ThirdApiInterface {


    /**
     * One shared instance, so the user and verification fields below carry over from a sign-in to
     * a later reCheckGoogleLogin call.
     */
    private static final GoogleApi ourInstance = new GoogleApi();
    /**
     * Verification values sent with every open-login request. They stay empty until
     * reCheckGoogleLogin sets them, and nothing here clears them, so later requests from this
     * singleton keep sending the same values.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";
    /**
     * Set only when googleOnLogin succeeds in Login or FastLogin. reCheckGoogleLogin reads it, so
     * that method depends on one of those having succeeded first.
     */
    private PDThirdUserInfo mUserInfo;

    public static GoogleApi getInstance() {
        return ourInstance;
    }

    private GoogleApi() {
    }

    /**
     * Unlike Login, every path here ends by finishing the activity. A sign-in failure or cancel
     * also shows the generic login-fail message.
     */
    @Override
    public void FastLogin(DialogFragment fragment, Bundle params) {
        final Activity activity = fragment.getActivity();
        // The HUD stays up through sign-in. checkGoogleLogin swaps in its own loading text, and
        // each result path hides it.
        PDProgressHelper.getInstance().showHud(activity, (String) activity.getText(ResourcesUtil.getString("pd_sdk_loading_google_tips")));
        ThirdManager.getInstance().googleOnLogin(fragment, params, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int what, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                checkGoogleLogin(activity, userInfo, new OnLoginCheckCallback() {
                    @Override
                    public void onFailed() {
                        activity.finish();
                    }

                    @Override
                    public void onSuccess() {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onFailed(int what, PDThirdUserInfo userInfo) {
                // When what equals 3, an extra not-supported tip is shown before the generic
                // failure message.
                if (what == 3) {
                    PDPopMsg.showMsg(activity, activity.getString(ResourcesUtil.getString("pd_sdk_tips_google_nosupport")));
                }
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(activity, activity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                activity.finish();
            }

            @Override
            public void onCancel(int what, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(activity, activity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                activity.finish();
            }
        });
    }

    /**
     * Chooses between the web login fragment and native sign-in. Failures here report the result
     * and hide the HUD but leave the activity open; only a confirmed server login finishes it.
     */
    @Override
    public void Login(DialogFragment fragment, Bundle params) {
        final Activity activity = fragment.getActivity();

        //判断是否走web登录
        PDLoginPluginConfig pdLoginPluginConfig = ThirdManager.getInstance().getPDLoginPluginConfigByPluginName("google");
        // If the config is missing, or reserve1 is empty or anything other than login_web
        // (compared ignoring case), the code falls through to native sign-in.
        if(pdLoginPluginConfig != null){
            String web_switch = pdLoginPluginConfig.getPDLoginPluginReserve1();
            if(!TextUtils.isEmpty(web_switch) && web_switch.equalsIgnoreCase("login_web")){
                PDLog.d("Google Login use web...");
                // Tags the bundle with login_way=google before switching to the QR code fragment.
                // The cast requires the host activity to be a PDSDKMainActivity, and the return
                // skips native sign-in.
                params.putString("login_way", "google");
                ((PDSDKMainActivity)activity).changeDialogFragment("PDSDKThirdLoginByQrCodeFragment", params);
                return;
            }
        }

        PDLog.d("Google Login use google sdk...");
        PDProgressHelper.getInstance().showHud(activity, (String) activity.getText(ResourcesUtil.getString("pd_sdk_loading_google_tips")));
        ThirdManager.getInstance().googleOnLogin(fragment, params, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int what, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                checkGoogleLogin(activity, userInfo, new OnLoginCheckCallback() {
                    // Empty because checkGoogleLogin has already reported the failure and hidden
                    // the HUD; the activity stays open.
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onSuccess() {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onFailed(int what, PDThirdUserInfo userInfo) {
                // The not-supported tip appears only for what equals 3; every failure is reported
                // to callBackLogin.
                if (what == 3) {
                    PDPopMsg.showMsg(activity, activity.getString(ResourcesUtil.getString("pd_sdk_tips_google_nosupport")));
                }
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }

            @Override
            public void onCancel(int what, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }

    /**
     * Reads the current login account once, before sign-in starts. Its token and userid identify
     * the account the Google sign-in is attached to.
     */
    @Override
    public void Bind(DialogFragment fragment, Bundle mParam) {
        final Activity activity = fragment.getActivity();
        final PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc();

        PDProgressHelper.getInstance().showHud(activity, (String) activity.getText(ResourcesUtil.getString("pd_sdk_loading_google_tips")));
        ThirdManager.getInstance().googleOnLogin(fragment, mParam, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int what, PDThirdUserInfo userInfo) {
                // The HUD is left showing; checkGoogleBind hides it when the bind request returns.
                checkGoogleBind(activity, userInfo, pdAccBean);
            }

            @Override
            public void onFailed(int what, PDThirdUserInfo userInfo) {
                // Any sign-in failure or cancel reports a failed bind through callBackBindGuest
                // and closes the activity.
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                activity.finish();
            }

            @Override
            public void onCancel(int what, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                activity.finish();
            }
        });
    }


    /**
     * Exchanges the sign-in token for an SDK session. Success and failure are reported to
     * callBackLogin here, before the callback runs, so callers only decide whether to finish the
     * activity.
     */
    private void checkGoogleLogin(final Activity activity, final PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheckCallback) {

        PDProgressHelper.getInstance().showHud(activity, activity.getString(ResourcesUtil.getString("pd_sdk_msg_logining")));
        PDOpenLoginRequestBean bean = new PDOpenLoginRequestBean();
        bean.setOpenname("google");
        // The code field carries only the sign-in token. The Huawei version also appends the open
        // id.
        bean.setCode(userInfo.getToken());
        bean.setVertifyTicket(vertifyTicket);
        bean.setVertifyRand(vertifyRand);

        PDLoginRequest.PDOpenLogin(activity, bean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int what, HttpMoudleBase result) {
                PDProgressHelper.getInstance().hideHud();
                String token = null;
                String userid = null;
                try {
                    // getString throws if token or userid is missing from the response data. That
                    // lands in the catch, which reports failure and stops before anything is
                    // stored.
                    JSONObject jsonObject = new JSONObject(result.getData().toString());
                    token = jsonObject.getString("token");
                    userid = jsonObject.getString("userid");
                    Bundle bundle = new Bundle();
                    bundle.putString("token", token);
                    bundle.putString("userid", userid);
                    // 账号ID
                    String accountID = "G_" + userInfo.getOpenName();
                    bundle.putString("account_id", accountID);
                    // 账号昵称
                    bundle.putString("nickname", accountID);
                    bundle.putString("account_type", "gp_acc_type");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);

                } catch (Exception e) {
                    e.printStackTrace();
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    onLoginCheckCallback.onFailed();
                    return;
                }

                // Storing the session and calling bindPGS run only after success has been
                // reported. Their exceptions are swallowed, so onSuccess still fires.
                try {
                    if (PDDBManager.getInstance() != null) {
                        PDDBManager.getInstance().login("G_" + userInfo.getOpenName(), token, userid, "ACCOUNT", "gp_acc_type");
                    }
                    PgsOperateUtil.getInstance().bindPGS(userid, token, "G_" + userInfo.getOpenName(), "gp_acc_type");
                } catch (Exception e) {
                }
                onLoginCheckCallback.onSuccess();
            }

            @Override
            public void onFailed(int what, String code, Object errorVo) {
                PDProgressHelper.getInstance().hideHud();
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                onLoginCheckCallback.onFailed();
            }
        });
    }


    /**
     * Links the Google sign-in to the stored account. It sends that account's token and userid,
     * openname google, and the sign-in token as openID.
     */
    private void checkGoogleBind(final Activity activity, final PDThirdUserInfo userInfo, final PdAccBean mPDLoginBean) {
        Bundle params = new Bundle();
        params.putString("token", mPDLoginBean.getmToken());
        params.putString("userid", mPDLoginBean.getmUserID());
        params.putString("openname", "google");
        params.putString("openID", userInfo.getToken());

        PDBindGuestRequest.PDBindGuest(activity, params, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int what, HttpMoudleBase result) {
                PDProgressHelper.getInstance().hideHud();
                try {
                    // On success the stored account row is deleted, then saved again with the same
                    // token and userid under the G_ account id and gp_acc_type.
                    PDDBManager.getInstance().deleteAcc(mPDLoginBean);
                    Bundle bundle = new Bundle();
                    String token = mPDLoginBean.getmToken();
                    String userid = mPDLoginBean.getmUserID();
                    bundle.putString("token", token);
                    bundle.putString("userid", userid);
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, bundle);

                    // Errors from storage or bindPGS are ignored, so the activity still finishes
                    // after success has been reported.
                    try {
                        if (PDDBManager.getInstance() != null) {
                            PDDBManager.getInstance().login("G_" + userInfo.getOpenName(), token, userid, "ACCOUNT", "gp_acc_type");
                        }
                        PgsOperateUtil.getInstance().bindPGS(userid, token, "G_" + userInfo.getOpenName(), "gp_acc_type");

                    } catch (Exception e) {
                    }
                    activity.finish();

                } catch (Exception e) {
                    // Reached if deleteAcc or building the success result throws. A failed bind is
                    // then reported and the activity closed.
                    e.printStackTrace();
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    activity.finish();
                }
            }

            @Override
            public void onFailed(int what, String code, Object errorVo) {
                PDProgressHelper.getInstance().hideHud();
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                activity.finish();
            }
        });
    }

    /**
     * Resends the open-login request for the last signed-in user, using the supplied verification
     * values. On success the activity finishes. On failure it finishes only when isFastLogin is
     * true, matching how FastLogin and Login handle failure.
     */
    public void reCheckGoogleLogin(Activity activity, String vertifyTicket, String vertifyRand, final boolean isFastLogin) {

        final Activity mActivity = activity;

        try {
            // Stored in the fields rather than passed as arguments, because checkGoogleLogin reads
            // the verification values from the fields.
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;

            checkGoogleLogin(activity, mUserInfo, new OnLoginCheckCallback() {
                @Override
                public void onSuccess() {
                    mActivity.finish();
                }

                @Override
                public void onFailed() {
                    if(isFastLogin){
                        mActivity.finish();
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
