/*
 * createOrder passes the order id and decoded reply, or the raw reply, then calls onFinish.
 */
package com.obvanix.sdk.channel.platform.core.callback;

public interface OnCreateOrderCallBack {

    public void onSuccess(String orderId, String data);

    public void onFailed(String errorMsg, String data);

    public void onFinish();
}
