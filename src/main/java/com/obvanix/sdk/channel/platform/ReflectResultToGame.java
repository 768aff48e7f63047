/*
 * Passes results from this channel layer to a game-side class located by name at runtime. It calls
 * that class's static methods through ClassUtils reflection, so this module has no compile-time
 * dependency on the game side.
 */
package com.obvanix.sdk.channel.platform;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleCallback;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;

public class ReflectResultToGame implements OnHandleCallback {
    /**
     * Resolved by name at runtime, so renaming the target class breaks delivery without any
     * compile error.
     */
    private static final String className = "com.obvanix.sdk.game.platform.ReflectResultFromChannel";

    @Override
    public void onCommonResult(String feature){
        ClassUtils.invokeStaticMethod(className, "onCommonResult", new Object[]{feature}, String.class);
    }

    @Override
    public void onPlatformConfig(PlatformConfig config) {
        // Thirteen values and thirteen parameter types are matched by position. The class list
        // picks the target method, so int.class and boolean.class require primitive parameters
        // there.
        ClassUtils.invokeStaticMethod(className, "onPlatformConfig",
                new Object[]{config.getAppName(), config.getAppVersionName(),config.getAppVersionCode(),
                        config.getSdkVersionName(), config.getSdkVersionCode(), config.getIp(),
                        config.getDeviceId(), config.getDebugMode(), config.isLandscape(),config.getChannelId(),
                        config.getAppKey(), config.getCmbiAppId(), config.getCmbiAppKey()},
                String.class,String.class,int.class,String.class,int.class,String.class,
                String.class,int.class,boolean.class,String.class,String.class, String.class,String.class);
    }
}
