/*
 * Shows progress while the cache is cleared. A caller passes false to setLoadingFinished to play
 * the Lottie loading animation with the loading title. It passes true once clearing is done: one
 * second later the whole view fades to 10% opacity and back over one second, and the icon and
 * title switch to the finished state midway. The dialog dismisses itself when that fade ends or is
 * cancelled. The views are bound in onViewCreated, so setLoadingFinished must only be called after
 * the view exists.
 */
package com.albevo.player.v2.ui.profile.setting.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melvovo.lib.widget.WidgetStyle;
import com.albevo.player.R;
import com.albevo.player.v2.uicore.mvp.DialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;

public class SettingClearCacheLoadingDialog extends DialogMVPFragment {
    private TextView titleView;
    private LottieAnimationView loadingView;
    private View rootView;
    /**
     * Keeps the midway swap to a single run, since the update listener fires on every animation
     * frame.
     */
    private boolean finished = false;

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A touch outside the dialog does not close it, so it stays up until the finish fade
            // dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(WidgetStyle.BACKGROUND_COLOR));
        }
        return inflater.inflate(R.layout.dialog_setting_clear_cache_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View rootView) {
        this.rootView = rootView;
        titleView = rootView.findViewById(R.id.tv_title);
        loadingView = rootView.findViewById(R.id.lav_loading);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears any view animation set on the root before the dialog closes.
        rootView.clearAnimation();
        super.onDismiss(dialog);
    }

    public void setLoadingFinished(boolean loadingFinished) {
        if (loadingFinished) {
            // The one-second delay keeps the loading state on screen before the finish fade
            // starts.
            rootView.postDelayed(this::startClearAnimation, 1000);
        } else {
            loadingView.setAnimation(R.raw.clear_cache_loading);
            loadingView.d();
            titleView.setText(R.string.local_setting_clear_loading);
        }
    }

    private void startClearAnimation() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1.0f, 0.1f, 1.0f)
                .setDuration(1000);
        objectAnimator.addUpdateListener(valueAnimator -> onAnimationProgress(valueAnimator));
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismissAllowingStateLoss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                dismissAllowingStateLoss();
            }
        });
        objectAnimator.start();
    }

    private void onAnimationProgress(ValueAnimator animator) {
        // With three evenly spaced alpha values, 0.1 falls at about 500 ms of the 1000 ms run, so
        // the icon and text change while the view is dimmest.
        if (animator.getCurrentPlayTime() > 500 && !finished) {
            finished = true;
            loadingView.setImageResource(R.drawable.setting_clear_cache_finish);
            titleView.setText(R.string.local_setting_clear_finish);
        }
    }
}
