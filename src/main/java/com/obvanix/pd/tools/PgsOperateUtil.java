/*
 * Keeps a player id set from elsewhere and, when the SDK info enables the login-status check, asks
 * the server to bind that player to the current account. init must supply the context used for the
 * request, and setPgsPlayerId must be given a non-empty id before bindPGS sends anything. On a
 * successful response the account's user id and token are stored, so getPgsBindUserToken returns
 * them; failures are only logged.
 */
package com.obvanix.pd.tools;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDBindRequestBean;
import com.obvanix.pd.httpResquest.PDBindGuestRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

public class PgsOperateUtil {

    private Context mContext;
    private String pgsPlayerId = "";
    private String psgBindUserId = "";
    private String pgsBindUserToken = "";

    public void init(Context context){
        mContext = context;
    }

    public void setPgsPlayerId(String pgsPlayerId) {
        this.pgsPlayerId = pgsPlayerId;
    }

    public String getPgsBindUserToken() {
        return pgsBindUserToken;
    }

    public void setPgsBindUserToken(String pgsBindUserToken) {
        this.pgsBindUserToken = pgsBindUserToken;
    }

    public void setPsgBindUserId(String psgBindUserId) {
        this.psgBindUserId = psgBindUserId;
    }


    /**
     * 如果pgs已登录，则与当前账号进行绑定
     */
    public void bindPGS(String curUserId ,String curLoginToken, String openName,String loginType) {
        PDLog.d("bindPGS()===" + openName +"==="+loginType);
        // Each guard returns silently: check disabled, no player id, or no current user id means
        // no request and no stored change.
        if(!PDManager.getInstance().getPdInfo().isCheckPGSLoginStatus()) return;
        if(TextUtils.isEmpty(pgsPlayerId)){
            PDLog.d("bind pgs pgsPlayerId is empty");
            return;
        }
        if(TextUtils.isEmpty(curUserId)){
            PDLog.d("bind pgs currentLoginUserId is empty");
            return;
        }

        PDLog.d("bindPGS pgsPlayerId:" + pgsPlayerId);
        PDBindRequestBean bean = new PDBindRequestBean();
        bean.setUserid(curUserId);
        bean.setOpenID(pgsPlayerId);
        bean.setToken(curLoginToken);
        bean.setOpenname(openName);
        bean.setLoginType(loginType);
        PDBindGuestRequest.PDPGSBindAccount(mContext, bean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int state_code, HttpMoudleBase httpMoudleBase) {
                // Stores the arguments captured from this call, so the saved id and token are
                // those of the account whose bind succeeded.
                setPsgBindUserId(curUserId);
                setPgsBindUserToken(curLoginToken);
                PDLog.i("bind pgs success");
            }

            @Override
            public void onFailed(int state_code, String response, Object httpStatusCode) {
                PDLog.d("bind pgs pgsPlayerId onFailed:");
            }
        });

    }



    /**
     * Eager singleton; the player id and bound token persist across calls for the process
     * lifetime.
     */
    private static PgsOperateUtil instance = new PgsOperateUtil();


    private PgsOperateUtil() {

    }

    public static PgsOperateUtil getInstance() {
        return instance;
    }

}
