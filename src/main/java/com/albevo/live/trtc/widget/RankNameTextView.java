/*
 * Shows a name followed by a row of icon images loaded from URLs. setData appends one marker per
 * icon after the name, puts a placeholder circle span on each and shows the text at once. Each
 * Glide load then puts a RankIconSpan with the loaded image on its marker and sets the text again.
 * currentData records the latest builder, and callbacks for an older builder return without
 * touching it or the view.
 */
package com.albevo.live.trtc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.albevo.live.R;
import com.albevo.player.v2.utils.glide.GlideRequestHelper;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.List;

public class RankNameTextView extends AppCompatTextView {

    /**
     * Builder from the latest setData call; the load callbacks compare against it.
     */
    private SpannableStringBuilder currentData;

    public RankNameTextView(Context context) {
        super(context);
    }

    public RankNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankNameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<String> icons, String name) {
        SpannableStringBuilder newData = new SpannableStringBuilder(name);
        currentData = newData;
        int iconCnt = CollectionUtils.size(icons);
        int[][] iconAnchors = new int[iconCnt][2];
        for (int iconId = 0; iconId < iconCnt; iconId++) {
            // Markers go after the name: for the name Bob and two icons the ranges are 3..9 and
            // 9..15.
            iconAnchors[iconId][0] = newData.length();
            newData.append("[icon]");
            iconAnchors[iconId][1] = newData.length();
        }

        Drawable placeHolderDrawable = getResources().getDrawable(R.drawable.bg_circle_cccccc);
        for (int iconId = 0; iconId < iconCnt; iconId++) {
            // Icon height follows the view's content height, capped at 20dp, and before the first
            // layout the measured height is 0, so the 20dp default is used. For example, a
            // measured height of 50 px with padding 5 and 5 gives 40 px when 20dp is 60 px.
            int iconSize = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            if (iconSize <= 0) {
                iconSize = DensityUtils.dpToPx(20.0F);
            } else {
                iconSize = Math.min(iconSize, DensityUtils.dpToPx(20.0F));
            }
            placeHolderDrawable.setBounds(0, 0, iconSize, iconSize);
            RankIconSpan iconSpan = new RankIconSpan(placeHolderDrawable, iconSize);
            newData.setSpan(iconSpan, iconAnchors[iconId][0], iconAnchors[iconId][1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int finalIconId = iconId;
            // Copies for the anonymous target; the size is fixed when the request is made, so the
            // loaded icon matches its placeholder.
            int finalIconSize = iconSize;
            GlideRequestHelper.with(getContext())
                    .asDrawable()
                    .load(icons.get(iconId))
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            applyRankIconDrawable((Drawable) resource, transition);
                        }

                        public void applyRankIconDrawable(Drawable resource, Transition<? super Drawable> transition) {
                            // A load that finishes after the view was given another name and icons
                            // leaves both the old builder and the view alone.
                            if (currentData != newData) {
                                return;
                            }
                            // Width is scaled to keep the aspect ratio at the fixed height, the
                            // same way getSize computes it.
                            resource.setBounds(0, 0, finalIconSize * resource.getIntrinsicWidth() / resource.getIntrinsicHeight(), finalIconSize);
                            RankIconSpan iconSpan = new RankIconSpan(resource, finalIconSize);
                            newData.setSpan(iconSpan, iconAnchors[finalIconId][0], iconAnchors[finalIconId][1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            RankNameTextView.this.setText(newData);
                        }
                    });
        }

        setText(newData);
    }

    static class RankIconSpan extends ReplacementSpan {

        private static int defaultIconSize = DensityUtils.dpToPx(20.0F);
        /**
         * Gap added after every icon's width.
         */
        private static int iconSpacing = DensityUtils.dpToPx(2.0F);
        private final Drawable drawable;
        private final int size;

        public RankIconSpan(Drawable drawable, int size) {
            this.drawable = drawable;
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas,
                         CharSequence text,
                         int start,
                         int end,
                         float x,
                         int top,
                         int y,
                         int bottom,
                         Paint paint) {
            canvas.save();
            // Lowered by half of what size falls short of 20dp; at the full 20dp the offset is 0.
            canvas.translate(x, (defaultIconSize - size) / 2f);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint,
                           CharSequence text,
                           int start,
                           int end,
                           Paint.FontMetricsInt fontMetricsInt) {
            // Icon width at the given height plus the 2dp gap: a 30 by 15 drawable at size 40
            // gives 80 px plus the gap.
            return size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() + iconSpacing;
        }
    }
}
