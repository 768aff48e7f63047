/*
 * Three possible outcomes: success, failure and cancellation.
 */
package com.obvanix.sdk.channel.platform.core.result;

public enum Result {
    SUCCESS,
    FAILED,
    CANCEL
}
