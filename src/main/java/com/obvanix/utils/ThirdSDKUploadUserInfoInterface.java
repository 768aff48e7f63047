package com.obvanix.utils;

import com.obvanix.utils.config.PDPayUserInfo;

/**
 * Optional for login plugins that report the role info after the game starts.
 */
public interface ThirdSDKUploadUserInfoInterface {

    public void uploadUserInfo(PDPayUserInfo userInfo);
}
