/*
 * Keeps the full content and an expanded flag, and render rebuilds the shown text from them every
 * time. It lays the content out in a StaticLayout at the given width; when that gives more than
 * four lines, it appends a clickable toggle span to either the full text or the first four lines
 * cut short. A tap on the toggle flips the flag, renders again and tells the listener.
 * expandClicked records such a tap until the next touch starts, so code handling the same touch
 * can tell it apart from a tap on the text. The toggle only gets taps when a movement method is
 * set on the view.
 */
package com.albevo.player.v2.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.albevo.player.R;

/**
 * A text that, when it runs over MAX_LINES lines at the given width, shows those lines with an
 * expand toggle, and in full with a collapse toggle once expanded.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int MAX_LINES = 4;

    public interface ExpandListener {
        void onExpand(ExpandableTextView view);

        void onCollapse(ExpandableTextView view);
    }

    private ExpandListener expandListener;
    private CharSequence content = "";
    private int contentWidth;
    private boolean expanded;
    /**
     * Cleared on every touch down and set by the toggle, so it is true only during the gesture
     * that hit the toggle.
     */
    private boolean expandClicked;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /** Whether the touch that is ending hit the expand or collapse toggle. */
    public boolean isExpandClicked() {
        return expandClicked;
    }

    /**
     * @param width the width the text is laid out in, 0 for the view's own width
     * @param state 1 to show it expanded, 0 collapsed
     */
    public void setContent(CharSequence content, int width, int state) {
        // Null becomes empty so that render can always call length and subSequence.
        this.content = content == null ? "" : content;
        this.contentWidth = width;
        this.expanded = state == 1;
        render();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            expandClicked = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A text given no width is laid out again once the view has its own.
        if (contentWidth <= 0 && w != oldw) {
            // Posted rather than called directly, so setText does not run inside the pass that
            // reported the new size.
            post(this::render);
        }
    }

    private void render() {
        // An explicit width is used as the text width unchanged; the view's own width has its
        // padding removed first.
        int width = contentWidth > 0 ? contentWidth : getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        // When no width is given and the view is not yet measured, the text is shown plain;
        // onSizeChanged renders it again later.
        if (width <= 0) {
            setText(content);
            return;
        }
        // Measured with the view's own paint, so the view's text size and font count toward the
        // line count.
        StaticLayout layout = StaticLayout.Builder
                .obtain(content, 0, content.length(), getPaint(), width)
                .build();
        if (layout.getLineCount() <= MAX_LINES) {
            setText(content);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (expanded) {
            builder.append(content).append(' ');
            appendToggle(builder, getContext().getString(R.string.expandable_text_collapse));
        } else {
            // The cut ends 4 characters before the end of the fourth line, leaving room for the
            // ellipsis and toggle on that line; for example, a fourth line ending at offset 120
            // keeps characters 0 to 115. Math.max keeps the end from going below 0.
            int end = Math.max(0, layout.getLineEnd(MAX_LINES - 1) - 4);
            builder.append(content.subSequence(0, end)).append("… ");
            appendToggle(builder, getContext().getString(R.string.expandable_text_expand));
        }
        setText(builder);
    }

    private void appendToggle(SpannableStringBuilder builder, String label) {
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ToggleSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class ToggleSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            expandClicked = true;
            // The flag is flipped before render so that render draws the new state; the listener
            // is told only after the text has changed.
            expanded = !expanded;
            render();
            if (expandListener != null) {
                if (expanded) {
                    expandListener.onExpand(ExpandableTextView.this);
                } else {
                    expandListener.onCollapse(ExpandableTextView.this);
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Draws the toggle in a fixed colour without an underline, whatever the view's link
            // colour is.
            ds.setColor(Color.parseColor("#4A90E2"));
            ds.setUnderlineText(false);
        }
    }
}
