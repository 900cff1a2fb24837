/*
 * Null-tolerant view helpers: visibility toggles, clearing an ImageView's Glide load, dismissing
 * the keyboard for a view's window, and an animation that floats a view up and back.
 */
package com.albevo.sdk.basic.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * View helpers: show or hide a view, clear an image view, hide the soft keyboard and the floating
 * animation of an icon.
 */
public final class ImageUtils2 {

    private ImageUtils2() {
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE, not INVISIBLE, so the view also gives up its space in the layout.
            view.setVisibility(View.GONE);
        }
    }

    /** Cancels a pending load into the view and drops the image it shows. */
    public static void clear(ImageView view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // Glide is skipped for a finishing or destroyed Activity, but the drawable is still
        // removed below.
        if (!ContextUtils.isDestroyed(context)) {
            Glide.with(context).clear(view);
        }
        view.setImageDrawable(null);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view must be attached to a window for the
            // keyboard to close.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Floats the view up by {@code distance} pixels and back over {@code duration} ms, once, or
     * over and over when {@code repeat} is set.
     */
    public static ObjectAnimator playAnimation(View view, float distance, long duration, boolean repeat) {
        // A negative translationY moves the view up: a distance of 20 goes 0, -20, 0 pixels within
        // one duration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -distance, 0f);
        animator.setDuration(duration);
        if (repeat) {
            // An infinite animator keeps running until it is cancelled, so callers should keep the
            // returned animator and cancel it when the view goes away.
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();
        return animator;
    }
}
