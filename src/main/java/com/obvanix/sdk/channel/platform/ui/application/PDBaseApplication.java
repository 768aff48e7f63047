/*
 * Application base that applies the language-adjusted context and multidex support at attach time.
 * On create it starts the push and crash plugins from the "debug_mode" common property, and on API
 * 24 and above it installs a fresh StrictMode VM policy.
 */
package com.obvanix.sdk.channel.platform.ui.application;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDCrashServicePlugin;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDPushServicePlugin;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

public class PDBaseApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // The context handed to super is the one returned by UpdateLangue, while MultiDex.install
        // receives the original base.
        super.attachBaseContext(LangueManager.UpdateLangue(base));
        MultiDex.install(base);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The property is parsed as an int, so a non-numeric value throws NumberFormatException
        // here. The crash plugin below treats only the exact string "1" as debug.
        PDPushServicePlugin.onPushInit(this, Integer.parseInt(PropertiesUtil.getCommPro(this, "debug_mode")));

        PDCrashServicePlugin.init(this, PropertiesUtil.getCommPro(this,  "debug_mode").equals("1"));

        // Installs an empty VM policy so file:// URIs shared with other apps don't throw
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }



}
