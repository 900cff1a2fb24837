/*
 * Drives the room service through the global message dispatcher and checks the result on the
 * shared room singleton. The test seeds the singleton with a current user and two taken seats and
 * starts the service under Robolectric. It then dispatches the same "020" message twice, once for
 * each seat's user. After each dispatch it reads back the seat list and the shadow's stop flag.
 */
package com.albevo.sdk.app.karaok.room.service

import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The KTV room service: a kick-out of another user leaves everything as it is; a kick-out of the
 * user in the room empties the user's seat and stops the service.
 */
@RunWith(RobolectricTestRunner::class)
class KaraokeRoomServiceTest {

    @Test
    fun aKickOfTheOwnUserEmptiesItsSeatAndStopsTheService() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val room = VoiceRoomModelSingle.IT.get()
        // The room model is one shared singleton, so it is reset before seeding; otherwise state
        // left by another test would leak in.
        room.fullReset(true)
        room.currentUser.userID = "u9"
        room.seatState.setSeats(listOf(seat(0, "a1"), seat(1, "u9")))
        val controller = Robolectric.buildService(KaraokeRoomService::class.java).create()
        val service = shadowOf(controller.get())

        // Seat 0 belongs to a1, not to the current user u9, so this dispatch must leave the seats
        // and the service as they are.
        LiveMsgDispatcher.dispatchGlobal("020", """{"uid":"a1"}""", RoomModels.UserInfo())
        assertFalse(service.isStoppedBySelf)
        assertEquals("a1", room.seatState.seats[0].protocolUserModel.userID)

        // u9 matches currentUser.userID, so this time the service stops itself, and the seat
        // holding that user gets an empty userID.
        LiveMsgDispatcher.dispatchGlobal("020", """{"uid":"u9"}""", RoomModels.UserInfo())
        assertTrue(service.isStoppedBySelf)
        assertEquals("", room.seatState.seats[1].protocolUserModel.userID)
        // Runs the service's destroy step before the test ends.
        controller.destroy()
    }

    /**
     * Builds a taken seat whose user ID and user name are both uid.
     */
    private fun seat(index: Int, uid: String) = SeatModel().apply {
        this.index = index
        protocolUserModel = ProtocolUserModel().apply { userID = uid; userName = uid }
    }
}
