/*
 * SeatModel.isHost compares the seat's user id with the host user of the room held by the
 * VoiceRoomModelSingle singleton. The answer is worked out on each call, so changing the id on the
 * same host object moves the host to another seat without touching the seats.
 */
package com.albevo.sdk.business.business.model.room;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeatHostTest {

    /**
     * The singleton is shared across tests, so a fresh RoomState is put back to keep one test's
     * host and seats out of the next.
     */
    @After
    public void tearDown() {
        VoiceRoomModelSingle.IT.set(new RoomState());
    }

    private static SeatModel seat(int index, String uid) {
        SeatModel seat = new SeatModel();
        seat.setIndex(index);
        ProtocolUserModel user = new ProtocolUserModel();
        user.setUserID(uid);
        seat.setProtocolUserModel(user);
        return seat;
    }

    @Test
    public void theHostIsTheSeatHoldingTheRoomsHostUserAndFollowsAHostMove() {
        RoomState room = new RoomState();
        SeatModel first = seat(0, "guest");
        SeatModel third = seat(3, "anchor");
        SeatListModel seats = new SeatListModel();
        seats.setSeats(Arrays.asList(first, third));
        room.setSeatState(seats);
        ProtocolUserModel host = new ProtocolUserModel();
        host.setUserID("anchor");
        room.setHostUser(host);
        VoiceRoomModelSingle.IT.set(room);

        assertTrue(third.isHost());
        assertFalse(first.isHost());

        host.setUserID("guest");
        assertTrue(first.isHost());
        assertFalse(third.isHost());
    }

    @Test
    public void withTheHostOffTheSeatsOrNoHostNoSeatIsTheHost() {
        RoomState room = new RoomState();
        SeatModel first = seat(0, "guest");
        SeatListModel seats = new SeatListModel();
        seats.setSeats(Arrays.asList(first));
        room.setSeatState(seats);
        ProtocolUserModel host = new ProtocolUserModel();
        host.setUserID("anchor");
        room.setHostUser(host);
        VoiceRoomModelSingle.IT.set(room);

        // The host id matches no seat, so no seat is the host.
        assertFalse(first.isHost());

        SeatModel empty = seat(1, "");
        seats.setSeats(Arrays.asList(first, empty));
        // The empty seat's user and the host both have an empty id, yet isHost stays false, so an
        // empty id does not count as a match.
        host.setUserID("");
        assertFalse(empty.isHost());
    }
}
