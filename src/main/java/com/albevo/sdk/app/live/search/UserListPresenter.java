/*
 * Pages user search results into a LiveSearchUserView in the same way as the room list: refresh
 * resets the offset and replaces the list, and loadMore continues from the stored offset and
 * appends. It also fetches a user's room status when the follow button is used. It hands that
 * result to the view to open the room, or reports the failure as a message.
 */
package com.albevo.sdk.app.live.search;

import app.live.base.AppContext;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.business.business.live.model.AltOptionPage;
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel;

class UserListPresenter extends MvpPresenter {

    private final LiveSearchUserView view;

    UserListPresenter(LiveSearchUserView view) {
        this.view = view;
    }

    private static final int pageSize = 20;
    /**
     * Holds the next request offset, taken from each page's getPosition(); only refresh sets it
     * back to 0.
     */
    private int offset = 0;

    void refresh(String keyword) {
        offset = 0;
        getWorkPool().submit(() -> requestUsers(keyword)).onSuccess(
                this::onUsersRefreshed
        ).onError(this::onRefreshError).apply();
    }

    private AltOptionPage requestUsers(String keyword) {
        return AppContext.getInstance().getSession().getLiveRoomDataSource().searchUsers(keyword, offset, pageSize);
    }

    private void onUsersRefreshed(AltOptionPage data) {
        offset = data.getPosition();
        view.setItems(data.getOptions(), data.isSelected());
    }

    private boolean onRefreshError(Throwable throwable) {
        view.onPullError(true);
        return false;
    }

    void loadMore(String keyword) {
        getWorkPool().submit(() -> requestMoreUsers(keyword)).onSuccess(
                this::onMoreUsersLoaded
        ).onError(this::onLoadMoreError).apply();
    }

    private AltOptionPage requestMoreUsers(String keyword) {
        return AppContext.getInstance().getSession().getLiveRoomDataSource().searchUsers(keyword, offset, pageSize);
    }

    private void onMoreUsersLoaded(AltOptionPage data) {
        offset = data.getPosition();
        view.appendItems(data.getOptions(), data.isSelected());
    }

    private boolean onLoadMoreError(Throwable throwable) {
        view.onPullError(false);
        return false;
    }

    /**
     * Asks for the user's current room with is_follow set to isFollow and is_community 0.
     */
    void requestRoomInfo(String uid, int isFollow) {
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getUserRoomStatus(uid, isFollow, 0))
                .onSuccess(data -> onRoomInfoLoaded(uid, data)).onError(this::onRoomInfoError).apply();
    }

    private void onRoomInfoLoaded(String uid, UserRoomInfoModel data) {
        // The uid from the request is set on the model, so openUserRoom receives the user id along
        // with the room status.
        data.setUid(uid);
        view.openUserRoom(data);
    }

    private boolean onRoomInfoError(Throwable throwable) {
        // A BusinessException's message is passed on. Any other failure sends an empty string,
        // which showError replaces with the network-error text.
        if (throwable instanceof BusinessException) {
            BusinessException e = (BusinessException) throwable;
            view.showError(e.getMessage());
        } else {
            view.showError("");
        }
        return false;
    }
}
