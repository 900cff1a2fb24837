/*
 * Shows and hides a view with a 300 ms alpha fade; every call cancels any running fade first.
 */
package com.albevo.player.v2.utils;

import android.view.View;

/**
 * Show and hide animations of views.
 */
public class ImageUtils {

    private static final long FADE_DURATION = 300;

    /**
     * Makes the view visible and fades it in from transparent.
     */
    public static void fadeIn(View view) {
        // Cancelling stops a running fadeOut, whose end action would otherwise set the view GONE
        // after this fade-in has begun.
        view.animate().cancel();
        // Starting from alpha 0 makes the fade take the full 300 ms, even when the view was half
        // visible.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_DURATION).start();
    }

    /**
     * Fades the view out, then hides it.
     */
    public static void fadeOut(View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(FADE_DURATION)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    /**
     * Shows a view hidden by fadeOut again.
     */
    public static void showAnimated(View view) {
        fadeIn(view);
    }
}
