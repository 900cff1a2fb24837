/*
 * Adds room-list callbacks reporting a fetched room status or an error, each with the event that
 * triggered it.
 */
package com.albevo.sdk.app.ui.makefriend

import com.albevo.sdk.app.live.home.RoomListView
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel

interface LiveRecommendFriendView : RoomListView {

    fun showRoomInfo(userRoomInfo: UserRoomInfoModel, model: LiveRecommendFriendEventModel)

    fun showError(message: String, model: LiveRecommendFriendEventModel)
}
