/*
 * Receives the outcome of a seat request: failure clears the fragment's mic-busy flag, and success
 * tracks the join for the own user ID and shows the requested seat.
 */
package com.albevo.sdk.app.karaok.room

import com.albevo.sdk.app.karaok.room.track.trackRequestSeatJoin
import com.albevo.sdk.app.live.seat.SeatController
import com.albevo.sdk.business.business.live.model.SeatModel

class SeatCallback(
    private val fragment: KaraokRoomFragment, private val seat: SeatModel
) : SeatController.SimpleCallback {

    override fun onFailure() {
        fragment.setMicBusy(false)
    }

    override fun callback() {
        val uid = fragment.selfModel.userID
        fragment.trackRequestSeatJoin(uid)
        fragment.showSeatByIndex(seat.index)
    }

}
