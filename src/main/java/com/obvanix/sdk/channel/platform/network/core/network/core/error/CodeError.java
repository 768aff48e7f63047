package com.obvanix.sdk.channel.platform.network.core.network.core.error;

import com.obvanix.sdk.channel.platform.network.core.network.core.base.VolleyError;

/**
 * A business error: the server answered, but with an error code and an error payload.
 */
public class CodeError extends VolleyError {

    private final int code;
    private final Object errorResult;

    public CodeError(int code, Object errorResult) {
        super("error code " + code);
        this.code = code;
        this.errorResult = errorResult;
    }

    public int getCode() {
        return code;
    }

    public Object getErrorResult() {
        return errorResult;
    }
}
