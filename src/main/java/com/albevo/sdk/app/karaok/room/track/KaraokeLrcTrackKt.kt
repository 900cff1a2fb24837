/*
 * Reports debug events from the lyric control view through trackLrcEvent. That function attaches
 * the uid, the view's liveNum and userRole, and the shared song state, then calls
 * TrackReporter.trackLiveDebug. The other functions only choose a fixed event name, and
 * trackKaraokeStatusChanged also passes the new status as args.
 */
package com.albevo.sdk.app.karaok.room.track

import com.albevo.sdk.app.karaok.room.music.KaraokeStatus
import com.albevo.sdk.app.karaok.room.service.KaraokeSongState
import com.albevo.sdk.app.karaok.view.lrcview.KaraokeLrcControlView
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.basic.utils.JsonUtils
import app.account.UserSession
import org.json.JSONException
import org.json.JSONObject

internal fun KaraokeLrcControlView.trackLrcEvent(methodName: String, args: JSONObject? = null) {
    val extra = JSONObject()
    try {
        extra.put("uid", UserSession.AppConfig.getUid())
        extra.put("liveNum", this.liveNum)
        extra.put("userRole", this.userRole)
        extra.put("curSongInfo", JsonUtils.toJson(KaraokeSongState.singSongMode))
        extra.put("preparingSongModel", JsonUtils.toJson(KaraokeSongState.preparingSong))
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // JSON errors are only printed, so the event is still sent with whatever keys were set before
    // the failure.
    TrackReporter.trackLiveDebug("KaraokeLrcControlView", extra, methodName, args)
}

internal fun KaraokeLrcControlView.trackNowRequest() {
    trackLrcEvent("现在点歌")
}

internal fun KaraokeLrcControlView.trackSwitchSong() {
    trackLrcEvent("切歌")
}

internal fun KaraokeLrcControlView.trackControlPanel() {
    trackLrcEvent("控制台")
}

internal fun KaraokeLrcControlView.trackSingMode(isOriginal: Boolean) {
    // The flag picks one of two fixed labels, so the two sing modes are logged as distinct event
    // names.
    trackLrcEvent(
        if (isOriginal) {
            "原唱"
        } else {
            "伴唱"
        }
    )
}

internal fun KaraokeLrcControlView.trackPlaySong() {
    trackLrcEvent("playSong")
}

internal fun KaraokeLrcControlView.trackSetLiveNum() {
    trackLrcEvent("setLiveNum")
}

internal fun KaraokeLrcControlView.trackKaraokeStatusChanged(status: KaraokeStatus) {
    val extra = JSONObject()
    extra.put("status", status)
    trackLrcEvent("KaraokeStatusChanged", extra)
}
