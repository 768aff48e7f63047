/*
 * Drives login and account binding through Kakao as one shared instance. Login and FastLogin show
 * a loading overlay and obtain the Kakao sign-in from ThirdManager. They store the user info and
 * pass its token to doKakaoLoginCheck, which asks the server to log in, reports through
 * PDReflectResult, records the account and then signals whether the activity may end.
 * reDoFastLogin resends that check with the stored user info and a ticket and random value held in
 * fields. Bind links the Kakao token to the account currently stored in PDDBManager through
 * doKakaoBindCheck.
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

public class KakaoApi implements ThirdApiInterface {
    /**
     * Created eagerly and handed out by getInstance; the private constructor prevents other
     * instances, so all callers share one set of fields.
     */
    private static final KakaoApi ourInstance = new KakaoApi();

    /**
     * Ticket and random value attached to every server login check. They are empty until
     * reDoFastLogin writes them and then keep those values for every later check.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";
    /**
     * Last user info returned by a successful Kakao sign-in in Login or FastLogin. reDoFastLogin
     * depends on it being set.
     */
    private PDThirdUserInfo mUserInfo;

    public static KakaoApi getInstance() {
        return ourInstance;
    }

    private KakaoApi() {
    }


    /**
     * A sign-in failure or cancel reports a failed login and hides the overlay without ending the
     * activity. A failed server check also leaves the activity open.
     */
    @Override
    public void Login(DialogFragment pfrg, Bundle extras) {


        final Activity mActivity = pfrg.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_kakao_tips")));

        ThirdManager.getInstance().kakaoOnLogin(pfrg, extras, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int resultCode, PDThirdUserInfo userInfo) {
                // Kept before the server check so that a later reDoFastLogin can send the same
                // token again.
                mUserInfo = userInfo;
                doKakaoLoginCheck(mActivity, userInfo, new OnLoginCheckCallback() {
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
     * Every outcome ends the activity here. A sign-in failure or cancel additionally shows the
     * login-failed message.
     */
    @Override
    public void FastLogin(DialogFragment pfrg, Bundle mBundleLogin) {
        final Activity mActivity = pfrg.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_kakao_tips")));

        ThirdManager.getInstance().kakaoOnLogin(pfrg, mBundleLogin, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int resultCode, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                doKakaoLoginCheck(mActivity, userInfo, new OnLoginCheckCallback() {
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
     * Repeats the server login check once a verification step has produced a ticket and random
     * value, which are stored first so that doKakaoLoginCheck sends them. A failed check ends the
     * activity only when isFastLogin is true. Anything thrown while starting the request, for
     * example by a null stored user info, is swallowed.
     */
    public void reDoFastLogin(final Activity mActivity, String vertifyTicket, String vertifyRand, final boolean isFastLogin) {
        try {
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;
            doKakaoLoginCheck(mActivity, mUserInfo, new OnLoginCheckCallback() {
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
     * Builds an open login request for the open name kakao with the Kakao token and the current
     * ticket and random value. A reply is parsed for token and userid, reported as success, stored
     * locally, and then onSuccess is called. A parse error or a request failure reports a failed
     * login and calls onFailed. The overlay is hidden either way.
     */
    private void doKakaoLoginCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheckCallback) {

        PDOpenLoginRequestBean mPDLoginBean = new PDOpenLoginRequestBean();
        mPDLoginBean.setOpenname("kakao");
        mPDLoginBean.setCode(userInfo.getToken());

        mPDLoginBean.setVertifyTicket(vertifyTicket);
        mPDLoginBean.setVertifyRand(vertifyRand);

        PDLoginRequest.PDOpenLogin(mActivity, mPDLoginBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, HttpMoudleBase result) {
                // Hidden first so that both the success and the parse-failure branch leave no
                // overlay behind.
                PDProgressHelper.getInstance().hideHud();

                String token = null;
                String accId = null;
                String userID = null;
                try {
                    // A missing token or userid makes getString throw, which sends the flow into
                    // the catch as a failed login.
                    JSONObject obj = new JSONObject(result.getData().toString());
                    token = obj.getString("token");
                    accId = obj.getString("userid");
                    Bundle mBundle = new Bundle();
                    mBundle.putString("token", token);
                    mBundle.putString("userid", accId);
                    // The account id is the open name with a KaKao_ prefix and has no fallback.
                    // For example, the open name minsu gives KaKao_minsu, and a null open name
                    // yields the text KaKao_null through string concatenation. The same value is
                    // used as the nickname.
                    userID = "KaKao_" + userInfo.getOpenName();
                    mBundle.putString("account_id", userID);
                    mBundle.putString("nickname", userID);
                    mBundle.putString("account_type", "kakao_acc_type");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, mBundle);
                } catch (Exception e) {

                    e.printStackTrace();
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    onLoginCheckCallback.onFailed();
                    // Returns so that neither the local store nor onSuccess runs after a failed
                    // parse.
                    return;
                }

                // Store and PGS binding errors are swallowed. Success was already reported, and
                // onSuccess is still called.
                try {
                    if (PDDBManager.getInstance() != null)
                        PDDBManager.getInstance().login(userID, token, accId, "ACCOUNT", "kakao_acc_type");
                    PgsOperateUtil.getInstance().bindPGS(accId, token, userID, "kakao_acc_type");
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
     * The currently logged-in account is fetched first because its token and userid identify the
     * side being bound. Each outcome finishes the activity.
     */
    @Override
    public void Bind(DialogFragment pfrg, Bundle bundleBind) {
        final Activity mActivity = pfrg.getActivity();

        final PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_kakao_tips")));
        ThirdManager.getInstance().kakaoOnLogin(pfrg, bundleBind, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int resultCode, PDThirdUserInfo userInfo) {


                // The overlay remains shown until doKakaoBindCheck hides it.
                doKakaoBindCheck(mActivity, userInfo, pdAccBean);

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
    private void doKakaoBindCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final PdAccBean mPDLoginBean) {
        // A failure while assembling or sending the request, such as from a null stored account,
        // falls to the outer catch and is reported as a failed bind.
        try {
            Bundle mBundle = new Bundle();
            // The Kakao access token is sent as openID, next to the stored account's token and
            // userid.
            String acessToken = userInfo.getToken();
            mBundle.putString("token", mPDLoginBean.getmToken());
            mBundle.putString("userid", mPDLoginBean.getmUserID());

            mBundle.putString("openname", "kakao");

            mBundle.putString("openID", acessToken);

            PDBindGuestRequest.PDBindGuest(mActivity, mBundle, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int code, HttpMoudleBase result) {
                    PDProgressHelper.getInstance().hideHud();
                    try {

                        // The reply body is unused. The stored account is removed here and later
                        // recorded again through login with its same token and userid, under the
                        // KaKao_ account id.
                        PDDBManager.getInstance().deleteAcc(mPDLoginBean);

                        String tokenAfterBind = mPDLoginBean.getmToken();
                        String accIdAfterBind = mPDLoginBean.getmUserID();
                        Bundle mBundleBackGuestBind = new Bundle();
                        mBundleBackGuestBind.putString("token", tokenAfterBind);
                        mBundleBackGuestBind.putString("userid", accIdAfterBind);
                        // Success goes out before the local store changes, so a store failure
                        // below cannot turn it into a failure.
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, mBundleBackGuestBind);

                        try {
                            if (PDDBManager.getInstance() != null)
                                PDDBManager.getInstance().login("KaKao_" + userInfo.getOpenName(), tokenAfterBind, accIdAfterBind, "ACCOUNT", "kakao_acc_type");
                            PgsOperateUtil.getInstance().bindPGS(accIdAfterBind, tokenAfterBind, "KaKao_" + userInfo.getOpenName(), "kakao_acc_type");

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
            // Reached only when preparing the request throws. It clears the overlay shown by Bind
            // before reporting failure.
            PDProgressHelper.getInstance().hideHud();
            e.printStackTrace();
            PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
            mActivity.finish();
        }
    }
}
