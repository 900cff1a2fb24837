/*
 * Applies seat changes to SeatModel instances and redraws them through the mic view. Each local
 * method first writes the model (status, micStatus, or the avatar, userName, heart and userID of
 * its protocolUserModel), then calls micView.updateSeat last, so the view reads data that is
 * already updated. micView and seatService are nullable and every call on them is a safe call, so
 * a null view leaves the model changed but not redrawn. operateSeatUser is the only method that
 * reaches the repository: it runs operateSeat as a workPool task and chains the caller's callback
 * onto success. leaveSeat and bindSeatUserNotify also call into the room engine.
 */
package com.albevo.sdk.app.karaok.room

import com.albevo.sdk.app.karaok.room.service.KaraokeVideoRoom
import com.albevo.sdk.app.karaok.view.KaraokeVoiceMicView
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.lanrenex.base.livemirror.LiveMirror
import com.albevo.sdk.basic.utils.StringUtils
import app.live.base.AppContext
import app.net.task.TaskFactory

/** 座位状态更新：开关麦、锁座、清空座位等，并刷新麦位视图 */
class KaraokeSeatController(
    private val seatService: KaraokeVideoRoom?,
    private val micView: KaraokeVoiceMicView?,
    private val workPool: TaskFactory = TaskFactory.create()
) {

    /**
     * Sends a seat action (request_seat, leave_seat, ...) for userId on the seat at index to the
     * KTV server; onSuccess runs once the server accepted it, a failure leaves the seats as they are.
     */
    fun operateSeatUser(action: String, roomId: Int, index: Int, userId: String?, onSuccess: () -> Unit) {
        // The repository operateSeat call is wrapped in a workPool task, and the caller's
        // onSuccess is chained only onto that task's success branch.
        workPool.submit {
            AppContext.getInstance().database.karaokeLiveRepository.operateSeat(action, roomId, index, userId)
        }.onSuccess {
            onSuccess()
        }.onError {
            false
        }.apply()
    }

    fun closeMic(seatModel: SeatModel) {
        // closeMic and openMic only switch micStatus between 2 and 1; neither makes a seatService
        // call, so local audio is not touched here.
        seatModel.micStatus = 2
        micView?.updateSeat(seatModel)
    }

    fun lockSeat(seatModel: SeatModel) {
        // lockSeat blanks the same four user fields as unlockSeat; the two differ only in the
        // status they write, 2 here and 1 there.
        seatModel.status = 2
        seatModel.protocolUserModel.avatar = ""
        seatModel.protocolUserModel.userName = ""
        seatModel.protocolUserModel.heart = ""
        seatModel.protocolUserModel.userID = ""

        micView?.updateSeat(seatModel)
    }

    fun openMic(seatModel: SeatModel) { seatModel.micStatus = 1
        micView?.updateSeat(seatModel)
    }

    fun unlockSeat(seatModel: SeatModel) { seatModel.status = 1
        seatModel.protocolUserModel.avatar = ""
        seatModel.protocolUserModel.userName = ""
        seatModel.protocolUserModel.userID = ""
        seatModel.protocolUserModel.heart = ""
        micView?.updateSeat(seatModel)
    }

    // 仅更新 seat 数据和视图
    fun bindSeatUser(seatModel: SeatModel, model: ProtocolUserModel?) {
        seatModel.setProtocolUserModel(model)
        seatModel.status = 1
        micView?.updateSeat(seatModel)
    }

    fun clearSeatUser(seatModel: SeatModel) {
        seatModel.protocolUserModel.userName = ""
        seatModel.protocolUserModel.avatar = ""
        seatModel.protocolUserModel.heart = ""
        seatModel.status = 1
        seatModel.protocolUserModel.userID = ""
        micView?.updateSeat(seatModel)
    }

    fun leaveSeat(seatModel: SeatModel) {
        // This ownership check must run before userID is blanked below, because after the clear
        // the comparison with the current user can no longer match and roomsEnableScroll would
        // never be posted.
        if (StringUtils.equals(
                seatModel.protocolUserModel.userID,
                VoiceRoomModelSingle.IT.get().getCurrentUser().userID
            )
        ) {
            LiveMirror.getInstance().post("roomsEnableScroll", true)
        }
        seatModel.protocolUserModel.userID = ""
        seatModel.protocolUserModel.userName = ""
        seatModel.protocolUserModel.avatar = ""
        seatModel.protocolUserModel.heart = ""
        seatModel.status = 1
        // muteLocalAudio receives the seat's own isMute flag, which none of the writes above
        // change.
        seatService?.muteLocalAudio(seatModel.isMute)
        micView?.updateSeat(seatModel)
    }

    /**
     * Performs the same writes as clearSeatUser: four blank user fields and status 1, followed by
     * a redraw.
     */
    fun clearSeatUserInfo(seatModel: SeatModel) {
        seatModel.protocolUserModel.userName = ""
        seatModel.protocolUserModel.avatar = ""
        seatModel.protocolUserModel.heart = ""
        seatModel.status = 1
        seatModel.protocolUserModel.userID = ""
        micView?.updateSeat(seatModel)
    }

    /**
     * Same as bindSeatUser, but it also switches the room engine to anchor, so the voice is published.
     */
    fun bindSeatUserNotify(seatModel: SeatModel, model: ProtocolUserModel?) {
        seatModel.setProtocolUserModel(model)
        seatModel.status = 1
        seatService?.switchToAnchor()
        micView?.updateSeat(seatModel)
    }
}
