/*
 * All three AnimationListener callbacks do nothing, and the class is abstract, so it is used only
 * through a subclass that overrides some of them.
 */
package com.albevo.sdk.app.ui.common.listener.adapter;

import android.view.animation.Animation;

/**
 * Empty {@link Animation.AnimationListener}: override only the callbacks you need.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
