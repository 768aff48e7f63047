/*
 * Reports share success, failure or cancel, each with a code and message.
 */
package com.obvanix.utils.CallBack;

public interface OnShareCallback
{
	public void onSuccess(int code, String msg);

	public void onFailed(int code, String msg);

	public void onCancel(int code, String msg);
}
