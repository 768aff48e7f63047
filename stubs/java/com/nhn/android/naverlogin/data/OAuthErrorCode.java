// Stand-in for the Naver login SDK (com.nhn.android.naverlogin, not served here): the last error of a login.
package com.nhn.android.naverlogin.data;

public enum OAuthErrorCode {
    NONE("", ""),
    CLIENT_USER_CANCEL("user_cancel", "The user cancelled the login."),
    CLIENT_ERROR_NO_CLIENTID("no_client_id", "OAuthLogin.init was not called with a client id."),
    CLIENT_ERROR_CONNECTION_ERROR("connection_error", "The login screen could not be shown.");

    private final String mCode;
    private final String mDesc;

    OAuthErrorCode(String code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    public String getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }

    public static OAuthErrorCode fromString(String code) {
        for (OAuthErrorCode value : values()) {
            if (value.mCode.equals(code)) {
                return value;
            }
        }
        return NONE;
    }
}
