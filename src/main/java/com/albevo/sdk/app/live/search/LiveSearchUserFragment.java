/*
 * Shows the user tab of a live search and opens a found user's room. UserListPresenter loads pages
 * for the keyword in the same way as the room tab and reports through setItems, appendItems and
 * onPullError. A tap on a row's follow button reaches the adapter, which posts followRoom with the
 * user id. This fragment observes that event and asks the presenter for the user's room status. It
 * then either joins the room through RoomEntryHelper or shows an error toast.
 */
package com.albevo.sdk.app.live.search;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.follow.RoomEntryHelper;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

public class LiveSearchUserFragment extends LiveSearchAbsFragment implements LoadMoreListener, LiveSearchUserView {

    /**
     * Stores the keyword in the arguments bundle, which the platform keeps when the fragment is
     * recreated.
     */
    static LiveSearchUserFragment newInstance(String keyWord) {
        LiveSearchUserFragment fragment = new LiveSearchUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_word", keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The row's follow button leads here through the "followRoom" LiveMirror event; 1 is passed on
     * as the is_follow flag of the room-info request.
     */
    private void onFollowRoom(String uid) {
        findPresenter(UserListPresenter.class).requestRoomInfo(uid, 1);
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        findPresenter(UserListPresenter.class).loadMore(keyword);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        findPresenter(UserListPresenter.class).refresh(keyword);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new UserListPresenter(this)};
    }

    @Override
    public void appendItems(List<MultiModel> items, boolean hasMore) {
        switchState(STATE_CONTENT);
        adapter.addItems(items);
        adapter.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void setItems(List<MultiModel> items, boolean hasMore) {
        // The adapter and its load-more listener are set up only on the first result; appendItems
        // assumes that this adapter already exists.
        if (recyclerView.getAdapter() == null) {
            adapter = new LiveSearchAdapter(getContext(), new LiveSearchHolderFactory());
            adapter.getLoadMoreModule().setLoadMoreListener(this);
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(items);
        adapter.setLoadMoreEnabled(hasMore);
        switchState(CollectionUtils.isEmpty(items) ? STATE_EMPTY : STATE_CONTENT);
    }

    @Override
    void doSearch(String keyWord) {
        switchState(STATE_LOADING);
        findPresenter(UserListPresenter.class).refresh(keyWord);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEmptyTips(R.string.no_data, R.string.no_data_empty);
        // The adapter posts followRoom with the row's getSubtitle() value, and that value arrives
        // here as the uid.
        LiveMirror.get().observe(this, "followRoom", String.class,
                this::onFollowRoom);
    }

    @Override
    public void onRetry() {
        switchState(STATE_LOADING);
        findPresenter(UserListPresenter.class).refresh(keyword);
    }

    @Override
    public void onPullError(boolean isRefresh) {
        if (adapter == null) {
            switchState(STATE_ERROR);
            return;
        }
        // Existing rows stay on screen after a failure. A failed next page, where isRefresh is
        // false, marks the load-more footer as failed. With no rows, the error state shows
        // instead.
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
        // A first pull-to-refresh without a network connection shows a toast and ends the refresh
        // animation instead of making a request; later refresh calls do nothing here.
        if (firstTime) {
            if (!NetUtil.isConnected(getContext())) {
                ToastUtils.showToast(getContext(), R.string.http_load_failed);
                refreshLayout.finishRefresh();
                return;
            }
            findPresenter(UserListPresenter.class).refresh(keyword);
        }
    }

    @Override
    public void showError(String error) {
        // A null or empty message, such as the empty string sent for non-business failures, falls
        // back to the network-error text.
        ToastUtils.showToastMessage(getContext(), !StringUtils.isNotEmpty(error) ? getString(R.string.network_error) : error);
    }

    @Override
    public void openUserRoom(UserRoomInfoModel roomInfoModel) {
        // The room entry is tagged search_user as its source, matching the search_room tag that
        // room rows use.
        RoomEntryHelper.INSTANCE.joinRoom(getContext(), roomInfoModel, "search_user");
    }
}
