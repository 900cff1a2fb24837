/*
 * Builds styled text in a single SpannableStringBuilder. Each append records in lastStart where
 * its piece begins, and every style call spans from there to the current end, so a style applies
 * to the most recent append and must come right after it. create returns that same builder and,
 * when a TextView was supplied, also puts the text on it.
 */
package com.albevo.sdk.basic.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * 富文本拼接：append 一段文字，其后的 set* 作用于刚拼上的这一段；create 返回结果，
 * 用 with(TextView) 开始时同时设置给该 TextView。
 */
public class SpanUtils {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int lastStart;
    private boolean clickable;

    public SpanUtils() {
        this(null);
    }

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        // Recording the start before appending makes a later style cover exactly this piece; e.g.
        // after "ab" then "cd", lastStart is 2 and a color spans 2 to 4.
        lastStart = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils appendLine() {
        return append("\n");
    }

    public SpanUtils appendImage(int resId) {
        // Without a TextView there is no context to load the drawable, so the image is skipped and
        // the next style call lands on the previous piece.
        if (textView == null) {
            return this;
        }
        // An ImageSpan needs one character to cover, so a space is appended and the image is drawn
        // over it.
        append(" ");
        return setSpan(new ImageSpan(textView.getContext(), resId));
    }

    public SpanUtils setForegroundColor(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    public SpanUtils setBold() {
        return setSpan(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setUnderline() {
        return setSpan(new UnderlineSpan());
    }

    public SpanUtils setClickSpan(ClickableSpan span) {
        clickable = true;
        return setSpan(span);
    }

    public SpannableStringBuilder create() {
        if (textView != null) {
            // Without LinkMovementMethod, taps on a ClickableSpan would not reach its onClick.
            if (clickable) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(builder);
        }
        return builder;
    }

    private SpanUtils setSpan(Object span) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from joining an earlier span.
        builder.setSpan(span, lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
