/*
 * Callbacks the random room presenter uses to return a page or an error message.
 */
package com.albevo.sdk.app.ui.room.random

import com.albevo.sdk.business.business.live.model.PagedListModel

interface LiveRandomRoomView {
    fun randomRoomResult(liveFeedModel: PagedListModel)
    fun randomRoomError(message: String)
}
