/*
 * Maps payment outcomes to numeric message codes and maps those codes to display text. The two
 * mapping methods turn a PDPaymentResultCode into a code from the nested Code class, and
 * getContentByCode turns such a code into its message. An unmapped status yields -1, which
 * getContentByCode turns into an empty string.
 */
package com.obvanix.utils.config;

import com.obvanix.utils.CallBack.PDPaymentResultCode;

public class PDPaymentMessage {
    /**
     * Any code outside the six constants, -1 included, returns an empty string rather than null.
     * For example, getPayCode on RESULT_CODE_CANCEL gives 110, which this method maps to the
     * cancel text.
     */
    public static String getContentByCode(int code) {
        String data = "";
        switch (code) {
            case Code.PD_MSG_PAY_SUCCESS:
                data = "支付成功";
                break;
            case Code.PD_MSG_PAY_FAIL:
                data = "支付失败";
                break;
            case Code.PD_MSG_PAY_CANCEL:
                data = "支付取消";
                break;
            case Code.PD_MSG_PAY_OOAP_SUCCESS:
                data = "OOAP支付成功";
                break;
            case Code.PD_MSG_PAY_OOAP_FAILED:
                data = "OOAP支付失败";
                break;
            case Code.PD_MSG_PAY_OOAP_CALLBACK:
                data = "OOAP支付回调";
                break;
            default:
                break;
        }
        return data;
    }

    /**
     * The comparisons use ==, so a null status or any other constant falls through to -1 without
     * throwing.
     */
    public static int getPayCode(PDPaymentResultCode status) {
        return status == PDPaymentResultCode.RESULT_CODE_SUCCESS ? Code.PD_MSG_PAY_SUCCESS :
               status == PDPaymentResultCode.RESULT_CODE_FAIL ? Code.PD_MSG_PAY_FAIL :
               status == PDPaymentResultCode.RESULT_CODE_CANCEL ? Code.PD_MSG_PAY_CANCEL : -1;
    }

    // 失败和取消都视为OOAP支付失败
    public static int getPayOoapCode(PDPaymentResultCode status) {
        return status == PDPaymentResultCode.RESULT_CODE_SUCCESS ? Code.PD_MSG_PAY_OOAP_SUCCESS :
               status == PDPaymentResultCode.RESULT_CODE_FAIL ||
               status == PDPaymentResultCode.RESULT_CODE_CANCEL ? Code.PD_MSG_PAY_OOAP_FAILED : -1;
    }

    public static int getPayOOapCallbackCode() {
        return Code.PD_MSG_PAY_OOAP_CALLBACK;
    }

    public static class Code {
        public static final int PD_MSG_PAY_SUCCESS       = 108;
        public static final int PD_MSG_PAY_FAIL          = 109;
        public static final int PD_MSG_PAY_CANCEL        = 110;
        public static final int PD_MSG_PAY_OOAP_SUCCESS  = 130;
        public static final int PD_MSG_PAY_OOAP_FAILED   = 131;
        public static final int PD_MSG_PAY_OOAP_CALLBACK = 135;
    }
}
