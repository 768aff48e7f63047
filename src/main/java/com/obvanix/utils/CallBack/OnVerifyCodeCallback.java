/*
 * Declares no methods, so implementing it only gives a type this name.
 */
package com.obvanix.utils.CallBack;

public interface OnVerifyCodeCallback
{
}
