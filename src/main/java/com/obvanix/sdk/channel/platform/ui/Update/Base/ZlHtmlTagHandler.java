/*
 * Extends Html.fromHtml for update texts. For strike, underline and code tags it sets a zero-width
 * Marker span on opening and swaps it for the real span on closing. For lists it keeps stacks of
 * open list tags and item counters, so nested ordered lists number themselves independently, and
 * unordered items get a bullet. Other tags are ignored.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Base;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 处理更新标题和描述中Html.fromHtml不认识的标签：删除线、下划线、等宽字体和列表。
 */
public class ZlHtmlTagHandler implements Html.TagHandler {

    /**
     * Parallel stacks: the top of mListTags is the innermost open list, and the top of
     * mListIndexes is that list's last item number.
     */
    private final Deque<String> mListTags = new ArrayDeque<>();
    private final Deque<Integer> mListIndexes = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String lowerTag = tag.toLowerCase();
        if ("del".equals(lowerTag) || "s".equals(lowerTag) || "strike".equals(lowerTag)) {
            handleSpan(opening, output, new StrikethroughSpan());
        } else if ("ins".equals(lowerTag)) {
            handleSpan(opening, output, new UnderlineSpan());
        } else if ("code".equals(lowerTag)) {
            handleSpan(opening, output, new TypefaceSpan("monospace"));
        } else if ("ul".equals(lowerTag) || "ol".equals(lowerTag)) {
            if (opening) {
                mListTags.push(lowerTag);
                mListIndexes.push(0);
            } else if (!mListTags.isEmpty()) {
                mListTags.pop();
                mListIndexes.pop();
            }
            newLine(output);
        } else if ("li".equals(lowerTag)) {
            if (opening) {
                newLine(output);
                if (!mListTags.isEmpty() && "ol".equals(mListTags.peek())) {
                    // Replaces the top counter with its increment, so the third li of an ol writes
                    // "3. ".
                    int index = mListIndexes.pop() + 1;
                    mListIndexes.push(index);
                    output.append(String.valueOf(index)).append(". ");
                } else {
                    output.append("\u2022 ");
                }
            } else {
                newLine(output);
            }
        }
    }

    private void newLine(Editable output) {
        // Adds a newline only when there is text and it does not already end a line, so adjacent
        // list tags never produce blank lines.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }

    private void handleSpan(boolean opening, Editable output, Object span) {
        if (opening) {
            // SPAN_MARK_MARK keeps the zero-length marker at the opening position while later text
            // is appended after it.
            output.setSpan(new Marker(span.getClass()), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
        } else {
            Marker marker = getLastMarker(output, span.getClass());
            if (marker != null) {
                int start = output.getSpanStart(marker);
                output.removeSpan(marker);
                // An element with no text gets no span.
                if (start != output.length()) {
                    output.setSpan(span, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    private Marker getLastMarker(Editable output, Class<?> kind) {
        Marker[] markers = output.getSpans(0, output.length(), Marker.class);
        // Returns the last listed marker of the same kind, or null when that tag was never opened,
        // in which case the closing tag adds nothing.
        for (int i = markers.length - 1; i >= 0; i--) {
            if (markers[i].kind == kind) {
                return markers[i];
            }
        }
        return null;
    }

    private static class Marker {
        private final Class<?> kind;

        Marker(Class<?> kind) {
            this.kind = kind;
        }
    }
}
