/*
 * Passes its click listener straight to ClickSpan and adds no members of its own.
 */
package com.obvanix.sdk.platform.impl;

import android.view.View;

import com.obvanix.sdk.channel.platform.tools.ClickSpan;

public class PDClickable extends ClickSpan {

    public PDClickable(View.OnClickListener listener) {
        super(listener);
    }
}
