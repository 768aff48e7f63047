/*
 * Delivers a single result as JSON text through one method.
 */
package com.obvanix.utils.CallBack;

public interface OnPDHandleCallback
{
	public void onCommonResult(String jsonResult);
}
