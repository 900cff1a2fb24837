package com.albevo.sdk.app.dynamic.contract

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import app.live.base.AppContext

/**
 * Presenter for a personal dynamic list paged by lastId, filtered by type.
 */
class PersonalDynamicPresenter(private val personalDynamicInfoView: PersonalDynamicInfoView) : MvpPresenter() {
    // Paging cursor taken from the last loaded page; a refresh starts again from 0.
    private var cursor = 0

    fun loadPersonal(type: Int, refresh: Boolean) {
        val lastId = if (refresh) 0 else cursor
        workPool.submit {
                // The type is passed through unchanged; the cursor is shared across types, so
                // changing type should start with a refresh.
                AppContext.getInstance().session.dynamicDataSource.getPersonalDynamics(type, lastId)
            }
            .onSuccess { safeModel ->
                safeModel.hasMore = safeModel.actionList.isNotEmpty()
                // Stored only on success so a failed page can be requested again.
                cursor = safeModel.lastId
                personalDynamicInfoView.showPersonalList(safeModel, refresh)
            }
            .onError { cause ->
                val message = if (cause is BusinessException) {
                    cause.message
                } else {
                    null
                }
                personalDynamicInfoView.onPersonalDynamicError(message)
                false
            }
            .apply()
    }
}
