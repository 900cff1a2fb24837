/*
 * Pages room search results into a LiveSearchListView. search resets the offset to zero and
 * replaces the list, while loadMore requests from the stored offset and appends. Each success
 * stores the page's getPosition() as the next offset and passes isSelected() as the has-more flag.
 * A failure calls onPullError with true for a new search and false for a later page.
 */
package com.albevo.sdk.app.live.search;

import app.live.base.AppContext;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.OptionPage;

class RoomListPresenter extends MvpPresenter {

    private final LiveSearchListView view;

    RoomListPresenter(LiveSearchListView view) {
        this.view = view;
    }

    private static final int pageSize = 20;
    /**
     * Both request paths share this field, and the submitted lambda reads it when it runs, so
     * search sets it to 0 before submitting.
     */
    private int offset = 0;

    void search(String keyword) {
        offset = 0;
        getWorkPool().submit(() -> requestRooms(keyword)).onSuccess(this::onRoomsRefreshed)
                .onError(this::onRoomsError).apply();
    }

    private OptionPage requestRooms(String keyword) {
        return AppContext.getInstance().getSession().getLiveRoomDataSource().searchRooms(keyword, offset, pageSize);
    }

    private void onRoomsRefreshed(OptionPage data) {
        offset = data.getPosition();
        view.setItems(data.getOptions(), data.isSelected());
    }

    private boolean onRoomsError(Throwable throwable) {
        view.onPullError(true);
        return false;
    }

    void loadMore(String keyword) {
        getWorkPool().submit(() -> requestMoreRooms(keyword)).onSuccess(this::onMoreRoomsLoaded)
                .onError(this::onMoreRoomsError).apply();
    }

    private OptionPage requestMoreRooms(String keyword) {
        return AppContext.getInstance().getSession().getLiveRoomDataSource().searchRooms(keyword, offset, pageSize);
    }

    private void onMoreRoomsLoaded(OptionPage data) {
        offset = data.getPosition();
        view.appendItems(data.getOptions(), data.isSelected());
    }

    private boolean onMoreRoomsError(Throwable throwable) {
        view.onPullError(false);
        return false;
    }
}
