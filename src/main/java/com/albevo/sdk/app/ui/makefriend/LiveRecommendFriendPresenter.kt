/*
 * Loads pages of recommended friends and a user's room status off the main thread, reporting
 * results to the view. lastId and page form a paging cursor: refresh resets it to 0 and 1, and
 * each successful load stores the server's lastId and advances page, so loadMore continues from
 * the last successful response.
 */
package com.albevo.sdk.app.ui.makefriend

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import app.live.base.AppContext
import app.login.room.RoomEntryHelper

class LiveRecommendFriendPresenter(private val view: LiveRecommendFriendView) : MvpPresenter() {

    var lastId = 0
    var page = 1

    fun refresh() {
        lastId = 0
        page = 1
        loadList(true)
    }

    fun loadMore() {
        loadList(false)
    }

    fun loadList(isRefresh: Boolean) {
        workPool.submit {
            AppContext.getInstance().session.liveRoomDataSource.getRecommendFriends(lastId, page)
        }.onSuccess {
            // A failed load leaves the cursor untouched, so the next loadMore asks for the same
            // page again.
            lastId = it.lastId.toInt()
            page++
            if (isRefresh) {
                // More data is reported as available whenever the returned page is not empty.
                view.onPullDownLoaded(it.list, it.list.isNotEmpty())
            } else {
                view.onPullUpLoaded(it.list, it.list.isNotEmpty())
            }
        }.onError {
            view.onPullError(false)
            false
        }.apply()
    }

    fun loadRoomInfo(model: LiveRecommendFriendEventModel, isFollow: Int) {
        workPool.submit {
            AppContext.getInstance().session.liveRoomDataSource.getUserRoomStatus(model.uid, isFollow, 0)
        }.onSuccess { userModel ->
            userModel.uid = model.uid
            RoomEntryHelper.lastEventTime3 = System.currentTimeMillis()
            view.showRoomInfo(userModel, model)
        }.onError { throwable ->
            if (throwable is BusinessException) {
                view.showError(throwable.message ?: "", model)
            } else {
                view.showError("", model)
            }
            false
        }.apply()
    }
}
