/*
 * Callback that reports whether an overlay permission request was granted or refused.
 */
package com.obvanix.sdk.platform.impl.agelimit;

public interface PermissionListener {

    /**
     * 授权成功
     */
    void onSuccess();

    /**
     * 授权失败
     */
    void onFail();
}
