/*
 * Replaces LinkMovementMethod's handling of downs and ups and finds the clickable span under the
 * finger itself. On an up it either lets the listener handle a URL, runs the span's own onClick,
 * or reports a tap on plain text. All other actions go to the parent, for example to scroll.
 */
package com.albevo.player.v2.widget.textview;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Hands a tapped link of a text to the listener; a tap on the other text goes to onTextClick, and
 * a tap on another clickable span (such as an expand toggle) to that span.
 */
public class TextLinkMovementMethod extends LinkMovementMethod {

    public interface TextLinkListener {
        /** True when the link was handled. */
        boolean onLinkClick(String link);

        default void onTextClick(TextView textView) {
        }
    }

    private final TextLinkListener listener;

    public TextLinkMovementMethod(TextLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // Touch coordinates are moved into layout space by removing padding and adding scroll,
        // which is what the layout's offsets expect.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        ClickableSpan[] spans = new ClickableSpan[0];
        if (layout != null) {
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // A down on a span is claimed so that the up follows; elsewhere the parent decides.
            return spans.length > 0 || super.onTouchEvent(widget, buffer, event);
        }
        if (spans.length == 0) {
            listener.onTextClick(widget);
            // Returning false leaves the up to the TextView's own handling after the listener has
            // run.
            return false;
        }
        if (spans[0] instanceof URLSpan && listener.onLinkClick(((URLSpan) spans[0]).getURL())) {
            return true;
        }
        // Reached for non-URL spans such as toggles, and for URLs the listener declined, which
        // then open through URLSpan's own onClick.
        spans[0].onClick(widget);
        return true;
    }
}
