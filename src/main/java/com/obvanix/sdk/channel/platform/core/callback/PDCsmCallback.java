/*
 * A single method whose boolean result is returned to whoever delivers offline messages.
 */
package com.obvanix.sdk.channel.platform.core.callback;

public interface PDCsmCallback {

    public boolean onRevOfflineMessages();
}
