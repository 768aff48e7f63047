/*
 * Runs Facebook sign-in through ThirdManager as a singleton, then passes the Facebook result to
 * the SDK server, either to log in or to bind Facebook to the stored guest account. Login results
 * go to the host through PDReflectResult.callBackLogin and bind results through callBackBindGuest.
 * On success the account is saved in PDDBManager and passed to PgsOperateUtil.bindPGS. A
 * successful Facebook step in FastLogin or Login stores the profile in mUserInfo.
 * reDoFaceBookLoginCheck sets the ticket and rand fields and reuses that profile, so the second
 * verification depends on an earlier successful sign-in on this instance. The progress HUD shown
 * at the start is hidden when the server replies, when the request fails, and when the Facebook
 * step fails or is cancelled.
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

public class FacebookApi
        implements
        ThirdApiInterface {

    private static final FacebookApi ourInstance = new FacebookApi();

    /**
     * Sent with every open-login request. They are empty until reDoFaceBookLoginCheck sets them,
     * and nothing in this class resets them afterwards, so later logins keep sending the last
     * pair.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    /**
     * Holds the last Facebook profile from FastLogin or Login; Bind does not update it.
     */
    private PDThirdUserInfo mUserInfo;

    public static FacebookApi getInstance() {
        return ourInstance;
    }

    private FacebookApi() {
    }

    @Override
    public void FastLogin(DialogFragment fragment, Bundle bundle) {

        final Activity mActivity = fragment.getActivity();

        PDProgressHelper.getInstance()
                .showHud(mActivity,
                        (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_facebook_tips")));
        ThirdManager.getInstance()
                .facebookOnLogin(fragment, bundle, new ThirdLoginCallback() {
                    @Override
                    public void onSuccess(int code, PDThirdUserInfo info) {
                        mUserInfo = info;
                        /**登陆验证*/
                        doFaceBookLoginCheck(mActivity, info, new OnLoginCheckCallback() {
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
                    public void onFailed(int code, PDThirdUserInfo info) {
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                        PDProgressHelper.getInstance()
                                .hideHud();
                        PDPopMsg.showMsg(mActivity,
                                mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                        mActivity.finish();
                    }

                    @Override
                    public void onCancel(int code, PDThirdUserInfo info) {
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                        PDProgressHelper.getInstance()
                                .hideHud();
                        PDPopMsg.showMsg(mActivity,
                                mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                        mActivity.finish();
                    }
                });

    }

    @Override
    public void Login(final DialogFragment fragment, Bundle bundle) {
        final Activity mActivity = fragment.getActivity();

        PDProgressHelper.getInstance()
                .showHud(mActivity,
                        (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_facebook_tips")));
        ThirdManager.getInstance()
                .facebookOnLogin(fragment, bundle, new ThirdLoginCallback() {
                    @Override
                    public void onSuccess(int code, PDThirdUserInfo info) {
                        mUserInfo = info;
                        /**登陆验证*/
                        doFaceBookLoginCheck(mActivity, info, new OnLoginCheckCallback() {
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
                    public void onFailed(int code, PDThirdUserInfo info) {
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                        PDProgressHelper.getInstance()
                                .hideHud();
                    }

                    @Override
                    public void onCancel(int code, PDThirdUserInfo info) {
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                        PDProgressHelper.getInstance()
                                .hideHud();
                    }
                });
    }


    /**
     * Sends an open-login request with openname "facebook", the Facebook token as code, and the
     * stored ticket and rand. It reports to the host itself and then tells the caller through
     * onLoginCheckCallback whether to close its activity.
     */
    private void doFaceBookLoginCheck(final Activity mActivity, final PDThirdUserInfo userInfo,
                                      final OnLoginCheckCallback onLoginCheckCallback) {
        try {
            PDOpenLoginRequestBean pdOpenLoginRequestBean = new PDOpenLoginRequestBean();
            pdOpenLoginRequestBean.setOpenname("facebook");
            pdOpenLoginRequestBean.setCode(userInfo.getToken());
            pdOpenLoginRequestBean.setVertifyTicket(vertifyTicket);
            pdOpenLoginRequestBean.setVertifyRand(vertifyRand);
            PDLoginRequest.PDOpenLogin(mActivity, pdOpenLoginRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {


                }

                @Override
                public void onSuccess(int code, HttpMoudleBase result) {
                    PDProgressHelper.getInstance()
                            .hideHud();
                    // Stay empty if parsing fails before they are assigned.
                    String userid = "", token = "", openid = "";
                    try {
                        try {
                            // getData() must contain both "token" and "userid";
                            // JSONObject.getString throws on a missing key, which lands in the
                            // catch that reports FAIL.
                            JSONObject tempdata = new JSONObject(result.getData()
                                    .toString());
                            token = tempdata.getString("token");
                            userid = tempdata.getString("userid");
                            Bundle map = new Bundle();
                            map.putString("token", token);
                            map.putString("userid", userid);

                            // An open name of "12345" gives "fb_12345", which is reported as both
                            // account_id and nickname and used as the stored account key.
                            openid = "fb_" + userInfo.getOpenName();
                            map.putString("account_id", openid);
                            map.putString("nickname", openid);
                            map.putString("account_type", "fb_acc_type");
                            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, map);
                        } catch (Exception e) {
                            e.printStackTrace();
                            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                            // This return still runs the outer finally, so
                            // onLoginCheckCallback.onSuccess fires after a FAIL report too, and
                            // callers close their activity.
                            return;
                        }

                        // Runs after the host has already received SUCCESS, and any exception is
                        // swallowed, so local storage or PGS binding cannot change the reported
                        // result.
                        try {
                            if (PDDBManager.getInstance() != null) {
                                PDDBManager.getInstance()
                                        .login(openid, token, userid, "ACCOUNT", "fb_acc_type");
                            }
                            PgsOperateUtil.getInstance()
                                    .bindPGS(userid, token, openid,"fb_acc_type");
                        } catch (Exception e) {

                        }
                    } finally {
                        onLoginCheckCallback.onSuccess();
                    }
                }

                @Override
                public void onFailed(int code, String msg, Object data) {
                    PDProgressHelper.getInstance()
                            .hideHud();
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    onLoginCheckCallback.onFailed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PDProgressHelper.getInstance()
                    .hideHud();
        }
    }




    // ------------------------------------绑定
    @Override
    public void Bind(final DialogFragment fragment, Bundle bundle) {

        final Activity mActivity = fragment.getActivity();
        final PdAccBean mPDLoginBean = PDDBManager.getInstance()
                .getLoginAcc();
        PDProgressHelper.getInstance()
                .showHud(mActivity,
                        (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_facebook_tips")));
        ThirdManager.getInstance()
                .facebookOnLogin(fragment, bundle, new ThirdLoginCallback() {
                    @Override
                    public void onSuccess(int code, PDThirdUserInfo info) {
                        // The profile from this sign-in goes straight to the bind check and is not
                        // saved in mUserInfo.
                        doFaceBookBindCheck(mActivity, info, mPDLoginBean);
                    }

                    @Override
                    public void onFailed(int code, PDThirdUserInfo info) {
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                        PDProgressHelper.getInstance()
                                .hideHud();
                        mActivity.finish();
                    }

                    @Override
                    public void onCancel(int code, PDThirdUserInfo info) {
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                        PDProgressHelper.getInstance()
                                .hideHud();
                        mActivity.finish();
                    }
                });
    }

    /**
     * Asks the server to attach Facebook to the stored account. The Facebook token, not the open
     * name, goes under "openID".
     */
    private void doFaceBookBindCheck(final Activity mActivity, final PDThirdUserInfo userInfo,
                                     final PdAccBean mPDLoginBean) {
        try {
            Bundle map = new Bundle();
            String token = mPDLoginBean.getmToken();
            String guestUserid = mPDLoginBean.getmUserID();
            map.putString("token", token);
            map.putString("userid", guestUserid);
            map.putString("openname", "facebook");
            map.putString("openID", userInfo.getToken());

            PDBindGuestRequest.PDBindGuest(mActivity, map, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int code, HttpMoudleBase result) {
                    PDProgressHelper.getInstance()
                            .hideHud();
                    try {

                        // After the server accepts the bind, the stored record is removed. The
                        // host then receives that record's own token and userid, and the same pair
                        // is saved again as a Facebook entry keyed "fb_" plus the open name.
                        PDDBManager.getInstance()
                                .deleteAcc(mPDLoginBean);
                        String token = mPDLoginBean.getmToken();
                        String userId = mPDLoginBean.getmUserID();
                        Bundle data_map = new Bundle();
                        data_map.putString("token", token);
                        data_map.putString("userid", userId);
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, data_map);

                        // Storage and PGS errors are swallowed so they cannot turn an accepted
                        // bind into FAIL.
                        try {
                            if (PDDBManager.getInstance() != null) {
                                String openid = "fb_" + userInfo.getOpenName();
                                String openType = "fb_acc_type";
                                PDDBManager.getInstance()
                                        .login(openid, token, userId, "ACCOUNT", openType);
                            }
                            PgsOperateUtil.getInstance()
                                    .bindPGS(userId, token,
                                            "fb_" + userInfo.getOpenName(),"fb_acc_type");
                        } catch (Exception e) {

                        }

                        mActivity.finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                        mActivity.finish();
                    }
                }

                @Override
                public void onFailed(int code, String msg, Object data) {
                    PDProgressHelper.getInstance()
                            .hideHud();
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    mActivity.finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            PDProgressHelper.getInstance()
                    .hideHud();
            PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
            mActivity.finish();
        }
    }


    //-----------------二次验证
    public void reDoFaceBookLoginCheck(final Activity mActivity,
                                       String vertifyTicket, String vertifyRand, final boolean isFastLogin) {
        try {
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;

            doFaceBookLoginCheck(mActivity, mUserInfo, new OnLoginCheckCallback() {
                @Override
                public void onSuccess() {
                    mActivity.finish();
                }

                @Override
                public void onFailed() {
                    if (isFastLogin){
                        mActivity.finish();
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
