/*
 * Provides the PGS sign-in used by loginPGS. The interface entry points do nothing beyond fetching
 * the activity. loginPGS shows a HUD, gets the PGS user from ThirdManager with no dialog, then
 * getUserId sends its token to the PGS login endpoint, stores the returned player_id in
 * PgsOperateUtil and passes the raw response on to the caller.
 */
package com.obvanix.pd.thirdLogin;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.bean.PDOpenLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.CallBack.OnGetLoginUserCallback;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDThirdUserInfo;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class PgsApi implements ThirdApiInterface {

    private static final PgsApi ourInstance = new PgsApi();

    public static PgsApi getInstance() {
        return ourInstance;
    }

    private PgsApi() {
    }

    /**
     * Login only fetches the activity; FastLogin and Bind have empty bodies, so signing in here
     * goes through loginPGS.
     */
    @Override
    public void Login(DialogFragment mdialog, Bundle loginArgs) {
        mdialog.getActivity();
    }

    @Override
    public void FastLogin(DialogFragment mdialog, final Bundle loginArgs) {

    }

    @Override
    public void Bind(DialogFragment mdialog, final Bundle loginArgs) {

    }

    /**
     * The request carries only the PGS token as its code. The HUD is hidden on both outcomes.
     */
    private void getUserId(final Context mActivity, final PDThirdUserInfo userInfo, final OnGetLoginUserCallback onLoginCheck) {
        PDOpenLoginRequestBean request = new PDOpenLoginRequestBean();
        request.setCode(userInfo.getToken());
        PDLoginRequest.PDPgsLogin(mActivity, request, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int taskId, HttpMoudleBase responseData) {
                PDProgressHelper.getInstance().hideHud();

                String player_id = "";
                try {
                    JSONObject object = new JSONObject(responseData.getData().toString());
                    // If player_id is missing or the data is not JSON, the exception is only
                    // printed and no player id is stored.
                    player_id = object.getString("player_id");
                    PgsOperateUtil.getInstance().setPgsPlayerId(player_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached even when parsing failed, so onSuccess does not guarantee a stored
                // player id.
                onLoginCheck.onSuccess(taskId, responseData.getData().toString());

            }

            @Override
            public void onFailed(int taskId, String errorCode, Object error) {
                PDProgressHelper.getInstance().hideHud();

                onLoginCheck.onFailed(taskId, "");
            }
        });
    }

    private PDThirdUserInfo mUserInfo;

    /**
     * A PGS failure or cancel hides the HUD and reports onFailed with an empty message. Success
     * continues in getUserId.
     */
    public void loginPGS(final Context mActivity, Bundle loginArgs, final OnGetLoginUserCallback onLoginCheck) {
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_pgs_msg_logining")));
        ThirdManager.getInstance().pgsOnLogin(null, loginArgs, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int what, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                getUserId(mActivity, userInfo, onLoginCheck);

            }

            @Override
            public void onFailed(int what, PDThirdUserInfo userInfo) {
                PDProgressHelper.getInstance().hideHud();
                onLoginCheck.onFailed(what, "");


            }

            @Override
            public void onCancel(int what, PDThirdUserInfo userInfo) {
                PDProgressHelper.getInstance().hideHud();
                onLoginCheck.onFailed(what, "");

            }
        });
    }
}
