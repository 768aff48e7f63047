/*
 * Receives a request's outcome: a result of type T, or an error result of type E with its
 * HandleError, plus a finish call; each also gets the caller's return parameters and a
 * HandleStatus.
 */
package com.obvanix.sdk.channel.platform.network.core.network.callback;

import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

public interface OnNetworkCallBack<T, E> {

    public void onHandlerResult(Object[] returnParams, HandleStatus status, T result);

    public void onHandlerError(Object[] returnParams, HandleStatus status, E errorResult, HandleError error);

    public void onHandlerFinish(Object[] returnParams, HandleStatus status);
}
