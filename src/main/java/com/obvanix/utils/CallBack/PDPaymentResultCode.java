/*
 * Three payment outcomes: success, failure and cancellation.
 */
package com.obvanix.utils.CallBack;

public enum PDPaymentResultCode
{
	RESULT_CODE_SUCCESS,
	RESULT_CODE_FAIL,
	RESULT_CODE_CANCEL
}
