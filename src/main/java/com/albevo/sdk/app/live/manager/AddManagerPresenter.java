package com.albevo.sdk.app.live.manager;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import app.live.base.AppContext;

/**
 * Adds a manager off the main thread; room type 2 uses the secondary live business, others the
 * primary.
 */
class AddManagerPresenter extends MvpPresenter {

    private final AddManagerCallback callback;

    AddManagerPresenter(AddManagerCallback callback) {
        this.callback = callback;
    }

    void addManager(int roomId, int roomType, String userId) {
        getWorkPool().submit(() -> {
            if (roomType == 2) {
                AppContext.getInstance().getSession().getSecondaryLiveBusiness().addManager(roomId, userId);
            } else {
                AppContext.getInstance().getSession().getLiveRoomDataSource().addManager(roomId, userId);
            }
            return null;
        })
                .onSuccess(this::onAdded)
                .onError(this::onAddError)
                .apply();
    }

    private void onAdded(Void result) {
        callback.added();
    }

    /**
     * Returning false passes the error on after the callback has handled it.
     */
    private boolean onAddError(Throwable throwable) {
        callback.addError(throwable);
        return false;
    }
}
