/*
 * Loads the like list of one action page by page and hands each page to a UserLikeListInfoView.
 * The cursor field carries the previous page's lastId into the next non-refresh call, while a
 * refresh sends 0. hasMore is set from whether likeList is non-empty, so only an empty page ends
 * paging.
 */
package com.albevo.sdk.app.dynamic.presenter

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import app.live.base.AppContext

class UserLikeListPresenter(private val userLikeListInfoView: UserLikeListInfoView) : MvpPresenter() {
    // Paging cursor taken from the last loaded page; a refresh starts again from 0.
    private var cursor = 0

    fun loadList(actionId: Int, refresh: Boolean) {
        // Example: a refresh sends 0; if that page returns lastId 40, the next loadList(id, false)
        // sends 40.
        val lastId = if (refresh) 0 else cursor
        workPool.submit {
                // The middle argument is the fixed value 1 on every call.
                AppContext.getInstance().session.dynamicDataSource.getDynamicLikes(actionId, 1, lastId)
            }
            .onSuccess { safeModel ->
                safeModel.hasMore = safeModel.likeList.isNotEmpty()
                cursor = safeModel.lastId
                userLikeListInfoView.showList(safeModel, refresh)
            }
            .onError { cause ->
                val message = if (cause is BusinessException) {
                    cause.message
                } else {
                    null
                }
                userLikeListInfoView.onLikeListError(message)
                false
            }
            .apply()
    }
}
