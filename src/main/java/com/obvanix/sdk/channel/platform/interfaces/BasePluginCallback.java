/*
 * Reports success, cancel or failure of a plugin call, each with a message and code.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public interface BasePluginCallback {

    public void onSuccess(String message, int code);

    public void onCancel(String message, int code);

    public void onFailed(String message, int code);
}
