/*
 * Game-side callback that receives common results as strings and the platform configuration as a
 * PlatformConfigAble.
 */
package com.obvanix.sdk.game.platform.interfaces.callback;

import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;

public interface OnGameHandleCallback {

    public void onCommonResult(String result);
    public void onPlatformConfig(PlatformConfigAble config);
}
