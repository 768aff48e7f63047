/*
 * Wraps one PDDBHelper and a PDAccDao built on it, passing account queries and state changes
 * through to the DAO; init must run before any other method. login inserts a new account or, when
 * its user id is already stored, updates that account's state to STATE_LOGIN_SUCCESS.
 */
package com.obvanix.pd.DB;

import android.content.Context;

import java.util.List;

public class PDDBMaster {

    public static final int STATE_LOGIN_SUCCESS = 1;
    public static final int STATE_LOGOUT = 0;

    private PDDBHelper mHelper;
    private PDAccDao mDao;

    /**
     * Only acts on an account whose user id is already stored.
     */
    public void BindSuccess(PdAccBean acc) {
        if (mDao.contain(acc.getmUserID())) {
            mDao.BindCn(STATE_LOGIN_SUCCESS, acc);
        }
    }

    public void delete(PdAccBean acc) {
        mDao.delete(acc);
    }

    public List<PdAccBean> getAccList(int counts) {

        List<PdAccBean> mAcclist = mDao.selectList(counts);
        return mAcclist;
    }

    public PdAccBean getLastLoginAcc() {
        PdAccBean acc = new PdAccBean();
        acc = mDao.getLastLoginBean();
        return acc;
    }

    public PdAccBean getLoginAcc() {
        PdAccBean acc = new PdAccBean();
        acc = mDao.getLoginBean();
        return acc;
    }

    public boolean init(Context context, String mDbName) {
        mHelper = new PDDBHelper();
        mDao = new PDAccDao(mHelper);
        return mHelper.init(context, mDbName);
    }

    public void login(PdAccBean acc) {
        if (mDao.contain(acc.getmUserID())) {
            mDao.updateState(STATE_LOGIN_SUCCESS, acc);
        } else {
            mDao.insert(acc);
        }
    }

    /**
     * Passes a fresh empty bean with STATE_LOGOUT; which rows change is decided by
     * PDAccDao.updateState.
     */
    public void logout() {
        PdAccBean acc = new PdAccBean();
        mDao.updateState(STATE_LOGOUT, acc);
    }

    public boolean save(PdAccBean acc) {
        return mDao.insert(acc);
    }

}
