package com.albevo.sdk.app.ui.profile.giftwall

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.business.business.main.model.GiftWallModel
import app.live.base.AppContext

class GiftWallPresenter(private var view: GiftWallView) : MvpPresenter() {

    fun loadGifts(uid: String) {
        // The fetch runs on the work pool, and success and failure are both handed back to the
        // view.
        workPool.submit { fetchGifts(uid) }.onSuccess { onGiftsLoaded(it) }.onError { onGiftsError(it) }.apply()
    }

    private fun fetchGifts(uid: String): List<GiftWallModel> {
        return AppContext.getInstance().getSession().getMainRepository().getGiftWall(uid)
    }

    private fun onGiftsLoaded(list: List<GiftWallModel>) {
        this.view.onGetSuccess(list)
    }

    private fun onGiftsError(e: Throwable): Boolean {
        // Every failure reaches the view; the stack trace is printed only when isDebug() is true.
        if (isDebug()) e.printStackTrace()
        this.view.onGetError()
        return false
    }
}
