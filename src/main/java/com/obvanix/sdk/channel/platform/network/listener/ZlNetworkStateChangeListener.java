/*
 * Callbacks for losing all connectivity, or losing Wi-Fi while still online.
 */
package com.obvanix.sdk.channel.platform.network.listener;

public interface ZlNetworkStateChangeListener {

    public void onNetworkDisconnected();

    public void onWifiDisconnected();
}
