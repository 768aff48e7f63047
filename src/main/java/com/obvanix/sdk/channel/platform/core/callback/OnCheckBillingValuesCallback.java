/*
 * A single no-argument completion signal that carries no result and no error.
 */
package com.obvanix.sdk.channel.platform.core.callback;

public interface OnCheckBillingValuesCallback {

    public void onFinish();
}
