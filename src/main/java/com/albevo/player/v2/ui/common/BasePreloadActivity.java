/*
 * Drives a paged list screen in an activity. A refresh layout and a preloading OneRecyclerView are
 * wired to a BaseListPresenter: load(true) fetches the first page and load(false) the next one.
 * The presenter reports back through the DataLoadListener callbacks, which end the active
 * gestures, render the data and set the PreLoadAdapter footer to loading, all loaded or error.
 * Empty and error screens are shown only when the adapter has no items; otherwise failures show a
 * toast. Loading is routed to the shimmer, whose margins are shifted to clear optional header and
 * footer layouts.
 */
package com.albevo.player.v2.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.sdk.app.ui.common.BaseListPresenter;
import com.albevo.sdk.app.ui.common.DataLoadListener;
import com.albevo.sdk.app.widget.recycler.PreLoadAdapter;
import com.albevo.sdk.app.widget.recyclerview.OneRecyclerView;
import com.albevo.sdk.widgets.refresh.OnRefreshStartListener;
import com.albevo.sdk.widgets.refresh.RefreshCallback;
import com.albevo.sdk.widgets.refresh.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.music.base.BaseConfig;

public abstract class BasePreloadActivity<D extends BaseConfig> extends ToolbarActivity implements OneRecyclerView.LoadMoreListener, DataLoadListener<D>, OnRefreshStartListener {

    private RefreshLayout refreshLayout;
    private OneRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shimmer is visible from creation, before the first load starts.
        shimmerLayout.setVisibility(View.VISIBLE);
        if (getFooterLayout() != 0) {
            // With attachToRoot true, inflate returns the llFooter parent, so its measured height
            // is used. The margin is set in a posted runnable because the height is only known
            // after layout.
            View footer = LayoutInflater.from(this).inflate(getFooterLayout(), findViewById(R.id.llFooter), true);
            footer.post(() -> applyFooterMargin(footer));
        }
        if (getHeaderLayout() != 0) {
            View header = LayoutInflater.from(this).inflate(getHeaderLayout(), findViewById(R.id.llHeader), true);
            header.post(() -> applyHeaderMargin(header));
        }
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setPreOffset(10);
        recyclerView.addLoadMoreListener(this);
        onViewsInitialized();
        // With the default true, the first page is requested as soon as the views are wired.
        if (shouldRefreshOnCreate()) {
            getListPresenter().load(true);
        }
    }

    private void applyFooterMargin(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shimmerLayout.getLayoutParams();
        layoutParams.bottomMargin = view.getMeasuredHeight();
    }

    private void applyHeaderMargin(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shimmerLayout.getLayoutParams();
        layoutParams.topMargin = view.getMeasuredHeight();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_common_list;
    }

    /**
     * Unlocks and resumes load-more before reloading, so paging can start again after an error or
     * after the last page.
     */
    @Override
    public void onRefreshClick() {
        recyclerView.resumeLoadMore();
        recyclerView.setLoadMoreLocked(false);
        getListPresenter().load(true);
    }

    /**
     * The footer shows LOADING only when more data exists and the list can still scroll down. For
     * example, a first page that fits the screen gets LOADED_ALL even when more pages exist. The
     * empty check comes after renderData, because rendering is what fills the adapter.
     */
    @Override
    public void onRefreshSuccess(D data) {
        hideError();
        hideLoading();
        refreshLayout.finishRefresh();
        recyclerView.finishLoadMore();
        recyclerView.setCanPreLoadMore(data.isLoadMoreEnabled());
        renderData(data, true);
        if (recyclerView.getAdapter() instanceof PreLoadAdapter) {
            PreLoadAdapter preLoadAdapter = (PreLoadAdapter) recyclerView.getAdapter();
            preLoadAdapter.setState(data.isLoadMoreEnabled() && recyclerView.canScrollVertically(1)
                    ? PreLoadAdapter.PreloadState.LOADING : PreLoadAdapter.PreloadState.LOADED_ALL);
        }
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
    }

    /**
     * Sets the footer state before rendering. Load-more only appends, so no empty check is made.
     */
    @Override
    public void onLoadMoreSuccess(D data) {
        hideError();
        hideLoading();
        if (recyclerView.getAdapter() instanceof PreLoadAdapter) {
            ((PreLoadAdapter) recyclerView.getAdapter()).setState(data.isLoadMoreEnabled() ? PreLoadAdapter.PreloadState.LOADING : PreLoadAdapter.PreloadState.LOADED_ALL);
        }
        recyclerView.finishLoadMore();
        recyclerView.setCanPreLoadMore(data.isLoadMoreEnabled());
        renderData(data, false);
    }

    /**
     * A full-screen error appears only when there is nothing to show. With items present, a toast
     * keeps the current list visible.
     */
    @Override
    public void onRefreshFailed(Throwable throwable) {
        throwable.printStackTrace();
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            showError(throwable);
        } else {
            showToast(R.string.network_error);
        }
        hideLoading();
        refreshLayout.finishRefresh();
    }

    /**
     * Switches the footer to ERROR with a retry action, and unlocks load-more so that scrolling
     * can request the page again.
     */
    @Override
    public void onLoadMoreFailed(Throwable throwable) {
        throwable.printStackTrace();
        if (recyclerView.getAdapter() instanceof PreLoadAdapter) {
            PreLoadAdapter adapter = (PreLoadAdapter) recyclerView.getAdapter();
            adapter.setState(PreLoadAdapter.PreloadState.ERROR);
            adapter.setRetryListener(v -> retryLoadMore(adapter, v));
        }
        recyclerView.setLoadMoreLocked(false);
    }

    /**
     * Puts the footer back to LOADING and asks again for the next page, not the first.
     */
    private void retryLoadMore(PreLoadAdapter adapter, View v) {
        adapter.setState(PreLoadAdapter.PreloadState.LOADING);
        getListPresenter().load(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The loading shimmer is shown only for an empty list, so a refresh over existing items does
     * not cover them.
     */
    @Override
    public void onRefreshing() {
        recyclerView.resumeLoadMore();
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            showLoading();
        }
    }

    @Override
    public void onLoadMore() {
        getListPresenter().load(false);
    }

    /**
     * Refreshes from the pull gesture. The manual flag is ignored.
     */
    @Override
    public void onRefreshStart(boolean manual) {
        getListPresenter().load(true);
    }

    @Override
    public boolean onRefreshComplete(RefreshCallback callback) {
        return false;
    }

    protected abstract void renderData(D data, boolean isRefresh);

    protected int getFooterLayout() {
        return 0;
    }

    protected int getHeaderLayout() {
        return 0;
    }

    protected void onViewsInitialized() {
    }

    protected abstract BaseListPresenter getListPresenter();

    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Every showLoading or hideLoading call made in this class drives the shimmer.
     */
    @Override
    public void showLoading() {
        showShimmer();
    }

    @Override
    public void hideLoading() {
        hideShimmer();
    }

    protected boolean shouldRefreshOnCreate() {
        return true;
    }
}
