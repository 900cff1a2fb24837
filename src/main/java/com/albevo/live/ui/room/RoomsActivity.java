/*
 * Hosts a ViewPager2 of live rooms so the user can page from one room to the next. The rooms
 * arrive as a parcelable list in the intent, and RoomsPresenter appends more through
 * onPullUpLoaded when load-more fires or when showNextRoomOrLoadMore reaches the last page. The
 * activity and RoomsPagerAdapter share one roomList, so each change to it is followed by an
 * adapter notification. Rooms queued by markRemoveList are dropped only when scrolling goes idle.
 * RoomsFragment pages are started, shown, stopped and hidden as the selection changes, and the RTC
 * engine and room services are torn down when the activity finishes.
 */
package com.albevo.live.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.albevo.live.R;
import com.albevo.live.business.model.LiveFeedModel;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.liveservice.LiveContext;
import com.albevo.player.v2.uicore.mvp.MVPActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanrenex.base.compass.annotation.Angle;

import modules.app.core.ui.mvp.presenter.BasePresenter;
import modules.app.live.common.navigation.back.BackPressHandler;
import modules.app.live.ui.room.interceptor.LiveLoginInterceptor;
import modules.app.live.ui.room.rooms.RoomsPresenter;
import modules.app.live.ui.room.rooms.RoomsView;
import modules.base.router.builder.RouterBuilder;
import modules.base.ui.list.model.RoomItem;
import com.albevo.sdk.basic.utils.ToastUtils;
import modules.base.utils.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

@Angle(interceptors = LiveLoginInterceptor.class, locations = "/live/rooms")
public class RoomsActivity extends MVPActivity implements RoomsView {

    /**
     * Intent extra keys read by readIntent; KEY_LIST holds a parcelable list of LiveFeedItemModel.
     */
    public static final String KEY_LIST = "dataList";
    public static final String KEY_POSITION = "selectedPosition";
    public static final String KEY_CHANNEL = "channel";

    /**
     * Page to show. It is set from the intent and by showNextRoomOrLoadMore and switchRoom, and it
     * is read when each selectCurrentPage retry runs.
     */
    private int currentPosition = 0;

