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
    private int offset;

    public LiveRoomListPresenter(RoomListView view) {
        this.view = view;
    }

    private PagedListModel queryRooms(String category, int pageSize, int tabType, long lastTime) {
        return AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveFeedPage(offset, category, pageSize, tabType, lastTime);
    }

    private void onRoomsLoaded(int tabType, boolean isRefresh, PagedListModel pagedListModel) {
        // Tabs 0 and 2 store their last timestamp in RoomEntryHelper, which loadMoreRooms reads
        // back. Other tabs page with lastTime 0.
        if (tabType == 0) {
            RoomEntryHelper.lastEventTime1 = pagedListModel.getTotal();
        } else if (tabType == 2) {
            RoomEntryHelper.lastEventTime3 = pagedListModel.getTotal();
        }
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

    private PagedListModel fetchFirstPage() {
        // Fixed page size of 20, starting from the current offset.
        return AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveFeed(offset, 20);
    }

    private void onFirstPageLoaded(boolean isRefresh, PagedListModel pagedListModel) {
        setOffset(pagedListModel.getPageIndex());
        if (isRefresh) {
            view.onPullDownLoaded(pagedListModel.getItems(), pagedListModel.isHasMore());
        } else {
            view.onPullUpLoaded(pagedListModel.getItems(), pagedListModel.isHasMore());
        }
    }

    private boolean onFirstPageError(Throwable error) {
        view.onPullError(false);
        return false;
    }

    public void loadMore(String category, int tabType, int pageSize) {
        // Passes lastTime 0, unlike loadMoreRooms, which uses the stored tab timestamp.
        requestPage(false, category, tabType, pageSize, 0);
    }

    void requestPage(boolean isRefresh, String category, int tabType, int pageSize, long lastTime) {
        getWorkPool().submit(
                () -> queryRooms(category, pageSize, tabType, lastTime)
        ).onSuccess(pagedListModel -> onRoomsLoaded(tabType, isRefresh, pagedListModel)
        ).onError(error -> {
            if (isRefresh) {
                view.onPullError(true);
                return false;
            }
            return onPullFailed(error);
        }
        ).apply();
    }

    public void refresh(boolean isFresh) {
        if (isFresh) {
            // When isFresh is false, the request continues from the current offset.
            offset = 0;
        }
        getWorkPool().submit(
                () -> fetchFirstPage()
        ).onSuccess(pagedListModel -> onFirstPageLoaded(isFresh, pagedListModel)
        ).onError(error -> {
            if (isFresh) {
                view.onPullError(true);
                return false;
            }
            return onFirstPageError(error);
        }
        ).apply();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        VoiceRoomModelSingle.IT.get().setPageIndex(offset);
    }

    public int getOffset() {
        return offset;
    }

    public void refreshRooms(String category, int tabType) {
        refreshRoomsWithSize(category, tabType, 20);
    }

    public void refreshRoomsWithSize(String category, int tabType, int pageSize) {
        // Offset is reset before the request, so the first page is fetched.
        offset = 0;
        requestPage(true, category, tabType, pageSize, 0);
    }

    public void loadMoreRooms(String category, int tabType) {
        long lastTime;
        if (tabType == 0) {
            lastTime = RoomEntryHelper.lastEventTime1;
        } else {
            if (tabType == 2) {
                lastTime = RoomEntryHelper.lastEventTime3;
            } else {
                lastTime = 0;
            }
        }
        requestPage(false, category, tabType, 20, lastTime);
    }
}
