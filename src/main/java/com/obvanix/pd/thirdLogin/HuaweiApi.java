/*
 * Runs Huawei sign-in for the SDK's login dialogs in three modes: normal login, fast login, and
 * binding the stored guest account. Each mode starts ThirdManager.huaweiOnLogin and then sends the
 * result to the server. Login and FastLogin pass a successful sign-in to checkHuaweiLogin, which
 * sends the token and open id to the open-login request, reports the result through
 * PDReflectResult.callBackLogin, and stores the session with PDDBManager and bindPGS. Bind sends
 * the same pair to the bind-guest request along with the stored account. The singleton keeps the
 * last user and the verification values for reCheckHuaweiLogin.
 */
package com.obvanix.pd.thirdLogin;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;
import com.obvanix.pd.httpResquest.PDBindGuestRequest;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.CallBack.OnLoginCheckCallback;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDThirdUserInfo;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class HuaweiApi implements ThirdApiInterface {


    /**
     * Verification values attached to every open-login request. They stay empty until
     * reCheckHuaweiLogin sets them and are never reset here, so they persist for later requests.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";
    /**
     * Set only when huaweiOnLogin succeeds in Login or FastLogin. reCheckHuaweiLogin depends on
     * one of those having succeeded first.
     */
    private PDThirdUserInfo mUserInfo;
    private static final HuaweiApi ourInstance = new HuaweiApi();

    public static HuaweiApi getInstance() {
        return ourInstance;
    }

    private HuaweiApi() {
    }

    /**
     * Unlike FastLogin, failures here report the result and hide the HUD but leave the activity
     * open. Only a confirmed server login finishes it.
     */
    @Override
    public void Login(DialogFragment fragment, Bundle params) {
        final Activity activity = fragment.getActivity();

        // The HUD stays up while sign-in runs. checkHuaweiLogin replaces its text, and every
        // result path hides it.
        PDProgressHelper.getInstance().showHud(activity, (String) activity.getText(ResourcesUtil.getString("pd_sdk_loading_hw_tips")));
        ThirdManager.getInstance().huaweiOnLogin(fragment, params, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int what, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                checkHuaweiLogin(activity, userInfo, new OnLoginCheckCallback() {
                    @Override
                    public void onSuccess() {
                        activity.finish();
                    }

                    // Empty because checkHuaweiLogin has already reported the failure and hidden
                    // the HUD; the activity stays open.
                    @Override
                    public void onFailed() {
                    }
                });
            }

            @Override
            public void onFailed(int what, PDThirdUserInfo userInfo) {
                // When what equals 3, an extra not-supported tip is shown; the failure is reported
                // either way.
                if (what == 3) {
                    PDPopMsg.showMsg(activity, activity.getString(ResourcesUtil.getString("pd_sdk_tips_huawei_nosupport")));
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
     * Every outcome ends by finishing the activity. A sign-in failure or cancel also shows the
     * generic login-fail message.
     */
    @Override
    public void FastLogin(DialogFragment fragment, Bundle params) {
        final Activity activity = fragment.getActivity();
        PDProgressHelper.getInstance().showHud(activity, (String) activity.getText(ResourcesUtil.getString("pd_sdk_loading_hw_tips")));
        ThirdManager.getInstance().huaweiOnLogin(fragment, params, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int what, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                checkHuaweiLogin(activity, userInfo, new OnLoginCheckCallback() {
                    @Override
                    public void onSuccess() {
                        activity.finish();
                    }

                    @Override
                    public void onFailed() {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onFailed(int what, PDThirdUserInfo userInfo) {
                // A failure with what equal to 3 shows two messages in a row: the not-supported
                // tip, then the login-fail text.
                if (what == 3) {
                    PDPopMsg.showMsg(activity, activity.getString(ResourcesUtil.getString("pd_sdk_tips_huawei_nosupport")));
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
     * Reads the current login account once, before sign-in starts. Its token and userid name the
     * account the Huawei sign-in is bound to.
     */
    @Override
    public void Bind(DialogFragment fragment, Bundle params) {
        final Activity activity = fragment.getActivity();
        final PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc();

        PDProgressHelper.getInstance().showHud(activity, (String) activity.getText(ResourcesUtil.getString("pd_sdk_loading_hw_tips")));
        ThirdManager.getInstance().huaweiOnLogin(fragment, params, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int what, PDThirdUserInfo userInfo) {
                // The HUD stays up until checkHuaweiBind receives the server response.
                checkHuaweiBind(activity, userInfo, pdAccBean);
            }

            @Override
            public void onFailed(int what, PDThirdUserInfo userInfo) {
                // A sign-in failure or cancel reports a failed bind and closes the activity.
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
     * Exchanges the Huawei sign-in for an SDK session. It reports to callBackLogin itself, then
     * tells the caller success or failure so the caller can decide whether to finish the activity.
     */
    private void checkHuaweiLogin(final Activity activity, final PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheckCallback) {

        PDProgressHelper.getInstance().showHud(activity, activity.getString(ResourcesUtil.getString("pd_sdk_msg_logining")));
        PDOpenLoginRequestBean bean = new PDOpenLoginRequestBean();
        bean.setOpenname("huawei");
        // The server code joins token and open id with a comma. For example, token abc and open id
        // 77 give abc,77.
        bean.setCode(userInfo.getToken() + "," + userInfo.getOpenId());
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
                    // getString throws when token or userid is absent. The catch then reports
                    // failure and returns before any local state is written.
                    JSONObject jsonObject = new JSONObject(result.getData().toString());
                    token = jsonObject.getString("token");
                    userid = jsonObject.getString("userid");
                    Bundle bundle = new Bundle();
                    bundle.putString("token", token);
                    bundle.putString("userid", userid);
                    // 账号ID
                    String accountID = "Huawei_" + userInfo.getOpenName();
                    bundle.putString("account_id", accountID);
                    // 账号昵称
                    bundle.putString("nickname", accountID);
                    bundle.putString("account_type", "hw_acc_type");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);

                } catch (Exception e) {
                    e.printStackTrace();
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    onLoginCheckCallback.onFailed();
                    return;
                }

                // Runs after success has been reported. Storage or bindPGS exceptions are
                // swallowed, so onSuccess is still called.
                try {
                    if (PDDBManager.getInstance() != null) {
                        PDDBManager.getInstance().login("Huawei_" + userInfo.getOpenName(), token, userid, "ACCOUNT", "hw_acc_type");
                    }
                    PgsOperateUtil.getInstance().bindPGS(userid, token, "Huawei_" + userInfo.getOpenName(), "hw_acc_type");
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
     * Binds the stored account to the Huawei sign-in. It sends the account's token and userid,
     * openname huawei, and the same token-comma-open-id pair as openID.
     */
    private void checkHuaweiBind(final Activity activity, final PDThirdUserInfo userInfo, final PdAccBean mPDLoginBean) {
        Bundle params = new Bundle();
        params.putString("token", mPDLoginBean.getmToken());
        params.putString("userid", mPDLoginBean.getmUserID());
        params.putString("openname", "huawei");
        params.putString("openID", userInfo.getToken() + "," + userInfo.getOpenId());

        PDBindGuestRequest.PDBindGuest(activity, params, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int what, HttpMoudleBase result) {
                PDProgressHelper.getInstance().hideHud();
                try {
                    // After a successful bind the old stored row is deleted, then saved again with
                    // the same token and userid under the Huawei_ account id and hw_acc_type.
                    PDDBManager.getInstance().deleteAcc(mPDLoginBean);
                    Bundle bundle = new Bundle();
                    String token = mPDLoginBean.getmToken();
                    String userid = mPDLoginBean.getmUserID();
                    bundle.putString("token", token);
                    bundle.putString("userid", userid);
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, bundle);

                    // Storage and bindPGS errors are ignored here, so the activity still finishes
                    // after success has been reported.
                    try {
                        if (PDDBManager.getInstance() != null) {
                            PDDBManager.getInstance().login("Huawei_" + userInfo.getOpenName(), token, userid, "ACCOUNT", "hw_acc_type");
                        }
                        PgsOperateUtil.getInstance().bindPGS(userid, token, "Huawei_" + userInfo.getOpenName(), "hw_acc_type");

                    } catch (Exception e) {
                    }
                    activity.finish();

                } catch (Exception e) {
                    // Reached if deleteAcc or building the result throws. A failed bind is
                    // reported and the activity closed.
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
     * Sends the open-login request again for the last signed-in user with the given verification
     * values. It finishes on success, and on failure only when isFastLogin is true.
     */
    public void reCheckHuaweiLogin(Activity activity, String vertifyTicket, String vertifyRand, final boolean isFastLogin) {

        final Activity mActivity = activity;

        try {
            // Written to the fields because checkHuaweiLogin reads the verification values from
            // them, not from its arguments.
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;

            checkHuaweiLogin(activity, mUserInfo, new OnLoginCheckCallback() {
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
