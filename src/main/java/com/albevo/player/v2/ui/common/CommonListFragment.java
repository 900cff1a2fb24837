package com.albevo.player.v2.ui.common;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.sdk.app.ui.common.BaseFragment;
import com.albevo.sdk.app.ui.common.BaseListPresenter;
import com.albevo.sdk.app.ui.common.DataLoadListener;
import com.albevo.sdk.app.widget.recyclerview.OneRecyclerView;
import com.albevo.sdk.widgets.refresh.OnRefreshStartListener;
import com.albevo.sdk.widgets.refresh.RefreshCallback;
import com.albevo.sdk.widgets.refresh.RefreshLayout;
import com.lanrenex.toolkits.android.DensityUtils;

import app.music.base.BaseConfig;

/**
 * Base for paged list screens: a refresh loads page one and replaces the list, a load-more
 * appends, and the result callbacks drive the refresh layout, the empty view and the loading view.
 */
public abstract class CommonListFragment<D extends BaseConfig> extends BaseFragment implements DataLoadListener<D>, OneRecyclerView.LoadMoreListener, OnRefreshStartListener {

    private static final float FOOTER_PADDING = 50f;

    private RefreshLayout refreshLayout;
    private OneRecyclerView recyclerView;
    private int basePaddingBottom;

    @Override
    public void onContentViewReady(View view) {
        // A return of 0 means no layout; a non-zero value is inflated into the llFooter container,
        // and the one from getHeaderLayout into llHeader.
        if (getFooterLayout() != 0) {
            LayoutInflater.from(getContext()).inflate(getFooterLayout(), view.findViewById(R.id.llFooter), true);
        }
        if (getHeaderLayout() != 0) {
            LayoutInflater.from(getContext()).inflate(getHeaderLayout(), view.findViewById(R.id.llHeader), true);
        }
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        basePaddingBottom = recyclerView.getPaddingBottom();
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addLoadMoreListener(this);
        // When isLoadMoreByPullDown() is true, refresh and load-more take a different path here, in
        // onRefreshStart and in the two success callbacks.
        if (isLoadMoreByPullDown()) {
            refreshLayout.setRefreshEnable(true);
            recyclerView.setCanPreLoadMore(false);
        }
        // Returning false from shouldRefreshOnCreate() skips the first load, so no data arrives until
        // a refresh is triggered.
        if (shouldRefreshOnCreate()) {
            getListPresenter().load(!isLoadMoreByPullDown());
        }

        this.setRootBackground(0xFFF4F4F4);
    }

    /**
     * isRefresh is true for the first page, which replaces the list, and false for a later page,
     * which is appended.
     */
    protected abstract void renderPage(D data, boolean isRefresh);

    protected abstract BaseListPresenter getListPresenter();

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    protected void onViewReattached() {
        // No adapter set yet means nothing to redraw.
        if (getRecyclerView().getAdapter() != null) {
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void loadData() {
        refreshLayout.setRefresh(true);
    }

    @Override
    public void onRefreshSuccess(D data) {
        hideError();
        hideLoading();
        refreshLayout.finishRefresh();
        recyclerView.finishLoadMore();
        // The last page has arrived, so further load-more is closed off before the page is
        // rendered.
        recyclerView.setCanPreLoadMore(data.isLoadMoreEnabled());
        renderPage(data, true);

        // The empty check runs after renderPage, so it sees the adapter count including the new
        // page; this relies on an adapter being set by then.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }

        // leave room below the list once no more pages remain
        recyclerView.setPadding(
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                data.isLoadMoreEnabled() ? basePaddingBottom : basePaddingBottom + DensityUtils.dpToPx(FOOTER_PADDING)
        );
    }

    @Override
    public void onLoadMoreSuccess(D data) {
        hideError();
        hideLoading();
        // With isLoadMoreByPullDown() the load-more result is finished on the refresh layout, as for
        // refresh results, not on the list.
        if (isLoadMoreByPullDown()) {
            refreshLayout.finishRefresh();
        } else {
            recyclerView.finishLoadMore();
        }
        if (!data.isLoadMoreEnabled()) {
            if (isLoadMoreByPullDown()) {
                refreshLayout.setRefreshEnable(false);
            } else {
                recyclerView.setCanPreLoadMore(false);
            }
        }

        renderPage(data, false);

        // Each page without more data adds another 50dp on top of the current bottom padding; a
        // refresh resets it to the original value.
        recyclerView.setPadding(
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                data.isLoadMoreEnabled() ? recyclerView.getPaddingBottom() : recyclerView.getPaddingBottom() + DensityUtils.dpToPx(FOOTER_PADDING)
        );
    }

    @Override
    public void onRefreshFailed(Throwable err) {
        // An error page only replaces an empty list; rows already on screen stay and a toast is
        // shown instead.
        if (recyclerView.getChildCount() == 0) {
            showError(err);
        } else {
            postToastRes(R.string.network_error);
        }
        hideLoading();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMoreFailed(Throwable err) {
        recyclerView.finishLoadMore();
        postToastRes(R.string.network_error);
    }

    @Override
    public void onRefreshing() {
        // The full-screen loading bar only appears when the list has no rows yet.
        if (recyclerView.getChildCount() == 0) {
            showLoading();
        }
    }

    @Override
    public void onLoadMore() {
        // A load-more always passes false, unlike onRefreshStart, which passes !isLoadMoreByPullDown().
        getListPresenter().load(false);
    }

    @Override
    public void onRefreshStart(boolean manual) {
        getListPresenter().load(!isLoadMoreByPullDown());
    }

    @Override
    public boolean onRefreshComplete(RefreshCallback callback) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    protected int getFooterLayout() {
        return 0;
    }

    protected int getHeaderLayout() {
        return 0;
    }

    protected boolean shouldRefreshOnCreate() {
        return true;
    }

    protected boolean isLoadMoreByPullDown() {
        return false;
    }
}
