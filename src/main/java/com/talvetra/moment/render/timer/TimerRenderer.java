/*
 * Drives a BitmapRender filter through integer commands posted to the base renderer and handled in
 * dispatchMessage. Command 1 pushes the stored bitmap into the filter. Command 2 calls the
 * callback's onComplete and then passes msg.obj to onResult. Command 3 only passes msg.obj to
 * onResult. In render mode 1, a java.util.Timer calls postRender periodically; it starts on start
 * or resume and is cancelled on stop or pause.
 */
package com.talvetra.moment.render.timer;

import android.graphics.Bitmap;
import android.os.Message;

import com.galravan.mdlog.MDLog;
import com.talvetra.moment.render.BitmapRender;
import com.talvetra.moment.callback2.BaseRenderer;
import com.talvetra.moment.callback2.MomentCallbacks;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Renderer that draws a bitmap through a {@link BitmapRender}; in render mode 1 it posts
 * renders from a timer at a fixed rate.
 */
public class TimerRenderer extends BaseRenderer {
    private Bitmap bitmap;
    private BitmapRender filter;

    private MomentCallbacks.ResultListener callback;

    private int fps = 25;
    /**
     * Set only when mode 1 is chosen: with fps 25 it becomes 1000 / 25 = 40 ms by integer
     * division.
     */
    private int timerPeriod = 0;
    private Timer timer;

    private int renderMode;

    /**
     * Time of the previous timer post, used only to log the measured gap between ticks.
     */
    long lastPostTime = 0L;

    public TimerRenderer(String name) {
        super(name);

        init(null);

    }

    private void startTimer() {
        // Only mode 1 runs a timer, and the null check stops a repeated start or resume from
        // creating a second one.
        if (renderMode == 1) {
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        onTimerTick();
                    }
                }, 0, timerPeriod);
            }

        }
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and startTimer
            // builds a fresh one.
            timer.cancel();
            timer = null;
        }
    }

    public void requestRender() {
        postCommand(2);
    }

    protected void handleInitBitmap() {

        MDLog.i("MMEdiaSDK", "handle init bitmap");

        if (callback != null) {
            callback.onComplete();
        }

    }

    /**
     * Called by the timer; posts a render request.
     */
    protected void onTimerTick() {

        MDLog.i("MMEdiaSDK",
                "post render target by timer , timer cycle is " + (System.currentTimeMillis() - lastPostTime));

        lastPostTime = System.currentTimeMillis();

        postRender();

    }

    public int getRenderMode() {
        return renderMode;
    }

    @Override
    protected void onSetup() {
        // The null check means repeated setup creates and adds only one filter.
        if (filter == null) {
            filter = new BitmapRender();
            filter.start();
            addFilter(filter);
        }

    }

    /**
     * Posts a command to replace the drawn bitmap.
     */
    public void updateBitmap(Bitmap bmp) {
        MDLog.i("MMEdiaSDK", "post update  bitmap command bmp is " + ((bmp == null) ? "null" : "not null"));

        // The bitmap is stored before the command is posted, so the handler applies whichever
        // bitmap is latest when it runs.
        bitmap = bmp;
        postCommand(1);
    }

    public void setCallback(MomentCallbacks.ResultListener callback) {
        this.callback = callback;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;

        if (renderMode == 1) {
            // The period is computed only here, so mode 1 must be set before start or resume for
            // the timer to get a nonzero period.
            timerPeriod = 1000 / fps;
        } else if (renderMode == 2) {
            MDLog.i("MMEdiaSDK", "Set render mode to COUNTER");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        startTimer();
    }

    public void postPayload(Object data) {
        postCommandWithData(3, data);
    }

    @Override
    protected void onStop() {
        super.onStop();

        stopTimer();

    }

    protected void dispatchPayload(Object data) {
        if (callback != null) {
            callback.onResult(data);
        }
    }

    @Override
    protected void onPause() {
        stopTimer();
    }

    @Override
    protected void onResume() {
        startTimer();
    }

    protected void handleUpdateBitmap() {
        MDLog.i("MMEdiaSDK", "handle update bitmap");

        // A null bitmap or missing filter leaves the filter's current bitmap unchanged.
        if (filter != null && bitmap != null) {
            filter.setBitmap(bitmap);
        }

    }

    @Override
    protected void dispatchMessage(Message msg) {
        // The base class handles the message first, and the command codes are then matched on
        // msg.what.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 2:
                handleInitBitmap();
                // falls through: command 2 also delivers its payload
            case 3:
                dispatchPayload(msg.obj);
                break;

            case 1:
                handleUpdateBitmap();
                break;
        }
    }

}
