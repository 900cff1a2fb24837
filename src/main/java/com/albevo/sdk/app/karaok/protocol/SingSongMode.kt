/*
 * Mutable karaoke singing state. It starts idle, with empty song code and value, with both flags
 * false and with no song or user attached.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep
import com.albevo.sdk.app.karaok.room.music.KaraokeStatus
import com.albevo.sdk.basic.live.rtc.entity.SongInfo

@Keep
data class SingSongMode(
    var songCode: String = "",
    var value: String = "",
    var status: KaraokeStatus = KaraokeStatus.IDLE,
    var hasMySong: Boolean = false,//是否有我的歌
    var iAmSinging: Boolean = false,//我是否在唱
    var songInfo: SongInfo? = null,
    var userInfo: Userinfo? = null
)
