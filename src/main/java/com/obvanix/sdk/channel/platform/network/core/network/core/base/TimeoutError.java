package com.obvanix.sdk.channel.platform.network.core.network.core.base;

/**
 * The connection or the socket timed out.
 */
public class TimeoutError extends VolleyError {
}
