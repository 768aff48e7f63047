/*
 * Shares one account store that saves logins in the database through PDDBMaster and mirrors them
 * into SharedPreferences through SPUtils. Reads try the database first and rebuild one account
 * from the preference copy when the database yields nothing or throws. init must run first, since
 * every call goes through the PDDBMaster it creates. login and logout write preference state "1"
 * and "0", the same values as PDDBMaster's state constants.
 */
package com.obvanix.pd.DB;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.SPUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PDDBManager {

    private PDDBMaster mPddbMaster;
    private Context mContext;
    private String mDbName;

    public static PDDBManager getInstance() {
        return PDDBManager.SingletonHolder.s_Instance;
    }


    /**
     * Also clears the login preferences that getAcclist and getLoginAcc fall back on.
     */
    public void deleteAcc(PdAccBean acc) {
        getmPddbMaster().delete(acc);

        //清理本地sp
        SPUtils.removeLoginInfoSPFile();
    }

    /**
     * If the query throws, mList stays the empty list made here and the preference fallback below
     * applies.
     */
    public List<PdAccBean> getAcclist(int listCount) {
        List<PdAccBean> mList = new ArrayList<>();
        try {
            mList = getmPddbMaster().getAccList(listCount);
        } catch (Exception e) {
            PDLog.e("当前list获取异常");
        }
        // An empty result becomes a one-element list rebuilt from the saved login preferences.
        if (mList.isEmpty()) {
            PDLog.e("当前list为空");
            mList = new ArrayList<>();
            PdAccBean bean = new PdAccBean();

            bean.setmUserID(SPUtils.getLoginInfoSP("pdsdk_logininfo_userid"));
            bean.setmToken(SPUtils.getLoginInfoSP("pdsdk_logininfo_token"));
            bean.setmAcc(SPUtils.getLoginInfoSP("pdsdk_logininfo_account"));
            bean.setAccountType(SPUtils.getLoginInfoSP("pdsdk_logininfo_accounttype"));

            bean.setmType(SPUtils.getLoginInfoSP("pdsdk_logininfo_token_type"));
            bean.setmState(Integer.parseInt(SPUtils.getLoginInfoSP("pdsdk_logininfo_state")));
            mList.add(bean);
        }

        return mList;
    }

    /**
     * Tries the logged-in row, then the most recent login, then the preference copy; an empty user
     * id at each step means that source had nothing.
     */
    public PdAccBean getLoginAcc() {
        PdAccBean acc = new PdAccBean();
        try {
            acc = getmPddbMaster().getLoginAcc();

            if (TextUtils.isEmpty(acc.getmUserID())) {
                acc = getmPddbMaster().getLastLoginAcc();
            }
        } catch (Exception e) {
            PDLog.e("获取当前登录信息失败");
            PDLog.e(e.toString());
        }

        if (TextUtils.isEmpty(acc.getmUserID())) {
            PDLog.e("从数据库获取数据失败，从sp中获取");
            acc = new PdAccBean();
            acc.setmUserID(SPUtils.getLoginInfoSP("pdsdk_logininfo_userid"));
            acc.setmToken(SPUtils.getLoginInfoSP("pdsdk_logininfo_token"));
            acc.setmAcc(SPUtils.getLoginInfoSP("pdsdk_logininfo_account"));
            acc.setAccountType(SPUtils.getLoginInfoSP("pdsdk_logininfo_accounttype"));

            acc.setmAcc(SPUtils.getLoginInfoSP("pdsdk_logininfo_account"));
            acc.setmType(SPUtils.getLoginInfoSP("pdsdk_logininfo_token_type"));
            acc.setmState(Integer.parseInt(SPUtils.getLoginInfoSP("pdsdk_logininfo_state")));
        }

        return acc;
    }

    public PDDBMaster getmPddbMaster() {
        return mPddbMaster;
    }

    /**
     * The new master is stored only when its init succeeds; on false any earlier master stays in
     * place.
     */
    public boolean init(Context context, String DbName) {
        this.mContext = context;
        this.mDbName = DbName;

        PDDBMaster master = new PDDBMaster();
        if (!master.init(context, DbName)) {
            return false;
        } else {
            setmPddbMaster(master);
        }
        return true;
    }

    /**
     * The preference copy is written with state "1" even when the database write fails and the
     * catch below runs.
     */
    public void login(String Acc, String Token, String UserID, String Channel, String accountType) {
        try {
            PdAccBean mUserinfo = new PdAccBean();
            mUserinfo.setmAcc(Acc);
            mUserinfo.setmToken(Token);
            mUserinfo.setmState(PDDBMaster.STATE_LOGIN_SUCCESS);
            mUserinfo.setmType(Channel);
            mUserinfo.setmUserID(UserID);
            // Stores seconds, not milliseconds: 5,250 ms becomes 5.
            mUserinfo.setmTimeStamp(new Date(System.currentTimeMillis()).getTime() / 1000);

            // A null type is saved as "pd" in the database, while the preference copy below
            // receives accountType unchanged.
            if (accountType != null) {
                mUserinfo.setAccountType(accountType);
            } else {
                mUserinfo.setAccountType("pd");

            }
            getmPddbMaster().login(mUserinfo);
        } catch (Exception e) {
            PDLog.e("login 数据库读写失败");

            //埋点统计
            String exeString = "uid:" + UserID;
            String message = e.getMessage();
            if (message == null) {
                message = "";
            }
            // Keeps at most 120 characters of the error text, so a 200-character message gives
            // "uid:<id>|" plus its first 120; a null message gives just "uid:<id>|".
            exeString = exeString + "|" + message.substring(0, message.length() >= 120 ? 120 : message.length());
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "968", exeString);
        }


        PDLog.d("登录数据写入sp");
        SPUtils.setLoginInfoSP(Token, Acc, UserID, Channel, accountType, "1");
        PDLog.d("登录数据写入sp成功");
    }

    public void logout() {
        getmPddbMaster().logout();
        SPUtils.updateLoginInfoSP("pdsdk_logininfo_state", "0");
    }

    public void setmPddbMaster(PDDBMaster mPddbMaster) {
        this.mPddbMaster = mPddbMaster;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so all callers share
     * one instance.
     */
    private static class SingletonHolder {
        private static PDDBManager s_Instance = new PDDBManager();
    }


}
