/*
 * Loads room feed pages on the work pool and reports them to a RoomListView. Refresh calls reset
 * offset to 0 and report through onPullDownLoaded; load-more calls keep the offset and report
 * through onPullUpLoaded. After each success the offset becomes the response's page index, so the
 * next request continues from there. Two feeds share this offset and these callbacks: the live
 * feed through requestPage and the ended-live feed through loadEndLiveFeed.
 */
package com.albevo.sdk.app.live.home;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.PagedListModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;

import app.login.room.RoomEntryHelper;
import app.live.base.AppContext;

/**
 * Loads paged room lists. offset is taken from each response and mirrored into
 * VoiceRoomModelSingle (its page index) through setOffset.
 */
public class LiveRoomListPresenter extends MvpPresenter {
    private final RoomListView view;
    /**
     * Page position sent with each request. Refreshes reset it to 0 and each successful response
     * replaces it, and both feeds share it.
     */
    private int offset;

    public LiveRoomListPresenter(RoomListView view) {
        this.view = view;
    }

    /**
     * Runs on a work-pool thread and reads offset when it runs, not when the request was
     * submitted.
     */
    private PagedListModel queryRooms(String channel, int pageSize, int roomType, long lastTime) {
        return AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveFeedPage(offset, channel, pageSize, roomType, lastTime);
    }

    private void onRoomsLoaded(int roomType, boolean isRefresh, PagedListModel pagedListModel) {
        // Room types 0 and 2 store their last timestamp in RoomEntryHelper, which loadMoreRooms
        // reads back. Other room types page with lastTime 0.
        if (roomType == 0) {
            RoomEntryHelper.lastEventTime1 = pagedListModel.getTotal();
        } else if (roomType == 2) {
            RoomEntryHelper.lastEventTime3 = pagedListModel.getTotal();
        }
        // Storing the returned page index makes the next load-more continue after this page and
        // keeps VoiceRoomModelSingle in step.
        setOffset(pagedListModel.getPageIndex());
        if (isRefresh) {
            view.onPullDownLoaded(pagedListModel.getItems(), pagedListModel.isHasMore());
        } else {
            view.onPullUpLoaded(pagedListModel.getItems(), pagedListModel.isHasMore());
        }
    }

    private boolean onPullFailed(Throwable error) {
        // Reports false for pullDown; requestPage reports refresh failures itself.
        view.onPullError(false);
        return false;
    }

    /**
     * The ended-live feed always asks for pages of 20 from the current offset.
     */
    private PagedListModel fetchEndLiveFeed() {
        return AppContext.getInstance().getSession().getLiveRoomDataSource().getEndLiveFeed(offset, 20);
    }

    private void onEndLiveFeedLoaded(boolean isRefresh, PagedListModel pagedListModel) {
        setOffset(pagedListModel.getPageIndex());
        if (isRefresh) {
            view.onPullDownLoaded(pagedListModel.getItems(), pagedListModel.isHasMore());
        } else {
            view.onPullUpLoaded(pagedListModel.getItems(), pagedListModel.isHasMore());
        }
    }

    private boolean onEndLiveFeedError(Throwable error) {
        view.onPullError(false);
        return false;
    }

    public void loadMore(String channel, int roomType, int pageSize) {
        // Passes lastTime 0, unlike loadMoreRooms, which uses the stored timestamp.
        requestPage(false, channel, roomType, pageSize, 0);
    }

    /**
     * isRefresh picks the callback for both outcomes: onPullDownLoaded or onPullError(true) for a
     * refresh, and onPullUpLoaded or onPullFailed otherwise.
     */
    void requestPage(boolean isRefresh, String channel, int roomType, int pageSize, long lastTime) {
        getWorkPool().submit(
                () -> queryRooms(channel, pageSize, roomType, lastTime)
        ).onSuccess(pagedListModel -> onRoomsLoaded(roomType, isRefresh, pagedListModel)
        ).onError(error -> {
            if (isRefresh) {
                view.onPullError(true);
                return false;
            }
            return onPullFailed(error);
        }
        ).apply();
    }

    /**
     * A fresh load sets offset to 0 directly, so VoiceRoomModelSingle keeps its old page index
     * until the response arrives and setOffset runs.
     */
    public void loadEndLiveFeed(boolean isFresh) {
        if (isFresh) {
            offset = 0;
        }
        getWorkPool().submit(
                () -> fetchEndLiveFeed()
        ).onSuccess(pagedListModel -> onEndLiveFeedLoaded(isFresh, pagedListModel)
        ).onError(error -> {
            if (isFresh) {
                view.onPullError(true);
                return false;
            }
            return onEndLiveFeedError(error);
        }
        ).apply();
    }

    /**
     * The only place that updates both the local offset and the VoiceRoomModelSingle page index
     * together.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        VoiceRoomModelSingle.IT.get().setPageIndex(offset);
    }

    public int getOffset() {
        return offset;
    }

    public void refreshRooms(String channel, int roomType) {
        refreshRoomsWithSize(channel, roomType, 20);
    }

    /**
     * offset is reset before submitting because queryRooms reads it later on the work thread; a
     * refresh always pages with lastTime 0.
     */
    public void refreshRoomsWithSize(String channel, int roomType, int pageSize) {
        offset = 0;
        requestPage(true, channel, roomType, pageSize, 0);
    }

    /**
     * Example: roomType 0 sends RoomEntryHelper.lastEventTime1 and roomType 2 sends
     * lastEventTime3, both stored by onRoomsLoaded from the previous response; every other type
     * sends 0. The page size is fixed at 20.
     */
    public void loadMoreRooms(String channel, int roomType) {
        long lastTime;
        if (roomType == 0) {
            lastTime = RoomEntryHelper.lastEventTime1;
        } else {
            if (roomType == 2) {
                lastTime = RoomEntryHelper.lastEventTime3;
            } else {
                lastTime = 0;
            }
        }
        requestPage(false, channel, roomType, 20, lastTime);
    }
}
