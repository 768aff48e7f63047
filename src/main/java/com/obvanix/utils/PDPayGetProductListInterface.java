/*
 * Looks up products from an id string, answering through PDPayProductListCallback and also
 * returning a String.
 */
package com.obvanix.utils;

import android.app.Activity;

import com.obvanix.utils.CallBack.PDPayProductListCallback;

public interface PDPayGetProductListInterface {

    public String handleProductList(Activity activity, String productIds, PDPayProductListCallback callback);
}
