/*
 * Runs the Naver sign-in and account-binding flows for the SDK's login dialog.
 * ThirdManager.naverOnLogin supplies the Naver user. Its token then goes either to the open-login
 * endpoint (doNaverLoginCheck) or to the guest-bind endpoint (doNaverBindCheck), and every outcome
 * reaches the game through PDReflectResult. A successful server answer is also saved locally under
 * an N_ id with account type na_acc_type and passed to bindPGS. The last Naver user and the
 * verification ticket and rand live on this single instance, and reDoFastLogin depends on them to
 * retry the server step.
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

public class NaverApi implements ThirdApiInterface {

    /**
     * There is a single instance, so the fields at the end of the class are state shared by all
     * flows.
     */
    private static final NaverApi ourInstance = new NaverApi();

    public static NaverApi getInstance() {
        return ourInstance;
    }

    private NaverApi() {
    }

    /**
     * On success the activity is finished only after the server accepts the token. Any failure
     * reports FAIL and hides the HUD, but the activity stays open.
     */
    @Override
    public void Login(DialogFragment mdialog, Bundle loginArgs) {
        final Activity mActivity = mdialog.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_naver_tips")));
        ThirdManager.getInstance().naverOnLogin(mdialog, loginArgs, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int what, PDThirdUserInfo userInfo) {
                // Kept so that reDoFastLogin can resend this user's token later without a second
                // Naver sign-in.
                mUserInfo = userInfo;
                doNaverLoginCheck(mActivity, userInfo, new OnLoginCheckCallback() {

                    @Override
                    public void onSuccess() {
                        mActivity.finish();
                    }

                    // Nothing to do: the check has already reported FAIL and hidden the HUD, and
                    // Login keeps the activity open on failure.
                    @Override
                    public void onFailed() {

                    }
                });
            }

            @Override
            public void onFailed(int what, PDThirdUserInfo userInfo) {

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
     * Differs from Login only at the ends: each outcome closes the activity, and a Naver failure
     * or cancel first shows the login-failed message.
     */
    @Override
    public void FastLogin(DialogFragment mdialog, final Bundle loginArgs) {
        final Activity mActivity = mdialog.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_naver_tips")));
        ThirdManager.getInstance().naverOnLogin(mdialog, loginArgs, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int what, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                doNaverLoginCheck(mActivity, userInfo, new OnLoginCheckCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.finish();
                    }

                    @Override
                    public void onFailed() {
                        mActivity.finish();
                    }
                });

            }

            @Override
            public void onFailed(int what, PDThirdUserInfo userInfo) {

                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }

            @Override
            public void onCancel(int what, PDThirdUserInfo userInfo) {

                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }
        });
    }

    /**
     * Binds Naver to the account already logged in.
     */
    @Override
    public void Bind(DialogFragment mdialog, final Bundle loginArgs) {
        final Activity mActivity = mdialog.getActivity();
        // Read before the Naver sign-in starts, so a later change of login does not change which
        // account is bound.
        final PdAccBean mPDLoginBean = PDDBManager.getInstance().getLoginAcc();

        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_naver_tips")));
        ThirdManager.getInstance().naverOnLogin(mdialog, loginArgs, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int what, PDThirdUserInfo userInfo) {
                // Unlike the login flows, this does not store mUserInfo.
                doNaverBindCheck(mActivity, userInfo, mPDLoginBean);

            }

            @Override
            public void onFailed(int what, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }

            @Override
            public void onCancel(int what, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }
        });
    }

    /**
     * Exchanges the Naver token for a session. A server error or an unparsable response reports
     * FAIL and calls onLoginCheck.onFailed. A good response reports SUCCESS, saves the account and
     * then calls onLoginCheck.onSuccess.
     */
    private void doNaverLoginCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheck) {

        PDOpenLoginRequestBean request = new PDOpenLoginRequestBean();
        request.setOpenname("naver");
        // Ticket and rand are empty strings unless reDoFastLogin has stored values.
        request.setCode(userInfo.getToken());
        request.setVertifyTicket(vertifyTicket);
        request.setVertifyRand(vertifyRand);
        PDLoginRequest.PDOpenLogin(mActivity, request, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int taskId, HttpMoudleBase responseData) {
                PDProgressHelper.getInstance().hideHud();

                String token = "";
                String userId = "";
                String loginId = "";
                try {
                    JSONObject object = new JSONObject(responseData.getData().toString());
                    // A missing token or userid key makes getString throw, which turns the whole
                    // response into a FAIL.
                    token = object.getString("token");
                    userId = object.getString("userid");
                    Bundle bundleReback = new Bundle();
                    bundleReback.putString("token", token);
                    bundleReback.putString("userid", userId);
                    // With an open name of xyz the local id is N_xyz, sent to the game as both
                    // account_id and nickname.
                    loginId = "N_" + userInfo.getOpenName();
                    bundleReback.putString("account_id", loginId);
                    bundleReback.putString("nickname", loginId);
                    bundleReback.putString("account_type", "na_acc_type");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundleReback);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure reports FAIL to the game and calls onFailed, as a server
                    // rejection does. The return skips the local save.
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    onLoginCheck.onFailed();
                    return;
                }

                // This block runs only when parsing succeeded. Exceptions from the database or
                // bindPGS are ignored, and onSuccess is still called.
                try {
                    if (PDDBManager.getInstance() != null) {
                        PDDBManager.getInstance().login(loginId, token, userId, "ACCOUNT", "na_acc_type");
                    }
                    PgsOperateUtil.getInstance().bindPGS(userId, token, loginId, "na_acc_type");
                } catch (Exception error) {
                }
                onLoginCheck.onSuccess();
            }

            @Override
            public void onFailed(int taskId, String errorCode, Object error) {
                PDProgressHelper.getInstance().hideHud();

                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                // onLoginCheck decides whether the activity closes: Login keeps it open, FastLogin
                // closes it.
                onLoginCheck.onFailed();
            }
        });
    }

    /**
     * The server gets the bound account's token and userid, the name naver, and the Naver token
     * under openID. Any exception before the request is sent, such as a null account, is caught at
     * the end and ends as a bind FAIL with the activity closed.
     */
    private void doNaverBindCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final PdAccBean mPDLoginBean) {
        try {
            Bundle bundle = new Bundle();
            String token = userInfo.getToken();

            bundle.putString("token", mPDLoginBean.getmToken());
            bundle.putString("userid", mPDLoginBean.getmUserID());
            bundle.putString("openname", "naver");
            bundle.putString("openID", token);

            PDBindGuestRequest.PDBindGuest(mActivity, bundle, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int taskId, HttpMoudleBase responseData) {
                    PDProgressHelper.getInstance().hideHud();
                    try {

                        // After the server accepts, the old record is deleted and a new login
                        // entry N_ plus the open name is written with the same token and userid.
                        // The response body is not used.
                        PDDBManager.getInstance().deleteAcc(mPDLoginBean);
                        String mToken = mPDLoginBean.getmToken();
                        String mUserID = mPDLoginBean.getmUserID();
                        Bundle info = new Bundle();
                        info.putString("token", mToken);
                        info.putString("userid", mUserID);
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, info);

                        try {
                            if (PDDBManager.getInstance() != null) {
                                // Kept in its own try so a failure here still finishes the
                                // activity, after SUCCESS has already been reported.
                                PDDBManager.getInstance().login("N_" + userInfo.getOpenName(), mToken, mUserID, "ACCOUNT", "na_acc_type");
                            }
                            PgsOperateUtil.getInstance().bindPGS(mUserID, mToken, "N_" + userInfo.getOpenName(), "na_acc_type");
                        } catch (Exception error) {
                        }
                        mActivity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                        mActivity.finish();
                    }
                }

                @Override
                public void onFailed(int taskId, String errorCode, Object error) {
                    PDProgressHelper.getInstance().hideHud();
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    mActivity.finish();
                }
            });
        } catch (Exception e) {
            PDProgressHelper.getInstance().hideHud();
            e.printStackTrace();
            PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
            mActivity.finish();
        }
    }

    /**
     * Sent with each open-login request. They stay set after reDoFastLogin because nothing in this
     * class clears them.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    /**
     * Retries the server check for the user saved in mUserInfo with new verification values. With
     * no saved user, getToken throws at once, and the empty catch drops it without any callback.
     */
    public void reDoFastLogin(final Activity mActivity, String vertifyTicket, String vertifyRand, final boolean isFastLogin) {

        try {
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;
            doNaverLoginCheck(mActivity, mUserInfo, new OnLoginCheckCallback() {
                @Override
                public void onSuccess() {
                    mActivity.finish();
                }

                @Override
                public void onFailed() {
                    // Only the FastLogin path closes the activity on failure, matching the two
                    // login flows.
                    if (isFastLogin) {
                        mActivity.finish();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Written on Naver success in Login and FastLogin, and read only by reDoFastLogin.
     */
    private PDThirdUserInfo mUserInfo;
}
