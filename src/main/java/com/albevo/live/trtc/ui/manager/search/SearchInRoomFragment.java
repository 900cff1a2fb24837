/*
 * Searches the users of one room by keyword and lets the user make a result a room manager.
 * newInstance stores the room number and keyword as arguments, which createContentView copies into
 * fields. Every search goes through SearchInRoomPresenter.search, whose first argument is true for
 * a fresh first page and false for the next page. Results come back through onSearchResult, which
 * creates the adapter on first use and hooks up load-more paging. An added manager is broadcast on
 * the bus as a (uid, true) pair, which the manager list redraws from its cache, and is announced
 * to the room as an add_admin command.
 */
package com.albevo.live.trtc.ui.manager.search;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.RoomUserSearchModel;
import com.albevo.live.trtc.model.TrtcVoiceRoom;
import com.albevo.live.trtc.model.callback.ActionCallback;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.ui.common.refresh.RefreshFragment;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;

import java.util.ArrayList;

public class SearchInRoomFragment extends RefreshFragment implements SearchInRoomAdapter.OnAddManagerListener, SearchInRoomView, LoadMoreListener {


    private static final String KEY_ROOM_NUM = "roomNum";
    private static final String KEY_KEYWORD = "keyword";

    private RecyclerView recyclerView;
    private SearchInRoomAdapter adapter;

    private int roomNum;
    private String keyword;

    public static SearchInRoomFragment newInstance(int roomNum, String keyword) {
        SearchInRoomFragment fragment = new SearchInRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ROOM_NUM, roomNum);
        bundle.putString(KEY_KEYWORD, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_only, container, false);
        // Without arguments roomNum stays 0 and keyword stays null, and those values are still
        // used for the search.
        if (getArguments() != null) {
            roomNum = getArguments().getInt(KEY_ROOM_NUM);
            keyword = getArguments().getString(KEY_KEYWORD);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The first search runs only when the fragment first becomes visible, not when its view is
        // created.
        findPresenter(SearchInRoomPresenter.class).search(true, roomNum, keyword);
    }

    @Override
    public void onReload() {
        findPresenter(SearchInRoomPresenter.class).search(true, roomNum, keyword);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new SearchInRoomPresenter(this)};
    }

    @Override
    public void onRefreshRequested(boolean isPositive) {
        findPresenter(SearchInRoomPresenter.class).search(isPositive, roomNum, keyword);
    }

    @Override
    public void onLoadMore(boolean isPositive) {
        // Load-more always asks for the next page regardless of isPositive; only a pull to refresh
        // passes its flag through.
        findPresenter(SearchInRoomPresenter.class).search(false, roomNum, keyword);
    }

    @Override
    public void onSearchResult(boolean isRefresh, RoomUserSearchModel data) {
        if (adapter == null) {
            adapter = new SearchInRoomAdapter(getContext(), this);
            adapter.getLoadMoreModule().setLoadMoreListener(this);
            recyclerView.setAdapter(adapter);
        }
        if (isRefresh) {
            adapter.setData(data.getUsers());
            // The state is chosen from hasMore, not from the list size, so a first page that has
            // users but no further pages applies STATE_EMPTY.
            applyState(data.hasMore() ? STATE_CONTENT : STATE_EMPTY);
        } else {
            adapter.addData(data.getUsers());
            if (data.hasMore()) {
                // loadMoreComplete leaves paging open for another request; loadMoreEnd marks the
                // last page so no more load-more calls are made.
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    @Override
    public void onSearchError(Throwable error) {
        applyState(STATE_ERROR);
        // Every failure shows the error state, but only a BusinessException also shows its message
        // as a toast.
        if (error instanceof BusinessException) {
            ToastUtils.showText(getContext(), error.getMessage());
        }
    }

    @Override
    public void onManagerAdded(String uid) {
        LiveMirrorBus.get().post("managerAddedOrRemoved", new Pair<>(uid, true));
        TrtcVoiceRoom.getInstance(getContext()).sendCommand("albevo://add_admin", uid, (ActionCallback) null);
        // The whole list is redrawn so that rows can reflect the new manager; the adapter must
        // already exist, which holds once a result has been shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddManager(RoomUserSearchModel.UserItem item) {
        findPresenter(SearchInRoomPresenter.class).addManager(roomNum, item);
    }

    /**
     * Clearing the adapter before the new search keeps results for the old keyword from staying on
     * screen while the refresh runs.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (adapter != null) {
            adapter.setData(new ArrayList<>());
        }
        findPresenter(SearchInRoomPresenter.class).search(true, roomNum, keyword);
    }
}
