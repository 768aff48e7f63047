/*
 * Wraps a View.OnClickListener as a clickable text span that forwards taps to that listener and
 * draws without an underline. Its single onClick serves both the span and View.OnClickListener.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan implements View.OnClickListener {
    private final View.OnClickListener mListener;
    private Boolean canClik = true;

    public ClickSpan(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        mListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super applies the link colour and turns underlining on, so clearing the underline
        // afterwards keeps only the link colour.
        ds.setUnderlineText(false);
    }
}
