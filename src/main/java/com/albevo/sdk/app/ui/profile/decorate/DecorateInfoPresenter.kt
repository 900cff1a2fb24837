/*
 * Loads the disguise tab data on the presenter's work pool and hands it to a DecorateInfoView. The
 * request runs as submitted work; success goes to onModel and failure goes to onGetDataError.
 */
package com.albevo.sdk.app.ui.profile.decorate

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.business.business.main.model.DisguiseTabsModel
import app.live.base.AppContext

class DecorateInfoPresenter(private var view: DecorateInfoView) : MvpPresenter() {
    fun loadDecorateInfo() {
        workPool.submit { requestDecorateInfo() }
            .onSuccess { this.onDecorateInfoLoaded(it) }
            .onError { this.onDecorateInfoError(it) }
            .apply()
    }

    /**
     * Reads the tabs through the current session's live room data source, and runs inside the
     * submitted work.
     */
    private fun requestDecorateInfo() = AppContext.getInstance().session.liveRoomDataSource.getDisguiseTabs()

    private fun onDecorateInfoLoaded(data: DisguiseTabsModel) {
        view.onModel(data)
    }

    private fun onDecorateInfoError(e: Throwable): Boolean {
        if (isDebug) {
            e.printStackTrace()
        }
        view.onGetDataError(e)
        return false
    }
}
