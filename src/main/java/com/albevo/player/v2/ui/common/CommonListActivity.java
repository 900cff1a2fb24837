/*
 * Shows a list page in an activity with two paging modes. By default, pulling refreshes with
 * load(true) and reaching the list end loads the next page with load(false). When
 * isLoadMoreByPullDown is true, the first load and every pull call load(false), scroll preloading
 * is off, and the pull gesture is turned off once no more data exists. After a refresh that
 * reports no more data, the recycler's bottom padding grows by 50 dp. onDestroy gives each
 * attached view holder its onRecycled callback.
 */
package com.albevo.player.v2.ui.common;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.sdk.app.ui.common.BaseListPresenter;
import com.albevo.sdk.app.ui.common.DataLoadListener;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;
import com.albevo.sdk.app.widget.recyclerview.OneRecyclerView;
import com.albevo.sdk.widgets.refresh.OnRefreshStartListener;
import com.albevo.sdk.widgets.refresh.RefreshCallback;
import com.albevo.sdk.widgets.refresh.RefreshLayout;
import com.lanrenex.toolkits.android.DensityUtils;

import app.music.base.BaseConfig;

public abstract class CommonListActivity<D extends BaseConfig> extends ToolbarActivity implements DataLoadListener<D>, OneRecyclerView.LoadMoreListener, OnRefreshStartListener {

    /**
     * Extra bottom padding in dp, added after the last page.
     */
    private static final int BOTTOM_PADDING_DP = 50;

    private RefreshLayout refreshLayout;
    private OneRecyclerView recyclerView;
    /**
     * Captured once at creation, so refresh padding is computed from the layout's own value and
     * never accumulates. For example, base 16 px at density 3 becomes 16 + 150 = 166 px.
     */
    private int baseBottomPadding;

    @Override
    public int initLayout() {
        return R.layout.activity_common_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getFooterLayout() != 0) {
            LayoutInflater.from(this).inflate(getFooterLayout(), findViewById(R.id.llFooter), true);
        }
        if (getHeaderLayout() != 0) {
            LayoutInflater.from(this).inflate(getHeaderLayout(), findViewById(R.id.llHeader), true);
        }
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        baseBottomPadding = recyclerView.getPaddingBottom();
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addLoadMoreListener(this);
        // In pull-down mode the refresh gesture fetches pages, so scroll preloading is turned off.
        if (isLoadMoreByPullDown()) {
            refreshLayout.setRefreshEnable(true);
            recyclerView.setCanPreLoadMore(false);
        }
        onViewsInitialized();
        if (shouldRefreshOnCreate()) {
            // The first request is load(true) normally, but load(false) in pull-down mode.
            getListPresenter().load(!isLoadMoreByPullDown());
        }
    }

    /**
     * Starts the refresh through the refresh layout rather than calling the presenter directly.
     */
    @Override
    public void onRefreshClick() {
        refreshLayout.setRefresh(true);
    }

    @Override
    public void onRefreshSuccess(D data) {
        hideError();
        hideLoading();
        refreshLayout.finishRefresh();
        recyclerView.finishLoadMore();
        recyclerView.setCanPreLoadMore(data.isLoadMoreEnabled());
        renderData(data, true);
        if (recyclerView.getAdapter().getItemCount() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
        // Extra bottom space once there is nothing more to load
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                data.isLoadMoreEnabled() ? baseBottomPadding : baseBottomPadding + DensityUtils.dpToPx(BOTTOM_PADDING_DP));
    }

    @Override
    public void onLoadMoreSuccess(D data) {
        hideError();
        hideLoading();
        // Ends whichever indicator triggered the request in the current mode.
        if (isLoadMoreByPullDown()) {
            refreshLayout.finishRefresh();
        } else {
            recyclerView.finishLoadMore();
        }
        // Once there is no more data, the gesture that pages in the current mode is disabled.
        if (!data.isLoadMoreEnabled()) {
            if (isLoadMoreByPullDown()) {
                refreshLayout.setRefreshEnable(false);
            } else {
                recyclerView.setCanPreLoadMore(false);
            }
        }
        // Keeps the current padding while more data exists or in pull-down mode. Otherwise the
        // bottom is set to exactly 50 dp, without the base padding; for example, 100 px at density
        // 2.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                data.isLoadMoreEnabled() || isLoadMoreByPullDown() ? recyclerView.getPaddingBottom() : DensityUtils.dpToPx(BOTTOM_PADDING_DP));
        renderData(data, false);
    }

    @Override
    public void onRefreshFailed(Throwable throwable) {
        throwable.printStackTrace();
        // Decides by attached child views, not adapter count, whether to show the full error view
        // or just a toast.
        if (recyclerView.getChildCount() == 0) {
            showError(throwable);
        } else {
            showToast(R.string.network_error);
        }
        hideLoading();
        refreshLayout.finishRefresh();
    }

    /**
     * A failed page only ends the indicator and shows a toast. No retry state is kept.
     */
    @Override
    public void onLoadMoreFailed(Throwable throwable) {
        throwable.printStackTrace();
        if (isLoadMoreByPullDown()) {
            refreshLayout.finishRefresh();
        } else {
            recyclerView.finishLoadMore();
        }
        showToast(R.string.network_error);
    }

    /**
     * Loading is shown only when the recycler has no child views yet.
     */
    @Override
    public void onRefreshing() {
        if (recyclerView.getChildCount() == 0) {
            showLoading();
        }
    }

    @Override
    public void onLoadMore() {
        getListPresenter().load(false);
    }

    /**
     * The pull gesture reloads the first page normally, and fetches the next page in pull-down
     * mode.
     */
    @Override
    public void onRefreshStart(boolean manual) {
        getListPresenter().load(!isLoadMoreByPullDown());
    }

    @Override
    public boolean onRefreshComplete(RefreshCallback callback) {
        return false;
    }

    protected abstract void renderData(D data, boolean isRefresh);

    protected abstract BaseListPresenter getListPresenter();

    protected int getHeaderLayout() {
        return 0;
    }

    protected int getFooterLayout() {
        return 0;
    }

    protected boolean shouldRefreshOnCreate() {
        return true;
    }

    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected void onViewsInitialized() {

    }

    // When true, pulling down loads more items instead of refreshing the list.
    protected boolean isLoadMoreByPullDown() {
        return false;
    }

    /**
     * Walks the still-attached children and calls onRecycled on each AbstractViewHolder, logging
     * its class name. Holders of other types are skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getRecyclerView() != null) {
            for (int i = 0; i < getRecyclerView().getChildCount(); i++) {
                View child = getRecyclerView().getChildAt(i);
                RecyclerView.ViewHolder viewHolder = getRecyclerView().findContainingViewHolder(child);
                if (viewHolder instanceof AbstractBaseRecyclerAdapter.AbstractViewHolder) {
                    AbstractBaseRecyclerAdapter.AbstractViewHolder holder = (AbstractBaseRecyclerAdapter.AbstractViewHolder) viewHolder;
                    Log.i(getClass().getSimpleName(), "onDestroy: " + holder.getClass().getSimpleName());
                    holder.onRecycled();
                }
            }
        }
    }
}
