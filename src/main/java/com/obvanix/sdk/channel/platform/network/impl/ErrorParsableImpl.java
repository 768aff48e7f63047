/*
 * Turns an action and a numeric code into fallback error text: both error parsers consult a fixed
 * table of seven codes, -10000 through -10006, and return null for any other code. The two
 * work-thread parsers do no parsing; every response is reported with code 0, and the record is
 * handed back as the result.
 */
package com.obvanix.sdk.channel.platform.network.impl;

import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;

public class ErrorParsableImpl implements ErrorParsable {
    @Override
    public int parserCodeInWorkThread(Object actionObj, String response, String record) {
        return 0;
    }

    @Override
    public Object parserResultInWorkThread(Object actionObj, String response, String record) {
        // Returns the record argument itself, not the response, so a null record yields null.
        return record;
    }

    @Override
    public String errorLogParser(Object actionObj, String response, int code) {
        // The shared table is checked before the action, so a code in it gives the same text for
        // every action; for example, -10005 gives ERROR_TIMEOUT.
        String commonErrorLog = getCommonLog(code);
        if (commonErrorLog != null) {
            return commonErrorLog;
        }
        // no action-specific log; the cast only checks the action type
        NetworkAction action = (NetworkAction) actionObj;
        return null;
    }

    @Override
    public String errorMessageParser(Object actionObj, String response, int code) {
        // Same order as the log parser but uses the message table; a code outside -10000..-10006,
        // such as 200, falls through to null.
        String commonErrorMessage = getCommonMessage(code);
        if (commonErrorMessage != null) {
            return commonErrorMessage;
        }
        // no action-specific message; the cast only checks the action type
        NetworkAction action = (NetworkAction) actionObj;
        return null;
    }

    private String getCommonMessage(int code) {
        switch (code) {
            case -10005:
                return "连接超时，请检查网络连接";
            case -10004:
                return "数据解析异常";
            case -10006:
                return "连接异常，请检查网络连接";
            case -10001:
                return "网络请求权限异常";
            case -10002:
                return "服务器错误";
            case -10003:
                return "网络异常，请检查网络连接";
            case -10000:
                return "未知错误";
            default:
                return null;
        }
    }

    private String getCommonLog(int code) {
        switch (code) {
            case -10005:
                return "ERROR_TIMEOUT";
            case -10004:
                return "ERROR_PARSE";
            case -10006:
                return "ERROR_CONNECT";
            case -10001:
                return "ERROR_AUTH_FAILURE";
            case -10002:
                return "ERROR_SERVER";
            case -10003:
                return "ERROR_NETWORK";
            case -10000:
                return "ERROR_UN_KNOW";
            default:
                return null;
        }
    }
}
