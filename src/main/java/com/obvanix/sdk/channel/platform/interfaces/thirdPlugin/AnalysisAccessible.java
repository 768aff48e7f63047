/*
 * A single entry point taking a callback id and an untyped params object.
 */
package com.obvanix.sdk.channel.platform.interfaces.thirdPlugin;

public interface AnalysisAccessible {

    public void onCallAnysis(int callBackId, Object params);
}
