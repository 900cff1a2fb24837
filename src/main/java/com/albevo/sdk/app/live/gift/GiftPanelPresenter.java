/*
 * Runs the gift panel's data loads on the work pool and reports back through GiftPanelView.
 * loadGifts fetches the room's gift categories and asks for a tab rebuild, while loadPackages
 * fetches the balance list and refreshes without rebuilding. Load results are not passed along,
 * because the view rereads GiftCache itself. Gift and package errors both lead to onLoadFailed.
 */
package com.albevo.sdk.app.live.gift;

import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import app.live.base.AppContext;

import java.util.List;

/**
 * 礼物面板 Presenter
 */
class GiftPanelPresenter extends MvpPresenter {

    private final GiftPanelView view;

    GiftPanelPresenter(GiftPanelView view) {
        this.view = view;
    }

    void loadGifts(int roomId) {
        getWorkPool()
                .submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getCategoryGifts(roomId))
                .onSuccess(this::onGiftsLoaded)
                .onError(this::onGiftError)
                .apply();
    }

    void loadPackages() {
        getWorkPool()
                .submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getGiftBalanceList())
                .onSuccess(this::onPackagesLoaded)
                .onError(this::onPackageError)
                .apply();
    }

    /**
     * No error callback is registered here, so a failed refresh never calls the view.
     */
    void refreshBalance() {
        getWorkPool()
                .<Void>submit(() -> {
                    AppContext.getInstance().getSession().getLiveRoomDataSource().refreshBalance();
                    return null;
                })
                .onSuccess(this::onBalanceRefreshed)
                .apply();
    }

    private void onGiftsLoaded(GiftCache cache) {
        view.setContentLoaded(true);
    }

    private boolean onGiftError(Throwable throwable) {
        view.onLoadFailed();
        return false;
    }

    private void onPackagesLoaded(List packages) {
        view.setContentLoaded(false);
    }

    private boolean onPackageError(Throwable throwable) {
        view.onLoadFailed();
        return false;
    }

    private void onBalanceRefreshed(Void unused) {
        view.onBalanceUpdated();
    }
}
