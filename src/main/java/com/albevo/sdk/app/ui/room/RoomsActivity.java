/*
 * Hosts a pager of live rooms, one RoomsFragment per entry in roomList, routed at /live/audio/room
 * behind login, join-check and load interceptors. onCreate loads only the selected room from the
 * intent and requests IM login. Only a successful imLoginResult starts the RTC engine and attaches
 * the adapter. A delayed runnable then polls until the current fragment exists and starts it. Page
 * callbacks stop every other created fragment, start the selected one, and, once scrolling
 * settles, drop rooms queued by markRemoveList. onNewIntent reloads roomList into the same pager,
 * and onPause while finishing stops every room.
 */
package com.albevo.sdk.app.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.compass.interceptor.LiveJoinRoomCheckInterceptor;
import com.albevo.sdk.app.compass.interceptor.LoginFlow;
import com.albevo.sdk.app.karaok.room.service.KaraokeRoomService;
import com.albevo.sdk.app.karaok.room.service.KaraokeVideoRoom;
import com.albevo.sdk.app.live.follow.LiveRoomNavigator;
import com.albevo.sdk.app.live.event.ImLoginResult;
import com.albevo.sdk.app.live2.ActivityStack;
import com.albevo.sdk.app.live.loader.LiveLoadInterceptor;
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
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.compass.annotation.Angle;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import app.rtc.engine.RtcEngine;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Angle(locations = "/live/audio/room",
        interceptors = {LoginFlow.class, LiveJoinRoomCheckInterceptor.class, LiveLoadInterceptor.class})
public class RoomsActivity extends MVPActivity {

    public static final String KEY_SOURCE = "source";
    public static final String KEY_ROOM_TYPE = "fromRoomType";
    public static final String KEY_POSITION = "selectedPosition";
    public static final String KEY_LIST = "dataList";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_LAST_REQUEST_ID = "lastRequestId";
    public static final String KEY_FROM = "from";
    public static final String KEY_ENABLE_LOAD_MORE = "enableLoadMore";
    public static final String IS_FORM_LIVE_ROOM = "isFromLiveRoom";
    public static final String KEY_JOIN_LIVE_SOURCE = "joinLiveSource";
    // Reset to 0 in onCreate and incremented before each adapter.setSalt in onNewIntent, so every
    // reload passes a new value. It is static, so all instances share it.
    private static int requestCounter;
    private ViewPager2 viewPager;
    @Nullable
    private RoomsAdapter adapter;
    // Last selected page. onPageSelected and showNextRoom update it, and the removal and
    // onSelected logic compare against it.
    private int currentPosition = 0;
    private final List<MultiModel> roomList = new ArrayList<>();
    private String channel = "";
    private int fromRoomType = 0;
    private boolean loadingMore = false;
    private int maxRooms = 50;
    private String source = "";
    private String joinLiveSource = "";

