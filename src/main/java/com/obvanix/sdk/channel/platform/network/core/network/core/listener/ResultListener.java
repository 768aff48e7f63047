/*
 * Bridges the request layer's success and failure callbacks to an OnNetworkCallBack, using the
 * RequestParams the request was built from. On success the parsed response goes to
 * onHandlerResult. On failure the error's class is mapped to a numeric code and wrapped in a
 * HandleError that is passed to onHandlerError. Either path then calls onHandlerFinish with the
 * same return params and status, so finish comes after the result or the error. When the callback
 * is null, neither method does anything.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.listener;

import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.RequestParams;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.AuthFailureError;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.NetworkError;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.NoConnectionError;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.ParseError;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.Response;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.ServerError;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.TimeoutError;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.VolleyError;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.CodeError;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

public class ResultListener implements Response.Listener, Response.ErrorListener {

    private final RequestParams requestParams;

    private final OnNetworkCallBack onNetworkCallBack;

    public ResultListener(RequestParams requestParams, OnNetworkCallBack onNetworkCallBack) {
        this.requestParams = requestParams;
        this.onNetworkCallBack = onNetworkCallBack;
    }

    public OnNetworkCallBack getOnNetworkCallBack() {
        return onNetworkCallBack;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (onNetworkCallBack != null) {
            // -1 marks an error that carries no network response; otherwise the HTTP status, e.g.
            // 500, is passed on as the HandleError's response code.
            int networkResponseErrorCode = error.networkResponse == null ? -1 : error.networkResponse.statusCode;

            int errorCode;
            Object errorResult = null;
            boolean needDispose = false;

            // The first matching class wins, so the order of these checks decides the code: an
            // error that is both a NoConnectionError and a NetworkError gets -10006, not -10003.
            if (error instanceof AuthFailureError) {
                errorCode = -10001;
            } else if (error instanceof ServerError) {
                errorCode = -10002;
            } else if (error instanceof NoConnectionError) {
                errorCode = -10006;
            } else if (error instanceof NetworkError) {
                errorCode = -10003;
            } else if (error instanceof TimeoutError) {
                errorCode = -10005;
            } else if (error instanceof ParseError) {
                errorCode = -10004;
            } else if (error instanceof CodeError) {
                CodeError codeError = (CodeError) error;
                errorCode = codeError.getCode();

                errorResult = codeError.getErrorResult();
                needDispose = true;
            } else {
                errorCode = -10000;
            }
            // Read once, so onHandlerError and onHandlerFinish receive the same array and status.
            Object[] returnParams = requestParams.getReturnParams();
            HandleStatus status = requestParams.getStatus();
            // Building the HandleError runs the params' error parsers synchronously here, before
            // onHandlerError is entered.
            onNetworkCallBack.onHandlerError(
                    returnParams,
                    status,
                    errorResult,
                    new HandleError(
                            requestParams.getParticular(),
                            requestParams.getDescription(),
                            requestParams.getErrorParsable(),
                            errorCode,
                            networkResponseErrorCode,
                            needDispose
                    )
            );
            onNetworkCallBack.onHandlerFinish(returnParams, status);
        }
    }

    @Override
    public void onResponse(Object response) {
        // requestParams must be non-null whenever a callback is set, because both paths read from
        // it.
        if (onNetworkCallBack != null) {
            Object[] returnParams = requestParams.getReturnParams();
            HandleStatus status = requestParams.getStatus();
            onNetworkCallBack.onHandlerResult(returnParams, status, response);
            onNetworkCallBack.onHandlerFinish(returnParams, status);
        }
    }
}
