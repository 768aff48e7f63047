/*
 * Keeps the latest mobile and Wi-Fi signal levels in a singleton and returns the one that matches
 * the current network. init stores the activity, obtains the telephony and Wi-Fi managers and
 * registers a receiver for connectivity and RSSI changes. openListener and stopListener turn the
 * telephony signal callbacks on and off. Both callbacks write the cached levels that
 * getSignalStrength reads; -1 marks no network or a failed read. init must succeed before
 * getSignalStrength or the receiver methods run, since they use the stored activity.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;

import java.lang.reflect.Method;

/**
 * 信号强度相关的检测
 */

public class SignalManagerUtils {

    private static final SignalManagerUtils ourInstance = new SignalManagerUtils();
    private static ChannelAccessible mChannelAccessible;
    private Activity mActivity;
    /**
     * 信号等级最大是5
     */
    public static final int mMaxSignalLevel = 5;
    /**
     * Stays 0 until the first callback; becomes -1 after a network loss or a failed read.
     */
    private int mMobileSignalLevel = 0;
    private int mWifiSignalLevel = 0;
    private String netWorkType = null; // 网络类型
    /**
     * Guards against registering the telephony listener twice before stopListener is called.
     */
    private boolean isOpenListener = false; // 是否开启检测器
    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;

    private SignalManagerUtils() {
    }

    public static SignalManagerUtils getInstance() {
        return ourInstance;
    }

    public int getSignalStrength(Activity activity) {
        // Reads the network state through the activity stored by init and returns a cached level
        // without querying the radio; any type other than "wifi" or "mobile" gives -1.
        netWorkType = SystemUtils.getNetState(mActivity);
        if (netWorkType.equalsIgnoreCase("wifi")) {
            return mWifiSignalLevel;
        } else if (netWorkType.equalsIgnoreCase("mobile")) {
            return mMobileSignalLevel;
        }
        return -1;
    }

    public void init(Activity activity, ChannelAccessible channelAccessible) {
        // Null arguments are rejected, leaving any earlier setup untouched.
        if (activity == null || channelAccessible == null) {
            PlatformLog.e("SignalManagerUtils init 检查参数没有通过");
            return;
        }
        this.mActivity = activity;
        SignalManagerUtils.mChannelAccessible = channelAccessible;
        telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The receiver is registered immediately, so each successful init should be paired with
        // unRegitsterWifiReceiver.
        regitsterWifiReceiver();
    }

    public void openListener() {
        if (!isOpenListener) {
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
            // The flag is set even when no telephony manager exists, so a later call does not
            // retry.
            isOpenListener = true;
        }
    }

    public void stopListener() {
        if (isOpenListener) {
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            isOpenListener = false;
        }
    }

    // WIFI和网络切换,监听
    public void regitsterWifiReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // From API 34 an explicit export flag is required; this registration marks the receiver
        // exported.
        if (Build.VERSION.SDK_INT >= 34) {
            mActivity.registerReceiver(wifiReceiver, mFilter, Context.RECEIVER_EXPORTED);
        } else {
            mActivity.registerReceiver(wifiReceiver, mFilter);
        }
    }

    // WIFI和网络切换,注销监听
    public void unRegitsterWifiReceiver() {
        if (mActivity != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered.
            mActivity.unregisterReceiver(wifiReceiver);
        }
    }

    //===================  监听方法  ===============================

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                    int rssi = wifiManager.getConnectionInfo().getRssi();
                    // With 5 levels the result runs from 0 to 4.
                    mWifiSignalLevel = WifiManager.calculateSignalLevel(rssi, mMaxSignalLevel);
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // On a connectivity change only the Wi-Fi level is refreshed; "nonenet" sets
                    // both levels to -1, and "mobile" leaves the mobile level to the telephony
                    // listener.
                    switch (SystemUtils.getNetState(mActivity)) {
                        case "wifi":
                            int rssi = wifiManager.getConnectionInfo().getRssi();
                            mWifiSignalLevel = WifiManager.calculateSignalLevel(rssi, mMaxSignalLevel);
                            break;
                        case "nonenet":
                            mMobileSignalLevel = -1;
                            mWifiSignalLevel = -1;
                            break;
                        case "mobile":
                            break;
                    }
                }
            } catch (Exception e) {
                PlatformLog.e("wifiReceiver error:" + e);
            }
        }
    };

    /**
     * 移动网络,实时监听
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // API 23 and up use the public getLevel; older versions call getLteLevel by
            // reflection, and a non-Integer result keeps the previous level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    mMobileSignalLevel = signalStrength.getLevel();
                } catch (Exception e) {
                    e.printStackTrace();
                    mMobileSignalLevel = -1;
                }
            } else {
                try {
                    Class signalClass = signalStrength.getClass();//得到类对象
                    Method method = signalClass.getMethod("getLteLevel");//获取方法
                    Object invoke = method.invoke(signalStrength); //执行方法并获取返回值
                    if (invoke instanceof Integer) {
                        mMobileSignalLevel = (int) invoke;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mMobileSignalLevel = -1;
                }
            }
            super.onSignalStrengthsChanged(signalStrength);
        }
    };

}
