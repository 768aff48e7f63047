/*
 * Application base class that installs multidex support as soon as its base context is attached.
 */
package com.obvanix.sdk.payplugin.application;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class ZlPayChannelApplication extends MultiDexApplication {
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(base);
  }

}
