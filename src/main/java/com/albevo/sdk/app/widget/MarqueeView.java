/*
 * Single-line TextView that scrolls its text as a marquee without needing focus.
 */
package com.albevo.sdk.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context) {
        this(context, null, -1);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Always reports focus, since TextView runs its marquee only for a focused or selected view.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
