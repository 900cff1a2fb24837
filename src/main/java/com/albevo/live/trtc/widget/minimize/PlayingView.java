/*
 * Draws ten vertical bars that rise and fall like a level meter while playing is set. Each draw
 * advances a frame counter, and each bar derives its height from a triangle wave of that frame,
 * offset by its own phase. Redraws are driven by a RedrawLoop on a single background thread. It
 * posts an invalidate every 10 ms only while the view is visible, attached, enabled and playing.
 * updateLoop starts the loop; clearing loopRunning through detach, pause, stopRedrawLoop or a
 * failed updateLoop check makes it exit.
 */
package com.albevo.live.trtc.widget.minimize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.albevo.sdk.basic.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PlayingView extends View {
    private static final float DEFAULT_BAR_WIDTH = 2f;
    private static final float DEFAULT_BAR_GAP = 2f;
    /**
     * One cycle spans frames 0 through 40; the counter wraps to 0 once it passes this value.
     */
    private static final int FRAME_COUNT = 40;
    private int frame;
    private List<Bar> bars = new ArrayList<>();
    private boolean playing;
    /**
     * The paint takes this colour once, in the constructor.
     */
    private volatile int color = Color.WHITE;
    /**
     * Written on the main thread and read by the background loop, which exits at its next check
     * after this turns false.
     */
    private boolean loopRunning;  // flag that indicate if animation loop is running

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;

    /**
     * Each row is {min, max, phase}: min and max are fractions of 70% of the view's width, and
     * phase shifts that bar's wave so the bars don't move in step.
     */
    static float[][] BAR_PROFILES = {
            {0.1f, 0.3f, 0.2f},
            {0.3f, 0.5f, 0.4f},
            {0.3f, 0.7f, 0.6f},
            {0.2f, 0.4f, 0.3f},
            {0.1f, 0.2f, 0.2f},
            {0.2f, 0.5f, 0.1f},
            {0.4f, 0.7f, 0.3f},
            {0.3f, 0.6f, 0.7f},
            {0.2f, 0.5f, 0.3f},
            {0.1f, 0.3f, 0.1f},
    };

    public PlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawing uses 80% of the display density, so bar spacing, padding and offsets come out
        // smaller than their dp values.
        density = 0.8f * AppContextHolder.getContext().getResources().getDisplayMetrics().density;
        paint.setColor(color);
        paint.setStrokeWidth(2f * density);
        // 0.7 × 255 truncates to an alpha of 178.
        paint.setAlpha((int) (0.7f * 255f));
        paint.setStrokeWidth(2f * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Frames advance only while playing; when not playing, a redraw keeps the bars at their
        // last heights.
        if (isPlaying()) {
            frame++;
        }
        if (frame > FRAME_COUNT) {
            frame = 0;
        }
        // Bars are built once, at the first draw, from the measured width at that time; later size
        // changes do not rebuild them.
        if (bars.size() == 0) {
            for (int i = 0; i < BAR_PROFILES.length; i++) {
                /*
                 * init bars.
                 * Each bar moves between minHeight and maxHeight
                 */
                float pad = 0.5f * density;
                // The vertical centre is half the measured width, which centres the bars in a
                // square view.
                float cY = getMeasuredWidth() * 1f / 2f;
                Point origin = new Point();
                // Bars sit 4 × density apart after a start pad of 1 × density; with a display
                // density of 3 (scaled to 2.4), bar 2 lands at x = (int)(2.4 + 19.2) = 21, before
                // the 6 × density offset added when drawing.
                origin.x = (int) (pad * 2 + i * density * 4);
                origin.y = (int) cY;
                float[] profile = BAR_PROFILES[i];
                float ratio = 0.7f;
                // Example for a 100 px wide view: the first profile gives heights from 7 to 21 px
                // with phase 0.2.
                Bar b = new Bar(origin, getMeasuredWidth() * ratio * profile[0], getMeasuredWidth() * ratio * profile[1], profile[2]);
                bars.add(b);
            }
        }
        for (Bar bar : bars) {
            float xOffset = 6f * density;
            bar.draw(canvas, paint, xOffset, frame, FRAME_COUNT);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while visible and enabled starts its loop here; the loop itself
        // invalidates only while playing.
        updateLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop at its next check; reattaching runs updateLoop again.
        loopRunning = false;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateLoop();
    }

    static class Bar {

        Point origin;

        Bar(Point p, float min, float max, float ph) {
            origin = p;
            minHeight = min;
            maxHeight = max;
            phase = ph;
        }

        float minHeight;
        float maxHeight;
        float phase;

        void draw(Canvas canvas, Paint paint, float xOffset, int frame, int frameCount) {
            // range: 0-1. description: scale of the bar height
            float triangleValue = triangleWave(frame, frameCount);
            // range: minHeight-maxHeight. description: bar height
            triangleValue = minHeight + (maxHeight - minHeight) * triangleValue;
            // Draws a vertical line of the computed height, centred on origin.y and shifted right
            // by xOffset.
            canvas.drawLine(origin.x + xOffset, origin.y - triangleValue / 2f, origin.x + xOffset, origin.y + triangleValue / 2f, paint);
        }

        private float triangleWave(int frame, int frameCount) {
            // Adds the phase and wraps once into 0..1, then folds: from 0 to 0.5 the value rises
            // linearly to 1, and from 0.5 to 1 it falls back to 0. Example: frame 20 with phase
            // 0.3 gives t = 0.8 and a value of 0.4.
            float t = frame * 1f / frameCount + phase;
            if (t > 1f) {
                t = t - 1;
            }
            if (t > 0.5) {
                return 2 - t * 2;
            } else {
                return t * 2;
            }
        }
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    private RedrawLoop redrawLoop;
    /**
     * 动画循环
     */
    private class RedrawLoop implements Runnable {

        @Override
        public void run() {
            // Checks loopRunning every 10 ms; postInvalidate is used because this runs on the
            // render thread, not the main thread.
            while (PlayingView.this.loopRunning) {
                if (getVisibility() == VISIBLE && PlayingView.this.playing && PlayingView.this.enabled && isAttachedToWindow()) {
                    postInvalidate();
                }
                try {
                    TimeUnit.MILLISECONDS.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * render thread
     */
    private static class RenderExecutor {

        /**
         * One thread serves the loops of every PlayingView, created together with the lazily built
         * singleton.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private static volatile RenderExecutor instance;

        /**
         * Double-checked locking on the volatile instance creates a single executor even when
         * first called from several threads.
         */
        private static RenderExecutor getInstance() {
            if (instance == null) {
                synchronized (RenderExecutor.class) {
                    if (instance == null) {
                        instance = new RenderExecutor();
                    }
                }
            }
            return instance;
        }

        public void post(Runnable runnable) {
            executor.execute(runnable);
        }
    }

    private void updateLoop() {
        // 没有绘制不需要刷新
        if (getVisibility() != VISIBLE || !enabled || !isAttachedToWindow()) {
            loopRunning = false;
            return;
        }
        // Posts a loop only when none is marked running, reusing the same RedrawLoop instance.
        if (!loopRunning) {
            loopRunning = true;
            if (redrawLoop == null) {
                redrawLoop = new RedrawLoop();
            }
            RenderExecutor.getInstance().post(redrawLoop);
        }
    }

    private boolean enabled = true;

    public void resume() {
        enabled = true;
        updateLoop();
    }

    public void pause() {
        enabled = false;
        // Stops the loop; resume sets enabled again and restarts it through updateLoop.
        loopRunning = false;
    }

    /**
     * Ends the loop without changing enabled, so the next setVisibility or attach can restart it.
     */
    public void stopRedrawLoop() {
        this.loopRunning = false;
    }
}
