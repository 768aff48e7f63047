/*
 * Runs Twitter sign-in, fast sign-in and guest-account binding for the SDK's account dialogs
 * through one shared instance. Each entry point shows a loading HUD and gets Twitter credentials
 * from ThirdManager. It then sends them to the server, through doTwitterLoginCheck for login or
 * doTwitterBindCheck for binding. Results go back through PDReflectResult. On success the account
 * is saved in PDDBManager and bound with PgsOperateUtil. The last Twitter user info and the
 * verification ticket and rand stay in fields, so reDoFastLogin can resend the login check later.
 * That only works after an earlier Login or FastLogin has succeeded.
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

public class TwiiterApi implements ThirdApiInterface {
    /**
     * Created eagerly, so Login, FastLogin, Bind and reDoFastLogin all share the fields below.
     */
    private static final TwiiterApi ourInstance = new TwiiterApi();
    /**
     * Sent with every login check. Both stay empty until reDoFastLogin sets them, and then keep
     * those values for all later checks on this shared instance.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";
    /**
     * Set only when Login or FastLogin gets Twitter credentials; Bind does not touch it.
     * reDoFastLogin depends on it being set.
     */
    private PDThirdUserInfo mUserInfo;

    private TwiiterApi() {
    }

    public static TwiiterApi getInstance() {
        return ourInstance;
    }

    /**
     * Only a reserve1 value equal to login_web, ignoring case, selects the web page. A missing
     * twitter plugin config or any other value uses the Twitter SDK.
     */
    @Override
    public void Login(DialogFragment fragment, Bundle extra) {
        Activity mActivity = fragment.getActivity();
        // The plugin config decides whether Twitter login goes through the web page or the Twitter SDK
        PDLoginPluginConfig tw_config = ThirdManager.getInstance().getPDLoginPluginConfigByPluginName("twitter");
        boolean Me_YiDeUseWeb = false;
        if (tw_config != null) {
            String loginType = tw_config.getPDLoginPluginReserve1();
            if (!TextUtils.isEmpty(loginType) && loginType.equalsIgnoreCase("login_web")) {
                Me_YiDeUseWeb = true;
            }
        }
        if (!Me_YiDeUseWeb) {
            PDLog.d("Twitter Login use twitter sdk...");
            PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_twitter_tips")));
            ThirdManager.getInstance().twitterOnLogin(fragment, extra, new ThirdLoginCallback() {
                @Override
                public void onSuccess(int code, PDThirdUserInfo info) {
                    mUserInfo = info;
                    // On success the check has already reported the result and saved the account,
                    // so only the dialog activity is closed here.
                    doTwitterLoginCheck(mActivity, info, new OnLoginCheckCallback() {
                        @Override
                        public void onSuccess() {
                            mActivity.finish();
                        }

                        // A failed check leaves the activity open. The HUD and the fail callback
                        // were already handled inside doTwitterLoginCheck.
                        @Override
                        public void onFailed() {
                        }
                    });
                }

                @Override
                public void onFailed(int code, PDThirdUserInfo info) {
                    // SDK failure and cancel both report failure with an empty bundle and hide the
                    // HUD, but the activity stays open.
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    PDProgressHelper.getInstance().hideHud();
                }

                @Override
                public void onCancel(int code, PDThirdUserInfo info) {
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    PDProgressHelper.getInstance().hideHud();
                }
            });
        } else {
            PDLog.d("Twitter Login use web...");
            // The host activity must be a PDSDKMainActivity, or the cast below throws. The
            // fragment receives login_way set to twitter in the same extras.
            extra.putString("login_way", "twitter");
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKThirdLoginByQrCodeFragment", extra);
        }

    }

    /**
     * Uses the same SDK flow as Login but has no web option. Every outcome closes the activity,
     * and an SDK failure or cancel also shows a login-failed message.
     */
    @Override
    public void FastLogin(DialogFragment fragment, Bundle extra) {
        Activity mActivity = fragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_twitter_tips")));
        ThirdManager.getInstance().twitterOnLogin(fragment, extra, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int code, PDThirdUserInfo info) {
                mUserInfo = info;
                doTwitterLoginCheck(mActivity, info, new OnLoginCheckCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.finish();

                    }

                    @Override
                    public void onFailed() {
                        // Unlike Login, a failed server check also closes the activity.
                        mActivity.finish();
                    }
                });
            }

            @Override
            public void onFailed(int code, PDThirdUserInfo info) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }

            @Override
            public void onCancel(int code, PDThirdUserInfo info) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }
        });
    }

    /**
     * The logged-in account is read before Twitter starts, so the bind request can carry that
     * account's token and user id.
     */
    @Override
    public void Bind(DialogFragment fragment, Bundle extra) {
        Activity mActivity = fragment.getActivity();
        PdAccBean mPDLoginBean = PDDBManager.getInstance().getLoginAcc();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_twitter_tips")));
        ThirdManager.getInstance().twitterOnLogin(fragment, extra, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int code, PDThirdUserInfo info) {
                // The HUD is still showing here; doTwitterBindCheck hides it once the server
                // answers.
                doTwitterBindCheck(mActivity, info, mPDLoginBean);
            }

            @Override
            public void onFailed(int code, PDThirdUserInfo info) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }

            @Override
            public void onCancel(int code, PDThirdUserInfo info) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }
        });
    }

    /**
     * Sends the Twitter credentials as open login twitter_a. The code field is the token and open
     * id joined by a comma; for example, token abc and id 42 give abc,42. A null info throws here,
     * before any request is made.
     */
    private void doTwitterLoginCheck(final Activity activity, PDThirdUserInfo info, final OnLoginCheckCallback callback) {
        String oauthinfo = info.getToken() + "," + info.getOpenId();
        PDOpenLoginRequestBean mLoginCheckBean = new PDOpenLoginRequestBean();
        mLoginCheckBean.setOpenname("twitter_a");
        mLoginCheckBean.setCode(oauthinfo);
        // Both values are empty unless reDoFastLogin has set them.
        mLoginCheckBean.setVertifyTicket(vertifyTicket);
        mLoginCheckBean.setVertifyRand(vertifyRand);
        mLoginCheckBean.setExdata(info.getExdata());
        mLoginCheckBean.setLoginType(info.getUserType());
        PDLoginRequest.PDOpenLogin(activity, mLoginCheckBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onSuccess(int what, HttpMoudleBase response) {
                PDProgressHelper.getInstance().hideHud();
                String token;
                String user_id;
                String accountId;
                try {
                    // The response data must be JSON holding token and userid. A missing key
                    // throws, which reports failure and returns before anything is saved locally.
                    JSONObject mJson = new JSONObject(response.getData().toString());
                    token = mJson.getString("token");
                    user_id = mJson.getString("userid");

                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("token", token);
                    loginBundle.putString("userid", user_id);
                    // The account id, also used as nickname, is the open name prefixed with T_;
                    // for example, alice becomes T_alice.
                    accountId = "T_" + info.getOpenName();
                    loginBundle.putString("account_id", accountId);
                    loginBundle.putString("nickname", accountId);
                    loginBundle.putString("account_type", "tw_acc_type");
                    // The game is told about success before the account is saved locally.
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, loginBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    callback.onFailed();
                    return;
                }

                //绑定pgs
                try {
                    // Saving the account and binding PGS are best-effort. Any exception here is
                    // dropped and the caller still gets onSuccess.
                    if (PDDBManager.getInstance() != null) {
                        PDDBManager.getInstance().login(accountId, token, user_id, "ACCOUNT", "tw_acc_type");
                    }
                    PgsOperateUtil.getInstance().bindPGS(user_id, token, accountId, "tw_acc_type");
                } catch (Exception ignored) {
                }
                callback.onSuccess();
            }

            @Override
            public void onFailed(int what, String error, Object o) {
                // A network or server failure hides the HUD, reports login failure and lets the
                // caller decide whether to close the activity.
                PDProgressHelper.getInstance().hideHud();
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                callback.onFailed();
            }

            @Override
            public void onStart() {
            }

        });
    }

    /**
     * Re-runs the login check with new verification values and the mUserInfo kept from the last
     * SDK login. If none exists, the exception from the check is swallowed and nothing is
     * reported. isFastLogin picks whether a failed check closes the activity, as FastLogin does,
     * or leaves it open, as Login does.
     */
    public void reDoFastLogin(final Activity mActivity, String vertifyTicket, String vertifyRand, final boolean isFastLogin) {
        try {
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;
            doTwitterLoginCheck(mActivity, mUserInfo, new OnLoginCheckCallback() {
                @Override
                public void onSuccess() {
                    mActivity.finish();
                }

                @Override
                public void onFailed() {

                    if (isFastLogin) {
                        mActivity.finish();
                    }
                }
            });
        } catch (Exception ignored) {

        }


    }

    /**
     * Links the Twitter identity to the stored account. The request carries that account's token
     * and user id plus the comma-joined Twitter token and open id.
     */
    private void doTwitterBindCheck(final Activity mActivity, PDThirdUserInfo info, final PdAccBean mPDLoginBean) {
        try {
            Bundle extras = new Bundle();
            String oauthinfo = info.getToken() + "," + info.getOpenId();
            extras.putString("token", mPDLoginBean.getmToken());
            extras.putString("userid", mPDLoginBean.getmUserID());
            extras.putString("openname", "twitter_a");
            extras.putString("openID", oauthinfo);
            // Exdata is sent as key, with login_type 4, only when it is non-empty.
            if (!TextUtils.isEmpty(info.getExdata())) {
                extras.putInt("login_type", 4);
                extras.putString("key", info.getExdata());
            }
            PDBindGuestRequest.PDBindGuest(mActivity, extras, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onSuccess(int what, HttpMoudleBase response) {
                    PDProgressHelper.getInstance().hideHud();
                    try {
                        // On success the stored account row is deleted and saved again under T_
                        // plus the open name. It keeps the original token and user id, which are
                        // also what the bind callback receives.
                        PDDBManager.getInstance().deleteAcc(mPDLoginBean);
                        String token = mPDLoginBean.getmToken();
                        String user_id = mPDLoginBean.getmUserID();
                        Bundle loginBundle = new Bundle();
                        loginBundle.putString("token", token);
                        loginBundle.putString("userid", user_id);
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, loginBundle);

                        //绑定pgs
                        try {
                            if (PDDBManager.getInstance() != null) {
                                // This local save and PGS bind are best-effort. Their exceptions
                                // are ignored, and the activity still closes.
                                PDDBManager.getInstance().login("T_" + info.getOpenName(), token, user_id, "ACCOUNT", "tw_acc_type");
                            }
                            PgsOperateUtil.getInstance().bindPGS(user_id, token, "T_" + info.getOpenName(), "tw_acc_type");
                        } catch (Exception ignored) {
                        }
                        mActivity.finish();

                    } catch (Exception e) {
                        // An exception in the steps above, such as a failed delete, turns the
                        // reported success into a later failure callback as well.
                        e.printStackTrace();
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                        mActivity.finish();
                    }


                }

                @Override
                public void onFailed(int what, String error, Object o) {
                    PDProgressHelper.getInstance().hideHud();
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    mActivity.finish();
                }

                @Override
                public void onStart() {
                }
            });
        } catch (Exception e) {
            // Reached when building the request fails, for example when getLoginAcc returned null.
            // It reports bind failure and closes the activity.
            PDProgressHelper.getInstance().hideHud();
            e.printStackTrace();
            PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
            mActivity.finish();
        }

    }

}
