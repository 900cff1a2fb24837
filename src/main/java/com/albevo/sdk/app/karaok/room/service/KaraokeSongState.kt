/*
 * Process-wide, unlocked song state: the room page writes it from queue loads, turn starts and
 * player events, and every reader sees the last value assigned. The two resets are separate:
 * onTurnEnded replaces only the turn, while a room reset also drops the prepared song.
 */
package com.albevo.sdk.app.karaok.room.service

import app.account.UserSession
import com.albevo.sdk.app.karaok.protocol.PreparingSongModel
import com.albevo.sdk.app.karaok.protocol.SingSongMode
import com.albevo.sdk.basic.live.rtc.MusicStatus
import com.albevo.sdk.basic.live.rtc.entity.SongInfo

/**
 * The song state of the KTV room the user is in, shared by the room page, its service, the lyric
 * panel and the tip pages: who sings what and how far it is, the song being prepared, the queue
 * and the player's status.
 */
object KaraokeSongState {

    /** The song now sung in the room. */
    var singSongMode = SingSongMode()

    /** The song the server prepares next, with the queue behind it. */
    var preparingSong: PreparingSongModel? = null

    /** The queue as the room last loaded it. */
    var selectedSongs: List<SongInfo> = emptyList()

    /**
     * Written by the room page on each music status event.
     */
    var musicStatus: MusicStatus = MusicStatus.IDLE

    /** When the current song started, in milliseconds since the epoch. */
    var songStartTime: Long = 0

    /** Whether the song being prepared was chosen by the signed-in user. */
    val isPreparingSongMine: Boolean
        get() {
            // False when there is no prepared song or its user has no uid.
            val uid = preparingSong?.preparing?.userInfo?.uid ?: return false
            // An empty uid never counts as the user's own, even if the session's uid is also
            // empty.
            return uid.isNotEmpty() && uid == UserSession.AppConfig.getUid()
        }

    fun resetSingSongMode() {
        // A new default object replaces the turn; code that holds the old instance keeps its old
        // values.
        singSongMode = SingSongMode()
    }

    fun clearPreparingSong() {
        // Only the prepared song goes; the queue and the turn stay.
        preparingSong = null
    }
}
