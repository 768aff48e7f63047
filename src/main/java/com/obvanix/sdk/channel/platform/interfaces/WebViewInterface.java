/*
 * Supplies what a web page screen needs, namely its view, the WebView, the URL and data loading.
 * It then reports the outcome as success with data, failure, cancel or exit, and receives back
 * presses and activity results.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

public interface WebViewInterface {

    public View handleUI(Activity activity);

    public WebView handleWebView(Activity activity);

    public String handleUrl(Activity activity);

    public void handleData(Activity activity);

    public void handleSuccess(String data);

    public void handleFailed();

    public void handleCancel();

    public void handleExit();

    public void handleonBackPressed();

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
