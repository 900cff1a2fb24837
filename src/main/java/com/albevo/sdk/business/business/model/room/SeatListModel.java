/*
 * Wraps the room's seat list and looks up or updates seats in it; each method does nothing, or
 * returns null or -1, when the list is null or empty.
 */
package com.albevo.sdk.business.business.model.room;

import com.albevo.sdk.business.business.live.model.SeatModel;

import java.util.List;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

public class SeatListModel {

    private List<SeatModel> seats;

    public void resetIdle() {
        if (CollectionUtils.isNotEmpty(seats)) {
            for (SeatModel item : seats) {
                item.resetIdle();
            }
        }
    }

    public void resetHeart() {
        if (CollectionUtils.isNotEmpty(seats)) {
            for (SeatModel item : seats) {
                item.getProtocolUserModel().setHeart("0");
            }
        }
    }

    public List<SeatModel> getSeats() {
        return seats;
    }

    /**
     * A linear scan that returns the first seat whose user ID matches; ChatMessageBuilder uses a
     * non-null result to route emojis to that seat.
     */
    public SeatModel findSeatByUserId(String userId) {
        if (CollectionUtils.isNotEmpty(seats)) {
            for (SeatModel item : seats) {
                if (StringUtils.equals(item.getProtocolUserModel().getUserID(), userId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same match as findSeatByUserId but returns the list position rather than the seat's
     * own index. Example: a match on the third entry returns 2.
     */
    public int indexOfUser(String userId) {
        if (CollectionUtils.isNotEmpty(seats)) {
            int index = 0;
            for (SeatModel item : seats) {
                if (StringUtils.equals(item.getProtocolUserModel().getUserID(), userId)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Matches by seat index, not list position, and copies the user, mic status and status into
     * the existing seat object, so any reference to it sees the update; with no match, nothing
     * changes.
     */
    public void updateSeat(SeatModel op) {
        if (CollectionUtils.isNotEmpty(seats)) {
            for (SeatModel item : seats) {
                if (item.getIndex() == op.getIndex()) {
                    item.setProtocolUserModel(op.getProtocolUserModel());
                    item.setMicStatus(op.getMicStatus());
                    item.setStatus(op.getStatus());
                }
            }
        }
    }

    public void setSeats(List<SeatModel> seats) {
        this.seats = seats;
    }
}
