/*
 * Combines the combo gift frame with a DonutProgress ring that counts down 2.5 seconds. Three
 * things restart the ring: the fade-in ending, a touch being lifted or cancelled, and the frame's
 * bounce ending. A touch down stops it. Only a countdown that runs to its end, not a cancelled
 * one, reaches the progress listener, which tells the panel the combo is over; hide and detaching
 * stop both the ring and the bounce.
 */
package com.albevo.sdk.app.view.gift.comb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.karaok.view.gift.OnProgressAnimationEndListener;

/**
 * Combo button of the gift panel: the gift frame (each tap sends once more) and a countdown ring.
 * The ring starts when the button has faded in and again after each combo tap; when it runs out
 * the listener is told, so the panel can close the combo.
 */
public class CombView extends FrameLayout {

    private static final long COUNTDOWN_MS = 2500;

    private final CombFrameLayout contentLayout;
    private final DonutProgress donutProgress;
    private ObjectAnimator countdown;
    private OnProgressAnimationEndListener progressAnimationEndListener;

    public CombView(Context context) {
        this(context, null);
    }

    public CombView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view, so it must contain a CombFrameLayout with id
        // fl_content and a DonutProgress with id donut_progress for these lookups to hold.
        inflate(context, R.layout.layout_free_gift_comb_view, this);
        contentLayout = findViewById(R.id.fl_content);
        donutProgress = findViewById(R.id.donut_progress);
        // Each finished bounce starts a fresh countdown, giving the user another full 2.5 s to tap
        // again.
        contentLayout.setOnCombEndListener(this::startCountdown);
    }

    public void setOnProgressAnimationEndListener(OnProgressAnimationEndListener listener) {
        this.progressAnimationEndListener = listener;
    }

    /**
     * Fades the button in; taps are taken once it is shown, and the countdown starts then.
     */
    public void playEnterAnimation() {
        // Taps are blocked during the 200 ms fade so no combo is sent before the button is fully
        // shown. Visibility is not set here: if the view is not VISIBLE when the fade ends,
        // startCountdown does nothing.
        contentLayout.setEnableClick(false);
        setAlpha(0f);
        animate().alpha(1f).setDuration(200).withEndAction(() -> {
            contentLayout.setEnableClick(true);
            startCountdown();
        }).start();
    }

    /**
     * Hides the button, fading it out when animated; the countdown and combo stop either way.
     */
    public void hide(boolean animated) {
        // Clicks are blocked and the countdown cancelled before any fade, so no end report or new
        // combo arrives while the button disappears.
        contentLayout.setEnableClick(false);
        stopCountdown();
        contentLayout.stopCombo();
        // Cancels a running fade-in so its end action can't re-enable taps or start the countdown
        // after hiding.
        animate().cancel();
        if (animated) {
            animate().alpha(0f).setDuration(200).withEndAction(() -> setVisibility(View.GONE)).start();
        } else {
            setVisibility(View.GONE);
        }
    }

    private void startCountdown() {
        // A gone or invisible button never counts down, which also keeps bounce ends that arrive
        // after hide from restarting it.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        stopCountdown();
        // Resets the ring to empty at once, because stopCountdown leaves progress wherever the
        // cancelled animator stopped.
        donutProgress.setProgress(0f);
        // Drives setProgress through the property name; with the linear interpolator set below,
        // the ring is half full at 1250 ms.
        countdown = ObjectAnimator.ofFloat(donutProgress, "progress", 0f, 100f);
        countdown.setDuration(COUNTDOWN_MS);
        countdown.setInterpolator(new LinearInterpolator());
        countdown.addListener(new AnimatorListenerAdapter() {
            // cancel calls onAnimationCancel and then onAnimationEnd, so this flag tells a restart
            // or hide apart from the ring running out.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && progressAnimationEndListener != null) {
                    progressAnimationEndListener.onAnimationEnd();
                }
            }
        });
        countdown.start();
    }

    private void stopCountdown() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new tap holds the countdown; lifting or cancelling the touch starts it again,
        // as does the tap's bounce when it ends.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopCountdown();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startCountdown();
        }
        // The event is still passed on so the frame below receives its click.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelled on detach so the listener isn't called for a view that has left the window.
        stopCountdown();
        animate().cancel();
    }
}
