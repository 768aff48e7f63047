/*
 * Runs the WeChat third-party sign-in for the SDK through the same three flows as the other
 * third-party APIs. Login and FastLogin pass the WeChat user info to doWechatLoginCheck. That
 * method sends the WeChat token to the open-login endpoint, reports the returned token and user id
 * to the game, and records the account locally and with PgsOperateUtil. Bind passes the info to
 * doWechatBindCheck, which links WeChat to the guest account logged in at that moment. The
 * singleton keeps the last user info and the verify values that reDoFastLogin uses to repeat a
 * check.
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

public class WechatApi implements ThirdApiInterface{

    /**
     * One shared instance, so the user info and verify values persist across calls from any flow.
     */
    private static final WechatApi ourInstance = new WechatApi();

    public static WechatApi getInstance() {
        return ourInstance;
    }

    private WechatApi() {
    }

    /**
     * Set whenever a Login or FastLogin sign-in succeeds; reDoFastLogin depends on it having been
     * set.
     */
    private PDThirdUserInfo mUserInfo;
    /**
     * Empty until reDoFastLogin stores new values, which are then sent with every later login
     * check.
     */
    private String vertifyTicket="";
    private String vertifyRand="";

    /**
     * Binds WeChat to the guest account. The request carries the guest token and user id, the name
     * "weixin" and the WeChat token as open id. On success the guest record is deleted and the
     * same token and user id are reported to the game and stored under a WeChat account name.
     */
    private void doWechatBindCheck(final Activity mActivity , final PDThirdUserInfo userInfo , final PdAccBean mPDLoginBean){
        try{
            Bundle bundle = new Bundle();
            String openId = userInfo.getToken();

            bundle.putString("token" , mPDLoginBean.getmToken());
            bundle.putString("userid" , mPDLoginBean.getmUserID());
            bundle.putString("openname" , "weixin");
            bundle.putString("openID" , openId);

            PDBindGuestRequest.PDBindGuest(mActivity , bundle , new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int code, HttpMoudleBase moudle) {
                    PDProgressHelper.getInstance().hideHud();
                    try {
                        // Deleting the guest record comes before the account is stored again under
                        // the WeChat name.
                        PDDBManager.getInstance().deleteAcc(mPDLoginBean);

                        String token = mPDLoginBean.getmToken();
                        String userid = mPDLoginBean.getmUserID();
                        Bundle bundle = new Bundle();
                        bundle.putString("token" , token);
                        bundle.putString("userid" , userid);

                        // The game receives the result before the local record and PGS binding are
                        // written.
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, bundle);
                        try{
                            if(PDDBManager.getInstance()!=null){
                                // With user id "123" the account is stored as "wechat_123" with
                                // type "wx_acc_type".
                                PDDBManager.getInstance().login("wechat_"  + userid , token , userid, "ACCOUNT","wx_acc_type");
                            }
                            PgsOperateUtil.getInstance().bindPGS(userid,token,"wechat_" + userid,"wx_acc_type");
                        }catch (Exception eInner){
                        }
                        mActivity.finish();
                    } catch (Exception eInner) {
                        eInner.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int code, String str, Object re) {
                    PDProgressHelper.getInstance().hideHud();
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    mActivity.finish();
                }
            });


        }  catch(Exception e){
            // Handles errors thrown while building or sending the request by hiding the overlay,
            // reporting failure and closing.
            PDProgressHelper.getInstance().hideHud();
            e.printStackTrace();
            PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
            mActivity.finish();
        }
    }
    /**
     * Uses only the WeChat token as the login code, plus the verify ticket and rand. On a valid
     * response it reports success to the game, stores the account and calls onSuccess. On a server
     * failure or a missing field it reports failure and calls onFailed.
     */
    private void doWechatLoginCheck(final Activity activity , final PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheckCallback){
        final PDOpenLoginRequestBean lRequestBean = new PDOpenLoginRequestBean();
        lRequestBean.setOpenname("weixin");
        lRequestBean.setCode(userInfo.getToken());
        lRequestBean.setVertifyTicket(vertifyTicket);
        lRequestBean.setVertifyRand(vertifyRand);

        PDLoginRequest.PDOpenLogin(activity, lRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(int code,  HttpMoudleBase moudle) {
                PDProgressHelper.getInstance().hideHud();
                String token = "";
                String userid = "";
                String wxid = "";
                try {
                    JSONObject obj = new JSONObject(moudle.getData().toString());
                    // A missing token or userid key makes getString throw, which leads to the
                    // catch below.
                    token = obj.getString("token");
                    userid = obj.getString("userid");
                    Bundle bundle = new Bundle();
                    bundle.putString("token" , token);
                    bundle.putString("userid" , userid);

                    // With user id "123" this gives "Wechat_123" as account id and nickname.
                    wxid = "Wechat_"  + userid;
                    bundle.putString("account_id" , wxid);
                    bundle.putString("nickname" , wxid);
                    bundle.putString("account_type", "wx_acc_type");

                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);

                }catch (Exception e) {
                    // Here the game is told the login failed, and the caller gets onFailed, so
                    // each flow handles it as a failed login.
                    e.printStackTrace();
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    onLoginCheckCallback.onFailed();
                    return;
                }
                // Errors from local storage or PGS are dropped, so the caller's onSuccess still
                // runs.
                try{
                    if(PDDBManager.getInstance()!=null){
                        PDDBManager.getInstance().login(wxid , token , userid, "ACCOUNT","wx_acc_type");
                    }
                    PgsOperateUtil.getInstance().bindPGS(userid,token,wxid,"wx_acc_type");
                }catch (Exception eInner){
                }
                onLoginCheckCallback.onSuccess();
            }

            @Override
            public void onFailed(int code, String str , Object obj) {
                PDProgressHelper.getInstance().hideHud();
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                onLoginCheckCallback.onFailed();
            }
        });
    }

    @Override
    public void Bind(final DialogFragment dialogFragment, Bundle oldBundle) {
        final Activity mActivity = dialogFragment.getActivity();
        // This account is read before the WeChat sign-in starts, so it is the guest account that
        // gets bound.
        final PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc();

        PDProgressHelper.getInstance().showHud(mActivity,(String)mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_wechat_tips")));
        // A cancelled or failed sign-in reports a failed bind and closes without any server
        // request.
        ThirdManager.getInstance().weChatOnLogin(dialogFragment, oldBundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int from, PDThirdUserInfo userInfo) {
                doWechatBindCheck(mActivity , userInfo , pdAccBean);
            }

            @Override
            public void onCancel(int from, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }

            @Override
            public void onFailed(int from, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }
        });
    }

    /**
     * Every outcome closes the activity; a cancelled or failed sign-in also shows the login-failed
     * message.
     */
    @Override
    public void FastLogin(final DialogFragment dialogFragment, Bundle oldBundle) {
        final Activity mActivity = dialogFragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity,(String)mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_wechat_tips")));
        ThirdManager.getInstance().weChatOnLogin(dialogFragment, oldBundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int from, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                doWechatLoginCheck(mActivity , userInfo, new OnLoginCheckCallback() {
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
            public void onCancel(int from, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }

            @Override
            public void onFailed(int from, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity , mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }
        });
    }

    /**
     * Only a successful server check closes the activity; other outcomes hide the overlay and
     * leave it open for another try.
     */
    @Override
    public void Login(final DialogFragment dialogFragment, Bundle oldBundle) {
        final Activity mActivity = dialogFragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_wechat_tips")));
        ThirdManager.getInstance().weChatOnLogin(dialogFragment, oldBundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int from, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                doWechatLoginCheck(mActivity , userInfo, new OnLoginCheckCallback() {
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
            public void onCancel(int from, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }

            @Override
            public void onFailed(int from, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }

    /**
     * Stores the verify ticket and rand, then checks the user from the last sign-in again. A
     * success always closes the activity, but a failure closes it only when isFastLogin is true.
     */
    public void reDoFastLogin(final Activity mActivity , String vertifyTicket , String vertifyRand , final boolean isFastLogin) {
        try {
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;
            doWechatLoginCheck(mActivity , mUserInfo, new OnLoginCheckCallback() {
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
