/*
 * Draws a 9 dp ring with a 2 dp stroke at the centre of the view: a full white circle, then an arc
 * over it showing progress out of maxProgress.
 */
package com.albevo.livebeauty.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RoundProgressView extends View {

    private static final int DEFAULT_MAX = 100;
    private int progress;
    private int maxProgress = DEFAULT_MAX;
    private Paint paint;
    private float density;

    private static final int RADIUS_DP = 9;
    private static final int STROKE_DP = 2;
    private RectF arcRect;

    public RoundProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(STROKE_DP * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;
        // The ring bounds are computed on the first draw only, so a later size change keeps the
        // old centre.
        if (arcRect == null) {
            arcRect = new RectF();
            arcRect.left = centerX - RADIUS_DP * density;
            arcRect.top = centerY - RADIUS_DP * density;
            arcRect.right = centerX + RADIUS_DP * density;
            arcRect.bottom = centerY + RADIUS_DP * density;
        }
        paint.setColor(Color.WHITE);
        // Starting at -90 degrees puts the start at the top, and positive sweeps go clockwise.
        canvas.drawArc(arcRect, -90, 360, false, paint);
        // The sweep is the progress fraction of a full turn, e.g. 25 of 100 gives 90 degrees.
        final float sweep = progress * 360f / maxProgress;
        // Same colour string as BeautySeekBar's progress colour.
        paint.setColor(Color.parseColor("#FF00D5D6"));
        canvas.drawArc(arcRect, -90, sweep, false, paint);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
