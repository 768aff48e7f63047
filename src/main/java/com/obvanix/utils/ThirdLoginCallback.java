/*
 * Reports a third-party login as success, failure or cancel, each with a code and PDThirdUserInfo.
 */
package com.obvanix.utils;

import com.obvanix.utils.config.PDThirdUserInfo;

public interface ThirdLoginCallback {

    public void onSuccess(int code, PDThirdUserInfo userInfo);

    public void onFailed(int code, PDThirdUserInfo userInfo);

    public void onCancel(int code, PDThirdUserInfo userInfo);
}
