package com.albevo.sdk.app.dynamic.contract

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import app.live.base.AppContext

/**
 * Presenter for one user's dynamic list paged by lastId.
 */
class PersonalDynamicPresenter(private val personalDynamicInfoView: PersonalDynamicInfoView) : MvpPresenter() {
    // Paging cursor taken from the last loaded page; a refresh starts again from 0.
    private var cursor = 0

    fun loadPersonal(userId: Int, refresh: Boolean) {
        val lastId = if (refresh) 0 else cursor
        workPool.submit {
                // The cursor is shared across users, so changing user should start with a
                // refresh.
                AppContext.getInstance().session.dynamicDataSource.getPersonalDynamics(userId, lastId)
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
