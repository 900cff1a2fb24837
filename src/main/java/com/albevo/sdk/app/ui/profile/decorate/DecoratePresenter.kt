/*
 * Drives a paged disguise list plus apply and remove actions for one tab id. Each action submits a
 * data source call to the work pool and routes the outcome to DecorateView. The list result is
 * kept so that the next page number can be derived from the last loaded page.
 */
package com.albevo.sdk.app.ui.profile.decorate

import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.business.business.main.model.DisguiseModel
import com.albevo.sdk.business.business.main.model.DisguisesModel
import app.live.base.AppContext as Facade

class DecoratePresenter(private var view: DecorateView) : MvpPresenter() {
    private var decorateList: DisguisesModel? = null
    /**
     * Page requested by the latest loadList. loadListRequest reads it when the submitted work
     * runs, so loadList sets it before submitting.
     */
    private var page = 1

    fun applyDecorate(tabId: Int, item: DisguiseModel) {
        workPool.submit { applyDecorateRequest(tabId, item) }
            .onSuccess { onApplySuccess(item, it) }
            .onError { onApplyError(it) }
            .apply()
    }

    fun removeDecorate(tabId: Int, item: DisguiseModel) {
        workPool.submit { removeDecorateRequest(tabId, item) }
            .onSuccess { onRemoveSuccess(item, it) }
            .onError { onRemoveError(it) }
            .apply()
    }

    private fun applyDecorateRequest(tabId: Int, item: DisguiseModel) {
        Facade.getInstance().session.liveRoomDataSource.applyDisguise(tabId, item.id)
    }

    private fun onApplySuccess(item: DisguiseModel, data: Unit) {
        // Action code 2 marks an apply; onRemoveSuccess sends 1.
        view.showActionResult(item.icon, 2)
    }

    private fun onApplyError(e: Throwable): Boolean {
        if (isDebug) {
            e.printStackTrace()
        }
        // Uses the exception message, falling back to the network_error string when the message is
        // null.
        view.showToast(e.message ?: AppContext.getContext().getString(R.string.network_error))
        return false
    }

    private fun removeDecorateRequest(tabId: Int, item: DisguiseModel) {
        Facade.getInstance().session.liveRoomDataSource.removeDisguise(tabId, item.id)
    }

    private fun onRemoveSuccess(item: DisguiseModel, data: Unit) {
        view.showActionResult(item.icon, 1)
    }

    private fun onRemoveError(e: Throwable): Boolean {
        if (isDebug) {
            e.printStackTrace()
        }
        view.showToast(e.message ?: AppContext.getContext().getString(R.string.network_error))
        return false
    }

    fun loadList(tabId: Int, refresh: Boolean) {
        // A refresh restarts at 1; otherwise the next page follows the last loaded one. For
        // example, a last page of 3 requests 4, and with nothing loaded yet 0 + 1 gives 1.
        page = if (refresh) 1 else (decorateList?.page ?: 0) + 1
        workPool.submit { loadListRequest(tabId, this) }
            .onSuccess { onListLoaded(refresh, it) }
            .onError { onListError(it) }
            .apply()
    }

    private fun loadListRequest(tabId: Int, presenter: DecoratePresenter): DisguisesModel {
        return Facade.getInstance().session.liveRoomDataSource.getDisguiseList(tabId, presenter.page)
    }

    private fun onListLoaded(refresh: Boolean, data: DisguisesModel) {
        // Stored so that a later non-refresh loadList can continue from data.page.
        decorateList = data
        view.showList(data, refresh)
    }

    private fun onListError(e: Throwable): Boolean {
        if (isDebug) {
            e.printStackTrace()
        }
        view.onGetDataError(e)
        return false
    }
}
