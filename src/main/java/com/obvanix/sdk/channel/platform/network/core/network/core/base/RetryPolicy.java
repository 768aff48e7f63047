package com.obvanix.sdk.channel.platform.network.core.network.core.base;

/**
 * Timeout and retry settings of a request; Volley's dispatcher applies them.
 */
public interface RetryPolicy extends com.android.volley.RetryPolicy {
}
