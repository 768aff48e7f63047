/*
 * Reports success, failure or cancel, each with a message and an int code.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public interface ActCodeCallback {

    public void onSuccess(String msg, int code);

    public void onFailed(String msg, int code);

    public void onCancel(String msg, int code);
}
