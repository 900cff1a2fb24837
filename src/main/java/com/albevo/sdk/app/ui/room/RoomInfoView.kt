/*
 * Callbacks that RoomInfoPresenter uses to deliver pulled IM messages, PK score ranks and room
 * state, or their errors, back to the room page.
 */
package com.albevo.sdk.app.ui.room

import com.albevo.sdk.app.video.audience.AudienceRoomView
import com.albevo.sdk.business.business.live.model.WrapperModel
import com.albevo.sdk.business.business.model.room.RoomState
import com.albevo.sdk.business.business.user.model.PkScoreRankModel

interface RoomInfoView : AudienceRoomView {
    /**
     * liveNum echoes the roomNum passed to pullImMessages.
     */
    fun onCheckImPullMessageInfo(checkImPullMessageModels: List<WrapperModel>, liveNum: Int)
    fun onScoreRankInfo(pkId: Long, scoreRankModel: PkScoreRankModel?)

    fun onCheckImPullMessageError(msg: String?)

    fun onRoomInfoLoaded(info: RoomState?)
}
