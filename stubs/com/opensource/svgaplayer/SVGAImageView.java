/*
 * Stand-in for the SVGAPlayer animation library (com.opensource.svgaplayer), which no registry here
 * serves. It is a renderer: this stand-in decodes and draws nothing, so a parse reports an error and
 * an animation that is started ends at once.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public enum FillMode {
        Backward,
        Forward,
        Clear
    }

    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean getClearsAfterDetached() {
        return clearsAfterDetached;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem, dynamicItem));
    }

    public boolean isAnimating() {
        // Always false; in SVGAPlayer it is true while the animation plays.
        return false;
    }

    /**
     * Nothing is drawn, so the animation is over as soon as it starts.
     */
    public void startAnimation() {
        // SVGAPlayer instead plays the frames and calls onFinished only after the last loop.
        if (callback != null) {
            callback.onFinished();
        }
    }

    public void pauseAnimation() {
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        if (clear) {
            clear();
        }
    }

    public void stepToFrame(int frame, boolean andPlay) {
        // The frame is ignored; SVGAPlayer moves to it and plays from it when andPlay is set.
        if (andPlay) {
            startAnimation();
        }
    }

    public void clear() {
        setImageDrawable(null);
    }
}
