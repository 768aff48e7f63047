/*
 * Declares hooks that turn a response string into an int code and a result object, and an error
 * description and code into two strings.
 */
package com.obvanix.sdk.channel.platform.network.core.network.Interface;

public interface ErrorParsable {

    public int parserCodeInWorkThread(Object particular, String response, String record);

    public Object parserResultInWorkThread(Object particular, String response, String record);

    public String errorLogParser(Object particular, String description, int code);

    public String errorMessageParser(Object particular, String description, int code);
}
