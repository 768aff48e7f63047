/*
 * A single hook that opens a test product list over the given activity.
 */
package com.obvanix.sdk.game.platform.interfaces;

import android.app.Activity;

public interface GameTestable {

    public void openTestProductList(Activity activity);
}
