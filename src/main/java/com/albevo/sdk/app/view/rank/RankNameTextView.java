/*
 * Shows a name followed by a row of remote icons in one TextView. setData appends a placeholder
 * text run for each icon URL, covers each run with an IconSpan that draws a shared grey circle,
 * then asks Glide for the real image. Each load callback swaps in a span around the loaded
 * drawable and sets the text again, unless a later setData call has replaced currentData. IconSpan
 * sizes each slot from the icon height and the drawable's aspect ratio.
 */
package com.albevo.sdk.app.view.rank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.albevo.sdk.app.R;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class RankNameTextView extends AppCompatTextView {

    /**
     * Builder from the latest setData call; Glide callbacks compare against it to tell whether
     * their image is still wanted.
     */
    private SpannableStringBuilder currentData;

    public RankNameTextView(@NonNull Context context) {
        super(context);
    }

    public RankNameTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankNameTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Names over six characters keep their first five plus two dots, so "Alexander" becomes
     * "Alexa..", seven characters long.
     */
    public void setData6Short(List<String> iconUrls, String name) {
        if (name.length() > 6) {
            name = name.substring(0, 5) + "..";
        }
        setData(iconUrls, name);
    }

    public void setData(List<String> iconUrls, String name) {
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        currentData = builder;
        // A null list counts as zero icons.
        int iconCount = iconUrls == null ? 0 : CollectionUtils.size(iconUrls);
        int[][] startEnd = new int[iconCount][2];
        for (int i = 0; i < iconCount; i++) {
            // Each icon gets its own six-character run after the name; with name "Bob" and two
            // URLs the runs are [3,9) and [9,15).
            startEnd[i][0] = builder.length();
            builder.append("[icon]");
            startEnd[i][1] = builder.length();
        }

        Drawable holderIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_circle_cccccc, null);
        for (int i = 0; i < iconCount; i++) {
            // Before layout the content height is zero or less, so the icon falls back to 16dp;
            // after layout it is capped at 16dp.
            int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int size = measuredHeight <= 0 ? DensityUtils.dpToPx(16.0F) : Math.min(measuredHeight, DensityUtils.dpToPx(16.0F));
            holderIcon.setBounds(0, 0, size, size);
            IconSpan iconSpan = new IconSpan(holderIcon, size);
            builder.setSpan(iconSpan, startEnd[i][0], startEnd[i][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int finalI = i;
            Glide.with(getContext()).load(iconUrls.get(i)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    // A later setData call replaced currentData, so this image belongs to stale
                    // text and is dropped.
                    if (currentData != builder) {
                        return;
                    }
                    // Width keeps the image's aspect ratio at the slot height: a 40x20 image with
                    // size 16 gets 32x16 bounds.
                    drawable.setBounds(0, 0, size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), size);
                    IconSpan iconSpan = new IconSpan(drawable, size);
                    builder.setSpan(iconSpan, startEnd[finalI][0], startEnd[finalI][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Set again so the view shows the replaced span.
                    setText(builder);
                }
            });
        }

        setText(builder);
    }

    static class IconSpan extends ReplacementSpan {
        private static final int iconSize = DensityUtils.dpToPx(16.0F);
        private static final int gap = DensityUtils.dpToPx(2.0F);
        private final Drawable icon;
        private final int size;

        public IconSpan(Drawable icon, int size) {
            this.icon = icon;
            this.size = size;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            canvas.save();
            // If iconSize is 48 and size is 36, the canvas moves to x and 6 pixels down before the
            // icon is drawn.
            float translateY = (iconSize - size) / 2f;
            canvas.translate(x, translateY);
            icon.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Width reserved in the line: with size 30 and a 60x30 drawable, 60 pixels plus the
            // 2dp gap.
            return size * icon.getIntrinsicWidth() / icon.getIntrinsicHeight() + gap;
        }
    }
}
