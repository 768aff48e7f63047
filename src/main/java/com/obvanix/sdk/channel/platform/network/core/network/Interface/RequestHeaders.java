/*
 * Supplies a request's header map from an untyped context object and two strings.
 */
package com.obvanix.sdk.channel.platform.network.core.network.Interface;

import java.util.Map;

public interface RequestHeaders {

    public Map<String, String> getHeaders(Object particular, String description, String record);
}
