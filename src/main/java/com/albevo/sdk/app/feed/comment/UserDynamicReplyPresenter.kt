/*
 * Loads replies for one id page by page and hands each page, with the caller's refresh and silent
 * flags, to a UserDynamicReplyInfoView. The cursor field holds the lastId of the last loaded page,
 * and a refresh sends 0 instead. hasMore becomes false only when a page's answerList is empty.
 */
package com.albevo.sdk.app.feed.comment

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import app.live.base.AppContext

class UserDynamicReplyPresenter(private val userDynamicReplyInfoView: UserDynamicReplyInfoView) : MvpPresenter() {
    // Paging cursor taken from the last loaded page; a refresh starts again from 0.
    private var cursor = 0

    /**
     * silent defaults to false and is only passed through to showReplies.
     */
    fun loadReplies(id: Int, refresh: Boolean, silent: Boolean = false) {
        val lastId = if (refresh) 0 else cursor
        workPool.submit {
                AppContext.getInstance().session.dynamicDataSource.getUserReplies(id, lastId)
            }
            .onSuccess { safeModel ->
                safeModel.hasMore = safeModel.answerList.isNotEmpty()
                cursor = safeModel.lastId
                userDynamicReplyInfoView.showReplies(safeModel, refresh, silent)
            }
            .onError { cause ->
                val message = if (cause is BusinessException) {
                    cause.message
                } else {
                    null
                }
                userDynamicReplyInfoView.onReplyListError(message)
                false
            }
            .apply()
    }
}
