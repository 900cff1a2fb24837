/*
 * Fragment version of the paged list, built on BaseFragment with a SmartRefreshLayout and a
 * ListPresenter. loadData(true) loads the first page and loadData(false) the next. The first load
 * waits for onFirstVisible, and a reused root view only triggers an adapter refresh. Presenter
 * callbacks end the gestures, render the data, set the PreLoadAdapter footer state and choose
 * between the empty, error and toast feedback. When useShimmer is true, the first loading shows
 * the shimmer and later ones show the progress bar; otherwise BaseFragment's bar is used.
 */
package com.albevo.player.v2.ui.common;

import android.view.View;

import com.melvovo.lib.widget.recyclerview.OneRecyclerView;
import com.albevo.player.R;
import com.albevo.player.v2.business.model.ListModel;
import com.albevo.player.v2.widget.recycler.PreLoadAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public abstract class BasePreloadFragment<D extends ListModel> extends BaseFragment implements OneRecyclerView.OnLoadMoreListener, ListDataCallback<D>, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private OneRecyclerView recyclerView;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_base_preload;
    }

    @Override
    public void onViewCreated2(View view) {
        // The shimmer is shown as soon as the views are created, ahead of the deferred first load.
        if (useShimmer()) {
            shimmerLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.b(false);
        recyclerView.setPreOffset(10);
        recyclerView.setOnLoadMoreListener(this);
    }

    /**
     * The first page is requested only when the fragment first becomes visible, not at view
     * creation.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        if (shouldRefreshOnFirstVisible()) {
            getListPresenter().loadData(true);
        }
    }

    protected boolean shouldRefreshOnFirstVisible() {
        return true;
    }

    /**
     * Redraws the existing items from the adapter without reloading them.
     */
    @Override
    protected void refreshContent() {
        if (getRecyclerView().getAdapter() != null) {
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Used by BaseFragment's refresh button on the error view. It resets load-more and clears the
     * loading-more flag before reloading from the first page.
     */
    @Override
    public void refreshData() {
        recyclerView.resetLoadMore();
        recyclerView.setLoadingMore(false);
        getListPresenter().loadData(true);
    }

    @Override
    public void onRefreshSuccess(D data) {
        hideError();
        hideLoading();
        refreshLayout.u(true);
        recyclerView.loadMoreComplete();
        // The list is made visible once the first page arrives.
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setCanPreLoadMore(data.hasMore());
        renderData(data, true);
        if (recyclerView.getAdapter() instanceof PreLoadAdapter) {
            PreLoadAdapter preLoadAdapter = (PreLoadAdapter) recyclerView.getAdapter();
            // Same rule as the activity: LOADING only when hasMore is true and the list can scroll
            // further down. Otherwise LOADED_ALL.
            preLoadAdapter.setPreloadState(data.hasMore() && recyclerView.canScrollVertically(1)
                    ? PreLoadAdapter.PreloadState.LOADING : PreLoadAdapter.PreloadState.LOADED_ALL);
        }
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
    }

    @Override
    public void onLoadMoreSuccess(D data) {
        hideError();
        hideLoading();
        if (recyclerView.getAdapter() instanceof PreLoadAdapter) {
            ((PreLoadAdapter) recyclerView.getAdapter()).setPreloadState(data.hasMore() ? PreLoadAdapter.PreloadState.LOADING : PreLoadAdapter.PreloadState.LOADED_ALL);
        }
        recyclerView.loadMoreComplete();
        recyclerView.setCanPreLoadMore(data.hasMore());
        renderData(data, false);
    }

    @Override
    public void onRefreshFailed(Throwable throwable) {
        throwable.printStackTrace();
        // An empty adapter gets the full error view; existing items stay, and only a toast is
        // shown.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            showError(throwable);
        } else {
            showToast(R.string.network_error);
        }
        hideLoading();
        refreshLayout.u(false);
    }

    /**
     * The footer offers a retry, and the loading-more flag is cleared so that scrolling can ask
     * for the page again.
     */
    @Override
    public void onLoadMoreFailed(Throwable throwable) {
        throwable.printStackTrace();
        if (recyclerView.getAdapter() instanceof PreLoadAdapter) {
            PreLoadAdapter adapter = (PreLoadAdapter) recyclerView.getAdapter();
            adapter.setPreloadState(PreLoadAdapter.PreloadState.ERROR);
            adapter.setOnRetryClickListener(v -> retryLoadMore(adapter, v));
        }
        recyclerView.setLoadingMore(false);
    }

    private void retryLoadMore(PreLoadAdapter adapter, View v) {
        adapter.setPreloadState(PreLoadAdapter.PreloadState.LOADING);
        getListPresenter().loadData(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The loading indicator appears only for an empty list.
     */
    @Override
    public void onRefreshing() {
        recyclerView.resetLoadMore();
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            showLoading();
        }
    }

    @Override
    public void onLoadMore() {
        getListPresenter().loadData(false);
    }

    /**
     * The pull gesture clears the loading-more flag and then reloads the first page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        recyclerView.setLoadingMore(false);
        getListPresenter().loadData(true);
    }

    protected abstract void renderData(D data, boolean isRefresh);

    protected abstract ListPresenter getListPresenter();

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public OneRecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected boolean useShimmer() {
        return true;
    }

    /**
     * With the shimmer, BaseFragment shows it on the first load and the progress bar afterwards.
     * hideShimmer clears both.
     */
    @Override
    public void showLoading() {
        if (useShimmer()) {
            showShimmerOrLoading();
        } else {
            super.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (useShimmer()) {
            hideShimmer();
        } else {
            super.hideLoading();
        }
    }
}
