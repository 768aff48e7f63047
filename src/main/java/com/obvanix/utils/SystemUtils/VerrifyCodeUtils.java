/*
 * Holds one eagerly created instance, returned by getInstance, whose doCheckVerifyCode takes an
 * activity and a verification-code callback.
 */
package com.obvanix.utils.SystemUtils;

import android.app.Activity;

import com.obvanix.utils.CallBack.OnVerifyCodeCallback;

class VerrifyCodeUtils {
    private static final VerrifyCodeUtils ourInstance = new VerrifyCodeUtils();

    static VerrifyCodeUtils getInstance() {
        return ourInstance;
    }

    private VerrifyCodeUtils() {
    }


    public void doCheckVerifyCode(Activity activity,OnVerifyCodeCallback onVerifyCodeCallback){


    }
}