    /**
     * The same list instance is handed to the pager adapter, so adding or removing here without
     * notifying the adapter leaves the pager out of step.
     */
    private final List<RoomItem> roomList = new ArrayList<>();
    /**
     * Owns the delayed selectCurrentPage retries so onDestroy can cancel them all at once.
     */
    private final Handler readyHandler = new Handler();
    private String channel = "";
    /**
     * Room ids waiting to leave the pager; filled by markRemoveList and drained in
     * removeClosedRooms.
     */
    private ArrayList<Integer> removedRoomIds = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_rooms_max);
        // Must run before the adapter is created so the pager starts with the intent's rooms and
        // currentPosition.
        readIntent(getIntent());
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.Y(false);
        // Load-more asks the presenter for rooms; the answer comes back through onPullUpLoaded or
        // onPullError.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                requestRooms();
            }
        });
        refreshLayout.e(true);
        refreshLayout.c(true);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new RoomsPagerAdapter(roomList, getSupportFragmentManager(), getLifecycle()));
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // Jumps without animation, but the page's fragment may not be attached yet, hence the
        // polling in selectCurrentPage.
        viewPager.setCurrentItem(currentPosition, false);
        selectCurrentPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending retries so no runnable touches the activity after destruction.
        readyHandler.removeCallbacksAndMessages(null);
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Linear scan by room id that returns on the first match; an empty list gives false.
     */
    private boolean containsRoom(int roomId){
        boolean isContains = false;
        for (int i = 0 ; i < roomList.size(); i++){
            LiveFeedModel.LiveFeedItemModel room = getRoomModel(i);
            if (room != null){
                isContains = (room.getRoomID() == roomId);
            }
            if (isContains) {
                return true;
            }
        }
        return isContains;
    }

    /**
     * Replaces roomList in place without notifying the adapter; onNewIntent does the notification
     * afterwards.
     */
    private void readIntent(Intent intent){
        currentPosition = intent.getIntExtra(KEY_POSITION, 0);
        channel = intent.getStringExtra(KEY_CHANNEL);
        roomList.clear();
        intent.<LiveFeedModel.LiveFeedItemModel>getParcelableArrayListExtra(KEY_LIST).forEach(new Consumer<LiveFeedModel.LiveFeedItemModel>() {
            @Override
            public void accept(LiveFeedModel.LiveFeedItemModel model) {
                addRoom(model);
            }
        });
    }

    @Override
    public BasePresenter[] createPresenters() {
        return new BasePresenter[]{new RoomsPresenter(this)};
    }

    @Override
    public boolean isWhiteStateTextColor() {
        return true;
    }

    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id, so the lookup goes
     * through getItemId. It gives null for pages not yet created and for the plain Fragment pages
     * that createFragment returns.
     */
    @Nullable
    private RoomsFragment getPageFragment(int position) {

        if (!(viewPager.getAdapter() instanceof RoomsPagerAdapter)) {
            return null;
        }

        RoomsPagerAdapter adapter = (RoomsPagerAdapter) viewPager.getAdapter();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + adapter.getItemId(position));
        if (fragment instanceof RoomsFragment) {
            return (RoomsFragment) fragment;
        } else {
            return null;
        }
    }

    /**
     * Casts without checking; addRoom and collectNewRooms only ever store LiveFeedItemModel data.
     */
    @Nullable
    private LiveFeedModel.LiveFeedItemModel getRoomModel(int position) {
        if (position > roomList.size()) return null;
        return (LiveFeedModel.LiveFeedItemModel) roomList.get(position).getData();
    }

    /**
     * Compares against the pager's live current item rather than currentPosition;
     * removeClosedRooms uses it to keep the visible room.
     */
    private boolean isCurrentRoom(int roomId){
        LiveFeedModel.LiveFeedItemModel model = getRoomModel(viewPager.getCurrentItem());
        if (model == null){
            return false;
        }
        return (model.getRoomID() == roomId);
    }

    @Override
    public void onBackPressed() {
        // BackPressHandler gets the first chance; the default back action runs only when it
        // returns false.
        if (!BackPressHandler.handle(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent keeps the old list but still reapplies the position and the selection.
        if (intent != null) {
            readIntent(intent);
        }
        RoomsPagerAdapter adapter = (RoomsPagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            adapter = new RoomsPagerAdapter(roomList, getSupportFragmentManager(), getLifecycle());
            viewPager.setAdapter(adapter);
        } else {
            // The same list object is passed again; the notifyDataSetChanged inside setRoomList is
            // what makes the pager reflect readIntent's in-place changes.
            adapter.setRoomList(roomList);
        }
        viewPager.setCurrentItem(currentPosition, false);
        selectCurrentPage();
    }

    public static class RoomsPagerAdapter extends FragmentStateAdapter {

        private List<RoomItem> roomList;

        public RoomsPagerAdapter(List<RoomItem> list, @NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
            this.roomList = list;
        }

        @Nullable
        private LiveFeedModel.LiveFeedItemModel getRoomModel(int position) {
            if (position >= roomList.size()) return null;
            return (LiveFeedModel.LiveFeedItemModel) roomList.get(position).getData();
        }

        public final void setRoomList(List<RoomItem> list) {
            this.roomList = list;
            notifyDataSetChanged();
        }

        /**
         * FragmentStateAdapter calls this with ids from getItemId to decide which existing
         * fragments stay valid; true when any room's id equals itemId.
         */
        @Override
        public boolean containsItem(long itemId) {
            boolean isContains = false;
            for (int i = 0 ; i < roomList.size(); i++){
                LiveFeedModel.LiveFeedItemModel room = getRoomModel(i);
                if (room != null){
                    isContains = (room.getRoomID() == itemId);
                }
                if (isContains) {
                    return true;
                }
            }
            return isContains;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            LiveFeedModel.LiveFeedItemModel model = getRoomModel(position);
            if (model == null) return new Fragment();
            if (model.getRoomType() == 1) {
                return new Fragment();
            } else if (model.getRoomType() == 3) {
                return AudienceFragment.newInstance(model);
            } else {
                return new Fragment();
            }
        }

        @Override
        public int getItemCount() {
            return roomList.size();
        }

        @Override
        public long getItemId(int position) {

            // Types 1 and 3 are keyed by room id so a page keeps its fragment when earlier rooms
            // are inserted or removed. For example, room 42 at position 5 gets id 42 and tag
            // "f42". Other types fall back to the default position-based id.
            if (position > roomList.size()) return super.getItemId(position);

            LiveFeedModel.LiveFeedItemModel model = getRoomModel(position);
            if (model == null) return super.getItemId(position);

            if (model.getRoomType() != 1 && model.getRoomType() != 3) {
                return super.getItemId(position);
            }

            return model.getRoomID();
        }
    }

    private ViewPager2 viewPager;

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        // True only while the user is dragging, so onPageScrolled ignores programmatic scrolls.
        private boolean dragging = false;
        private int lastOffsetPixels = 0;

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            dragging = state == ViewPager2.SCROLL_STATE_DRAGGING;
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                // Once settled, every page but the current one is stopped and hidden. Closed rooms
                // are removed at this point so items never vanish in the middle of a scroll.
                updateFragmentsExcept(viewPager.getCurrentItem());
                removeClosedRooms();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (!dragging) {
                return;
            }
            // A growing pixel offset means the drag moves toward position + 1. With a last offset
            // of 100 and a new one of 180, the fragment at position + 1 is started; going from 180
            // down to 120 starts the fragment at position.
            boolean nextSelected = positionOffsetPixels > lastOffsetPixels;
            if (positionOffset > 0.05f || positionOffset < 0.95f) {
                lastOffsetPixels = positionOffsetPixels;
            }
            RoomsFragment fragment = getPageFragment(nextSelected ? position + 1 : position);
            if (fragment != null) {
                fragment.start();
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            updateFragmentsExcept(position);
            RoomsFragment fragment = getPageFragment(position);
            if (fragment != null) {
                fragment.show2();
            }
            // The argument is whether the new page is the last room.
            refreshLayout.I(viewPager.getCurrentItem() == (roomList.size() - 1));
        }

        private void updateFragmentsExcept(int position) {
            for (int i = 0; i < roomList.size(); i++) {
                RoomsFragment fragment = getPageFragment(i);
                if (i == position || fragment == null) {
                    continue;
                }
                fragment.stop();
                fragment.hide();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Runs only when the activity is finishing, so an ordinary pause keeps the pages and the
        // channel live. All pages are stopped and hidden, then audio, video and the channel are
        // left, VideoRoomService is stopped and the voice room model is reset.
        if (isFinishing()) {
            for (int i = 0; i < roomList.size(); i++) {
                RoomsFragment fragment = getPageFragment(i);
                if (fragment != null) {
                    fragment.stop();
                    fragment.hide();
                }
            }
            LiveContext.INSTANCE.rtcEngine().disableAudio();
            LiveContext.INSTANCE.rtcEngine().disableVideo();
            LiveContext.INSTANCE.rtcEngine().leaveChannel();
            VideoRoomService.requestStop(this);
            VoiceRoomModelSingle.IT.get().reset();
        }
    }

    private void addRoom(LiveFeedModel.LiveFeedItemModel model){
        RoomItem roomItem = new RoomItem();
        roomItem.setData(model);
        roomList.add(roomItem);
    }

    /**
     * Skips items that hold no LiveFeedItemModel and keeps only type 3 rooms whose id is not
     * already in roomList.
     */
    private void collectNewRooms(ArrayList list, RoomItem item){
        if (!(item.getData() instanceof LiveFeedModel.LiveFeedItemModel)){
            return;
        }
        LiveFeedModel.LiveFeedItemModel model
                = (LiveFeedModel.LiveFeedItemModel) item.getData();
        if (model.getRoomType() == 3
                && !containsRoom(model.getRoomID())) {
            list.add(item);
        }
    }

    private void requestRooms(){
        // Requests type 3 rooms for the channel, the only type collectNewRooms accepts.
        findPresenter(RoomsPresenter.class).loadRooms(channel,3);
    }

    @Override
    public void onPullUpLoaded(List<RoomItem> list, boolean refresh) {
        // Every result path calls N, whatever the outcome.
        refreshLayout.N();
        // An empty response and a batch that held only known rooms both end in the same
        // no_more_room toast.
        if (ListUtils.isEmpty(list)) {
            ToastUtils.show(this, R.string.no_more_room);
            return;
        }
        ArrayList<RoomItem> dataList = new ArrayList<>();
        list.forEach(item -> collectNewRooms(dataList, item));
        if (ListUtils.isEmpty(dataList)){
            ToastUtils.show(this, R.string.no_more_room);
            return;
        }
        // New rooms are appended to the list the adapter shares, so only the inserted range is notified instead of notifyDataSetChanged
        int insertIndex = roomList.size();
        roomList.addAll(dataList);
        // With 4 rooms and 2 new ones, insertIndex is 4 and the range notified is positions 4 and
        // 5.
        RoomsPagerAdapter adapter = (RoomsPagerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyItemRangeInserted(insertIndex, dataList.size());
        }
    }

    @Override
    public void onPullDownLoaded(List<RoomItem> list, boolean refresh) {
        refreshLayout.N();
    }

    @Override
    public void onPullError(boolean refresh) {
        refreshLayout.N();
    }

    public String getChannel(){
        return channel;
    }

    /**
     * Advances one page with animation. On the last page it requests more rooms instead, and
     * onPullUpLoaded appends them without moving the pager. With 5 rooms and index 4, the request
     * is sent.
     */
    public void showNextRoomOrLoadMore(){
        int index = viewPager.getCurrentItem() ;
        if (index < 0) {
            return;
        }
        if (index < (roomList.size() - 1)){
            index = index + 1;
            currentPosition = index ;
            viewPager.setCurrentItem(index);
            selectCurrentPage();
        }else {
            requestRooms();
        }
    }

    // Drops rooms marked as closed from the pager, except the room currently shown
    private void removeClosedRooms(){
        // Closed ids whose room is still on screen stay queued and are tried again at the next
        // idle.
        ListIterator<Integer> integerListIterator = removedRoomIds.listIterator();
        ListIterator<RoomItem> roomItemListIterator = roomList.listIterator();
        while (integerListIterator.hasNext()){
            Integer closedRoomId = integerListIterator.next();
            while (roomItemListIterator.hasNext()){
                RoomItem roomItem = roomItemListIterator.next();
                LiveFeedModel.LiveFeedItemModel model
                        = (LiveFeedModel.LiveFeedItemModel) roomItem.getData();
                if (model.getRoomType() == 3
                        && model.getRoomID() == closedRoomId) {
                    if (!isCurrentRoom(closedRoomId)){
                        integerListIterator.remove();
                        // The index is taken before the iterator removal, because indexOf finds
                        // nothing once the item is gone.
                        int removeIndex = roomList.indexOf(roomItem);
                        roomItemListIterator.remove();
                        RoomsPagerAdapter adapter = (RoomsPagerAdapter) viewPager.getAdapter();
                        if (adapter != null) {
                            adapter.notifyItemRangeRemoved(removeIndex, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Duplicate ids are ignored; the removal itself waits until scrolling goes idle.
     */
    public void markRemoveList(int roomId){
        if (removedRoomIds.contains(roomId)){
            return;
        }
        removedRoomIds.add(roomId);
    }

    /**
     * For type 3 the match is on owner room id, not room id, and the loop does not stop, so the
     * last matching page is the one left selected. For type 1 it routes to "/live/voice" and
     * finishes. Any other type does nothing.
     */
    public void switchRoom(int roomId,int roomType){
        if (roomType == 3){
            for (int i = 0 ; i < roomList.size(); i++){
                LiveFeedModel.LiveFeedItemModel model = getRoomModel(i);
                if (model != null
                        && model.getRoomType() == 3
                        && model.getOwnerRoomID() == roomId) {
                    currentPosition = i;
                    viewPager.setCurrentItem(i);
                    selectCurrentPage ();
                }
            }

        }else if (roomType == 1){
            new RouterBuilder(this, "/live/voice")
                    .putInt("roomId", roomId)
                    .navigate();

            // Finishing here lets onPause run the teardown, since isFinishing is then true.
            finish();
        }
    }

    // Retries until the fragment for currentPosition has been attached
    private void selectCurrentPage() {
        final Handler handler = readyHandler;
        // First tries after 100 ms, then every 50 ms until the fragment exists or the activity is
        // finishing. currentPosition is read at each run, so a later switch redirects the pending
        // retry.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomsFragment fragment = getPageFragment(currentPosition);
                if (fragment != null) {
                    fragment.start();
                    fragment.show2();
                } else {
                    if (isFinishing()) return;
                    handler.postDelayed(this, 50);
                }
            }
        }, 100);
    }
}
