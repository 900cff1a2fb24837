/*
 * Builds a paged list page on top of BaseFragment: a RefreshLayout around a OneRecyclerView, fed
 * by the loader from getDataLoader. load(true) fetches the first page and load(false) the next
 * one. Results come back through the DataLoadListener callbacks, which update the refresh layout,
 * the list's load-more lock and the PreLoadAdapter footer, and pass the data to bindData with
 * isReset true only for a refresh. While shouldShowPlaceholder is true, loading is shown through
 * the shimmer path instead of the plain progress bar.
 */
package com.albevo.sdk.app.ui.common;

import android.view.View;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.widget.recycler.PreLoadAdapter;
import com.albevo.sdk.app.widget.recyclerview.OneRecyclerView;
import com.albevo.sdk.widgets.refresh.OnRefreshStartListener;
import com.albevo.sdk.widgets.refresh.RefreshCallback;
import com.albevo.sdk.widgets.refresh.RefreshLayout;

import app.music.base.BaseConfig;

public abstract class BasePreloadFragment<D extends BaseConfig> extends BaseFragment
        implements OneRecyclerView.LoadMoreListener, DataLoadListener<D>, OnRefreshStartListener {

    private RefreshLayout refreshLayout;
    private OneRecyclerView recyclerView;

    @Override
    public void loadData() {
        // The frame's refresh button ends up here; load-more is resumed and unlocked so the
        // reloaded list can page again.
        recyclerView.resumeLoadMore();
        recyclerView.setLoadMoreLocked(false);
        getDataLoader().load(true);
    }

    private void retryLoadMore(PreLoadAdapter preLoadAdapter, View view) {
        // The footer goes back to LOADING before the next page is requested, so the retry shows as
        // in progress.
        preLoadAdapter.setState(PreLoadAdapter.PreloadState.LOADING);
        getDataLoader().load(false);
    }

    protected boolean isPreLoadEnabled() {
        return true;
    }

    @Override
    protected void onViewReattached() {
        // The kept view has come back, but the adapter may hold changed data, so all rows are
        // bound again.
        if (getRecyclerView().getAdapter() != null) {
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The first page is fetched when the page first becomes visible, unless a subclass turns
        // preloading off.
        if (isPreLoadEnabled()) {
            getDataLoader().load(true);
        }
    }

    protected abstract BaseListPresenter getDataLoader();

    @Override
    public void showLoading() {
        // In placeholder mode, showShimmerMode shows the shimmer only the first time and the
        // progress bar after that.
        if (shouldShowPlaceholder()) {
            showShimmerMode();
        } else {
            super.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (shouldShowPlaceholder()) {
            // resetLoading hides both the progress bar and the shimmer, whichever one showLoading
            // used.
            resetLoading();
        } else {
            super.hideLoading();
        }
    }

    protected boolean shouldShowPlaceholder() {
        return true;
    }

    public OneRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onContentViewReady(View view) {
        if (shouldShowPlaceholder()) {
            // The shimmer is made visible as soon as the view is built, before any load has
            // started.
            shimmerLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setPreOffset(10);
        recyclerView.addLoadMoreListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_preload;
    }

    @Override
    public boolean onRefreshComplete(RefreshCallback callback) {
        return false;
    }

    @Override
    public void onLoadMore() {
        getDataLoader().load(false);
    }

    @Override
    public void onLoadMoreFailed(Throwable error) {
        error.printStackTrace();
        // Only a PreLoadAdapter has a footer; it switches to ERROR with a tap-to-retry, while
        // other adapters just get the unlock below.
        if (recyclerView.getAdapter() instanceof PreLoadAdapter) {
            PreLoadAdapter adapter = (PreLoadAdapter) recyclerView.getAdapter();
            adapter.setState(PreLoadAdapter.PreloadState.ERROR);
            adapter.setRetryListener(v -> retryLoadMore(adapter, v));
        }
        // Unlocking lets a later scroll request the same page again.
        recyclerView.setLoadMoreLocked(false);
    }

    @Override
    public void onLoadMoreSuccess(D data) {
        hideError();
        hideLoading();
        // The footer shows LOADING while the data says more pages exist and LOADED_ALL otherwise;
        // preloading follows the same flag.
        if (recyclerView.getAdapter() instanceof PreLoadAdapter) {
            ((PreLoadAdapter) recyclerView.getAdapter()).setState(data.isLoadMoreEnabled() ? PreLoadAdapter.PreloadState.LOADING : PreLoadAdapter.PreloadState.LOADED_ALL);
        }
        recyclerView.finishLoadMore();
        recyclerView.setCanPreLoadMore(data.isLoadMoreEnabled());
        bindData(data, false);
    }

    @Override
    public void onRefreshFailed(Throwable error) {
        error.printStackTrace();
        // When the list is empty, the full error view appears; when rows are already shown, they
        // stay and only a toast reports the failure.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            showError(error);
        } else {
            postLongToastRes(R.string.network_error);
        }
        hideLoading();
        // Pull-to-refresh stays disabled after a failure only while the full error view is shown,
        // until a later refresh succeeds.
        refreshLayout.setRefreshEnable(recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefreshStart(boolean manual) {
        // Load-more is unlocked before the first page is reloaded; the manual flag is not used.
        recyclerView.setLoadMoreLocked(false);
        getDataLoader().load(true);
    }

    @Override
    public void onRefreshSuccess(D data) {
        hideError();
        hideLoading();
        refreshLayout.setRefreshEnable(true);
        refreshLayout.finishRefresh();
        recyclerView.finishLoadMore();
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setCanPreLoadMore(data.isLoadMoreEnabled());
        bindData(data, true);
        // Example: if more pages exist but the list cannot scroll down, such as when the first
        // page does not fill the screen, the footer is set to LOADED_ALL.
        if (recyclerView.getAdapter() instanceof PreLoadAdapter) {
            ((PreLoadAdapter) recyclerView.getAdapter()).setState(data.isLoadMoreEnabled() && recyclerView.canScrollVertically(1)
                    ? PreLoadAdapter.PreloadState.LOADING : PreLoadAdapter.PreloadState.LOADED_ALL);
        }
        // The empty view is chosen from the item count after bindData, so it reflects the new
        // data.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
    }

    @Override
    public void onRefreshing() {
        recyclerView.resumeLoadMore();
        // The loading indicator appears only for an empty list, so rows already shown stay visible
        // during a refresh.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            showLoading();
        }
    }

    protected abstract void bindData(D data, boolean isReset);
}
