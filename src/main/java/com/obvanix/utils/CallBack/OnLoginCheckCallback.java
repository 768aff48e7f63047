/*
 * Reports a login check as a bare success or failure.
 */
package com.obvanix.utils.CallBack;

public interface OnLoginCheckCallback
{
	public void onSuccess();

	public void onFailed();
}
