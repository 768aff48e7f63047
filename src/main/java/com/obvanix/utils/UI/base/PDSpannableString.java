/*
 * Builds a SpannableString in which the first occurrence of spanItem is clickable, with the given
 * listener wrapped in PDClickable.
 */
package com.obvanix.utils.UI.base;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

/**
 * @ClassName: PDSpannableString
 * @Description: 带可点击片段的SpannableString
 */
public class PDSpannableString extends SpannableString{
    public PDSpannableString(String text, String spanItem, View.OnClickListener listener) {
        super(text);
        // spanItem must occur in text; otherwise start is -1 and the span range is invalid.
        int start = text.indexOf(spanItem);
        int end = start + spanItem.length();
        setSpan(new PDClickable(listener),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
