package com.albevo.player.v2.ui.common;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvovo.lib.utils.DimenUtils;
import com.albevo.player.R;
import com.albevo.player.v2.business.model.PageResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Base for paged list screens: a refresh loads page one and replaces the list, a load-more
 * appends, and the result callbacks drive the refresh layout, the empty view and the loading view.
 */
public abstract class CommonListFragment<D extends PageResult> extends BaseFragment implements ListDataCallback<D>, OnLoadMoreListener, OnRefreshListener {

    private static final float FOOTER_PADDING = 50f;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    public void onViewCreated2(View view) {
        // A return of 0 means no layout; a non-zero value is inflated into the llFooter container,
        // and the one from showShimmerOrLoadingState into llHeader.
        if (showShimmerState() != 0) {
            LayoutInflater.from(getContext()).inflate(showShimmerState(), view.findViewById(R.id.llFooter), true);
        }
        if (showShimmerOrLoadingState() != 0) {
            LayoutInflater.from(getContext()).inflate(showShimmerOrLoadingState(), view.findViewById(R.id.llHeader), true);
        }
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // When hideEmptyState() is true, refresh and load-more take a different path here, in
        // onRefresh and in the two success callbacks.
        if (hideEmptyState()) {
            refreshLayout.l(true);
            refreshLayout.b(false);
        }
        // Returning false from hideProgressState() skips the first load, so no data arrives until
        // a refresh is triggered.
        if (hideProgressState()) {
            hideShimmerState().loadData(!hideEmptyState());
        }

        this.setRootBackgroundColor(0xFFF4F4F4);
    }

    /**
     * isRefresh is true for the first page, which replaces the list, and false for a later page,
     * which is appended.
     */
    protected abstract void renderPage(D data, boolean isRefresh);

    protected abstract ListPresenter hideShimmerState();

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    protected void refreshContent() {
        // No adapter set yet means nothing to redraw.
        if (getRecyclerView().getAdapter() != null) {
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void refreshData() {
        refreshLayout.h();
    }

    @Override
    public void onRefreshSuccess(D data) {
        hideError();
        hideLoading();
        refreshLayout.u(true);
        // The last page has arrived, so further load-more is closed off before the page is
        // rendered.
        if (!data.hasMore()) {
            refreshLayout.f();
        }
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
                data.hasMore() ? recyclerView.getPaddingBottom() : recyclerView.getPaddingBottom() + DimenUtils.dpToPx(FOOTER_PADDING)
        );
    }

    @Override
    public void onLoadMoreSuccess(D data) {
        hideError();
        hideLoading();
        // With hideEmptyState() the load-more result is finished with u(), the same call used for
        // refresh results, not with v().
        if (hideEmptyState()) {
            refreshLayout.u(true);
        } else {
            refreshLayout.v(true);
        }
        if (!data.hasMore()) {
            if (hideEmptyState()) {
                refreshLayout.c(false);
            } else {
                refreshLayout.f();
            }
        }

        renderPage(data, false);

        // Each page without more data adds another 50dp on top of the current bottom padding, so
        // repeated refreshes or final pages keep growing it.
        recyclerView.setPadding(
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                data.hasMore() ? recyclerView.getPaddingBottom() : recyclerView.getPaddingBottom() + DimenUtils.dpToPx(FOOTER_PADDING)
        );
    }

    @Override
    public void onRefreshFailed(Throwable err) {
        // An error page only replaces an empty list; rows already on screen stay and a toast is
        // shown instead.
        if (recyclerView.getChildCount() == 0) {
            showError(err);
        } else {
            showToast(R.string.network_error);
        }
        hideLoading();
        refreshLayout.u(false);
    }

    @Override
    public void onLoadMoreFailed(Throwable err) {
        refreshLayout.v(false);
        showToast(R.string.network_error);
    }

    @Override
    public void onRefreshing() {
        // The full-screen loading bar only appears when the list has no rows yet.
        if (recyclerView.getChildCount() == 0) {
            showLoading();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A load-more always passes false, unlike onRefresh, which passes !hideEmptyState().
        hideShimmerState().loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        hideShimmerState().loadData(!hideEmptyState());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_common_list;
    }

    protected int showShimmerState() {
        return 0;
    }

    protected int showShimmerOrLoadingState() {
        return 0;
    }

    protected boolean hideProgressState() {
        return true;
    }

    protected boolean hideEmptyState() {
        return false;
    }
}
