/*
 * Outcome of an operation: success, failure or cancel, as passed with login results.
 */
package com.obvanix.pd.Callback;

public enum ResultCode {
	RESULT_CODE_SUCCESS,
	RESULT_CODE_FAIL,
	RESULT_CODE_CANCEL
}
