/*
 * Loads a page of the channel live feed off the main thread and reports the result to a
 * LiveListView. loadList submits requestList to the work pool, and requestList reads
 * liveRoomDataSource from the current AppContext session. Success goes to showLiveList and failure
 * goes to onGetDataError.
 */
package com.albevo.sdk.app.live.home.close

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.business.business.live.model.LiveFeedPage
import app.live.base.AppContext

class RecommendLivePresenter(private var view: LiveListView) : MvpPresenter() {
    private fun requestList(
        lastId: Int, channel: String, limit: Int, roomType: Int, recommendType: Int
    ): LiveFeedPage {
        val session = AppContext.getInstance().getSession()
        return session.liveRoomDataSource.getChannelFeed(lastId, channel, limit, roomType, recommendType)
    }

    private fun onListLoaded(data: LiveFeedPage) {
        view.showLiveList(data)
    }

    private fun onListError(e: Throwable): Boolean {
        // The stack trace is printed only in debug mode, but the view is told of the error either
        // way.
        if (isDebug()) {
            e.printStackTrace()
        }
        view.onGetDataError(e)
        return false
    }

    fun loadList(lastId: Int, channel: String, limit: Int, roomType: Int, recommendType: Int) {
        getWorkPool().submit { requestList(lastId, channel, limit, roomType, recommendType) }
            .onSuccess { data -> onListLoaded(data) }
            .onError { onListError(it) }
            .apply()
    }
}
