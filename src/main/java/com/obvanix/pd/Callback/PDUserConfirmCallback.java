/*
 * Reports a user confirmation result: a seq and status, or an error code and message.
 */
package com.obvanix.pd.Callback;

public interface PDUserConfirmCallback {

	public void onSuccess(String seq, String status);

	public void onFailed(String errorCode, String errorMsg);
}
