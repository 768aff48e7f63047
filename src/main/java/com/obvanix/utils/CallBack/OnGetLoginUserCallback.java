/*
 * Reports a login-user fetch: code and user data, or code and message.
 */
package com.obvanix.utils.CallBack;

public interface OnGetLoginUserCallback
{
	public void onSuccess(int code, String pgsUserData);

	public void onFailed(int code, String msg);
}
