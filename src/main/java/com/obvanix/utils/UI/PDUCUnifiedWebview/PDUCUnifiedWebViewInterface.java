/*
 * Supplies a web page screen: the view, URL and WebView to show, data loading, and handlers for
 * back, exit, activity results and the success, cancel or failure outcomes.
 */
package com.obvanix.utils.UI.PDUCUnifiedWebview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

public interface PDUCUnifiedWebViewInterface {

    public View handleUI(Activity activity);

    public String handleUrl(Activity activity);

    public WebView handleWebView(Activity activity);

    public void handleData(Activity activity);

    public void handleExit();

    public void handleOnBackPressed();

    public void handleActivityResult(int requestCode, int resultCode, Intent data);

    public void handleSuccess(String data);

    public void handleCancel();

    public void handleFailed();
}
