/*
 * In requestGameLimit, onSuccess or onFailed comes first and onFinish is sent from the finish
 * handler.
 */
package com.obvanix.sdk.channel.platform.core.callback;

public interface OnBaseCallBack {

    public void onSuccess(String data, int code);

    public void onFailed(String msg);

    public void onFinish();
}
