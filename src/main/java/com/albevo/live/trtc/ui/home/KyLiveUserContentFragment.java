/*
 * Lists the users of one room as a paged list, filled by an InMicPresenter through the InMicView
 * callbacks. Unlike KyLiveSubFragment, the adapter is built in onViewCreated, so the callbacks use
 * it directly. A tapped user is published on LiveMirrorBus under showBottomDetail, and the
 * first-page count under onKyLiveUserCountChanged. The enclosing KyLiveUsersFragment observes
 * those keys to dismiss itself and update its title.
 */
package com.albevo.live.trtc.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.RoomUserListModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.inmic.InMicListAdapter;
import com.albevo.live.trtc.ui.inmic.InMicPresenter;
import com.albevo.live.trtc.ui.inmic.InMicTypeFactory;
import com.albevo.live.trtc.ui.inmic.InMicView;
import com.albevo.player.v2.ui.common.refresh.RefreshFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.widgets.recycler.multi.MultiItem;

import java.util.List;

public class KyLiveUserContentFragment extends RefreshFragment implements InMicView, LoadMoreListener {
    public static final String roomIdKey = "key_id";
    private RecyclerView recyclerView;
    private InMicListAdapter adapter;
    private int roomId;

    public static KyLiveUserContentFragment newInstance(int roomId) {
        KyLiveUserContentFragment fragment = new KyLiveUserContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(roomIdKey, roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalArgumentException("need bundle");
        }
        // A missing key yields -1 and any negative id throws, so the fragment must be created
        // through newInstance with a room id of 0 or more.
        roomId = arguments.getInt(roomIdKey, -1);
        if (roomId < 0) {
            throw new IllegalArgumentException("need room ID");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view_only, container, false);
    }

    @Override
    protected void onContentViewUpdate(@NonNull LayoutInflater inflater, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        // Re-binds every row when the base class refreshes the content view, if an adapter is
        // attached.
        RecyclerView.Adapter attachedAdapter = recyclerView.getAdapter();
        if (attachedAdapter != null) {
            attachedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new InMicListAdapter(context, item -> KyLiveUserContentFragment.showUserDetail(item), new InMicTypeFactory());
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the id, avatar, name and pendant from the list row into a ProtocolUserModel and posts
     * it. Nothing in this class reacts to the post; the host dialog observes that key.
     */
    private static void showUserDetail(RoomUserListModel.UserItem item) {
        ProtocolUserModel userModel = new ProtocolUserModel();
        userModel.setUserID(item.getUserId());
        userModel.setAvatar(item.getAvatar());
        userModel.setUserName(item.getUserName());
        userModel.setAvatarPendant(item.getAvatarPendant());
        LiveMirrorBus.getInstance().post("showBottomDetail", userModel);
    }

    @Override
    protected void onFirstLoad() {
        super.onFirstLoad();
        getPresenter(InMicPresenter.class).refresh(roomId, null);
    }

    @Override
    public void requestData() {
        // Unlike onFirstLoad and onRefresh, a requested reload shows the loading state before
        // asking the presenter.
        applyState(STATE_LOADING);
        getPresenter(InMicPresenter.class).refresh(roomId, null);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new InMicPresenter(this)};
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        if (isRefresh) {
            getPresenter(InMicPresenter.class).refresh(roomId, null);
        }
    }

    @Override
    public void onLoadMore(boolean isRefresh) {
        // isRefresh is ignored; paging uses the same room id and null second argument as refresh.
        getPresenter(InMicPresenter.class).loadMore(roomId, null);
    }

    @Override
    public void onLoadError(boolean isRefresh) {
        // Any rows already shown keep the content state, and only a failed page, not a failed
        // refresh, marks the load-more footer as failed. With no rows, the error state is shown.
        int count = adapter.getDataCount();
        if (count > 0) {
            applyState(STATE_CONTENT);
            if (!isRefresh) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        } else {
            applyState(STATE_ERROR);
        }
    }

    @Override
    public void onUsersLoaded(int count, List<MultiItem> users, boolean isRefresh) {
        // The count is posted before the emptiness check, so the dialog title updates even when
        // the list ends up empty.
        LiveMirrorBus.getInstance().post("onKyLiveUserCountChanged", count);
        // If the new list is empty but rows already exist, the else branch runs and setData
        // replaces them with the empty list. The third argument goes straight to finishLoadMore.
        if (CollectionUtils.isEmpty(users) && adapter.getDataCount() <= 0) {
            applyState(STATE_EMPTY);
        } else {
            applyState(STATE_CONTENT);
            adapter.setData(users);
            adapter.finishLoadMore(isRefresh);
        }
    }

    @Override
    public void onMoreUsersLoaded(int count, List<MultiItem> users, boolean isRefresh) {
        // Relies on the adapter built in onViewCreated. The count is not posted for later pages.
        applyState(STATE_CONTENT);
        adapter.addData(users);
        adapter.finishLoadMore(isRefresh);
    }

}
