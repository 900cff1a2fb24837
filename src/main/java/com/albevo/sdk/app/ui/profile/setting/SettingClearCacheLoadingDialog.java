/*
 * Dialog that shows cache-clearing progress, then a finished state, and then dismisses itself;
 * touching outside it does not cancel it. A caller first calls showClearCacheState(false) to start
 * the loading animation and title, then calls showClearCacheState(true) once clearing is done. The
 * true case waits one second, then fades the content to 0.1 alpha and back over one second. It
 * swaps in the finish image and text at the midpoint and dismisses when the animator ends or is
 * cancelled. Views are bound in onViewCreated, which must run before either call.
 */
package com.albevo.sdk.app.ui.profile.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ColorRes;

public class SettingClearCacheLoadingDialog extends DialogMVPFragment {

    private LottieAnimationView loadingView;
    private TextView titleView;
    private View contentView;
    /**
     * Guards the midpoint swap so it runs once per dialog instance; nothing resets it.
     */
    private boolean finished = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = null;
        if (dialog != null) {
            window = dialog.getWindow();
        }
        // Styling is skipped when either the dialog or its window is null; the layout is inflated
        // either way.
        if (dialog != null && window != null) {
            dialog.setCanceledOnTouchOutside(false);
            ColorDrawable drawable = new ColorDrawable(ColorRes.BACKGROUND);
            window.setBackgroundDrawable(drawable);
        }
        return inflater.inflate(R.layout.dialog_setting_clear_cache_loading, container, false);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View root) {
        contentView = root;
        titleView = root.findViewById(R.id.tv_title);
        loadingView = root.findViewById(R.id.lav_loading);
    }

    /**
     * Needs onViewCreated to have run, because contentView, loadingView and titleView are null
     * before then. For true, the delay is posted on contentView, so the finish animation starts on
     * the UI thread one second later.
     */
    public void showClearCacheState(boolean isCleared) {
        if (isCleared) {
            contentView.postDelayed(this::playFinishAnimation, 1000);
        } else {
            loadingView.setAnimation(R.raw.clear_cache_loading);
            loadingView.playAnimation();
            titleView.setText(R.string.local_setting_clear_loading);
        }
    }

    private void playFinishAnimation() {
        // Alpha runs 1 → 0.1 → 1 over 1000 ms with evenly spaced keyframes, so the faintest point
        // is at the 500 ms mark.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0.1f, 1f).setDuration(1000);
        animator.addUpdateListener(valueAnimator -> {
            long playTime = valueAnimator.getCurrentPlayTime();
            // getCurrentPlayTime is in milliseconds. The first update past 500 ms swaps the image
            // and title while the content is faint, and finished stops later updates from
            // repeating the swap.
            if (playTime > 500 && !finished) {
                finished = true;
                loadingView.setImageResource(R.drawable.setting_clear_cache_finish);
                titleView.setText(R.string.local_setting_clear_finish);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Both cancel and end dismiss only while the view is alive.
                // dismissAllowingStateLoss lets the dismissal go through even after the host's
                // state has been saved.
                if (isViewAlive()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isViewAlive()) {
                    dismissAllowingStateLoss();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        contentView.clearAnimation();
        super.onDismiss(dialog);
    }
}
