/*
 * Turns a response string into a result object, given an untyped context and description.
 */
package com.obvanix.sdk.channel.platform.network.core.network.Interface;

public interface ResultParser {

    public Object parserResultInWorkThread(Object particular, String description, String response);
}
