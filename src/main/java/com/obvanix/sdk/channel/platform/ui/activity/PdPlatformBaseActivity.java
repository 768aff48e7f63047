/*
 * Base activity for the SDK's screens: it wraps the base context through LangueManager, keeps the
 * screen on, lets content draw into the notch area, and hides the bottom bar on resume and again
 * whenever focus changes.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.NotchScreenManager;

public class PdPlatformBaseActivity extends Activity {
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before resources load, lets the returned context apply to the whole
        // activity.
        super.attachBaseContext(LangueManager.UpdateLangue(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window =  this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemUtils.hideBottomBar(this.getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hidden again on each focus change as well as on resume.
        SystemUtils.hideBottomBar(this.getWindow());
    }
}
