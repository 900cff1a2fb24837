/*
 * Reports analytics and debug events for the karaoke room fragment as extension functions. Debug
 * events go through trackRoomEvent, which snapshots the shared KaraokeSongState and
 * MusicManager.selectedSong into a JSON payload and passes it to TrackReporter.trackLiveDebug. The
 * status reporters add their own args on top of that snapshot. Seat and mic actions become
 * TrackReporter element, mic-join, mic-quit and room-quit calls, each labelled by a string
 * resource and keyed by roomConfig.roomId. Mic-quit durations count from lastSeatTime, so they
 * only mean time on the seat once that field holds the seat start time.
 */
package com.albevo.sdk.app.karaok.room.track

import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.room.KaraokRoomFragment
import com.albevo.sdk.app.karaok.room.service.KaraokeSongState
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.util.getStringSafe
import com.albevo.sdk.basic.live.rtc.MusicManager
import com.albevo.sdk.basic.live.rtc.RtcContext
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import app.account.UserSession
import org.json.JSONException
import org.json.JSONObject

/**
 * Shorthand for a room debug event with no extra args; the full state snapshot is still attached.
 */
internal fun KaraokRoomFragment.trackEvent(methodName: String) {
    trackRoomEvent(methodName)
}

/**
 * The song and room state is read when this runs, so an event reflects KaraokeSongState at report
 * time, not when the action being logged began.
 */
internal fun KaraokRoomFragment.trackRoomEvent(methodName: String, args: JSONObject? = null) {
    val extra = JSONObject()
    try {
        extra.put("uid", UserSession.AppConfig.getUid())
        extra.put("roomNum", ownerUid)
        extra.put("liveNum", roomId)
        extra.put("anchorUid", selfUid)
        extra.put("musicStatus", KaraokeSongState.musicStatus)
        extra.put("karaokeRoomStatus", KaraokeSongState.singSongMode.status)
        extra.put("curSongInfo", JsonUtils.toJson(KaraokeSongState.singSongMode))
        extra.put("preparingSongModel", JsonUtils.toJson(KaraokeSongState.preparingSong))
        extra.put("selectedSong", JsonUtils.toJson(MusicManager.selectedSong))
    } catch (e: JSONException) {
        // If a put fails, the keys already added stay in place and the event below is still
        // reported, with a partial snapshot.
        e.printStackTrace()
    }

    TrackReporter.trackLiveDebug("KaraokRoomFragment", extra, methodName, args)
}

/**
 * Pushes room identity, the RTC token, the current role and mic state to the RTC engine as extra
 * info. If no engine exists yet, nothing is sent, so calling this before the engine is created has
 * no effect.
 */
internal fun KaraokRoomFragment.sendRoomInfoToRtc(token: String) {
    try {
        val extra = JSONObject()
        extra.put("liveNum", roomId)
        extra.put("roomNum", ownerUid)
        extra.put("token", token)
        // With no room model the role is null, and org.json's put with a null value removes the
        // ROLE key instead of storing null.
        extra.put("ROLE", VoiceRoomModelSingle.IT.get()?.roleInfo?.role)
        // This is true only when a seat is found for the local user. A missing room model or a
        // missing seat both give false.
        extra.put("isOnMic", VoiceRoomModelSingle.IT.get()?.seatState?.findSeatByUserId(selfModel.userID) != null)
        extra.put("roomType", "KTV")
        extra.put("uid", UserSession.AppConfig.getUid())
        val engine = RtcContext.rtcEngineOrNull()
        engine?.sendExtraInfo(extra)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

}

/**
 * The four seat and mic toggles have the same shape and differ only in their action label
 * resource. userId is the user acted on.
 */
internal fun KaraokRoomFragment.trackDisableMic(userId: String) {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getString(R.string.track_disable_mic_action), roomConfig.roomId, userId
    )
}

internal fun KaraokRoomFragment.trackDisableSeat(userId: String) {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getString(R.string.track_disable_seat_action), roomConfig.roomId, userId
    )
}

internal fun KaraokRoomFragment.trackEnableMic(userId: String) {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getString(R.string.track_enable_mic_action), roomConfig.roomId, userId
    )
}

internal fun KaraokRoomFragment.trackEnableSeat(userId: String) {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getString(R.string.track_enable_seat_action), roomConfig.roomId, userId
    )
}

