/*
 * Receives a recharge's outcome, one method per result, each given the order id.
 */
package com.obvanix.sdk.channel.platform.tools.RechargeUtils.interfaces;

public interface RechargeCallback {

    public void onSuccess(String orderId);

    public void onFailed(String orderId);

    public void onCancel(String orderId);
}
