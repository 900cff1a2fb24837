/*
 * Gives fragments a shared page frame. The subclass layout from getLayoutId is inflated into the
 * frame's body, next to error, empty, progress and shimmer views and a refresh button that calls
 * loadData. The root view is built once and kept, so a later onCreateView returns the same view
 * and calls onViewReattached instead of initViews and onContentViewReady. Each public or protected
 * state method first checks isViewAlive, then posts the matching private method to the root view,
 * so the change runs afterwards on the main thread.
 */
package com.albevo.sdk.app.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.widget.empty.CommonEmptyView;
import com.melvovo.lib.widget.progress.ProgressView;
import com.albevo.player.v2.framework.widget.shimmer.CommonSimmerLayout;
import com.albevo.sdk.basic.utils.ToastUtils;

public abstract class BaseFragment extends MVPFragment {

    /**
     * Never cleared in this class; once it is set, every later onCreateView returns this same
     * view.
     */
    private View rootView;
    private Button refreshButton;
    private View errorView;
    private FrameLayout emptyView;
    protected CommonSimmerLayout shimmerLayout;
    private ProgressBar progressBar;
    private ProgressView loadingView;
    private CommonEmptyView commonEmptyView;

    /**
     * Set by the first showShimmer call and never reset, so showShimmer shows the shimmer at most
     * once per fragment instance.
     */
    private boolean shimmerShown;

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    private void hideLoadingBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The dialog may never have been created, hence the null check.
     */
    private void dismissLoadingView() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    /**
     * Hides both loading indicators and also stops the shimmer animation.
     */
    private void resetLoadingState() {
        progressBar.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
    }

    /**
     * The clicked view is ignored; any tap reloads through the subclass's loadData.
     */
    private void onRefreshClicked(View view) {
        loadData();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Example: on first creation rootView is null, so the frame is inflated, initViews finds
        // its parts and onContentViewReady receives it; on a second call the kept view is returned
        // and only onViewReattached runs.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_sdk, container, false);
            initViews();
            onContentViewReady(rootView);
        } else {
            onViewReattached();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This skips the isViewAlive check, so the loading dialog is dismissed even when the
        // view is already gone.
        dismissLoadingView();
    }

    /**
     * Each of these three show methods hides the other two of the error, empty and progress views,
     * but none touches the shimmer; it stays visible until resetLoadingState hides it.
     */
    private void showEmptyView() {
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showLoadingBar() {
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is built once, on first use while an activity is attached, and reused for every
     * later message.
     */
    private void showLoadingView(String message) {
        if (null == loadingView
                && null != getActivity()) {
            loadingView = new ProgressView(getActivity());
        }
        loadingView.show(message);
    }

    // The shimmer placeholder is used only for the first load; later loads show the progress bar.
    private void showShimmer() {
        if (shimmerShown) {
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            shimmerShown = true;
        }
    }

    /**
     * Unlike showShimmer, this leaves shimmerShown alone, so the first showShimmer call still
     * shows the shimmer.
     */
    private void showShimmerOnly() {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
    }

    private void toastRes(int res) {
        ToastUtils.showToastRes(getContext(), res);
    }

    private void toast(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    private void longToastRes(int res) {
        ToastUtils.showLongToastRes(getContext(), res);
    }

    private void longToast(String message) {
        ToastUtils.showLongToast(getContext(), message);
    }

    protected void setRootBackground(int color) {
        rootView.setBackgroundColor(color);
    }

    /**
     * Replaces whatever the empty container holds with the given layout, attached directly to it.
     */
    protected void setBodyLayout(int layout) {
        emptyView.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(layout, emptyView, true);
    }

    public void showEmpty() {
        // Because the work is posted through View.post, these methods may be called from a thread
        // other than the main one.
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::showEmptyView);
    }

    /**
     * The throwable is not examined; every error shows the same error view.
     */
    protected void showError(final Throwable e) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::showErrorView);
    }

    public void showLoading() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::showLoadingBar);
    }

    protected void showLoadingWithMessage(final String message) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(() -> showLoadingView(message));
    }

    protected void showShimmerMode() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::showShimmer);
    }

    protected void showShimmerPlaceholder() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::showShimmerOnly);
    }

    /**
     * This is the CommonEmptyView widget, not the container that showEmpty toggles and
     * setBodyLayout fills; getEmptyContainer returns that container.
     */
    protected CommonEmptyView getEmptyView() {
        return commonEmptyView;
    }

    protected void postToastRes(final int res) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(() -> toastRes(res));
    }

    protected View getEmptyContainer() {
        return emptyView;
    }

    protected void postToast(final String message) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(() -> toast(message));
    }

    public void hideEmpty() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::hideEmptyView);
    }

    protected void postLongToastRes(final int res) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(() -> longToastRes(res));
    }

    protected void hideError() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::hideErrorView);
    }

    protected void postLongToast(final String message) {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(() -> longToast(message));
    }

    public void hideLoading() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::hideLoadingBar);
    }

    protected void dismissLoading() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::dismissLoadingView);
    }

    protected void resetLoading() {
        if (!isViewAlive()) {
            return;
        }
        rootView.post(this::resetLoadingState);
    }

    protected abstract void onViewReattached();

    public abstract void loadData();

    protected boolean isAutoLoad() {
        return true;
    }

    /**
     * Must run after rootView is set: the body layout goes into fl_body first, and then the
     * frame's own views are looked up from the root.
     */
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), (ViewGroup) rootView.findViewById(R.id.fl_body), true);
        errorView = rootView.findViewById(R.id.vHttpError);
        progressBar = rootView.findViewById(R.id.vHttpLoading);
        shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
        emptyView = rootView.findViewById(R.id.vEmpty);
        commonEmptyView = rootView.findViewById(R.id.commonEmptyView);
        refreshButton = rootView.findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(this::onRefreshClicked);
    }

    public abstract void onContentViewReady(View view);

    public abstract int getLayoutId();
}
