/*
 * Runs manager-list loads and removals on the presenter's work pool and reports each outcome to a
 * ManagerView. Loads always go through the session's live room data source. Removals use the
 * karaoke repository for room type 2 and the data source otherwise. A load error is reported as an
 * empty list, a removal error as a generic operation error.
 */
package com.albevo.sdk.app.live.manager;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.UserCard;

import app.live.base.AppContext;
import com.albevo.sdk.app.live2.repository.KaraokeLiveRepository;

import java.util.List;

class ManagerListPresenter extends MvpPresenter {

    private final ManagerView view;

    ManagerListPresenter(ManagerView view) {
        this.view = view;
    }

    void loadManagers(int roomId) {
        // Requests the list with the fixed arguments 0 and 100 and hands the result unchanged to
        // the view.
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getManagerList(roomId, 0, 100))
                .onSuccess(this::onManagersLoaded)
                .onError(this::onLoadError)
                .apply();

    }

    /**
     * The adapter position is carried through to the success callback, so the view can remove that
     * exact row.
     */
    void removeManager(int adapterPosition, int roomId, String userId, int roomType) {
        getWorkPool().<Void>submit(() -> {
            if (roomType == 2) {
                // KTV rooms: removeManager posts /Operation/delAdmin (admin_uid, live_num).
                KaraokeLiveRepository.INSTANCE.removeManager(roomId, userId);
            } else {
                AppContext.getInstance().getSession().getLiveRoomDataSource().removeManager(roomId, userId);
            }
            return null;
        }).onSuccess(result -> this.onRemoved(adapterPosition, result))
                .onError(this::onRemoveError)
                .apply();
    }

    private void onManagersLoaded(List<UserCard> users) {
        view.onManagersLoaded(users);
    }

    private boolean onLoadError(Throwable throwable) {
        view.onManagersEmpty();
        return false;
    }

    private void onRemoved(int adapterPosition, Void result) {
        view.onManagerRemoved(adapterPosition);
    }

    private boolean onRemoveError(Throwable throwable) {
        view.onOperateError();
        return false;
    }
}
