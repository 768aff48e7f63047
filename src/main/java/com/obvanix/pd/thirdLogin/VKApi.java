/*
 * Runs VK sign-in, fast sign-in and guest-account binding for the SDK's account dialogs through
 * one shared instance. Each entry point shows a loading HUD and gets VK credentials from
 * ThirdManager. It then sends them to the server, through doViKiLoginCheck for login or
 * doVKBindCheck for binding. Results go back through PDReflectResult, and on success the account
 * is stored in PDDBManager and bound with PgsOperateUtil. The last VK user info and the
 * verification ticket and rand stay in fields, so reDoFastLogin can resend the check. That
 * requires an earlier Login or FastLogin to have succeeded.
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

public class VKApi implements ThirdApiInterface {
    /**
     * Created eagerly, so all four entry points share mUserInfo and the verification fields.
     */
    private static final VKApi ourInstance = new VKApi();
    /**
     * Set only by a successful SDK step in Login or FastLogin; Bind leaves it unchanged.
     * reDoFastLogin reuses it.
     */
    private PDThirdUserInfo mUserInfo;
    /**
     * Empty until reDoFastLogin assigns them. After that, every later login check sends the same
     * values.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    private VKApi() {
    }

    public static VKApi getInstance() {
        return ourInstance;
    }

    /**
     * Has no web-page option, unlike the Twitter flow; login always goes through the VK SDK.
     */
    @Override
    public void Login(DialogFragment fragment, Bundle extra) {
        final Activity mActivity = fragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_viki_tips")));
        ThirdManager.getInstance().vkOnLogin(fragment, extra, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int code, PDThirdUserInfo info) {
                mUserInfo = info;
                doViKiLoginCheck(mActivity, info, new OnLoginCheckCallback() {
                    @Override
                    public void onSuccess() {

                        mActivity.finish();
                    }

                    // A failed check leaves the activity open. The HUD and fail callback are
                    // already handled in doViKiLoginCheck.
                    @Override
                    public void onFailed() {

                    }
                });
            }

            @Override
            public void onFailed(int code, PDThirdUserInfo info) {
                // SDK failure or cancel reports failure with an empty bundle and hides the HUD
                // without closing the activity.
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }

            @Override
            public void onCancel(int code, PDThirdUserInfo info) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }

    /**
     * Follows the same flow as Login, except every outcome closes the activity. SDK failure or
     * cancel also shows a login-failed message.
     */
    @Override
    public void FastLogin(DialogFragment fragment, Bundle extra) {
        final Activity mActivity = fragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_viki_tips")));
        ThirdManager.getInstance().vkOnLogin(fragment, extra, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int code, PDThirdUserInfo info) {
                mUserInfo = info;
                doViKiLoginCheck(mActivity, info, new OnLoginCheckCallback() {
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

    @Override
    public void Bind(DialogFragment fragment, Bundle extra) {
        final Activity mActivity = fragment.getActivity();
        // The logged-in account is read before VK starts, so the bind request can send its token
        // and user id.
        final PdAccBean mPDLoginBean = PDDBManager.getInstance().getLoginAcc();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_viki_tips")));
        ThirdManager.getInstance().vkOnLogin(fragment, extra, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int code, PDThirdUserInfo info) {
                doVKBindCheck(mActivity, info, mPDLoginBean);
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
     * Sends only the VK token as the code for open login vk. No exdata or login type is sent. A
     * null info throws before any request is made.
     */
    private void doViKiLoginCheck(final Activity activity, final PDThirdUserInfo info, final OnLoginCheckCallback callback) {
        String oauthinfo = info.getToken();
        PDOpenLoginRequestBean mLoginCheckBean = new PDOpenLoginRequestBean();
        mLoginCheckBean.setOpenname("vk");
        mLoginCheckBean.setCode(oauthinfo);
        mLoginCheckBean.setVertifyTicket(vertifyTicket);
        mLoginCheckBean.setVertifyRand(vertifyRand);
        PDLoginRequest.PDOpenLogin(activity, mLoginCheckBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onSuccess(int what, HttpMoudleBase response) {
                PDProgressHelper.getInstance().hideHud();
                String token;
                String user_id;
                String accountId;
                try {
                    // The response must be JSON with token and userid. A missing key reports
                    // failure and returns before the account is saved.
                    JSONObject mJson = new JSONObject(response.getData().toString());
                    token = mJson.getString("token");
                    user_id = mJson.getString("userid");

                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("token", token);
                    loginBundle.putString("userid", user_id);
                    // The account id and nickname are the open name prefixed with VK_; for
                    // example, ivan becomes VK_ivan.
                    accountId = "VK_" + info.getOpenName();
                    loginBundle.putString("account_id", accountId);
                    loginBundle.putString("nickname", accountId);
                    loginBundle.putString("account_type", "vk_acc_type");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, loginBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    callback.onFailed();
                    return;
                }

                //绑定pgs
                try {
                    // Local save and PGS binding are best-effort. Exceptions are ignored and
                    // onSuccess still runs.
                    if (PDDBManager.getInstance() != null) {
                        PDDBManager.getInstance().login(accountId, token, user_id, "ACCOUNT", "vk_acc_type");
                    }
                    PgsOperateUtil.getInstance().bindPGS(user_id, token, accountId, "vk_acc_type");
                } catch (Exception ignored) {
                }

                callback.onSuccess();
            }

            @Override
            public void onFailed(int what, String error, Object o) {
                // A request failure hides the HUD, reports login failure and leaves closing the
                // activity to the caller's callback.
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
     * Links the VK token to the stored account, sending that account's token and user id with open
     * name vk.
     */
    private void doVKBindCheck(final Activity mActivity, final PDThirdUserInfo info, final PdAccBean mPDLoginBean) {
        try {
            Bundle extras = new Bundle();
            String oauthinfo = info.getToken();
            extras.putString("token", mPDLoginBean.getmToken());
            extras.putString("userid", mPDLoginBean.getmUserID());
            extras.putString("openname", "vk");
            extras.putString("openID", oauthinfo);

            PDBindGuestRequest.PDBindGuest(mActivity, extras, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onSuccess(int what, HttpMoudleBase response) {
                    PDProgressHelper.getInstance().hideHud();
                    try {
                        // On success the stored account row is deleted and saved again under vk_
                        // plus the open name, keeping the original token and user id. The bind
                        // callback receives those same values.
                        PDDBManager.getInstance().deleteAcc(mPDLoginBean);
                        String token = mPDLoginBean.getmToken();
                        String user_id = mPDLoginBean.getmUserID();
                        Bundle loginBundle = new Bundle();
                        loginBundle.putString("token", token);
                        loginBundle.putString("userid", user_id);
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, loginBundle);
                        //绑定pgs
                        try {
                            // Best-effort. Exceptions from saving or PGS binding are dropped, and
                            // the activity still closes.
                            if (PDDBManager.getInstance() != null) {
                                PDDBManager.getInstance().login("vk_" + info.getOpenName(), token, user_id, "ACCOUNT", "vk_acc_type");
                            }

                            PgsOperateUtil.getInstance().bindPGS(user_id, token, "vk_" + info.getOpenName(), "vk_acc_type");
                        } catch (Exception ignored) {
                        }

                        mActivity.finish();
                    } catch (Exception e) {
                        // An exception in the steps above can follow an already reported success
                        // with a failure callback.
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
            // Reached if building the request throws, for example when getLoginAcc returned null.
            // It reports bind failure and closes the activity.
            PDProgressHelper.getInstance().hideHud();
            e.printStackTrace();
            PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
            mActivity.finish();
        }

    }

    /**
     * Resends the login check with new verification values and the mUserInfo from the last SDK
     * login. Without that info, the exception is swallowed and nothing is reported. When
     * isFastLogin is true, a failed check closes the activity; otherwise the activity stays open,
     * as in Login.
     */
    public void reDoFastLogin(final Activity mActivity, String vertifyTicket, String vertifyRand, final boolean isFastLogin) {
        try {
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;
            doViKiLoginCheck(mActivity, mUserInfo, new OnLoginCheckCallback() {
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
}
