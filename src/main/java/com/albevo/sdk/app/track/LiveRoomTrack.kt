/*
 * Reports live-room events to TrackReporter as simple element-click events: joining, creating,
 * closing and leaving a room, plus the result of each. Every method resolves three string
 * resources through the application context. The first is an element name for that event, the
 * second a page title shared by all methods, and the third a remarks string formatted with the
 * method's arguments. The object keeps no state between calls, so the methods can be called in any
 * order and on their own.
 */
package com.albevo.sdk.app.track

import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.basic.utils.AppContext

object LiveRoomTrack {

    const val TAG = "LiveRoomTrack"

    /**
     * The remarks arguments are roomId, anchorId, roomType and source, in that order, and they
     * must match the placeholders in the join remarks resource. source defaults to an empty
     * string.
     */
    fun trackJoinRoom(roomId: Int?, anchorId: Int?, roomType: String, source: String = "") {
        TrackReporter.trackElementClickSimple(
            AppContext.getApplication().getString(R.string.live_track_element_live_room_join),
            AppContext.getApplication().getString(R.string.live_track_page_title_live_room),
            AppContext.getApplication().getString(R.string.live_track_remarks_live_room_join, roomId, anchorId, roomType, source))
    }

    /**
     * result and message come first in the remarks, ahead of the same room fields and source used
     * by trackJoinRoom.
     */
    fun trackJoinRoomResult(result: String, message: String?, roomId: Int?, anchorId: Int?, roomType: String, source: String = "") {
        TrackReporter.trackElementClickSimple(
            AppContext.getApplication().getString(R.string.live_track_element_live_room_join_result),
            AppContext.getApplication().getString(R.string.live_track_page_title_live_room),
            AppContext.getApplication().getString(R.string.live_track_remarks_live_room_join_result, result, message, roomId, anchorId, roomType, source))
    }

    /**
     * Only the room type is formatted into the remarks, because no room or anchor id is passed
     * here.
     */
    fun trackCreateRoom(roomType: String) {
        TrackReporter.trackElementClickSimple(
            AppContext.getApplication().getString(R.string.live_track_element_live_room_create),
            AppContext.getApplication().getString(R.string.live_track_page_title_live_room),
            AppContext.getApplication().getString(R.string.live_track_remarks_live_room_create, roomType))
    }

    /**
     * Like the join result, but there is no source argument, so the remarks end with roomType.
     */
    fun trackCreateRoomResult(result: String, message: String?, roomId: Int?, anchorId: Int?, roomType: String) {
        TrackReporter.trackElementClickSimple(
            AppContext.getApplication().getString(R.string.live_track_element_live_room_create_result),
            AppContext.getApplication().getString(R.string.live_track_page_title_live_room),
            AppContext.getApplication().getString(R.string.live_track_remarks_live_room_create_result, result, message, roomId, anchorId, roomType))
    }

    /**
     * duration is formatted after roomType as the last remarks argument.
     */
    fun trackCloseRoom(roomId: Int?, anchorId: Int?, roomType: String, duration: Long) {
        TrackReporter.trackElementClickSimple(
            AppContext.getApplication().getString(R.string.live_track_element_live_room_close),
            AppContext.getApplication().getString(R.string.live_track_page_title_live_room),
            AppContext.getApplication().getString(R.string.live_track_remarks_live_room_close, roomId, anchorId, roomType, duration))
    }

    /**
     * The arguments are result, message, roomId, anchorId, roomType and then duration, in that
     * order.
     */
    fun trackCloseRoomResult(result: String, message: String?, roomId: Int?, anchorId: Int?, roomType: String, duration: Long) {
        TrackReporter.trackElementClickSimple(
            AppContext.getApplication().getString(R.string.live_track_element_live_room_close_result),
            AppContext.getApplication().getString(R.string.live_track_page_title_live_room),
            AppContext.getApplication().getString(R.string.live_track_remarks_live_room_close_result, result, message, roomId, anchorId, roomType, duration))
    }

    /**
     * Has the same argument layout as trackCloseRoom but uses the leave element and remarks
     * resources.
     */
    fun trackLeaveRoom(roomId: Int?, anchorId: Int?, roomType: String, duration: Long) {
        TrackReporter.trackElementClickSimple(
            AppContext.getApplication().getString(R.string.live_track_element_live_room_leave),
            AppContext.getApplication().getString(R.string.live_track_page_title_live_room),
            AppContext.getApplication().getString(R.string.live_track_remarks_live_room_leave, roomId, anchorId, roomType, duration))
    }

    /**
     * Has the same argument layout as trackCloseRoomResult but uses the leave-result resources.
     */
    fun trackLeaveRoomResult(result: String, message: String?, roomId: Int?, anchorId: Int?, roomType: String, duration: Long) {
        TrackReporter.trackElementClickSimple(
            AppContext.getApplication().getString(R.string.live_track_element_live_room_leave_result),
            AppContext.getApplication().getString(R.string.live_track_page_title_live_room),
            AppContext.getApplication().getString(R.string.live_track_remarks_live_room_leave_result, result, message, roomId, anchorId, roomType, duration))
    }
}
