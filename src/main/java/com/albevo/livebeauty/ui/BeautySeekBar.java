/*
 * Hand-drawn horizontal slider that maps touch positions to an integer value inside a configurable
 * range and reports it to a listener. Touch handling writes the value through updateProgress,
 * which calls onProgress on every press and move, and onProgressCommit receives the last value
 * when the finger lifts. setProgress and setProgressRange change the value without notifying
 * anyone. A static flag tells any caller whether some instance is being dragged.
 */
package com.albevo.livebeauty.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class BeautySeekBar extends View {

    private static final int TRACK_HEIGHT_DP = 4;
    private static final int THUMB_RADIUS_DP = 12;
    /**
     * TOP_OFFSET and HORIZONTAL_PADDING are in dp and are multiplied by density wherever they are
     * used.
     */
    private static final int TOP_OFFSET = 20;
    private static final int HORIZONTAL_PADDING = 15;
    private static final int TEXT_SIZE_DP = 12;
    private static final int TRACK_BACKGROUND_COLOR = Color.parseColor("#80FFFFFF");
    private static final int PROGRESS_COLOR = Color.parseColor("#FF00D5D6");
    private static final int WHITE_COLOR = Color.WHITE;

    private int progress;
    private int rangeSize = 100;
    private Paint paint;
    private float density;
    private RectF trackRect = new RectF();
    private RectF progressRect = new RectF();
    /**
     * Last value computed from a touch; this is what gets reported on ACTION_UP.
     */
    private int pendingProgress;
    private int[] progressRange = new int[]{0, 100};
    private BeautySeekBar.ProgressListener progressListener;
    private int startProgress;
    /**
     * Static, so it is shared by every instance and reflects whichever bar was touched last.
     */
    private static boolean dragging = false;

    public static boolean isDragging() {
        return dragging;
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pendingProgress = 0;
        progress = 50;
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(TEXT_SIZE_DP * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private void updateProgress(int newProgress) {
        this.progress = newProgress;
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
        invalidate();
    }

    /**
     * rangeSize becomes the span of the range, e.g. {-50, 50} gives 100; the value itself is not
     * clamped to the range here.
     */
    public void setProgressRange(int progress, int[] range) {
        this.progress = progress;
        progressRange = range;
        rangeSize = range[1] - range[0];
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final float trackHeight = TRACK_HEIGHT_DP * density;
        final float radius = trackHeight / 2;
        // Named centerY but used as the track's top edge: the top offset plus half the difference
        // between thumb size and track height, e.g. at density 2 this is 40 + (24 - 8) / 2 = 48
        // px.
        final float centerY = (TOP_OFFSET * density) - -(THUMB_RADIUS_DP * density - trackHeight) / 2;
        final float totalWidth = width - 2 * HORIZONTAL_PADDING * density;
        paint.setColor(TRACK_BACKGROUND_COLOR);
        trackRect.left = HORIZONTAL_PADDING * density;
        trackRect.top = centerY;
        trackRect.right = width - HORIZONTAL_PADDING * density;
        trackRect.bottom = centerY + TRACK_HEIGHT_DP * density;
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        paint.setColor(PROGRESS_COLOR);
        progressRect.left = trackRect.left;
        progressRect.top = trackRect.top;
        // The bar is never shorter than the track height, so at the minimum it still shows a round
        // cap; the rest of the width scales with (progress - min) / rangeSize, e.g. 25 in {0, 100}
        // fills a quarter of it.
        progressRect.right = trackRect.left + trackHeight + (totalWidth - trackHeight) * ((progress - progressRange[0]) * 1f / rangeSize);
        progressRect.bottom = trackRect.bottom;
        canvas.drawRoundRect(progressRect, radius, radius, paint);
        float thumbRadius = THUMB_RADIUS_DP * density / 2;
        // The thumb is centred on the rounded end of the progress bar, and its radius is half of
        // THUMB_RADIUS_DP.
        float thumbCenterX = progressRect.right - radius;
        float thumbCenterY = progressRect.top + radius;
        canvas.drawCircle(thumbCenterX, thumbCenterY, thumbRadius, paint);
        paint.setColor(WHITE_COLOR);
        // The number is drawn one text height above the thumb centre.
        canvas.drawText(String.valueOf(progress), thumbCenterX, thumbCenterY - TEXT_SIZE_DP * density, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that start above TOP_OFFSET return false so the parent can take them.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < TOP_OFFSET * density) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (progressListener != null) {
                    progressListener.onProgressCommit(pendingProgress);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_DOWN:
                startProgress = progress;
                dragging = true;
            // A press reaches this case too, since the down case has no break, so the pressed
            // position sets the value at once.
            case MotionEvent.ACTION_MOVE:
                // At width 300 px and density 2 the padding is 30 px each side, so x 150 gives
                // ratio 120 / 240 = 0.5, which is 50 in {0, 100} or 0 in {-50, 50}, then clamped
                // to the range ends.
                final float totalWidth = getWidth() - HORIZONTAL_PADDING * density - HORIZONTAL_PADDING * density;
                float innerX = event.getX() - HORIZONTAL_PADDING * density;
                float ratio = innerX / totalWidth;
                final int progress = (int) (ratio * rangeSize);
                pendingProgress = Math.max(progressRange[0], progress + progressRange[0]);
                pendingProgress = Math.min(progressRange[1], pendingProgress);
                updateProgress(pendingProgress);
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }

        return true;
    }

    public void setOnProgressListener(BeautySeekBar.ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Unlike updateProgress, this does not call the listener.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public interface ProgressListener {
        void onProgress(int progress);
        void onProgressCommit(int progress);
    }
}
