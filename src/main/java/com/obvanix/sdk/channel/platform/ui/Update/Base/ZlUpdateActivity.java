/*
 * Base activity for the update screens: the base context is wrapped by LangueManager.UpdateLangue
 * so that resources follow the SDK language, and the window keeps the screen on while the activity
 * shows.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Base;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;

/**
 * 更新界面Activity基类：设置SDK语言并在下载期间保持屏幕常亮，子类在onCreate中自行调用
 * initView、initData、initEvent。
 */
public abstract class ZlUpdateActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // This has to happen in attachBaseContext, before any resource is read.
        super.attachBaseContext(LangueManager.UpdateLangue(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();
}
