package com.albevo.sdk.business.db

import com.albevo.sdk.app.karaok.protocol.SongSearchHistoryModel
import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.business.business.live.model.MsgNumberModel
import com.albevo.sdk.widgets.recycler.item.MultiModel

/**
 * Song lookups by key and id; the three finders differ only in name and the isForward argument,
 * and each may return null when nothing matches.
 */
interface SongSearchRepository {
    fun findSongA(key: String, songId: String, isForward: Int): MsgNumberModel?
    fun findSongB(key: String, songId: String): MsgNumberModel?
    fun getSearchItems(search: String): List<MultiModel>
    fun saveSong(title: String, index: Int, songInfo: SongInfo)
    fun deleteSong(songId: String)
    fun clearSongs(title: String)
    fun getSearchHistory(): List<SongSearchHistoryModel>
    fun clearHistory()
    fun findSongC(key: String, songId: String, isForward: Int): MsgNumberModel?
}
