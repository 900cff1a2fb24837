/*
 * A pull-to-refresh page showing a two-column room feed supplied by LiveRoomListPresenter. The
 * factory arguments are read in onCreate; showType 3 selects a finished-live mode that loads
 * through loadEndLiveFeed, forces the mixed channel and room type 0, keeps at most two items and
 * turns off refresh and nested scrolling. The presenter answers through onPullDownLoaded,
 * onPullUpLoaded and onPullError, which fill the adapter and switch the page state. Scroll stops
 * report progress to LiveInvitationManager, and a "liveChangeTabLive" event triggers a reload.
 */
package com.albevo.sdk.app.live.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.base.livemirror.LiveMirror;

import app.login.room.RoomEntryHelper;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class KyLiveSubFragment extends RefreshFragment implements RoomListView, LoadMoreListener {

    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_BACKGROUND = "back_ground";
    private static final String KEY_PAGE_TITLE = "pageTitle";
    private static final String KEY_ROOM_TYPE = "roomType";
    private static final String KEY_SHOW_TYPE = "showType";
    /**
     * These five fields are set only in onCreate from the arguments bundle.
     */
    private String channel;
    private int backgroundColor;
    private String pageTitle;
    private int roomType;
    private int showType;
    private RecyclerView recyclerView;
    private KyLiveFeedAdapter feedAdapter;

    /**
     * Chosen in onCreate: "finished", "home_list", "audio_list" or "video_list"; it stays null for
     * any other room type, for example 2.
     */
    private String listTrackName;

    public static KyLiveSubFragment newInstance(String channel, @ColorInt int backgroundColor, String pageTitle, int roomType) {

        // Plain instances always use showType 2, the regular room list.
        return newInstanceWithParams(channel, backgroundColor, pageTitle, roomType, 2);
    }

    public static KyLiveSubFragment newInstanceWithParams(String channel, @ColorInt int backgroundColor, String pageTitle, int roomType, int showType) {
        KyLiveSubFragment fragment = new KyLiveSubFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHANNEL, channel);
        bundle.putInt(KEY_BACKGROUND, backgroundColor);
        bundle.putString(KEY_PAGE_TITLE, pageTitle);
        bundle.putInt(KEY_ROOM_TYPE, roomType);
        bundle.putInt(KEY_SHOW_TYPE, showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onLiveChangeTab(String event) {
        // The event payload is ignored; the list reloads only when RoomEntryHelper.lastEventTime1,
        // compared in epoch seconds, is earlier than the current second.
        if (RoomEntryHelper.lastEventTime1 < System.currentTimeMillis() / 1000) {
            findPresenter(LiveRoomListPresenter.class).refreshRooms(channel, roomType);
        }
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        // In finished-live mode the next page comes from loadEndLiveFeed(false); otherwise the
        // channel and room type are paged.
        if (showType == 3) {
            findPresenter(LiveRoomListPresenter.class).loadEndLiveFeed(false);
        } else {
            findPresenter(LiveRoomListPresenter.class).loadMoreRooms(channel, roomType);
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The initial load happens on first visibility, not on creation; onRetry and pull-down
        // refresh use the same two branches.
        if (showType == 3) {
            findPresenter(LiveRoomListPresenter.class).loadEndLiveFeed(true);
        } else {
            findPresenter(LiveRoomListPresenter.class).refreshRooms(channel, roomType);
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LiveRoomListPresenter(this)};
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The background is applied before inflating; switchState also reads it to pick the
        // loading style.
        setBackgroundColor(backgroundColor);
        return inflater.inflate(R.layout.recycler_view_only_sdk, container, false);
    }

    @Override
    public void onRetry() {
        if (showType == 3) {
            findPresenter(LiveRoomListPresenter.class).loadEndLiveFeed(true);
        } else {
            findPresenter(LiveRoomListPresenter.class).refreshRooms(channel, roomType);
        }
    }

    @Override
    protected void onContentViewRecreated(@NonNull LayoutInflater inflater, @Nullable View contentView, @Nullable Bundle savedInstanceState) {
        // After the view is recreated, the adapter is re-notified so the existing items are drawn
        // again.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    // 自定义背景色时，状态4改为状态8
    @Override
    protected void switchState(int state) {
        // With a non-white background, the loading state is shown as the shimmer loading state.
        super.switchState(backgroundColor != Color.WHITE && state == STATE_LOADING ? STATE_LOADING_SHIMMER : state);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Throws NullPointerException with "need bundle" when the fragment was built without the
        // factory methods.
        Objects.requireNonNull(arguments, "need bundle");
        channel = arguments.getString(KEY_CHANNEL);
        // Defaults: white background, room type 0 and showType 2.
        backgroundColor = arguments.getInt(KEY_BACKGROUND, Color.WHITE);
        pageTitle = arguments.getString(KEY_PAGE_TITLE);
        roomType = arguments.getInt(KEY_ROOM_TYPE, 0);
        showType = arguments.getInt(KEY_SHOW_TYPE, 2);
        // Finished-live mode overrides whatever channel and room type were passed.
        if (showType == 3) {
            channel = "mixed";
            roomType = 0;
            listTrackName = "finished";
        } else if (roomType == 0) {
            listTrackName = "home_list";
        } else if (roomType == 1) {
            listTrackName = "audio_list";
        } else if (roomType == 3) {
            listTrackName = "video_list";
        }
    }

    @Override
    public void onPullDownLoaded(List<MultiModel> models, boolean hasMore) {
        // The adapter is created on the first pull-down result and reused afterwards; the
        // load-more listener is attached at the same time.
        if (feedAdapter == null) {
            feedAdapter = new KyLiveFeedAdapter(this.getContext(), new LiveFeedHolderCreator(), pageTitle, channel, roomType, listTrackName);
            feedAdapter.getLoadMoreModule().setLoadMoreListener(this);
            recyclerView.setAdapter(feedAdapter);
        }
        // A null result is treated as an empty page.
        if (models == null) {
            models = new ArrayList<>();
        }
        if (showType == 3) {
            // Finished-live mode keeps only the first two items: five results show items 0 and 1.
            if (models.size() > 2) {
                models = models.subList(0, 2);
            }
            setRefreshEnabled(false);
            recyclerView.setNestedScrollingEnabled(false);
        }
        // The second argument replaces the current items; the presenter's offset is copied to the
        // adapter after every page.
        feedAdapter.setItems(models, true);
        feedAdapter.setOffset(findPresenter(LiveRoomListPresenter.class).getOffset());
        // The empty state is shown only when this page and the adapter both hold no data.
        if (CollectionUtils.isEmpty(models) && feedAdapter.getDataCount() <= 0) {
            setEmptyImageRes(R.drawable.ic_status_empty_black);
            switchState(STATE_EMPTY);
            if (showType == 3) {
                setRefreshEnabled(false);
            }
        } else {
            switchState(STATE_CONTENT);
            feedAdapter.setHasMore(hasMore);
        }
        // After a refresh the list scrolls back to the top.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onPullError(boolean isDownRefresh) {
        // Without an adapter the count is -1, so an error before any data has loaded shows
        // STATE_ERROR. With data on screen the content stays, and a failed load-more marks the
        // footer as failed.
        int count = feedAdapter != null ? feedAdapter.getDataCount() : -1;
        if (count > 0) {
            switchState(STATE_CONTENT);
            if (!isDownRefresh) {
                feedAdapter.getLoadMoreModule().setLoadFailed();
            }
        } else {
            switchState(STATE_ERROR);
        }
    }

    @Override
    public void onPullUpLoaded(List<MultiModel> models, boolean hasMore) {
        // Appends to the adapter created by onPullDownLoaded and updates the paging flag and
        // offset.
        switchState(STATE_CONTENT);
        feedAdapter.addItems(models);
        feedAdapter.setHasMore(hasMore);
        feedAdapter.setOffset(findPresenter(LiveRoomListPresenter.class).getOffset());
    }

    @Override
    public void onRefreshStart(boolean isDownRefresh) {
        // Only pull-down refresh is handled here. When offline it shows a toast and restores the
        // content without calling the presenter; otherwise it reloads and resets the invitation
        // progress.
        if (isDownRefresh) {
            if (!NetUtil.isNetworkAvailable(getContext())) {
                ToastUtils.show(getContext(), R.string.http_load_failed);
                showContentRefreshable();
                return;
            }
            if (showType == 3) {
                findPresenter(LiveRoomListPresenter.class).loadEndLiveFeed(true);
            } else {
                findPresenter(LiveRoomListPresenter.class).refreshRooms(channel, roomType);
            }
            LiveInvitationManager.getInstance().resetProgress();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.recyclerView);
        // 12 dp of bottom padding below the last row.
        recyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(context, 12f));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The load-more footer spans both columns, while each room takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return feedAdapter.isLoadMorePosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each scroll stop the invitation timer restarts. The scene is set once, while
                // it is still 0, to the visible span: first visible 4 and last 9 gives 5. The
                // first visible position is then reported as progress.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LiveInvitationManager.getInstance().startTimer();
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    if (LiveInvitationManager.getInstance().getScene() == 0) {
                        LiveInvitationManager.getInstance().setScene(layoutManager.findLastVisibleItemPosition() - pos);
                    }
                    LiveInvitationManager.getInstance().onProgressChanged(layoutManager.findFirstVisibleItemPosition());
                }
            }
        });
        // Observed with this fragment as owner; the event string is passed on but not used.
        LiveMirror.get().observe(this, "liveChangeTabLive", String.class, event -> {
            onLiveChangeTab(event);
        });
    }
}
