/*
 * Checks seat changes on a lone SeatModel through KaraokeSeatController, built with two nulls, as
 * the seat methods tested here use neither.
 */
package com.albevo.sdk.app.karaok.room

import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * KTV seat changes: a user taking a seat is copied into it; locking empties the seat and closes it,
 * unlocking opens it again empty; the mic closes and opens.
 */
class KaraokeSeatControllerTest {

    @Test
    fun seatsTakeLockUnlockAndSwitchTheirMic() {
        val controller = KaraokeSeatController(null, null)
        val seat = SeatModel()
        val user = ProtocolUserModel()
        user.userID = "u7"
        user.userName = "小七"

        // The user's id and name are copied onto the seat's own user model.
        controller.bindSeatUser(seat, user)
        assertEquals("u7", seat.protocolUserModel.userID)
        assertEquals("小七", seat.protocolUserModel.userName)

        controller.lockSeat(seat)
        assertTrue(seat.isClosed)
        // Locking keeps the seat's user object but empties its id to "", and marks the seat
        // closed.
        assertEquals("", seat.protocolUserModel.userID)

        controller.unlockSeat(seat)
        assertFalse(seat.isClosed)

        controller.closeMic(seat)
        // The test expects micStatus 2 for a closed mic and 1 for an open one.
        assertEquals(2, seat.micStatus)
        controller.openMic(seat)
        assertEquals(1, seat.micStatus)
    }
}
