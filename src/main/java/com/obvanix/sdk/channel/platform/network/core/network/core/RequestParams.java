/*
 * Holds the objects that describe one network request: a source object, description, status
 * handler, headers, return parameters, result parser and error parser. All of these are fixed at
 * construction. The object stamps its own creation time, and the completion time is the only part
 * a caller can change later, through setCompleteTime.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.RequestHeaders;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

import java.util.Map;

public class RequestParams {

    final private HandleStatus status;
    final private ErrorParsable errorParsable;
    final private String description;
    final private Object particular;
    final private Object returnParams[];
    final private RequestHeaders requestHeaders;
    final private ResultParser resultParser;
    final private long createTime;
    /**
     * Stays 0 until setCompleteTime is called, so completeTime minus createTime means something
     * only after completion.
     */
    private long completeTime;

    public RequestParams(Object pSource, String pDescription,
                         HandleStatus pStatus, RequestHeaders pRequestHeaders, Map<String, Object> pRequestParams,
                         Object pReturnParams[], ResultParser pResultParser,
                         ErrorParsable pErrorParsable) {
        // Wall-clock milliseconds taken at construction, before any other field is assigned.
        createTime = System.currentTimeMillis();
        description = pDescription;
        // The pSource argument is stored here and exposed through getParticular.
        particular = pSource;
        status = pStatus;
        requestHeaders = pRequestHeaders;
        returnParams = pReturnParams;
        resultParser = pResultParser;
        errorParsable = pErrorParsable;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public ErrorParsable getErrorParsable() {
        return errorParsable;
    }

    public Object getParticular() {
        return particular;
    }

    public RequestHeaders getRequestHeaders() {
        return requestHeaders;
    }

    public ResultParser getResultParser() {
        return resultParser;
    }

    /**
     * Returns the constructor's array itself, so changes made through it are seen by every holder
     * of this object.
     */
    public Object[] getReturnParams() {
        return returnParams;
    }

    public HandleStatus getStatus() {
        return status;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }
}
