/*
 * Gives every subclass fragment a shared frame (fragment_base) with overlays for loading, error,
 * empty and shimmer states, and inflates the subclass layout into its body container. The root
 * view is built once and cached: the first onCreateView inflates it and calls initViews and then
 * onViewCreated2, and later calls reuse it and only call refreshContent. Each public show or hide
 * method returns early when isViewAlive is false; otherwise it posts the change to the root view.
 * Posted changes therefore run on the UI thread in the order they were requested. The show methods
 * also hide the competing state views, so at most one of bar, empty and error is left visible.
 */
package com.albevo.player.v2.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melvovo.lib.widget.progress.ProgressView;
import com.albevo.player.R;
import com.albevo.player.v2.framework.widget.shimmer.CommonSimmerLayout;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.v2.widget.empty.CommonEmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.ToastUtils;

public abstract class BaseFragment extends MVPFragment {

    private boolean shimmerStarted;

    private View rootView;

    private View httpErrorView;

    private Button refreshButton;

    private CommonEmptyView commonEmptyView;

    private FrameLayout emptyContainer;

    private ProgressBar progressBar;

    protected CommonSimmerLayout shimmerLayout;

    private ProgressView progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A null rootView means first creation. On later calls the same hierarchy is returned, so
        // initViews and onViewCreated2 run only once per fragment instance and refreshContent runs
        // on each reuse.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, container, false);
            initViews();
            onViewCreated2(rootView);
        } else {
            refreshContent();
        }
        return rootView;
    }

    /**
     * rootView must already be inflated here. The subclass layout is attached into fl_body, and
     * the overlay fields are looked up afterwards. An override that skips super leaves every state
     * field null.
     */
    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(getLayoutRes(), (ViewGroup) rootView.findViewById(R.id.fl_body), true);
        httpErrorView = rootView.findViewById(R.id.vHttpError);
        progressBar = rootView.findViewById(R.id.vHttpLoading);
        shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
        emptyContainer = rootView.findViewById(R.id.vEmpty);
        commonEmptyView = rootView.findViewById(R.id.commonEmptyView);
        refreshButton = rootView.findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(this::onRefreshButtonClick);
    }

    /**
     * Reloads through the subclass's refreshData first, then reports the click to Sensors
     * analytics.
     */
    private void onRefreshButtonClick(View view) {
        refreshData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called only when onCreateView hands back the cached root view, so subclasses can rebind what
     * they show without building the views again.
     */
    protected abstract void refreshContent();

    public abstract void refreshData();

    protected void setRootBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public void showLoading() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::showLoadingState);
    }

    /**
     * Hides error and empty before showing the bar, so a retry that starts from the error screen
     * replaces it. The shimmer is left untouched.
     */
    private void showLoadingState() {
        httpErrorView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::hideLoadingState);
    }

    private void hideLoadingState() {
        progressBar.setVisibility(View.GONE);
    }

    public void showEmpty() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::showEmptyState);
    }

    private void showEmptyState() {
        httpErrorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    public void hideEmpty() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::hideEmptyState);
    }

    private void hideEmptyState() {
        emptyContainer.setVisibility(View.GONE);
    }

    protected void showError(Throwable throwable) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::showErrorState);
    }

    private void showErrorState() {
        progressBar.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        httpErrorView.setVisibility(View.VISIBLE);
    }

    protected void hideError() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::hideErrorState);
    }

    private void hideErrorState() {
        httpErrorView.setVisibility(View.GONE);
    }

    protected void showProgress(String message) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(() -> showProgressState(message));
    }

    /**
     * The ProgressView is created on first use against the host activity and then reused for later
     * messages.
     */
    private void showProgressState(String message) {
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new ProgressView(getActivity());
        }
        progressDialog.show(message);
    }

    protected void hideProgress() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::hideProgressState);
    }

    /**
     * Nothing is dismissed when no dialog was ever created. This also runs directly from
     * onDestroy, not through post.
     */
    private void hideProgressState() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showShimmer() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::showShimmerState);
    }

    private void showShimmerState() {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
    }

    protected void showShimmerOrLoading() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::showShimmerOrLoadingState);
    }

    // The shimmer is shown only once; later loads use the progress bar.
    private void showShimmerOrLoadingState() {
        // shimmerStarted is set only here, never cleared, and showShimmer does not set it. For
        // example, the first call shows the shimmer and every later call shows the progress bar
        // with error and empty hidden.
        if (shimmerStarted) {
            httpErrorView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            shimmerStarted = true;
        }
    }

    protected void hideShimmer() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::hideShimmerState);
    }

    /**
     * Hides the progress bar as well, so this one call ends whichever indicator
     * showShimmerOrLoadingState picked.
     */
    private void hideShimmerState() {
        progressBar.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
    }

    /**
     * showToast and showMessage use ToastUtils.show, while showMessageRes and showWarning below
     * use ToastUtils.showLong.
     */
    protected void showToast(int msg) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(() -> showToastState(msg));
    }

    private void showToastState(int msg) {
        ToastUtils.show(getContext(), msg);
    }

    protected void showMessage(String msg) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(() -> showMessageState(msg));
    }

    private void showMessageState(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    protected void showMessageRes(int msg) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(() -> showMessageResState(msg));
    }

    private void showMessageResState(int msg) {
        ToastUtils.showLong(getContext(), msg);
    }

    protected void showWarning(String msg) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(() -> showWarningState(msg));
    }

    private void showWarningState(String msg) {
        ToastUtils.showLong(getContext(), msg);
    }

    protected CommonEmptyView getCommonEmptyView() {
        return commonEmptyView;
    }

    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Neither guarded nor posted. It needs emptyContainer, so it must run after initViews, and it
     * replaces whatever the container held.
     */
    protected void setEmptyLayout(int layoutRes) {
        emptyContainer.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(layoutRes, emptyContainer, true);
    }

    public abstract int getLayoutRes();

    public abstract void onViewCreated2(View view);

    protected View getEmptyContainer() {
        return emptyContainer;
    }

    /**
     * Calls hideProgressState directly because a posted runnable might not run once the view is
     * gone. This dismisses an open progress dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressState();
    }
}
