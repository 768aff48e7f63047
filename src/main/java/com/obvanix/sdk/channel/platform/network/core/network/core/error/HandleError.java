/*
 * Holds everything known about one failed request: the caller's particular object and description,
 * an error code, the HTTP response code and a dispose flag. The user-facing message and log text
 * are computed once, in the constructor, by an optional ErrorParsable. Each parser call holds the
 * parser's lock. showErrorToast uses one application Context and one Toast kept in static fields
 * shared by all instances, so later messages replace the text of the same toast.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.error;

import android.content.Context;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;

public class HandleError {

    /**
     * Shared by every instance; set from the first context passed to showErrorToast and not
     * replaced afterwards.
     */
    private static Context mContext;

    /**
     * Created on the first toast and reused afterwards, so later calls only change its text.
     */
    private static Toast mToast;

    private final String description;
    private final Object particular;

    private final int errorCode;

    private final String errorMessage;

    private final String errorLog;

    private final int responseCode;

    private final boolean needDispose;

    public HandleError(Object particular, String description, ErrorParsable parser, int errorCode, int responseCode, boolean needDispose) {
        this.particular = particular;
        this.description = description;

        this.errorCode = errorCode;
        // particular and description must be assigned before these two calls, because both parser
        // methods read those fields.
        this.errorMessage = getErrorMessage(parser, errorCode);
        this.errorLog = getErrorLog(parser, errorCode);

        this.responseCode = responseCode;

        this.needDispose = needDispose;
    }

    /**
     * Returns null when no parser is given.
     */
    private String getErrorLog(ErrorParsable parser, int errorCode) {
        String errorLog = null;
        if (parser != null) {
            synchronized (parser) {
                errorLog = parser.errorLogParser(particular, description, errorCode);
            }
        }
        return errorLog;
    }

    private String getErrorMessage(ErrorParsable parser, int errorCode) {
        String errorMessage = null;
        if (parser != null) {
            synchronized (parser) {
                errorMessage = parser.errorMessageParser(particular, description, errorCode);
            }
        }
        return errorMessage;
    }

    private void showToast(String msg) {
        if (mToast != null) {
            mToast.setText(msg);
        } else {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorLog() {
        return errorLog;
    }


    public String getErrorMessage() {
        return errorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isNeedDispose() {
        return needDispose;
    }

    /**
     * The context must be non-null on the first call, since its application context is stored for
     * all later toasts.
     */
    public void showErrorToast(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        // A null or empty message shows nothing.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            showToast(errorMessage);
        }
    }
}
