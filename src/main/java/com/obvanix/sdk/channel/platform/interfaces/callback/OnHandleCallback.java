/*
 * Receives either a common result as a JSON string or a PlatformConfig, each through its own
 * method.
 */
package com.obvanix.sdk.channel.platform.interfaces.callback;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;

public interface OnHandleCallback {

    public void onCommonResult(String json);

    public void onPlatformConfig(PlatformConfig platformConfig);
}
