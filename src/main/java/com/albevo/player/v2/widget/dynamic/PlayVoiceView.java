/*
 * Draws a fixed-size progress icon by drawing the unplayed drawable, then the played drawable
 * clipped from the left to progress/maxProgress of the width. The view's size is always the
 * unplayed drawable's intrinsic size, whatever the parent asks for. setProgress redraws at once,
 * while setMaxProgress takes effect on the next draw.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.albevo.player.R;

public class PlayVoiceView extends View {

    private final Drawable normalDrawable;
    private final Drawable playedDrawable;

    private int maxProgress = 100;
    private int progress = 0;

    private int width;
    private int height;

    public PlayVoiceView(Context context) {
        this(context, null);
    }

    public PlayVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalDrawable = ContextCompat.getDrawable(context, R.drawable.icon_dynamic_progress_normal);
        normalDrawable.setBounds(0, 0, normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight());

        playedDrawable = ContextCompat.getDrawable(context, R.drawable.icon_dynamic_progress_played);
        playedDrawable.setBounds(0, 0, playedDrawable.getIntrinsicWidth(), playedDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight());
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also covers maxProgress 0 with progress 0, which draws the played icon in full.
        if (progress >= maxProgress) {
            playedDrawable.draw(canvas);
            return;
        }
        normalDrawable.draw(canvas);
        if (0 == progress) {
            return;
        }
        canvas.save();
        // Example: progress 30 of 100 on a 200 px wide view clips at 60 px.
        canvas.clipRect(0, 0, (int) ((progress * 1.0f / maxProgress) * width), height);
        playedDrawable.draw(canvas);
        canvas.restore();
    }
}
