/*
 * A type with no methods, so implementing it adds no behaviour.
 */
package com.obvanix.pd.qrcode;

public interface PDQrcodeLoginCallback {
}
