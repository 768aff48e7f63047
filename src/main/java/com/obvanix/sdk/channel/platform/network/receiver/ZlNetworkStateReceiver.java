/*
 * Tracks the last seen Wi-Fi state between connectivity broadcasts so it can tell a Wi-Fi loss
 * from a total loss. registerReceiver seeds that state before registering, and each broadcast
 * compares against it and then refreshes it.
 */
package com.obvanix.sdk.channel.platform.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.obvanix.sdk.channel.platform.network.listener.ZlNetworkStateChangeListener;
import com.obvanix.sdk.channel.platform.tools.NetWorkUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Watches connectivity broadcasts and tells the listener when the network, or Wi-Fi, is lost.
 */
public class ZlNetworkStateReceiver extends BroadcastReceiver {

    private final Context mContext;
    private final ZlNetworkStateChangeListener mListener;
    /**
     * Starts true and is cleared by registerReceiver; unRegisterReceiver leaves it as is, so the
     * owner changes it back through setUnRegist.
     */
    private boolean unRegist = true;
    private boolean wifiConnected;

    public ZlNetworkStateReceiver(Context context, ZlNetworkStateChangeListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || mListener == null) {
            return;
        }
        // The old value is kept before the refresh, and the refresh runs on every broadcast so the
        // next comparison uses the newest state.
        boolean wasWifi = wifiConnected;
        wifiConnected = NetWorkUtils.isWifiConnected(context);
        // A total loss wins: only onNetworkDisconnected fires even if Wi-Fi was on, and
        // onWifiDisconnected fires only when Wi-Fi dropped while another network remains.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PlatformLog.d("ZlNetworkStateReceiver network disconnected");
            mListener.onNetworkDisconnected();
        } else if (wasWifi && !wifiConnected) {
            PlatformLog.d("ZlNetworkStateReceiver wifi disconnected");
            mListener.onWifiDisconnected();
        }
    }

    @SuppressWarnings("deprecation")
    public void registerReceiver() {
        // Seeding first means a broadcast right after registering reports a Wi-Fi loss only if the
        // state really changed.
        wifiConnected = NetWorkUtils.isWifiConnected(mContext);
        mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        unRegist = false;
    }

    public void unRegisterReceiver() {
        try {
            mContext.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            PlatformLog.e(e);
        }
    }

    public boolean isUnRegist() {
        return unRegist;
    }

    public void setUnRegist(boolean unRegist) {
        this.unRegist = unRegist;
    }
}
