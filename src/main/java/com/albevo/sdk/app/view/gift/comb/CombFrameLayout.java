/*
 * Counts combo taps on a gift frame and plays a scale bounce for each one. Every tap cancels the
 * running bounce through stopCombo, which detaches its listener first, so only the bounce of the
 * last tap can reach onAnimationEnd and report the combo end. CombView uses that report to restart
 * its countdown, and it switches clickEnabled off while the frame fades in or is hidden.
 */
package com.albevo.sdk.app.view.gift.comb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame of the gift being sent in a combo. While clicks are enabled each tap counts one more send
 * and plays a short bounce; the combo-end listener is told when a bounce finishes without being
 * cut off by a new tap.
 */
public class CombFrameLayout extends FrameLayout {

    public interface OnCombEndListener {
        void onCombEnd();
    }

    private static final long BOUNCE_DURATION = 300;

    private OnCombEndListener combEndListener;

    /**
     * Non-null only while a bounce runs; cleared when it ends or in stopCombo.
     */
    private AnimatorSet bounce;

    private boolean clickEnabled = true;

    private String giftId = "";

    private int comboCount;

    public CombFrameLayout(Context context) {
        this(context, null);
    }

    public CombFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> onComboTap());
    }

    public void setOnCombEndListener(OnCombEndListener listener) {
        this.combEndListener = listener;
    }

    public void setEnableClick(boolean enable) {
        this.clickEnabled = enable;
    }

    /**
     * A new gift starts its combo from count.
     */
    public void setGiftData(String giftId, int count) {
        // Only stores the values; no animation or listener call happens here.
        this.giftId = giftId;
        this.comboCount = count;
    }

    public void stopCombo() {
        if (bounce != null) {
            // Listeners are removed before cancel because cancel ends the animator, which would
            // otherwise fire onAnimationEnd and report a combo end for a tap that was cut off.
            bounce.removeAllListeners();
            bounce.cancel();
            bounce = null;
        }
        // Resets the scale, since a cancelled bounce can stop midway, for example at 1.1.
        setScaleX(1f);
        setScaleY(1f);
    }

    private void onComboTap() {
        if (!clickEnabled) {
            return;
        }
        comboCount++;
        // Cancels the previous bounce, so quick taps restart from scale 1 instead of stacking.
        stopCombo();
        bounce = new AnimatorSet();
        // Scales both axes 1 → 1.2 → 1 over 300 ms, so the frame grows by a fifth and back.
        bounce.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f));
        bounce.setDuration(BOUNCE_DURATION);
        bounce.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bounce = null;
                if (combEndListener != null) {
                    combEndListener.onCombEnd();
                }
            }
        });
        bounce.start();
    }
}
