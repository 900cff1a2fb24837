/*
 * Receives song rows with a refresh flag, the send result for a song, and data-loading errors.
 */
package com.albevo.sdk.app.karaok.song.presenter

import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.widgets.recycler.item.MultiModel

interface SongsListView {
    fun onSongsLoaded(isRefresh: Boolean, data: List<MultiModel>?)
    fun onSongSendError(e: Throwable?, data: SongInfo)

    fun onSongSent(songInfo: SongInfo)
    fun onGetDataError(throwable: Throwable?)
}
