/*
 * Loads room data for a RoomInfoView. Each method submits one live-room data-source call to the
 * work pool. On success it passes the result to the view; on error it reports the failure to the
 * view.
 */
package com.albevo.sdk.app.ui.room

import app.live.base.AppContext
import com.albevo.sdk.app.video.audience.AudienceRoomPresenter

/**
 * Desc: 房间信息
 */
class RoomInfoPresenter(view: RoomInfoView) : AudienceRoomPresenter(view) {

    fun pullImMessages(roomNum: Int, source: String) {
        getWorkPool()
            .submit { AppContext.getInstance().getSession().getLiveRoomDataSource().getImPullMessages(roomNum, source) }
            .onSuccess { roomInfoView.onCheckImPullMessageInfo(it, roomNum) }
            .onError {
                roomInfoView.onCheckImPullMessageError(it.message)
                false
            }.apply()
    }

    //pk记录
    fun loadScoreRank(pkId: Long) {
        getWorkPool()
            .submit { AppContext.getInstance().getSession().getLiveRoomDataSource().getPkScoreRank(pkId) }
            .onSuccess { roomInfoView.onScoreRankInfo(pkId, it) }
            .onError {
                // loadRoomInfo reports its failures with the same code 1 and also shows the
                // message as a toast.
                roomInfoView.onRequestError(1, it)
                false
            }.apply()
    }

    //房间信息
    fun loadRoomInfo(roomNum: Int, source: String) {
        getWorkPool()
            .submit { AppContext.getInstance().getSession().getLiveRoomDataSource().getFullRoomInfo(roomNum, "", 3, source) }
            .onSuccess { roomInfoView.onRoomInfoLoaded(it) }
            .onError {
                roomInfoView.showToast(it.message)
                roomInfoView.onRequestError(1, it)
                false
            }
            .apply()
    }

    /**
     * Holds the same object the base class receives, typed as RoomInfoView so the room-info
     * callbacks can be called. It is set during construction, before any load can run.
     */
    private val roomInfoView: RoomInfoView = view
}
