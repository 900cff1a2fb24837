/*
 * Shows a live room's paged user list inside a RefreshFragment, driven by InMicListPresenter. Room
 * ID and type come from the argument bundle built by newInstance, and onCreate rejects a missing
 * bundle or room ID. First visibility, retry and pull-to-refresh call refresh, and reaching the
 * list end calls loadMore. The presenter answers through the InMicListView callbacks, which switch
 * view states and fill the adapter. Each refresh posts the total on "onKyLiveUserCountChanged",
 * and tapping a row posts the user as a ProtocolUserModel on "showBottomDetail".
 */
package com.albevo.sdk.app.live.userlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.trtc.inmic.InMicListAdapter;
import com.albevo.sdk.app.trtc.inmic.InMicListPresenter;
import com.albevo.sdk.app.trtc.inmic.InMicListView;
import com.albevo.sdk.app.trtc.inmic.InMicViewHolderFactory;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class KyLiveUserContentFragment extends RefreshFragment implements InMicListView, LoadMoreListener {

    public static final String KEY_ID = "key_id";
    public static final String ROOM_TYPE = "roomType";

    /**
     * Created in onViewCreated; the presenter callbacks below read it directly and so assume the
     * view already exists.
     */
    private InMicListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read from the arguments in onCreate; the -1 default for a missing key makes the negative
     * check there throw.
     */
    private int roomId;
    /**
     * Falls back to 1 when the bundle has no room type.
     */
    private int roomType;

    /**
     * Storing the IDs in the arguments bundle lets them survive fragment recreation, since
     * onCreate reads them back from there.
     */
    public static KyLiveUserContentFragment newInstance(int roomId, int roomType) {
        KyLiveUserContentFragment fragment = new KyLiveUserContentFragment();
        Bundle b = new Bundle();
        b.putInt(KEY_ID, roomId);
        b.putInt(ROOM_TYPE, roomType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new InMicListPresenter(this)
        };
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view_only_sdk, container, false);
    }

    @Override
    protected void onContentViewRecreated(@NonNull LayoutInflater inflater, @Nullable View contentView, @Nullable Bundle savedInstanceState) {
        // Reuses the adapter still attached to the list and redraws the rows it holds, instead of
        // fetching the data again.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b == null) {
            throw new IllegalArgumentException("need bundle");
        }
        roomId = b.getInt(KEY_ID, -1);
        roomType = b.getInt(ROOM_TYPE, 1);
        if (roomId < 0) {
            throw new IllegalArgumentException("need room ID");
        }
        setBackgroundColor(0);
    }

    @Override
    public void onLoadMore(final boolean fromRetry) {
        // fromRetry is ignored, so a retry from the load-more footer sends the same request as a
        // normal load-more.
        findPresenter(InMicListPresenter.class).loadMore(roomId, null);
    }

    /**
     * With items already shown, the list stays visible and only a load-more failure is flagged;
     * with nothing shown, the error state replaces the list.
     */
    @Override
    public void onPullError(boolean refresh) {
        // After a failed refresh with rows already shown, the old rows stay and no failure footer
        // is set.
        if (this.adapter.getDataCount() > 0) {
            switchState(STATE_CONTENT);
            if (!refresh) {
                this.adapter.getLoadMoreModule().setLoadFailed();
            }
        } else {
            switchState(STATE_ERROR);
        }
    }

    @Override
    public void onRefreshSuccess(int total, List<MultiModel> items, boolean hasMore) {
        // Posted before the empty check, so listeners get the new total even when the result is
        // empty.
        LiveMirror.get().post("onKyLiveUserCountChanged", total);
        // The empty state is used only when both the result and the current list are empty;
        // otherwise a null items list would fail in the loop below.
        if (CollectionUtils.isEmpty(items) && this.adapter.getDataCount() <= 0) {
            switchState(STATE_EMPTY);
        } else {
            switchState(STATE_CONTENT);
            for (MultiModel item : items) {
                // Every row is given multi-type 3 before it reaches the adapter, the same as in
                // onLoadMoreSuccess.
                item.setMultiType(3);
            }
            // setItems replaces the whole list, while onLoadMoreSuccess appends with addItems.
            this.adapter.setItems(items);
            this.adapter.setHasMore(hasMore);
        }
    }

    @Override
    public void onLoadMoreSuccess(int total, List<MultiModel> items, boolean hasMore) {
        switchState(STATE_CONTENT);
        for (MultiModel item : items) {
            item.setMultiType(3);
        }
        adapter.addItems(items);
        adapter.setHasMore(hasMore);
    }

    @Override
    public void onRefreshStart(boolean refresh) {
        if (refresh) {
            // When offline, a pull-to-refresh shows a toast and restores the refreshable content
            // state without calling the presenter; a start with refresh false does nothing here.
            if (!NetUtil.isConnected(getContext())) {
                ToastUtils.showRes(getContext(), R.string.http_load_failed);
                showContentRefreshable();
            } else {
                findPresenter(InMicListPresenter.class).refresh(roomId, null);
            }
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The first load waits until the fragment is first visible rather than running in
        // onCreate.
        findPresenter(InMicListPresenter.class).refresh(roomId, null);
    }

    @Override
    public void onRetry() {
        // Switches to the loading state before the new refresh starts.
        switchState(STATE_LOADING);
        findPresenter(InMicListPresenter.class).refresh(roomId, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context ctx = view.getContext();
        recyclerView = view.findViewById(R.id.recyclerView);
        // A row tap copies uid, avatar, nickname and pendant into a ProtocolUserModel and posts
        // it; KyLiveUsersFragment observes this channel and dismisses itself.
        adapter = new InMicListAdapter(ctx, item -> {
            ProtocolUserModel model = new ProtocolUserModel();
            model.setUserID(item.getUid());
            model.setAvatar(item.getAvatar());
            model.setUserName(item.getNickname());
            model.setAvatarPendant(item.getAvatarPendant());
            LiveMirror.get().post("showBottomDetail", model);
        }, new InMicViewHolderFactory());
        // The load-more listener is registered before the adapter is attached to the RecyclerView.
        adapter.getLoadMoreModule().setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }
}
