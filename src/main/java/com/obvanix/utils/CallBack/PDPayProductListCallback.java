/*
 * Reports a product list fetch: message plus product JSON, or message alone.
 */
package com.obvanix.utils.CallBack;

public interface PDPayProductListCallback
{
	public void onProductListSuccess(String msg, String productJson);

	public void onProductListFailed(String msg);
}
