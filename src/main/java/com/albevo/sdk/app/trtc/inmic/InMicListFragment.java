/*
 * Shows a pageable list of a room's users for one seat and lets the user pick one. The room id,
 * seat index and seat uids come from the fragment arguments. The first page is requested from
 * InMicListPresenter when the fragment first becomes visible, and again on a manual refresh or a
 * retry. Later pages are requested through the adapter's load-more module. Each page that comes
 * back through InMicListView loses the current user's own entry, when a current user is set,
 * before it reaches the adapter. Picking a row posts a LiveRoomState on LiveMirror's "in_mic"
 * channel and finishes the host activity.
 */
package com.albevo.sdk.app.trtc.inmic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.event.LiveRoomState;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.LiveRankPage;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InMicListFragment extends RefreshFragment implements InMicListView, LoadMoreListener {

    /**
     * These argument keys are filled by InMicListActivity; KEY_ID carries the room id.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_SEAT_INDEX = "key_seat_index";
    public static final String KEY_SEAT_UIDS = "key_seat_uids";
    private InMicListAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * These three values are read once in onCreate and passed unchanged to every refresh and
     * load-more request.
     */
    private int roomId;
    private int seatIndex;
    private ArrayList<String> seatUids;

    @Override
    protected MvpPresenter[] createPresenters() {
        // findPresenter(InMicListPresenter.class) later returns this instance for refresh and
        // loadMore.
        return new MvpPresenter[]{new InMicListPresenter(this)};
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view_only_sdk, container, false);
    }

    @Override
    protected void onContentViewRecreated(@NonNull LayoutInflater inflater, @Nullable View newView, @Nullable Bundle savedInstanceState) {
        // The adapter the stored recyclerView already holds is only told that its data changed.
        // Rows already loaded are redrawn rather than fetched again.
        RecyclerView.Adapter recyclerAdapter = this.recyclerView.getAdapter();
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            // The fragment cannot load anything without its room id and seat index, so missing
            // arguments fail immediately.
            throw new IllegalArgumentException("need bundle");
        }
        roomId = arguments.getInt(KEY_ID, -1);
        seatIndex = arguments.getInt(KEY_SEAT_INDEX, -1);
        seatUids = arguments.getStringArrayList(KEY_SEAT_UIDS);
        // This is the same rule InMicListActivity checks: a negative room id, or a seat index of
        // exactly -1, is rejected.
        if (roomId < 0 || seatIndex == -1) {
            throw new IllegalArgumentException("need room ID & seat index");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.recyclerView);
        // Row clicks go to onSeatSelected. The load-more module calls back into this fragment's
        // onLoadMore.
        adapter = new InMicListAdapter(context, this::onSeatSelected, new InMicViewHolderFactory());
        adapter.getLoadMoreModule().setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The first request waits until the fragment is first visible rather than starting in
        // onViewCreated.
        findPresenter(InMicListPresenter.class).refresh(roomId, seatUids);
    }

    @Override
    public void onRefreshStart(boolean isManual) {
        // Refresh starts that are not manual send no request from here. Without a network, a
        // manual pull only shows a toast and restores the refreshable content, and the presenter
        // is never called.
        if (isManual) {
            if (!NetUtil.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getContext(), R.string.http_load_failed);
                showContentRefreshable();
                return;
            }
            findPresenter(InMicListPresenter.class).refresh(roomId, seatUids);
        }
    }

    @Override
    public void onRefreshSuccess(int score, List<MultiModel> entryList, boolean hasMore) {
        // The empty state is shown only when the new page is empty and nothing is shown yet.
        if (CollectionUtils.isEmpty(entryList) && adapter.getDataCount() <= 0) {
            // When the page is empty but rows are already shown, the else branch runs instead, and
            // setItems is called with an empty list.
            switchState(STATE_EMPTY);
        } else {
            switchState(STATE_CONTENT);
            // Example of the filter below: if the current user's ID is "u1" and the page holds
            // RankEntry items for "u1" and "u2", only the "u2" entry goes on to the adapter.
            List<MultiModel> lists=new ArrayList<>();
            for(int i=0;i<entryList.size();i++){
                // An entry is kept unless there is a current user and the entry is a RankEntry
                // whose getUid equals that user's ID. Non-RankEntry items always pass.
                if(VoiceRoomModelSingle.IT.get()==null
                        || VoiceRoomModelSingle.IT.get().getCurrentUser() ==null
                        || !(entryList.get(i).getData() instanceof LiveRankPage.RankEntry)
                        || !StringUtils.equals(((LiveRankPage.RankEntry)entryList.get(i).getData()).getUid(), VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                    //过滤自己
                    lists.add(entryList.get(i));
                }
            }
            // setItems takes the filtered first page; appended pages go through addItems in
            // onLoadMoreSuccess.
            adapter.setItems(lists);
            // The presenter's hasMore flag tells the adapter whether more pages can be loaded.
            adapter.setHasMore(hasMore);
        }
    }

    @Override
    public void onPullError(boolean isRefresh) {
        // The outcome depends on whether rows are already shown, not only on the kind of request.
        // Example: a failed load-more with 20 rows keeps the content and marks load-more as
        // failed. A failed refresh with 20 rows just keeps the content. Any failure with no rows
        // shows the error state.
        if (adapter.getDataCount() > 0) {
            switchState(STATE_CONTENT);
            if (!isRefresh) {
                adapter.getLoadMoreModule().setLoadFailed();
            }
        } else {
            // An error with an empty list switches to the error state.
            switchState(STATE_ERROR);
        }
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        // The presenter asks for the next page from its own cursor, with the same room id and seat
        // uids as the refresh.
        findPresenter(InMicListPresenter.class).loadMore(roomId, seatUids);
    }

    @Override
    public void onLoadMoreSuccess(int score, List<MultiModel> entryList, boolean hasMore) {
        // Unlike onRefreshSuccess, an empty page here never shows the empty state; the content
        // stays and nothing is appended.
        switchState(STATE_CONTENT);
        // This is the same self-filter as in onRefreshSuccess, so the current user stays out of
        // the list on every page. A filtered page can therefore hold one fewer entry than the
        // presenter received.
        List<MultiModel> lists=new ArrayList<>();
        for(int i=0;i<entryList.size();i++){
            if(VoiceRoomModelSingle.IT.get()==null
                    || VoiceRoomModelSingle.IT.get().getCurrentUser() ==null
                    || !(entryList.get(i).getData() instanceof LiveRankPage.RankEntry)
                    || !StringUtils.equals(((LiveRankPage.RankEntry)entryList.get(i).getData()).getUid(), VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                //过滤自己
                lists.add(entryList.get(i));
            }
        }
        // addItems appends the filtered page after the rows already shown.
        adapter.addItems(lists);
        adapter.setHasMore(hasMore);
    }

    @Override
    public void onRetry() {
        // The loading state is shown while the retry refresh runs.
        switchState(STATE_LOADING);
        findPresenter(InMicListPresenter.class).refresh(roomId, seatUids);
    }

    private void onSeatSelected(LiveRankPage.RankEntry rankEntry) {
        // The in_mic receiver reads these setters.
        LiveRoomState roomStateModel = new LiveRoomState();
        roomStateModel.setUserId(rankEntry.getUid());
        // seatIndex comes from this fragment's arguments, not from the entry, so the chosen user
        // is paired with the seat this screen was opened for.
        roomStateModel.setSeatIndex(seatIndex);
        roomStateModel.setAvatarUrl(rankEntry.getAvatar());
        roomStateModel.setNickName(rankEntry.getNickname());
        roomStateModel.setAvatarPendant(rankEntry.getAvatarPendant());
        roomStateModel.setHeart(rankEntry.getHeart());

        // The state is posted before the host is finished. getActivity returns null once the
        // fragment is detached, hence the check.
        LiveMirror.getInstance().post("in_mic", roomStateModel);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
