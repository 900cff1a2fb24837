package com.albevo.player.v2.ui.common;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvovo.lib.utils.DimenUtils;
import com.albevo.player.R;
import com.albevo.player.v2.business.model.ListModel;
import com.albevo.player.v2.common.list.AbstractBaseRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * List activity that uses the refresh layout's own pull-to-refresh and load-more instead of
 * preload offsets.
 */
public abstract class CommonListActivity<D extends ListModel> extends ToolbarActivity implements ListDataCallback<D>, OnLoadMoreListener, OnRefreshListener {

    private static final int BOTTOM_PADDING_DP = 50;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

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
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        // In pull-down mode the header drives paging. Refresh is disabled and the first load is
        // requested with refresh=false.
        if (isLoadMoreByPullDown()) {
            refreshLayout.l(true);
            refreshLayout.b(false);
        }
        onViewsInitialized();
        if (shouldRefreshOnCreate()) {
            getListPresenter().loadData(!isLoadMoreByPullDown());
        }
    }

    @Override
    public void onRefreshClick() {
        refreshLayout.h();
    }

    @Override
    public void onRefreshSuccess(D data) {
        hideError();
        hideLoading();
        refreshLayout.u(true);
        if (!data.hasMore()) {
            refreshLayout.f();
        }
        renderData(data, true);
        // Assumes renderData has already set an adapter; a null adapter here throws.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
        // Extra bottom space once there is nothing more to load
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                data.hasMore() ? recyclerView.getPaddingBottom() : recyclerView.getPaddingBottom() + DimenUtils.dpToPx(BOTTOM_PADDING_DP));
    }

    @Override
    public void onLoadMoreSuccess(D data) {
        hideError();
        hideLoading();
        if (isLoadMoreByPullDown()) {
            refreshLayout.u(true);
        } else {
            refreshLayout.v(true);
        }
        if (!data.hasMore()) {
            if (isLoadMoreByPullDown()) {
                refreshLayout.c(false);
            } else {
                refreshLayout.f();
            }
        }
        // In this path the padding is set to exactly 50dp rather than added, so any original
        // bottom padding is lost.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                data.hasMore() || isLoadMoreByPullDown() ? recyclerView.getPaddingBottom() : DimenUtils.dpToPx(BOTTOM_PADDING_DP));
        renderData(data, false);
    }

    @Override
    public void onRefreshFailed(Throwable throwable) {
        throwable.printStackTrace();
        // Counts attached child views, not adapter items, to decide between the error view and a
        // toast.
        if (recyclerView.getChildCount() == 0) {
            showError(throwable);
        } else {
            showToast(R.string.network_error);
        }
        hideLoading();
        refreshLayout.u(false);
    }

    @Override
    public void onLoadMoreFailed(Throwable throwable) {
        throwable.printStackTrace();
        refreshLayout.v(false);
        showToast(R.string.network_error);
    }

    @Override
    public void onRefreshing() {
        if (recyclerView.getChildCount() == 0) {
            showLoading();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getListPresenter().loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getListPresenter().loadData(!isLoadMoreByPullDown());
    }

    protected abstract void renderData(D data, boolean isRefresh);

    protected abstract ListPresenter getListPresenter();

    protected int getHeaderLayout() {
        return 0;
    }

    protected int getFooterLayout() {
        return 0;
    }

    protected boolean shouldRefreshOnCreate() {
        return true;
    }

    public SmartRefreshLayout getRefreshLayout() {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getRecyclerView() != null) {
            // Lets each visible holder release its resources, since the holders are not recycled
            // when the activity ends.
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
