package com.albevo.sdk.business.db

import com.albevo.sdk.app.karaok.protocol.SongSearchHistoryModel
import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.business.business.live.model.MsgNumberModel
import com.albevo.sdk.widgets.recycler.item.MultiModel

/**
 * The local KTV store: the private-chat message counters of a user pair, the selected songs and
 * the song search history. The counter lookups may return null.
 */
interface SongSearchRepository {
    fun addSendMsgNumber(curUid: String, toUid: String, add: Int): MsgNumberModel?
    fun getMsgNumber(curUid: String, toUid: String): MsgNumberModel?
    fun getSelectedSongs(uid: String): List<MultiModel>
    fun saveSong(uid: String, limit: Int, songInfo: SongInfo)
    fun saveSearchHistory(content: String)
    fun removeSelectedSong(songId: String)
    fun getSearchHistory(): List<SongSearchHistoryModel>
    fun clearHistory()
    fun addReceiveMsgNumber(curUid: String, toUid: String, add: Int): MsgNumberModel?
}
