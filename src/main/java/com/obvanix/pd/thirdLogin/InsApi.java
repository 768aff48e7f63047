/*
 * Drives login and account binding through Instagram as one shared instance. Login and FastLogin
 * show a loading overlay and ask ThirdManager for the Instagram sign-in. They keep the returned
 * user info and pass its token to doInsLoginCheck, which asks the server to log in, reports
 * through PDReflectResult, records the account locally and signals its caller so the activity can
 * be ended. reDoFastLogin repeats that server check with the stored user info plus a ticket and
 * random value that stay in fields for later checks. Bind signs in the same way, then
 * doInsBindCheck links the Instagram token to the account currently stored in PDDBManager.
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

public class InsApi implements ThirdApiInterface {
    /**
     * Created eagerly and returned by getInstance; the private constructor keeps it the only
     * instance, so every caller shares the fields below.
     */
    private static final InsApi ourInstance = new InsApi();
    /**
     * Verification ticket and random value sent with every server login check. They start empty
     * and keep whatever the last reDoFastLogin call set, since nothing here resets them.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";
    /**
     * User info from the latest successful Instagram sign-in in Login or FastLogin. reDoFastLogin
     * reuses it, so that call needs one of those to have succeeded first.
     */
    private PDThirdUserInfo mUserInfo;

    public static InsApi getInstance() {
        return ourInstance;
    }

    private InsApi() {
    }


    /**
     * On sign-in failure or cancel this reports a failed login and hides the overlay but leaves
     * the activity open. A failed server check does nothing further here, so the activity also
     * stays open in that case.
     */
    @Override
    public void Login(DialogFragment pfrg, Bundle extras) {


        final Activity mActivity = pfrg.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_ins_tips")));

        ThirdManager.getInstance().insOnLogin(pfrg, extras, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int resultCode, PDThirdUserInfo userInfo) {
                // Stored before the server check so that reDoFastLogin can later resend the same
                // token.
                mUserInfo = userInfo;
                doInsLoginCheck(mActivity, userInfo, new OnLoginCheckCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.finish();
                    }

                    @Override
                    public void onFailed() {

                    }
                });

            }

            @Override
            public void onFailed(int resultCode, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }

            @Override
            public void onCancel(int resultCode, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }

    /**
     * Unlike Login, every outcome ends the activity, and a sign-in failure or cancel also pops the
     * login-failed message first.
     */
    @Override
    public void FastLogin(DialogFragment pfrg, Bundle mBundleLogin) {
        final Activity mActivity = pfrg.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_ins_tips")));
        ThirdManager.getInstance().insOnLogin(pfrg, mBundleLogin, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int resultCode, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                doInsLoginCheck(mActivity, userInfo, new OnLoginCheckCallback() {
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
            public void onFailed(int resultCode, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }

            @Override
            public void onCancel(int resultCode, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }
        });
    }

    /**
     * Re-runs the server login check after a verification step supplies a ticket and random value.
     * The fields are written first because doInsLoginCheck reads them when building the request.
     * On failure the activity is ended only when isFastLogin is true. An exception thrown while
     * starting the request, such as from a null stored user info, is swallowed by the catch.
     */
    public void reDoFastLogin(final Activity mActivity, String vertifyTicket, String vertifyRand, final boolean isFastLogin) {
        try {
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;
            doInsLoginCheck(mActivity, mUserInfo, new OnLoginCheckCallback() {
                @Override
                public void onSuccess() {
                    mActivity.finish();
                }

                @Override
                public void onFailed() {
                    if (isFastLogin)
                        mActivity.finish();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends the Instagram token to the server's open login under the open name ins, together with
     * the current ticket and random value. On a reply it parses token and userid, reports success,
     * stores the account and calls onSuccess. A parse error or a failed request reports a failed
     * login and calls onFailed. The overlay is hidden on both paths.
     */
    private void doInsLoginCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheckCallback) {

        PDOpenLoginRequestBean mPDLoginBean = new PDOpenLoginRequestBean();
        mPDLoginBean.setOpenname("ins");
        mPDLoginBean.setCode(userInfo.getToken());

        mPDLoginBean.setVertifyTicket(vertifyTicket);
        mPDLoginBean.setVertifyRand(vertifyRand);

        PDLoginRequest.PDOpenLogin(mActivity, mPDLoginBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, HttpMoudleBase result) {
                // Hidden before parsing so that the overlay goes away whichever branch follows.
                PDProgressHelper.getInstance().hideHud();

                String token = null;
                String accId = null;
                String userID = null;
                try {
                    // getString throws if token or userid is absent, which lands in the catch and
                    // turns the reply into a failed login.
                    JSONObject obj = new JSONObject(result.getData().toString());
                    token = obj.getString("token");
                    accId = obj.getString("userid");
                    // The account id prefers the Instagram open name and falls back to the server
                    // userid. For example, the open name alice gives INS_alice, while an empty
                    // open name with userid 1001 gives INS_1001. The same value is also sent as
                    // the nickname.
                    userID = TextUtils.isEmpty(userInfo.getOpenName()) ? accId : userInfo.getOpenName();
                    userID = "INS_" + userID;
                    Bundle mBundle = new Bundle();
                    mBundle.putString("token", token);
                    mBundle.putString("userid", accId);
                    mBundle.putString("account_id", userID);
                    mBundle.putString("nickname", userID);
                    mBundle.putString("account_type", "ins_acc_type");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, mBundle);
                } catch (Exception e) {

                    e.printStackTrace();
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    onLoginCheckCallback.onFailed();
                    // Returns so that the local store, the PGS binding and onSuccess are all
                    // skipped after a failed parse.
                    return;
                }

                // Failures in the local store or the PGS binding are swallowed. Success was
                // already reported above, and onSuccess still runs.
                try {
                    if (PDDBManager.getInstance() != null)
                        PDDBManager.getInstance().login(userID, token, accId, "ACCOUNT", "ins_acc_type");
                    PgsOperateUtil.getInstance().bindPGS(accId, token, userID, "ins_acc_type");
                } catch (Exception ex) {
                }
                onLoginCheckCallback.onSuccess();

            }

            @Override
            public void onFailed(int code, String msg, Object extent) {
                PDProgressHelper.getInstance().hideHud();
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                onLoginCheckCallback.onFailed();

            }
        });


    }

    /**
     * The current login account is read before sign-in because the bind request sends that
     * account's token and userid. Every outcome of the bind ends the activity.
     */
    @Override
    public void Bind(DialogFragment pfrg, Bundle bundleBind) {
        final Activity mActivity = pfrg.getActivity();

        final PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_ins_tips")));
        ThirdManager.getInstance().insOnLogin(pfrg, bundleBind, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int resultCode, PDThirdUserInfo userInfo) {


                // The overlay stays up until doInsBindCheck hides it.
                doInsBindCheck(mActivity, userInfo, pdAccBean);

            }

            @Override
            public void onFailed(int resultCode, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }

            @Override
            public void onCancel(int resultCode, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }
        });
    }

    /**
     * 绑定后去服务器检查绑定是否成功
     */
    private void doInsBindCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final PdAccBean mPDLoginBean) {
        // An exception while building or sending the request, such as from a null stored account,
        // is caught at the end and reported as a failed bind.
        try {
            Bundle mBundle = new Bundle();
            // The Instagram access token travels in the openID field, while token and userid come
            // from the stored account.
            String acessToken = userInfo.getToken();
            mBundle.putString("token", mPDLoginBean.getmToken());
            mBundle.putString("userid", mPDLoginBean.getmUserID());

            mBundle.putString("openname", "ins");

            mBundle.putString("openID", acessToken);

            PDBindGuestRequest.PDBindGuest(mActivity, mBundle, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int code, HttpMoudleBase result) {
                    PDProgressHelper.getInstance().hideHud();
                    try {

                        // The reply body is not read. The stored account is deleted here and later
                        // recorded again through login under the INS_ account id with the same
                        // token and userid.
                        PDDBManager.getInstance().deleteAcc(mPDLoginBean);

                        String tokenAfterBind = mPDLoginBean.getmToken();
                        String accIdAfterBind = mPDLoginBean.getmUserID();
                        // Follows the same rule as the login check: the open name when present,
                        // else the stored userid.
                        String account_id = "INS_" + (TextUtils.isEmpty(userInfo.getOpenName()) ? accIdAfterBind : userInfo.getOpenName());
                        Bundle mBundleBackGuestBind = new Bundle();
                        mBundleBackGuestBind.putString("token", tokenAfterBind);
                        mBundleBackGuestBind.putString("userid", accIdAfterBind);
                        // Success is reported before the local store is updated, so a failure
                        // there cannot change the reported result.
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, mBundleBackGuestBind);

                        try {
                            if (PDDBManager.getInstance() != null)
                                PDDBManager.getInstance().login(account_id, tokenAfterBind, accIdAfterBind, "ACCOUNT", "ins_acc_type");
                            PgsOperateUtil.getInstance().bindPGS(accIdAfterBind, tokenAfterBind, account_id, "ins_acc_type");

                        } catch (Exception ex) {

                        }


                        mActivity.finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                        mActivity.finish();
                    }


                }

                @Override
                public void onFailed(int code, String msg, Object extent) {
                    PDProgressHelper.getInstance().hideHud();
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    mActivity.finish();
                }
            });
        } catch (Exception e) {
            // Reached only when setting up the request throws. It hides the overlay that Bind
            // showed.
            PDProgressHelper.getInstance().hideHud();
            e.printStackTrace();
            PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
            mActivity.finish();
        }
    }
}
