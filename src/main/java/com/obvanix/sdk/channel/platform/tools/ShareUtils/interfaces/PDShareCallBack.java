/*
 * Receives a share's outcome as complete, error or cancel, each with a code and message.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces;

public interface PDShareCallBack {

    public void onComplete(int code, String message);

    public void onError(int code, String message);

    public void onCancel(int code, String message);
}
