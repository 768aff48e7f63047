/*
 * Holds one stored account: name, token, user id, channel, account type, login state and
 * timestamp, with a getter and setter per field.
 */
package com.obvanix.pd.DB;

public class PdAccBean {

    /**
     * PDDBManager.login sets "pd" here when no type is given.
     */
    private String accountType;
    private String mAcc;
    /**
     * Holds PDDBMaster.STATE_LOGIN_SUCCESS (1) or STATE_LOGOUT (0).
     */
    private int mState;
    /**
     * PDDBManager.login sets this in seconds since the epoch.
     */
    private long mTimeStamp;
    private String mToken;
    /**
     * PDDBManager.login fills this with the login channel.
     */
    private String mType;
    private String mUserID;

    public String getAccountType() {
        return accountType;
    }

    public String getmAcc() {
        return mAcc;
    }

    public int getmState() {
        return mState;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public String getmToken() {
        return mToken;
    }

    public String getmType() {
        return mType;
    }

    public String getmUserID() {
        return mUserID;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setmAcc(String mAcc) {
        this.mAcc = mAcc;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    public void setmTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
    }
}
