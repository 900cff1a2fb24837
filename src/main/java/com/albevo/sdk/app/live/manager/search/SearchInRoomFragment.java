/*
 * Lets the user search a room's members by keyword and make them managers. A ManagerPresenter does
 * the requests. First visibility, retry and search ask for a clear load, refresh passes its own
 * flag, and load-more asks for the next page. Pages come back in onManagersLoaded, which creates
 * the adapter on the first result and either replaces or appends rows. Add taps go through onAdd
 * to the presenter. onAdminAdded then broadcasts the change, sends an add-admin room message and
 * redraws the list.
 */
package com.albevo.sdk.app.live.manager.search;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.ChatListModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.base.livemirror.LiveMirror;

import app.live.sdk.core.engine.voice.AudioEngine;
import app.live.room.LiveRoomManager;

import java.util.ArrayList;

/**
 * 房间内搜索
 */
public class SearchInRoomFragment extends RefreshFragment implements ManagerView, ManagerSearchAdapter.RemoveListener, LoadMoreListener {

    private static final String ROOM_NUM_KEY = "roomNum";
    private static final String ROOM_TYPE_KEY = "roomType";
    private static final String KEYWORD_KEY = "keyword";

    /**
     * Room id read from the arguments and passed on every presenter call.
     */
    private int roomNum;
    private String keyword;
    /**
     * Read with a default of 1 when the arguments lack the key, and left at 0 when there are no
     * arguments. Type 3 selects the video styling and a transparent background.
     */
    private int roomType;
    private RecyclerView recyclerView;
    private ManagerSearchAdapter adapter;

    /**
     * Values go into the arguments bundle so they survive the fragment being recreated.
     */
    public static SearchInRoomFragment newInstance(int roomId, String keyword, int roomType) {
        SearchInRoomFragment fragment = new SearchInRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ROOM_NUM_KEY, roomId);
        bundle.putInt(ROOM_TYPE_KEY, roomType);
        bundle.putString(KEYWORD_KEY, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onLoadMore(boolean fromRetry) {
        // A non-clear load continues from the cursor the presenter kept from the last page.
        findPresenter(ManagerPresenter.class).loadManagers(false, roomNum, keyword);
    }
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The first load waits until the fragment is first visible rather than running in
        // onCreate.
        findPresenter(ManagerPresenter.class).loadManagers(true, roomNum, keyword);
        setDarkTheme();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new ManagerPresenter(this)};
    }

    @Override
    public void onAdminAdded(String userId) {
        // Lets other listeners on LiveMirror update their manager lists; this add path always
        // sends true with the uid.
        LiveMirror.getInstance().post("managerAddedOrRemoved", new Pair<>(userId, true));
        // The add-admin message goes to the room through its own engine: voice rooms (type 1)
        // through AudioEngine, the others through LiveRoomManager.
        if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() == 1) {
            AudioEngine.sharedInstance(getContext()).sendRoomCustomMsg("albevo://add_admin", userId, null);
        } else {
            LiveRoomManager.sharedInstance(getContext()).sendRoomCustomMsg("albevo://add_admin", userId, null);
        }
        // Redraws rows so the admin flag that the presenter set on the model shows up.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_only_sdk, parent, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onRetry() {
        findPresenter(ManagerPresenter.class).loadManagers(true, roomNum, keyword);
    }

    @Override
    public void onManagersLoaded(boolean clearMode, ChatListModel model) {
        // Created lazily on the first result. onAdminAdded uses the adapter without a null check,
        // which works because an add needs a row that was already loaded.
        if (adapter == null) {
            adapter = new ManagerSearchAdapter(getContext(), this, roomType);
            adapter.getLoadMoreModule().setLoadMoreListener(this);
            recyclerView.setAdapter(adapter);
        }
        // A clear load replaces the rows and picks the content or empty state from isLoaded. A
        // paged load appends the rows and either ends load-more or re-arms it.
        if (clearMode) {
            adapter.setItems(model.getUsers());
            switchState(model.isLoaded() ? STATE_CONTENT : STATE_EMPTY);
        } else {
            adapter.addItems(model.getUsers());
            if (model.isLoaded()) {
                adapter.getLoadMoreModule().setLoadEnd();
            } else {
                adapter.getLoadMoreModule().resetLoadMore();
            }
        }
    }

    @Override
    public void onAdd(ChatListModel.ChatMessageModel chatMessage) {
        findPresenter(ManagerPresenter.class).addManager(roomNum, chatMessage, roomType);
    }

    /**
     * Stores the keyword so later load-more, retry and refresh calls use it. Clears the old rows
     * immediately so they don't stay visible while the new search runs.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        if (adapter != null) {
            adapter.setItems(new ArrayList<>());
        }
        findPresenter(ManagerPresenter.class).loadManagers(true, roomNum, keyword);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roomNum = getArguments().getInt(ROOM_NUM_KEY);
            roomType = getArguments().getInt(ROOM_TYPE_KEY, 1);
            keyword = getArguments().getString(KEYWORD_KEY);
        }
        // Room type 3 uses a transparent background.
        if (roomType == 3) {
            setBackgroundColor(0);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Any failed load, including a load-more page, switches the whole screen to the error
        // state.
        switchState(STATE_ERROR);
        if (throwable instanceof BusinessException) {
            ToastUtils.showToast(getContext(), throwable.getMessage());
        }
    }

    @Override
    public void onRefreshStart(boolean clearMode) {
        // When offline, no request is made: the user gets a toast and the refreshable content view
        // is shown again.
        if (!NetUtil.isNetworkConnected(getContext())) {
            ToastUtils.showToastRes(getContext(), R.string.http_load_failed);
            showContentRefreshable();
            return;
        }
        findPresenter(ManagerPresenter.class).loadManagers(clearMode, roomNum, keyword);
    }
}
