/*
 * Shows the room tab of a live search; newInstance stores the keyword under key_word.
 * RoomListPresenter fetches a first page when the tab first becomes visible, on retry, on a first
 * pull-to-refresh or on a new doSearch, and fetches further pages when the load-more module asks.
 * The presenter reports back through setItems, appendItems and onPullError. These create the
 * adapter on the first results and switch between the loading, content, empty and error states.
 */
package com.albevo.sdk.app.live.search;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class LiveSearchRoomFragment extends LiveSearchAbsFragment implements LoadMoreListener, LiveSearchListView {

    /**
     * The keyword travels in the arguments bundle so that it survives the fragment being
     * recreated.
     */
    static LiveSearchRoomFragment newInstance(String keyWord) {
        LiveSearchRoomFragment fragment = new LiveSearchRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_word", keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        // This does not check fromRetry, so every call asks for the next page at the
        // presenter's current offset.
        findPresenter(RoomListPresenter.class).loadMore(keyword);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        findPresenter(RoomListPresenter.class).search(keyword);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new RoomListPresenter(this)};
    }

    @Override
    public void appendItems(List<MultiModel> items, boolean hasMore) {
        switchState(STATE_CONTENT);
        adapter.addItems(items);
        adapter.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void setItems(List<MultiModel> items, boolean hasMore) {
        // The adapter is built on the first result, detected through the RecyclerView having none.
        // appendItems relies on setItems having run first, and later refreshes reuse the same
        // adapter.
        if (recyclerView.getAdapter() == null) {
            adapter = new LiveSearchAdapter(getContext(), new LiveSearchHolderFactory());
            adapter.getLoadMoreModule().setLoadMoreListener(this);
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(items);
        adapter.setLoadMoreEnabled(hasMore);
        // An empty result shows the empty state with the tips set in onCreate.
        switchState(CollectionUtils.isEmpty(items) ? STATE_EMPTY : STATE_CONTENT);
    }

    @Override
    void doSearch(String keyWord) {
        // Shows the loading state before a new keyword search; the presenter resets its offset to
        // 0.
        switchState(STATE_LOADING);
        findPresenter(RoomListPresenter.class).search(keyWord);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEmptyTips(R.string.no_data, R.string.no_data_empty);
    }

    @Override
    public void onRetry() {
        switchState(STATE_LOADING);
        findPresenter(RoomListPresenter.class).search(keyword);
    }

    @Override
    public void onPullError(boolean isRefresh) {
        // A failure before any result has arrived leaves no adapter, so the error state is shown.
        if (adapter == null) {
            switchState(STATE_ERROR);
            return;
        }
        // When rows are already shown, a failure keeps the content on screen. Only a failed next
        // page, where isRefresh is false as sent by the loadMore error path, marks the load-more
        // footer as failed.
        if (adapter.getDataCount() > 0) {
            switchState(STATE_CONTENT);
            if (!isRefresh) {
                adapter.getLoadMoreModule().setLoadFailed();
            }
        } else {
            switchState(STATE_ERROR);
        }
    }

    @Override
    public void onRefreshStart(boolean firstTime) {
        // Only the first refresh triggers a search, and only when the network is connected.
        // Otherwise the toast shows and the refresh indicator is finished so it does not keep
        // spinning.
        if (firstTime) {
            if (!NetUtil.isConnected(getContext())) {
                ToastUtils.showToast(getContext(), R.string.http_load_failed);
                refreshLayout.finishRefresh();
                return;
            }
            findPresenter(RoomListPresenter.class).search(keyword);
        }
    }

}
