/*
 * Default load-more state machine. Binding a position within preLoadCount of the end moves IDLE or
 * ERROR to Loading and asks the listener for the next page. The caller then reports the result
 * through setLoadEnd, resetLoadMore or setLoadFailed, which also update the footer; while the
 * status is Loading, further binds trigger nothing. After a failure, a retry click shows Loading
 * and calls the listener 500 ms later on the main thread.
 */
package com.albevo.sdk.widgets.recycler.modules.loadmore;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.widgets.recycler.BaseViewHolder;

public class DefaultLoadMoreModule implements LoadMoreModule {
    private RecyclerView.Adapter adapter;
    private LoadMoreView loadMoreView;
    /**
     * Starts as IDLE, so the first bind near the end triggers a load.
     */
    private LoadMoreStatus status = LoadMoreStatus.IDLE;
    private LoadMoreListener loadMoreListener;
    /**
     * Number of trailing rows, counted against adapter.getItemCount, in which a bind triggers
     * loading.
     */
    private int preLoadCount = 10;
    private boolean loadMoreEnabled = false;
    private boolean autoLoadEnabled = true;
    /**
     * Uses the main looper, so the delayed retry callback runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DefaultLoadMoreModule(RecyclerView.Adapter adapter, LoadMoreView loadMoreView) {
        this.adapter = adapter;
        this.loadMoreView = loadMoreView;
    }


    public DefaultLoadMoreModule(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.loadMoreView = new SimpleLoadMoreView();
    }

    private void startLoading() {
        // Unlike the retry path, this does not update the footer view; the status is shown the
        // next time the footer is bound.
        status = LoadMoreStatus.Loading;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(false);
        }
    }

    private void onRetryClick(View view) {
        startDelayedLoading();
    }

    private void loadMoreOnRetry() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(true);
        }
    }

    /**
     * Showing Loading right away hides the failure view before the listener gets fromRetry true.
     */
    private void startDelayedLoading() {
        status = LoadMoreStatus.Loading;
        getLoadMoreView().showStatus(status);
        handler.postDelayed(
                this::loadMoreOnRetry,
                500
        );
    }

    @Override
    public void setRetryListener(@Nullable View.OnClickListener listener) {
        getLoadMoreView().setRetryListener(listener);
    }

    @Override
    public void checkLoadMore(int lastPosition) {
        if (!isEnable()) {
            return;
        }

        // Example: 30 content rows plus the footer give 31 items; with preLoadCount 10 the
        // threshold is 21, so binding position 20 returns here and position 21 goes on.
        if (lastPosition < adapter.getItemCount() - preLoadCount) {
            return;
        }

        // 如果空闲或者加载失败
        if (status == LoadMoreStatus.IDLE || status == LoadMoreStatus.ERROR) {
            // Because ERROR is accepted, scrolling back into range also retries a failed load,
            // passing fromRetry false.
            startLoading();
        }

    }

    @Override
    public void resetLoadMore() {
        status = LoadMoreStatus.IDLE;
        getLoadMoreView().showStatus(status);
    }

    @Override
    public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    @Override
    public void setLoadEnd() {
        status = LoadMoreStatus.End;
        getLoadMoreView().showStatus(status);
    }

    @Override
    public void setLoadMoreView(LoadMoreView moreView) {
        this.loadMoreView = moreView;
    }

    @Override
    public BaseViewHolder createLoadMoreViewHolder(View view) {
        return new LoadMoreViewHolder(view);
    }

    @Override
    public void setLoadMoreListener(@Nullable LoadMoreListener listener) {
        // A null listener still sets the flag, but isEnable stays false until a non-null listener
        // is set.
        this.loadMoreListener = listener;
        loadMoreEnabled = true;
    }

    @Override
    public void setPreLoadCount(int count) {
        this.preLoadCount = count;
    }

    @Override
    public boolean isEnable() {
        return loadMoreListener != null && loadMoreEnabled;
    }

    @Override
    public void enable() {
        loadMoreEnabled = true;
    }

    @Override
    public void disable() {
        loadMoreEnabled = false;
    }

    @Override
    public void setLoadFailed() {
        status = LoadMoreStatus.ERROR;
        getLoadMoreView().showStatus(status);
        // The retry listener is attached only on failure; SimpleLoadMoreView ignores it until its
        // view has been created.
        getLoadMoreView().setRetryListener(view -> onRetryClick(view));
    }

    @Override
    public LoadMoreStatus getLoadMoreStatus() {
        return status;
    }
}