    private boolean finishLive = false;
    // Holds ids only while markRemoveList runs; it is cleared at the end of every call.
    private final ArrayList<String> markedRemoveIds = new ArrayList<>();
    // Indexes into roomList waiting for removeErrorRoom, which runs when the pager goes idle.
    private final ArrayList<Integer> removeList = new ArrayList<>();
    // One handler for all ready retries, so onDestroy can cancel every pending one.
    private final Handler readyHandler = new Handler();

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        // The pager does not save or restore its own state on recreation.
        viewPager.setSaveEnabled(false);
    }

    private void setScrollEnabled(boolean enable) {
        viewPager.setUserInputEnabled(enable);
    }

    // Called only from the IM login observer after a result code of 0. The shared RTC engine is
    // configured and started before any room fragment exists.
    private void initViewPager() {
        RtcEngine engine = getRtcEngine();
        engine.setChannelProfile(2);
        engine.setClientRole(1);
        engine.enableAudio();
        engine.startEngine();

        adapter = new RoomsAdapter(roomList, getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // Keeps the neighbouring pages created, so getFragment can find the page being dragged
        // toward.
        viewPager.setOffscreenPageLimit(1);

        scheduleFragmentReady();
        // Swiping stays off until a fragment posts roomsEnableScroll.
        setScrollEnabled(false);
    }

    // channel, source and joinLiveSource are null when their extras are missing, and
    // joinLiveSource falls back to source. Only the selected item is kept; for example, a 10-item
    // list with position 4 yields a one-room list. selectedPosition must be a valid index into
    // dataList.
    private void handleIntent(Intent intent) {
        int selectedPosition = intent.getIntExtra(KEY_POSITION, 0);
        channel = intent.getStringExtra(KEY_CHANNEL);
        fromRoomType = intent.getIntExtra(KEY_ROOM_TYPE, 0);
        source = intent.getStringExtra(KEY_SOURCE);
        joinLiveSource = intent.getStringExtra(KEY_JOIN_LIVE_SOURCE);
        if (joinLiveSource == null) {
            joinLiveSource = source;
        }
        roomList.clear();
        ArrayList<Parcelable> dataList = intent.getParcelableArrayListExtra(KEY_LIST);
        // An empty list stops every room service, shows a toast and finishes, leaving roomList
        // empty.
        if (CollectionUtils.isEmpty(dataList)) {
            VoiceRoomService.stopFromActivity(this);
            VideoRoomService.stopByHost(this);
            KaraokeRoomService.stopService(this);
            ToastUtils.showRes(this, R.string.no_more_room);
            finish();
            return;
        }
        MultiModel model = new MultiModel();
        // Items must be MultiData here, and getRoomModel later casts their data to
        // LiveFeedItemModel.
        model.setData((MultiData) dataList.get(selectedPosition));
        roomList.add(model);
        VoiceRoomModelSingle.IT.get().setChannel(channel);

        // collect joinLiveSource
        if (UserSession.AppConfig.isReportEnabled()) {
            findPresenter(LiveJumpReportPresenter.class).reportJoinRoom();
        }
    }

    // Looks up the fragment by the tag "f" plus its item id, which is the tag FragmentStateAdapter
    // gives its fragments. Returns null when the adapter is missing, the index is past the end, or
    // the page is not created yet.
    @Nullable
    private RoomsFragment getFragment(int index) {
        if (adapter != null && index < adapter.getItemCount()) {
            long itemId = adapter.getItemId(index);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + itemId);
            if (fragment instanceof RoomsFragment) {
                return (RoomsFragment) fragment;
            }
        }

        return null;
    }

    @Nullable
    private LiveFeedItemModel getRoomModel(int index) {
        // Returns null for an index past the end instead of throwing.
        if (index >= roomList.size()) {
            return null;
        }
        return (LiveFeedItemModel) roomList.get(index).getData();
    }

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        // 处于拖拽中的标记
        private boolean dragging = false;
        // Pixel offset seen on the previous drag frame, used to tell which way the drag moves.
        private int lastOffset = 0;

        // Marks hidden and stops, with stopRoom(false), every created fragment except the current
        // one. onPause uses stopRoom(true) instead.
        private void hideOthers(int current) {
            for (int i = 0; i < roomList.size(); i++) {
                RoomsFragment fragment = getFragment(i);
                if (i == current || fragment == null) {
                    continue;
                }
                fragment.markHidden();
                fragment.stopRoom(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            dragging = state == ViewPager2.SCROLL_STATE_DRAGGING;
            // Queued removals happen only once scrolling stops.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                hideOthers(viewPager.getCurrentItem());
                removeErrorRoom();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            // Only user drags count; scrolls from setCurrentItem are ignored here.
            if (!dragging) {
                return;
            }

            // diff is 1 while the offset grows, meaning the next page is coming in, and 0
            // otherwise. For example, at position 2 with the offset rising from 100 to 180 pixels
            // and currentPosition 2, page 3 gets onSelected(1).
            int diff = positionOffsetPixels > lastOffset ? 1 : 0;
            if (positionOffset > 0.05 || positionOffset < 0.95) {
                lastOffset = positionOffsetPixels;
            }
            RoomsFragment fragment = getFragment(position + diff);
            // The current page gets no onSelected, so its loading view is not re-shown.
            if (fragment == null || position + diff == currentPosition) {
                return;
            }

            fragment.onSelected(position + diff - currentPosition);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Other rooms are stopped before currentPosition moves. When the fragment is not
            // created yet nothing starts here, and scheduleFragmentReady has to start it.
            hideOthers(position);
            currentPosition = position;

            // 切换房间
            RoomsFragment fragment = getFragment(position);
            if (fragment != null) {
                // Swiping stays off until the started room re-enables it. After the first start,
                // joinLiveSource reads "up_down" for all later joins.
                setScrollEnabled(false);
                fragment.start();
                if (!StringUtils.equals("up_down", joinLiveSource)) {
                    joinLiveSource = "up_down";
                }
            }
        }
    };

    private RtcEngine getRtcEngine() {
        return RtcContext.INSTANCE.rtcEngine();
    }

    private void scheduleFragmentReady() {
        final Handler handler = readyHandler;
        // The first check runs after 100 ms, then every 50 ms until the fragment at
        // currentPosition exists or the activity is finishing. Because currentPosition is read on
        // each run, a later change of page retargets the retry.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 第一次跳转，必须保证current的fragment已经创建
                RoomsFragment fragment = getFragment(currentPosition);
                if (fragment != null) {
                    fragment.start();
                    if (!StringUtils.equals("up_down", joinLiveSource)) {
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

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new LiveJumpReportPresenter(),
        };
    }

    @Override
    public boolean isWhiteStateTextColor() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish. onPause calls it again while finishing.
        reportExitIfNeeded();
    }

    // Marks the feed for refresh only when forceRefresh is set, the room was not minimized,
    // setFinishLive(true) was called and source is "voice_feed" or "talk". Clearing forceRefresh
    // means a later call does nothing.
    private void reportExitIfNeeded() {
        if (LiveRoomNavigator.forceRefresh) {
            if (!minimized) {
                if (finishLive) {
                    if (StringUtils.equals("voice_feed", source) || StringUtils.equals("talk", source)) {
                        UserSession.AppConfig.markFeedRefresh();
                        LiveRoomNavigator.forceRefresh = false;
                    }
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

    // Moves to the next room if one exists; on the last page it does nothing.
    public void showNextRoom() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < 0) {
            return;
        }
        if (currentItem < roomList.size() - 1) {
            // currentPosition is set before the page changes, and the retry starts the fragment if
            // it does not exist yet.
            currentPosition = currentItem + 1;
            viewPager.setCurrentItem(currentPosition);
            scheduleFragmentReady();
        }
    }

    public String getSource() {
        return source;
    }

    // Ids are compared as strings. Since markedRemoveIds is cleared at the end, it only holds this
    // call's id during the loop. For example, with room ids [7, 9, 7] and the current page on 9,
    // markRemoveList(7) queues indexes 0 and 2.
    public void markRemoveList(int roomID) {
        if (markedRemoveIds.contains("" + roomID)) {
            return;
        }
        markedRemoveIds.add("" + roomID);
        for (int i = 0; i < markedRemoveIds.size(); i++) {
            String id = markedRemoveIds.get(i);
            for (int j = 0; j < roomList.size(); j++) {
                if (StringUtils.equals("" + ((LiveFeedItemModel) roomList.get(j).getData()).getRoomID(), id)
                        && !isCurrentRoom(id)) { //判断不是当前频道号
                    removeList.add(j);
                }
            }
        }
        markedRemoveIds.clear();
    }

    private boolean isCurrentRoom(String roomId) {
        // Compares against the pager's current item, not currentPosition.
        LiveFeedItemModel roomModel = getRoomModel(viewPager.getCurrentItem());
        if (roomModel == null) {
            return false;
        } else {
            return StringUtils.equals("" + roomModel.getRoomID(), roomId);
        }
    }

    @Override
    public void onBackPressed() {
        if (!BackPressHelper.onActivityBackPressed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // forceRefresh is taken from the app config once per auto-join, and autoJoin is cleared so
        // later creations keep it.
        if (LiveRoomNavigator.autoJoin) {
            LiveRoomNavigator.forceRefresh = UserSession.AppConfig.shouldRefreshFeed();
            LiveRoomNavigator.autoJoin = false;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_rooms_max);
        handleIntent(getIntent());
        initView();

        // 关掉房间
        LiveMirror.get().observe(this, "liveRoomClose", Boolean.class, this::onRoomClose);

        final RoomsActivity activity = this;

        // im登陆
        LiveMirror.get().observeForever("imLoginResult", ImLoginResult.class, new Observer<ImLoginResult>() {
            @Override
            public void onChanged(@Nullable ImLoginResult result) {
                // The observer removes itself first, so it handles one login result.
                LiveMirror.get().removeObserver("imLoginResult", this);
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    ToastUtils.showText(RoomsActivity.this, getString(R.string.live_im_login_error));
                } else if (result.getCode() == 0) {
                    // Only code 0 builds the pager. Any other result leaves it without an adapter.
                    activity.initViewPager();
                } else {
                    ToastUtils.showText(RoomsActivity.this, result.getMessage());
                }
            }
        });

        // Fragments turn swiping back on through this event.
        LiveMirror.get().observe(this, "roomsEnableScroll", Boolean.class, enable -> activity.setScrollEnabled(enable));

        new CompassRequestBuilder(AppContext.getContext(), "/imLoginIn")
                .putString("sign", RoomConfigModel.getInstance().getSign())
                .start();

        requestCounter = 0;
        if (adapter != null) {
            adapter.setSalt(0);
        }
        ActivityStack.INSTANCE.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending ready retries so they do not run against a destroyed activity.
        readyHandler.removeCallbacksAndMessages(null);
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        ActivityStack.INSTANCE.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // from == 0 ignores the intent entirely, while a missing extra (-1) reloads from it. A
            // null intent skips handleIntent but still refreshes the adapter.
            int from = intent.getIntExtra(KEY_FROM, -1);
            if (from == 0) {
                return;
            } else {
                handleIntent(intent);
            }
        }
        // If login has not built the adapter yet, one is attached here. Otherwise the items are
        // replaced with a new salt.
        if (adapter == null) {
            adapter = new RoomsAdapter(roomList, getSupportFragmentManager(), getLifecycle());
            viewPager.setAdapter(adapter);
        } else {
            adapter.setSalt(++requestCounter);
            adapter.updateItems(roomList);
        }
        scheduleFragmentReady();
    }

    private void onRoomClose(Boolean close) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup happens only when the activity is really closing, not on a plain pause.
        if (!isFinishing()) {
            return;
        }

        for (int i = 0; i < roomList.size(); i++) {
            RoomsFragment fragment = getFragment(i);
            if (fragment != null) {
                fragment.markHidden();
                fragment.stopRoom(true);
            }
        }

        LiveFeedItemModel room = getRoomModel(viewPager.getCurrentItem());
        if (room != null) {
            // Only rooms of type 3 also stop the engine's audio and video, the karaoke playback
            // mode and the in-room flag.
            if (room.getRoomType() == 3) {
                getRtcEngine().disableAudio();
                getRtcEngine().disableVideo();
                getRtcEngine().stopVideo();
                VoiceRoomModelSingle voiceRoomModel = VoiceRoomModelSingle.IT;
                KaraokeVideoRoom.create(this).setPlaybackMode(-1);
                voiceRoomModel.get().setInRoom(false);
            }
        }
        reportExitIfNeeded();
    }

    // Set by setMinimizeRoom; while true, reportExitIfNeeded skips the feed refresh.
    private boolean minimized = false;

    public void setMinimizeRoom() {
        this.minimized = true;
    }

    // Removes from the highest index down, so a removal shifts none of the rooms still queued.
    // The current page is never removed, and the list clears only when something was removed.
    public void removeErrorRoom() {
        // An index past the end, or equal to currentPosition, is skipped. With no adapter nothing
        // is removed and the queue is kept. For example, removeList [1, 3] with currentPosition 0
        // and four rooms removes index 3, then index 1.
        boolean doneRemove = false;
        Collections.sort(removeList, Collections.reverseOrder());
        for (int i = 0; i < removeList.size(); i++) {
            int j = removeList.get(i);
            if (roomList.size() > j) {
                if (j != currentPosition) {
                    if (adapter != null) {
                        roomList.remove(j);
                        adapter.notifyItemRemoved(j);
                        doneRemove = true;
                    }
                }
            }
        }
        if (doneRemove) {
            removeList.clear();
        }
    }

    // Read by reportExitIfNeeded to decide the feed refresh.
    public void setFinishLive(boolean state) {
        finishLive = state;
    }

    public void switchRoom(int roomID, int type, String from) {
        // Types 1 and 2 pass their own type, type 3 passes 3, and any other type does nothing.
        // Each call reuses this activity's source.
        if (type == 1 || type == 2) {
            LiveRoomNavigator.startRoomWithSource(this, roomID, type, source, from, true);
        } else if (type == 3) {
            LiveRoomNavigator.startRoomWithSource(this, roomID, 3, source, from, true);
        }
    }
}
