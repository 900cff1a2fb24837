/*
 * Shows a loading placeholder that is either a progress bar or a shimmer layout inflated from a
 * ViewStub the first time it is needed. setLoadingState and setProgressState choose between them
 * with code 8 for progress and 4 for shimmer, and any other code makes setLoadingState throw.
 * startShimmer and stopShimmer record whether animation is wanted, and the animation runs only
 * while that flag is set and the state is 4, whichever order the calls arrive in.
 */
package com.albevo.sdk.app.ui.common.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.player.v2.framework.widget.shimmer.CommonSimmerLayout;
import com.lanrenex.ui.widgets.shimmer.StoneShimmerRelativeLayout;

public class RefreshLoading extends FrameLayout {

    /**
     * Inflated at most once; after that shimmerLayout holds the result, which is why every path
     * checks shimmerLayout for null before calling inflate.
     */
    private ViewStub shimmerStub;
    private ProgressBar progressBar;
    /**
     * True after startShimmer until stopShimmer, and kept while the progress state hides the
     * shimmer, so a later switch to state 4 resumes the animation.
     */
    private boolean shimmerRunning;

    private CommonSimmerLayout shimmerLayout;

    private int loadingState;

    /**
     * Held only until the shimmer is inflated; 0 means nothing is stored and nothing is applied.
     */
    private int shimmerImageResource;

    public RefreshLoading(@NonNull Context context) {
        this(context, null);
    }

    public RefreshLoading(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLoading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.refresh_loading_layout_sdk, this);
        shimmerStub = findViewById(R.id.shimmerViewStub);
        progressBar = findViewById(R.id.refreshLoadingProgress);
    }

    public void stopShimmer() {
        this.shimmerRunning = false;
        if (shimmerLayout == null) {
            return;
        }
        shimmerLayout.stopShimmer();
    }

    public void startShimmer() {
        this.shimmerRunning = true;
        if (shimmerLayout == null) {
            return;
        }
       // 4 is the shimmer state
       if (loadingState == 4){
           shimmerLayout.startShimmer();
       } else {
           // For example, startShimmer while in state 8 stops any animation here but leaves
           // shimmerRunning true, so a later setLoadingState(4) starts it.
           shimmerLayout.stopShimmer();
       }
    }

    /**
     * Makes this view and the shimmer visible, inflating it if needed, without changing
     * loadingState, the progress bar or the animation.
     */
    public void showShimmer() {
        setVisibility(VISIBLE);
        if(shimmerLayout == null){
            shimmerLayout = (CommonSimmerLayout) shimmerStub.inflate();
            if(shimmerImageResource != 0) {
                shimmerLayout.setShimmerImageResource(shimmerImageResource);
            }
        }
        shimmerLayout.setVisibility(VISIBLE);
    }


    public void setLoadingState(int state) {
        this.loadingState = state;
        // The state is stored before this check, so it is kept even when the views could not be
        // found.
        if(shimmerStub == null || progressBar == null){
            return;
        }

        switch (state) {
            // progress state
            case 8: {
                if(shimmerLayout != null) {
                    shimmerLayout.setVisibility(GONE);
                    shimmerLayout.stopShimmer();
                }
                progressBar.setVisibility(VISIBLE);
                break;
            }
            // shimmer state
            case 4: {
                if(shimmerLayout == null) {
                    shimmerLayout = (CommonSimmerLayout) shimmerStub.inflate();
                    if(shimmerImageResource != 0){
                        shimmerLayout.setShimmerImageResource(shimmerImageResource);
                    }
                }
                shimmerLayout.setVisibility(VISIBLE);
                if (shimmerRunning) {
                    shimmerLayout.startShimmer();
                }
                progressBar.setVisibility(GONE);
                break;
            }
            default: {
                throw new UnsupportedOperationException("must be shimmer or progress");
            }
        }
    }

    /**
     * Same visible effect as setLoadingState(8).
     */
    public void setProgressState(){
        this.loadingState = 8;
        if(shimmerLayout != null) {
            shimmerLayout.setVisibility(GONE);
            shimmerLayout.stopShimmer();
        }
        progressBar.setVisibility(VISIBLE);
    }

    public void setShimmerImageResource(int shimmerImageResource){
        // Once the shimmer is inflated the resource goes straight to it, and the stored field is
        // left unchanged.
        if(shimmerLayout != null){
            shimmerLayout.setShimmerImageResource(shimmerImageResource);
        }else {
            this.shimmerImageResource = shimmerImageResource;

        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding this container also hides the shimmer, but making it visible again does not bring
        // the shimmer back, so showShimmer or setLoadingState(4) must follow.
        if(visibility != VISIBLE && shimmerLayout != null) {
            shimmerLayout.setVisibility(GONE);
        }
    }
}
