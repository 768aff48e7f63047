/*
 * Base activity that attaches the context returned by LangueManager.UpdateLangue and keeps the
 * screen on while a subclass's window is shown.
 */
package com.obvanix.utils.UI.PDUCUnifiedWebview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.obvanix.utils.SystemUtils.LangueManager;

public class PDUCUnifiedWebviewBaseActivity extends Activity {


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping in attachBaseContext means resources resolved later in the activity go through
        // the returned context.
        super.attachBaseContext(LangueManager.UpdateLangue(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
