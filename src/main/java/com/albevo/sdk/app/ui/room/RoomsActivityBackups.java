/*
 * Hosts a swipeable pager of live rooms, one RoomsFragment per entry in roomList, seeded from the
 * launching intent and extended through LiveRoomListPresenter. The adapter is attached only once
 * an IM login result with code 0 arrives, or when a new intent arrives. Until then getFragment
 * returns null and no room starts. Page changes stop every non-current fragment, start the
 * selected one through a delayed poll, and request more rooms near the tail. After the list is
 * loaded or extended, a trailing placeholder of room type 10 is appended when the last entry is a
 * real room. Rooms flagged for removal are queued and dropped only when scrolling comes to rest.
 */
package com.albevo.sdk.app.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.karaok.room.service.KaraokeRoomService;
import com.albevo.sdk.app.karaok.room.service.KaraokeVideoRoom;
import com.albevo.sdk.app.live.event.ImLoginResult;
import com.albevo.sdk.app.live.follow.LiveRoomNavigator;
import com.albevo.sdk.app.live.home.LiveRoomListPresenter;
import com.albevo.sdk.app.live.home.RoomListView;
import com.albevo.sdk.app.live2.ActivityStack;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.ui.room.report.LiveJumpReportPresenter;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.video.audience.BackPressHelper;
import com.albevo.sdk.basic.live.rtc.RtcContext;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.business.db.DBContext;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.albevo.sdk.widgets.refresh.RefreshLayout;
import com.albevo.sdk.widgets.refresh.OnRefreshStartListener;
import com.albevo.sdk.widgets.refresh.RefreshCallback;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import app.rtc.engine.RtcEngine;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomsActivityBackups extends MVPActivity implements RoomListView, OnRefreshStartListener {

    /**
     * Intent extra keys. parseIntent reads the position, list, last request id, channel, room
     * type, source and join source, and onNewIntent reads KEY_FROM.
     */
    public final static String KEY_POSITION = "selectedPosition";
    public static final String KEY_LIST = "dataList";
    public static final String KEY_LAST_REQUEST_ID = "lastRequestId";
    public static final String KEY_ENABLE_LOAD_MORE = "enableLoadMore";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_ROOM_TYPE = "fromRoomType";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_JOIN_LIVE_SOURCE = "joinLiveSource";
    public static final String KEY_FROM = "from";
    public static final String IS_FORM_LIVE_ROOM = "isFromLiveRoom";

    private ViewPager2 viewPager;
    private RefreshLayout refreshLayout;
    /**
     * Index of the page treated as current, set from the intent, by onPageSelected and by
     * showNextRoom. Lookups with it go through getFeedItem and getFragment, which return null past
     * the end of the list.
     */
    private int currentIndex = 0;
    @Nullable
    private RoomsAdapter adapter;
    /**
     * Backing list for the pager, passed to the adapter and to VoiceRoomModelSingle. getFeedItem
     * casts each entry's data to LiveFeedItemModel, and in-place changes are followed by adapter
     * notify calls.
     */
    private final List<MultiModel> roomList = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread creating the
     * activity. onDestroy clears it so the start poll cannot outlive the activity.
     */
    private final Handler readyHandler = new Handler();
    private String channel = "";
    private int fromRoomType = 0;
    /**
     * Prevents overlapping load-more requests. It is set before each loadMore or loadMoreRooms
     * call and cleared in onPullUpLoaded and onPullError.
     */
    private boolean loadingMore = false;
    /**
     * Number of rooms asked for by the next load. parseIntent may shrink it to fill only the first
     * page, and each completed load resets it to the configured maximum.
     */
    private int pageSize = 50;
    private String source = "";
    /**
     * Static, so shared by all instances. It is reset on create, bumped each time the list is
     * replaced, and handed to the adapter as its salt.
     */
    private static int adapterVersion;
    private String joinLiveSource = "";
    private boolean finishLive = false;
    /**
     * Room ids and their list indexes queued by markRemoveList; removeErrorRoom consumes the
     * indexes once scrolling goes idle.
     */
    private final ArrayList<String> pendingRemoveKeys = new ArrayList<>();
    private final ArrayList<Integer> pendingRemoveIndexes = new ArrayList<>();

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        // True only while the user's finger drives the scroll, so onPageScrolled ignores settling
        // and programmatic scrolls.
        private boolean dragging = false;
        private int lastOffsetPixel = 0;

        // Marks hidden and calls stopRoom(false) on each created fragment except the one at
        // current, unlike the stopRoom(true) used when the activity finishes.
        private void resetOtherFragments(int current) {
            for (int i = 0; i < roomList.size(); i++) {
                RoomsFragment fragment = getFragment(i);
                if (i != current && fragment != null) {
                    fragment.markHidden();
                    fragment.stopRoom(false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            dragging = state == ViewPager2.SCROLL_STATE_DRAGGING;
            // At rest every page but the visible one is stopped, and queued removals run now,
            // while no page is moving under them.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                int current = viewPager.getCurrentItem();
                resetOtherFragments(current);
                removeErrorRoom();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (!dragging) {
                return;
            }
            // Direction comes from comparing pixel offsets of successive callbacks: a growing
            // offset reveals position + 1, otherwise position itself. E.g. at position 3 with the
            // offset rising from 120 to 200, next is 4, and with currentIndex 3 that fragment gets
            // onSelected(1). Dragging back to position 2 gives onSelected(-1).
            boolean forward = positionOffsetPixels > lastOffsetPixel;
            int next = position + (forward ? 1 : 0);
            if (positionOffset > 0.05 || positionOffset < 0.95) {
                lastOffsetPixel = positionOffsetPixels;
            }

            RoomsFragment fragment = getFragment(next);
            if (fragment != null && next != currentIndex) {
                fragment.onSelected(next - currentIndex);
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Other pages are stopped before currentIndex moves. The new page then starts with
            // swiping disabled until a roomsEnableScroll event or a load error turns it back on.
            resetOtherFragments(position);
            currentIndex = position;
            RoomsFragment fragment = getFragment(position);
            if (fragment != null) {
                setScrollEnabled(false);
                fragment.start();
                // Once a page has been started, joinLiveSource holds up_down in place of the
                // intent's value.
                if (!StringUtils.isEqual("up_down", joinLiveSource)) {
                    joinLiveSource = "up_down";
                }
            }
            // Prefetches when the second-to-last entry or the end card is selected. With 9 rooms
            // plus the end card, selecting index 8 or 9 calls loadMore with the current offset and
            // pageSize.
            if (position == roomList.size() - 2 || isEndCardType(position)) {
                if (loadingMore) {
                    return;
                }
                loadingMore = true;
                findPresenter(LiveRoomListPresenter.class).loadMore(channel, fromRoomType, pageSize);
            }
        }
    };

    /**
     * Appends a type-10 end card that copies the last room's cover. Nothing is added if the list
     * is empty, already ends with an end card, or its last data is null. Returns whether an entry
     * was added.
     */
    private boolean addEndRoomIfNeeded() {
        if (roomList.size() > 0) {
            LiveFeedItemModel liveFeedItemModel = getFeedItem(roomList.size() - 1);
            if (liveFeedItemModel == null || liveFeedItemModel.getRoomType() == 10) {
                return false;
            }

            LiveFeedItemModel roomItem = new LiveFeedItemModel();
            roomItem.setRoomCover(liveFeedItemModel.getRoomCover());
            roomItem.setRoomType(10);

            MultiModel multiModel = new MultiModel();
            multiModel.setData(roomItem);
            roomList.add(multiModel);
            return true;
        }
        return false;
    }

    /**
     * Starts the fragment at currentIndex 100 ms later, then re-polls every 50 ms until the pager
     * has created it, stopping only when the activity is finishing. currentIndex is read on every
     * run, so a page change in the meantime redirects the start.
     */
    private void postSelectedFragmentUpdate() {
        final Handler handler = readyHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomsFragment fragment = getFragment(currentIndex);
                if (fragment != null) {
                    fragment.start();
                    if (!StringUtils.isEqual("up_down", joinLiveSource)) {
                        joinLiveSource = "up_down";
                    }
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    handler.postDelayed(this, 50);
                }
            }
        }, 100);
    }

    //切换房间的引导
    private void initGuideView() {
        // After inflation a ViewStub removes itself from the hierarchy, so a null lookup means the
        // guide was already inflated in this layout.
        ViewStub viewStub = findViewById(R.id.guideViewStub);
        if (viewStub == null) {
            return;
        }

        // The guide shows only while the persisted first-enter flag is set. Tapping it clears the
        // flag and hides the view, so later entries skip it.
        if (DBContext.INSTANCE.getPersistent().isFirstEnterRoom()) {
            View guideGroup = viewStub.inflate();
            guideGroup.setOnClickListener(v -> {
                DBContext.INSTANCE.getPersistent().setFirstEnterRoom(false);
                v.setVisibility(View.GONE);
            });
        }

    }

    /**
     * Acts only when a forced feed refresh is pending, the room was not minimized, the live was
     * marked finished and the source is voice_feed or talk. Once it acts, clearing forceRefresh
     * makes the repeat call from finish or onPause do nothing.
     */
    private void stopVoiceFeedIfNeeded() {
        if (LiveRoomNavigator.forceRefresh) {
            if (!minimized) {
                if (finishLive) {
                    if (StringUtils.isEqual("voice_feed", source) || StringUtils.isEqual("talk", source)) {
                        UserSession.AppConfig.markFeedRefresh();
                        LiveRoomNavigator.forceRefresh = false;
                    }
                }
            }
        }
    }


    /**
     * Bound to the liveRoomClose event; the payload is ignored, so any event finishes the
     * activity.
     */
    private void onRoomCloseEvent(Boolean closed) {
        finish();
    }

    @Nullable
    private LiveFeedItemModel getFeedItem(int index) {
        // Only indexes at or past the end yield null; callers keep index non-negative.
        if (index >= roomList.size()) {
            return null;
        }
        return (LiveFeedItemModel) roomList.get(index).getData();
    }
    /**
     * Compares, as strings, the room id of the pager's visible item with key, matching the string
     * keys built by markRemoveList.
     */
    private boolean isCurrentRoom(String key) {
        LiveFeedItemModel liveFeedItemModel = getFeedItem(viewPager.getCurrentItem());
        if (liveFeedItemModel == null) {
            return false;
        }
        return StringUtils.isEqual("" + liveFeedItemModel.getRoomID(), key);
    }

    private RtcEngine rtcEngine() {
        return RtcContext.INSTANCE.rtcEngine();
    }


    @Override
    public boolean isWhiteStateTextColor() {
        return true;
    }
    private boolean isEndCardType(int index) {
        LiveFeedItemModel liveFeedItemModel = getFeedItem(index);
        return liveFeedItemModel != null && liveFeedItemModel.getRoomType() == 10;
    }

    /**
     * Set through setMinimizeRoom; while true, stopVoiceFeedIfNeeded leaves the feed refresh flag
     * untouched.
     */
    private boolean minimized = false;

    public void setMinimizeRoom() {
        minimized = true;
    }

    public String getSource() {
        return source;
    }

    /**
     * Advances one page without a drag. The field is updated before setCurrentItem so the delayed
     * start targets the new page. E.g. at index 4 of 10 it moves to 5; at index 9 it does nothing.
     */
    public void showNextRoom() {
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex < 0) {
            return;
        }

        if (currentIndex < roomList.size() - 1) {
            this.currentIndex = currentIndex + 1;
            viewPager.setCurrentItem(currentIndex + 1);
            postSelectedFragmentUpdate();
        }

    }

    /**
     * Types 1 and 2 pass their own type through, and type 3 is forwarded as 3; other types are
     * ignored. The activity's source goes first and the caller's source second.
     */
    public void switchRoom(int roomId, int roomType, String source) {
        if (roomType == 1 || roomType == 2) {
            LiveRoomNavigator.startRoomWithSource(this, roomId, roomType, this.source, source, true);
        } else if (roomType == 3) {
            LiveRoomNavigator.startRoomWithSource(this, roomId, 3, this.source, source, true);
        }
    }

    public void setFinishLive(boolean finishLive) {
        this.finishLive = finishLive;
    }

    /**
     * Runs after a successful IM login. It prepares the RTC engine, attaches the adapter and page
     * callback, and jumps to the intent's position without animation, keeping one offscreen page
     * on each side. Swiping stays off until roomsEnableScroll or onPullError enables it.
     */
    private void setupAdapter() {
        rtcEngine().setClientRole(2);
        rtcEngine().setChannelProfile(1);
        rtcEngine().enableAudio();
        rtcEngine().enableVideo();
        adapter = new RoomsAdapter(roomList, getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.setOffscreenPageLimit(1);
        postSelectedFragmentUpdate();
        setScrollEnabled(false);
        refreshLayout.setBackgroundResource(R.drawable.bg_room_refresh);
    }

    private void setScrollEnabled(boolean scrollEnabled) {
        refreshLayout.setRefreshEnable(scrollEnabled);
        viewPager.setUserInputEnabled(scrollEnabled);
    }

    /**
     * Also called from onNewIntent, so each field is overwritten. A missing channel or source
     * extra leaves null, and joinLiveSource falls back to source.
     */
    private void parseIntent(Intent intent) {
        currentIndex = intent.getIntExtra(KEY_POSITION, 0);
        channel = intent.getStringExtra(KEY_CHANNEL);
        fromRoomType = intent.getIntExtra(KEY_ROOM_TYPE, 0);
        source = intent.getStringExtra(KEY_SOURCE);
        joinLiveSource = intent.getStringExtra(KEY_JOIN_LIVE_SOURCE);
        if (joinLiveSource == null) {
            joinLiveSource = source;
        }
        roomList.clear();
        ArrayList<Parcelable> data = intent.getParcelableArrayListExtra(KEY_LIST);
        // An empty or missing list closes all room services and finishes the activity.
        if (CollectionUtils.isEmpty(data)) {
            VoiceRoomService.stopFromActivity(this);
            VideoRoomService.stopByHost(this);
            KaraokeRoomService.stopService(this);
            ToastUtils.showToast(this, R.string.no_more_room);
            finish();
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            MultiModel multiModel = new MultiModel();
            multiModel.setData((MultiData) data.get(i));
            roomList.add(multiModel);
        }

        // The end card is added before the list is shared with VoiceRoomModelSingle and before the
        // paging maths below, so the counts include it.
        addEndRoomIfNeeded();
        final int lastRequestId = intent.getIntExtra(KEY_LAST_REQUEST_ID, 0);

        VoiceRoomModelSingle.IT.get().setChannel(channel);
        VoiceRoomModelSingle.IT.get().replaceFeedItems(roomList);
        // A zero maximum is replaced by 50 before it is used as the divisor below.
        if (RoomConfigModel.getInstance().getMaxSize() == 0) {
            RoomConfigModel.getInstance().setMaxSize(50);
        }
        // Picks the next load's offset and size. With maxSize 50, 51 entries give 50 % 50 == 0, so
        // the next load starts at offset 0 with 50. With 21 entries and lastRequestId 7, loading
        // continues from offset 7, asking for 50 - 21 = 29. With no lastRequestId and no exact
        // multiple, both stay unchanged.
        if ((roomList.size() - 1) % RoomConfigModel.getInstance().getMaxSize() == 0) {
            findPresenter(LiveRoomListPresenter.class).setOffset(0);
            pageSize = RoomConfigModel.getInstance().getMaxSize();
        } else if (lastRequestId > 0) {
            if (roomList.size() > RoomConfigModel.getInstance().getMaxSize()) {
                findPresenter(LiveRoomListPresenter.class).setOffset(0);
                pageSize = RoomConfigModel.getInstance().getMaxSize();
            } else {
                findPresenter(LiveRoomListPresenter.class).setOffset(lastRequestId);
                pageSize = RoomConfigModel.getInstance().getMaxSize() - roomList.size();
            }
        }

        if (UserSession.AppConfig.isReportEnabled()) {
            findPresenter(LiveJumpReportPresenter.class).reportJoinRoom();
        }
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        viewPager = findViewById(R.id.viewPager);
        // Pager view state is not saved, so after recreation the page comes from the intent
        // position set in setupAdapter.
        viewPager.setSaveEnabled(false);
        initGuideView();
    }

    @Nullable
    private RoomsFragment getFragment(int position) {
        if (adapter == null || position >= adapter.getItemCount()) {
            return null;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + adapter.getItemId(position));
        if (fragment instanceof RoomsFragment) {
            return (RoomsFragment) fragment;
        }
        return null;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LiveRoomListPresenter(this), new LiveJumpReportPresenter()};
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Teardown runs only when the activity is really finishing, not on an ordinary pause.
        if (isFinishing()) {
            // activity退出的时候
            for (int i = 0; i < roomList.size(); i++) {
                RoomsFragment fragment = getFragment(i);
                if (fragment != null) {
                    fragment.markHidden();
                    fragment.stopRoom(true);
                }
            }
            // For a type-3 current room, audio and video are also shut down on the shared engine
            // and the playback mode is set to -1.
            LiveFeedItemModel liveFeedItemModel = getFeedItem(viewPager.getCurrentItem());
            if (liveFeedItemModel != null
                    && liveFeedItemModel.getRoomType() == 3) {
                RtcContext.INSTANCE.rtcEngine().disableAudio();
                RtcContext.INSTANCE.rtcEngine().disableVideo();
                RtcContext.INSTANCE.rtcEngine().stopVideo();
                KaraokeVideoRoom.create(this).setPlaybackMode(-1);

                //视频播放结束还原标志位
                VoiceRoomModelSingle.IT.get().setInRoom(false);
            }

            stopVoiceFeedIfNeeded();
        }
    }

    @Override
    public void finish() {
        super.finish();
        stopVoiceFeedIfNeeded();
    }

    /**
     * Counts consecutive empty load-more responses. It is reset by any pull-down result, a
     * non-empty load-more, an error, and after the third retry.
     */
    private int retryCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // autoJoin is consumed once: the feed refresh decision is captured and the flag cleared,
        // so later creations keep the existing forceRefresh.
        if (LiveRoomNavigator.autoJoin) {
            LiveRoomNavigator.forceRefresh = UserSession.AppConfig.shouldRefreshFeed();
            LiveRoomNavigator.autoJoin = false;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_rooms_max);
        // parseIntent may call finish on an empty list, but setup continues. initView runs before
        // any IM login result can reach setupAdapter, which needs viewPager and refreshLayout.
        parseIntent(getIntent());
        initView();
        LiveMirror.get().observe(this, "liveRoomClose", Boolean.class, this::onRoomCloseEvent);
        // Registered forever, so it removes itself on its first value and ignores results that
        // arrive while finishing. A null result or non-zero code only shows a message and leaves
        // the pager without an adapter; code 0 builds it.
        LiveMirror.get().observeForever("imLoginResult", ImLoginResult.class, new Observer<ImLoginResult>() {
            @Override
            public void onChanged(@Nullable ImLoginResult imLoginResult) {
                LiveMirror.get().removeObserver("imLoginResult", this);
                if (isFinishing()) {
                    return;
                }
                if (imLoginResult == null) {
                    ToastUtils.showMessage(RoomsActivityBackups.this, getString(R.string.live_im_login_error));
                } else {
                    if (imLoginResult.getCode() == 0) {
                        setupAdapter();
                    } else {
                        ToastUtils.showMessage(RoomsActivityBackups.this, imLoginResult.getMessage());
                    }
                }
            }
        });
        // Events on roomsEnableScroll drive setScrollEnabled; they re-enable the swiping that
        // setupAdapter and onPageSelected turn off.
        LiveMirror.get().observeSticky(this, "roomsEnableScroll", Boolean.class, this::setScrollEnabled);
        // The /imLoginIn request is started only after the imLoginResult observer is in place.
        new CompassRequestBuilder(AppContext.getContext(), "/imLoginIn").putString("sign", RoomConfigModel.getInstance().getSign()).start();
        adapterVersion = 0;
        if (adapter != null) {
            adapter.setSalt(0);
        }
        ActivityStack.INSTANCE.start();
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        readyHandler.removeCallbacksAndMessages(null);
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        ActivityStack.INSTANCE.stop();
    }

    @Override
    public void onRefreshStart(boolean fromTouch) {
        findPresenter(LiveRoomListPresenter.class).setOffset(0);
        pageSize = RoomConfigModel.getInstance().getMaxSize();
        findPresenter(LiveRoomListPresenter.class).refreshRoomsWithSize(channel, fromRoomType, pageSize);
    }

    @Override
    public boolean onRefreshComplete(RefreshCallback callback) {
        return false;
    }

    @Override
    public void onPullDownLoaded(List<MultiModel> items, boolean hasMore) {
        retryCount = 0;
        refreshLayout.finishRefresh();
        if (CollectionUtils.size(items) > 0) {
            LiveFeedItemModel currentFeedItem = getFeedItem(currentIndex);
            if (currentFeedItem == null || currentFeedItem.getRoomType() != 1) {
                //刷新数据前停止当前播放
                RoomsFragment fragment = getFragment(currentIndex);
                if (fragment != null) {
                    fragment.markHidden();
                    fragment.stopRoom(false);
                }
            }
            adapterVersion += 1;
            if (adapter != null) {
                adapter.setSalt(adapterVersion);
            }

            roomList.clear();
            roomList.addAll(items);

            addEndRoomIfNeeded();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            postSelectedFragmentUpdate();

            findPresenter(LiveRoomListPresenter.class).setOffset(0);
            pageSize = RoomConfigModel.getInstance().getMaxSize();
            if (currentIndex == roomList.size() - 2 || isEndCardType(currentIndex)) {
                if (loadingMore) {
                    return;
                }
                loadingMore = true;
                findPresenter(LiveRoomListPresenter.class).loadMore(channel, fromRoomType, pageSize);
            }
        } else {
            ToastUtils.showToast(this, R.string.live_room_no_data);
        }
    }

    @Override
    public void onPullUpLoaded(List<MultiModel> items, boolean hasMore) {
        loadingMore = false;

        if (CollectionUtils.isEmpty(items)) {
            //上拉加载无数据的情况处理
            if (loadingMore) {
                return;
            }
            // An empty page is retried up to three times through loadMoreRooms from offset 0. The
            // fourth consecutive empty result resets the counter and stops.
            if (retryCount < 3) {
                //请求远程
                findPresenter(LiveRoomListPresenter.class).setOffset(0);
                loadingMore = true;
                findPresenter(LiveRoomListPresenter.class).loadMoreRooms(channel, fromRoomType);
                retryCount++;
            } else {
                findPresenter(LiveRoomListPresenter.class).setOffset(0);
                retryCount = 0;
            }

            return;
        }
        retryCount = 0;
        ArrayList<MultiModel> moreList = new ArrayList<>();
        // When the list holds exactly two entries in the mixed channel, its first room filters out
        // new items with the same room type and owner room id, so that room is not repeated. An
        // end card in that slot disables the filter.
        LiveFeedItemModel lastFirstLiveFeedItemModel = CollectionUtils.size(roomList) == 2
                && roomList.get(0) != null
                && roomList.get(0).getData() instanceof LiveFeedItemModel
                && StringUtils.isEqual(channel, "mixed")
                ? (LiveFeedItemModel) roomList.get(0).getData() : null;
        if (lastFirstLiveFeedItemModel != null && lastFirstLiveFeedItemModel.getRoomType() == 10) {
            lastFirstLiveFeedItemModel = null;
        }
        // A single new item is taken as is, without the filter. In larger batches, entries whose
        // data is not a LiveFeedItemModel are dropped.
        if (CollectionUtils.size(items) == 1) {
            moreList.addAll(items);
        } else {
            for (int i = 0; i < items.size(); i++) {
                MultiModel multiModel = items.get(i);
                if (multiModel.getData() instanceof LiveFeedItemModel) {
                    LiveFeedItemModel liveFeedItemModel = (LiveFeedItemModel) multiModel.getData();
                    if (lastFirstLiveFeedItemModel == null
                            || lastFirstLiveFeedItemModel.getRoomType() != liveFeedItemModel.getRoomType()
                            || lastFirstLiveFeedItemModel.getOwnerRoomID() != liveFeedItemModel.getOwnerRoomID()) {
                        moreList.add(multiModel);
                    }
                }
            }
        }
        if (CollectionUtils.isNotEmpty(moreList)) {
            int lastPosition = roomList.size() - 1;
            // An end card at the tail is overwritten by the first new room rather than left in the
            // middle. E.g. [A, end] plus [B, C] becomes [A, B, C], which gains a fresh end card
            // when an adapter exists.
            if (isEndCardType(lastPosition)) {
                roomList.get(lastPosition).setData(moreList.remove(0).getData());
            }

            roomList.addAll(moreList);
            if (adapter != null) {
                addEndRoomIfNeeded();
                adapter.notifyDataSetChanged();
            }

        }
        // After any non-empty response, the next load starts at offset 0 with the full page size.
        findPresenter(LiveRoomListPresenter.class).setOffset(0);
        pageSize = RoomConfigModel.getInstance().getMaxSize();
    }

    @Override
    public void onPullError(boolean isLoadMore) {
        loadingMore = false;
        retryCount = 0;
        refreshLayout.finishRefresh();
        if (isEndCardType(currentIndex)) {
            RoomsFragment fragment = getFragment(currentIndex);
            if (fragment instanceof LiveRoomLoadingFragment) {
                if ((LiveRoomLoadingFragment) getFragment(currentIndex) != null) {
                    ((LiveRoomLoadingFragment) getFragment(currentIndex)).showError();
                    setScrollEnabled(true);
                }
            }
        }
    }
    public String getChannel() {
        return channel;
    }
    public String getJoinLiveSource() {
        return joinLiveSource;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            int from = intent.getIntExtra(KEY_FROM, -1);
            if (from == 0) {
                return;
            }
            parseIntent(intent);
        }
        if (adapter == null) {
            adapter = new RoomsAdapter(roomList, getSupportFragmentManager(), getLifecycle());
            viewPager.setAdapter(adapter);
        } else {
            adapterVersion += 1;
            adapter.setSalt(adapterVersion);
            adapter.updateItems(roomList);
        }


        viewPager.setCurrentItem(currentIndex, false);
        postSelectedFragmentUpdate();
    }

    /**
     * Queues each list index whose room id matches removeRoomId, skipping it when that room is the
     * visible page; removal waits for removeErrorRoom. The key list is emptied before returning.
     */
    public void markRemoveList(int removeRoomId) {
        if (pendingRemoveKeys.contains("" + removeRoomId)) {
            return;
        }
        pendingRemoveKeys.add("" + removeRoomId);
        for (int i = 0; i < pendingRemoveKeys.size(); i++) {
            String key = pendingRemoveKeys.get(i);
            for (int j = 0; j < roomList.size(); j++) {
                if (StringUtils.isEqual("" + ((LiveFeedItemModel) roomList.get(j).getData()).getRoomID(), key)) {
                    if (!isCurrentRoom(key)) {
                        pendingRemoveIndexes.add(j);
                    }
                }
            }
        }
        pendingRemoveKeys.clear();
    }
    /**
     * Indexes are removed one at a time from the highest down, so a removal shifts none of the
     * entries still queued. The queue is kept if nothing could be removed, such as when there is
     * no adapter or the index is the current page.
     */
    public void removeErrorRoom() {
        boolean updateRoom = false;
        Collections.sort(pendingRemoveIndexes, Collections.reverseOrder());

        for (int i = 0; i < pendingRemoveIndexes.size(); i++) {
            int index = pendingRemoveIndexes.get(i);
            if (roomList.size() > index) {
                if (index != currentIndex) {
                    if (adapter != null) {
                        roomList.remove(index);
                        adapter.notifyItemRemoved(index);
                        updateRoom = true;
                    }
                }
            }
        }
        // Any successful removal clears the whole queue, including indexes skipped as out of range
        // or current. E.g. queued [5, 2] with currentIndex 2 removes index 5, then drops 2 from
        // the queue.
        if (updateRoom) {
            pendingRemoveIndexes.clear();
        }

    }

    @Override
    public void onBackPressed() {
        // BackPressHelper gets the first chance; default back handling runs only when it returns
        // false.
        if (!BackPressHelper.onActivityBackPressed(this)) {
            super.onBackPressed();
        }
    }
}
