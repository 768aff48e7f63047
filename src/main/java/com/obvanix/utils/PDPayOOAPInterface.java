/*
 * Two entry points: a payment driven by a Bundle, and a game start carrying PDPayUserInfo.
 */
package com.obvanix.utils;

import android.app.Activity;
import android.os.Bundle;

import com.obvanix.utils.config.PDPayUserInfo;

public interface PDPayOOAPInterface {

    public void doPayOoap(Activity activity, Bundle bundle);

    public void doStartGame(Activity activity, PDPayUserInfo userInfo);
}