internal fun KaraokRoomFragment.trackInMicJoin(userId: String) {
    TrackReporter.trackMicInter(
        ownerRoomId,
        roomConfig.roomId,
        roomConfig.roomName,
        getStringSafe(R.string.track_in_mic),
        userId,
        ""
    )
}

internal fun KaraokRoomFragment.trackInMicAction(userId: String) {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getString(R.string.track_in_mic), roomConfig.roomId, userId
    )
}

/**
 * The reason key is added only when it is non-empty, so a default call sends just the two status
 * fields as args, next to the snapshot that trackRoomEvent adds.
 */
internal fun KaraokRoomFragment.reportRoomStatusChanged(reason: String = "") {
    var extra = JSONObject()
    extra.put("musicStatus", KaraokeSongState.musicStatus)
    extra.put("karaokeRoomStatus", KaraokeSongState.singSongMode.status)
    if (reason.isNotEmpty()) {
        extra.put("reason", reason)
    }
    trackRoomEvent("KaraokeRoomStatusChanged", extra)
}

/**
 * 强制下麦
 */
internal fun KaraokRoomFragment.trackKickUser(userId: String) {
    // Seconds spent on the seat, truncated by integer division: a stay of 90,500 ms reports 90.
    TrackReporter.trackMicQuit(
        ownerRoomId,
        roomConfig.roomId,
        roomConfig.roomName,
        (System.currentTimeMillis() - lastSeatTime) / 1000,
        getString(R.string.track_kick), userId, ""
    )
}

/**
 * 正常退房
 */
internal fun KaraokRoomFragment.trackNormalLeave(userId: String) {
    TrackReporter.trackMicQuit(
        ownerRoomId,
        roomConfig.roomId,
        roomConfig.roomName,
        (System.currentTimeMillis() - lastSeatTime) / 1000,
        getString(R.string.track_normal), userId, ""
    )
}

/**
 * Same payload rule as reportRoomStatusChanged, but under the MusicStatusChanged event name.
 */
internal fun KaraokRoomFragment.reportMusicStatusChanged(reason: String = "") {
    var extra = JSONObject()
    extra.put("musicStatus", KaraokeSongState.musicStatus)
    extra.put("karaokeRoomStatus", KaraokeSongState.singSongMode.status)
    if (reason.isNotEmpty()) {
        extra.put("reason", reason)
    }
    trackRoomEvent("MusicStatusChanged", extra)
}

internal fun KaraokRoomFragment.reportMusicStatus(reason: String = "") {
    // Forwards unchanged, so both entry points produce the same MusicStatusChanged event.
    reportMusicStatusChanged(reason)
}

internal fun KaraokRoomFragment.trackOutMic(userId: String) {
    TrackReporter.trackMicQuit(
        ownerRoomId,
        roomConfig.roomId,
        roomConfig.roomName,
        (System.currentTimeMillis() - lastSeatTime) / 1000,
        getString(R.string.track_out_mic), userId, ""
    )
}

internal fun KaraokRoomFragment.trackOutMicAction(userId: String) {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getString(R.string.track_out_mic), roomConfig.roomId, userId
    )
}

internal fun KaraokRoomFragment.trackRequestSeatJoin(userId: String) {
    TrackReporter.trackMicInter(
        ownerRoomId,
        roomConfig.roomId,
        roomConfig.roomName,
        getString(R.string.track_request_seat),
        userId, ""
    )
}

internal fun KaraokRoomFragment.trackRequestSeatAction() {
    // There is no target user for a seat request, so an empty userId is passed.
    TrackReporter.trackElementWithCode(
        pageTitle,
        getString(R.string.track_request_seat), roomConfig.roomId, ""
    )
}

/**
 * This measures from roomConfig.enterTime, not lastSeatTime, so it reports time in the room rather
 * than time on the seat. currentUser is read without a null check, unlike the seat lookup above.
 */
internal fun KaraokRoomFragment.trackKickInfo() {

    // The quit is attributed to the current user of the room model, not to an id given by the
    // caller.
    TrackReporter.trackRoomQuit(
        roomConfig.channel,
        roomConfig.roomId,
        roomConfig.roomName,
        (System.currentTimeMillis() - roomConfig.enterTime) / 1000,
        getString(R.string.track_kick), VoiceRoomModelSingle.IT.get().currentUser.userID, ""
    )
}
