package com.albevo.sdk.app.ui.profile.decorate

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.business.business.main.model.DisguiseTabsModel
import framework.core.main.business.data.service.ApiManager

/**
 * Loads the tab list for the decoration page and passes it on to the view.
 */
class DecorateInfoPresenter(private var view: DecorateInfoView) : MvpPresenter() {
    fun loadDecorateInfo() {
        task()
            .work { requestDecorateInfo() }
            .onResult { this.onDecorateInfoLoaded(it) }
            .onError { this.onDecorateInfoError(it) }
            .apply()
    }

    private fun requestDecorateInfo() = ApiManager.getInstance().getApis().getUserApi().getDecorateInfo()

    private fun onDecorateInfoLoaded(data: DisguiseTabsModel) {
        view.onModel(data)
    }

    /**
     * Prints the stack trace only in debug builds and hands the error to the view.
     */
    private fun onDecorateInfoError(e: Throwable): Boolean {
        if (isDebug) {
            e.printStackTrace()
        }
        view.onGetDataError(e)
        // This handler's boolean result is always false.
        return false
    }
}
