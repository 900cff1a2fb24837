/*
 * Implements SongSearchRepository over one LiveSongRepository, turning its stored rows into the
 * models callers use. Message-count calls return a MsgNumberModel even when nothing is stored,
 * filling the key and counts from the arguments. Selected songs are stored as JSON in
 * SelectedSongModel rows. saveSong keeps the newest pick first and deletes rows past a limit, and
 * getSelectedSongs parses those rows back into list items. Search history is saved, read and
 * cleared as plain keys.
 */
package com.albevo.sdk.app.karaok.business

import com.albevo.sdk.app.karaok.protocol.SongSearchHistoryModel
import com.albevo.sdk.app.karaok.song.adapter.SongViewHolderFactory
import com.albevo.sdk.basic.db.model.LiveMsgNumberModel
import com.albevo.sdk.basic.db.model.LiveSongSearchHistoryModel
import com.albevo.sdk.basic.db.model.SelectedSongModel
import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.business.business.live.model.MsgNumberModel
import com.albevo.sdk.business.db.SongSearchRepository
import com.albevo.sdk.widgets.recycler.item.MultiModel
import app.live.repo.LiveSongRepository
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils

class KaraokeLocalStore : SongSearchRepository {
    /**
     * Created once in init and used by every method; the store keeps no other state.
     */
    private val dbHelper: LiveSongRepository

    init {
        dbHelper = LiveSongRepository()
    }

    override fun addSendMsgNumber(curUid: String, toUid: String, add: Int): MsgNumberModel? {
        val data: LiveMsgNumberModel? = dbHelper.addSentNumber(curUid, toUid, add)
        // When the repository returns null, the result is built from the arguments: curUid "a" and
        // toUid "b" give key "a-b" with send and receive counts of 0.
        return MsgNumberModel(
            data?.uidKey ?: "$curUid-$toUid",
            data?.curUid ?: curUid,
            data?.toUid ?: toUid,
            if (null != data) data.sendNumber else 0,
            if (null != data) data.recNumber else 0)
    }

    override fun getMsgNumber(curUid: String, toUid: String): MsgNumberModel? {
        val data: LiveMsgNumberModel? = dbHelper.getMsgNumber(curUid, toUid)
        return MsgNumberModel(
            data?.uidKey ?: "$curUid-$toUid",
            data?.curUid ?: curUid,
            data?.toUid ?: toUid,
            if (null != data) data.sendNumber else 0,
            if (null != data) data.recNumber else 0)
    }

    /**
     * Unlike the other two lookups, the key is always rebuilt from the two uids, and the received
     * count falls back to add instead of 0 when nothing is stored.
     */
    override fun addReceiveMsgNumber(curUid: String, toUid: String, add: Int): MsgNumberModel? {
        val data: LiveMsgNumberModel? = dbHelper.addReceivedNumber(curUid, toUid, add)
        return MsgNumberModel(
            "$curUid-$toUid",
            data?.curUid ?: curUid,
            data?.toUid ?: toUid,
            if (null != data) data.sendNumber else 0,
            if (null != data) data.recNumber else add)
    }

    override fun getSelectedSongs(uid: String): List<MultiModel> {
        val resultList: MutableList<MultiModel> = ArrayList<MultiModel>()
        val list: List<SelectedSongModel>? = dbHelper.getSelectedSongs(uid)
        if (null != list && CollectionUtils.isNotEmpty(list)) {
            for (model in list) {
                // Each row's content is JSON written by saveSong. The parsed SongInfo is set on
                // the item as returned, and items keep the repository's order.
                val data: SongInfo? = JsonUtils.fromJson(model.content, SongInfo::class.java)
                val multiModel = MultiModel()
                multiModel.setMultiType(SongViewHolderFactory.COMMON_TYPE)
                multiModel.setData(data)
                resultList.add(multiModel)
            }
        }
        return resultList
    }

    override fun saveSong(uid: String, limit: Int, model: SongInfo) {
        // A mutable copy is reordered locally only to work out which rows fall past the limit. The
        // repository itself changes only through the remove and save calls.
        val choose = dbHelper.getSelectedSongs(uid)?.toMutableList()
        var deletePosition = -1
        val size = CollectionUtils.size(choose)
        val newSelected = SelectedSongModel()
        newSelected.content = JsonUtils.toJson(model)
        newSelected.songId = model.song_id
        newSelected.selectedTime = System.currentTimeMillis()
        newSelected.uid = uid
        if (null != choose && size > 0) {
            // zero-based position of an earlier selection of the same song, ignoring the top entry
            var i = 0
            for (song in choose) {
                if ((StringUtils.equals(song.songId, model.song_id) && i > 0)) {
                    deletePosition = i
                    dbHelper.removeSelectedSong(song.songId)
                    break
                }
                i++
            }
            // Example: with stored [A, B, C], saving B matches at position 1 and deletes that row.
            // The list becomes [A, C], then [B, A, C] once the new entry is put in front.
            if (deletePosition > 0) {
                choose.removeAt(deletePosition)
            }
            if (deletePosition != 0) {
                choose.add(0, newSelected)
                dbHelper.saveSelectedSong(newSelected)
            }
            // Entries past limit are deleted by songId, counting from 1: with limit 2 and [B, A,
            // C], only C (i = 3) is removed. A limit of 0 or less breaks at once and deletes
            // nothing.
            if (CollectionUtils.size(choose) > limit) {
                var i = 0
                for (song in choose) {
                    i++
                    if (limit <= 0) {
                        break
                    } else if (limit < i) {
                        dbHelper.removeSelectedSong(song.songId)
                    }
                }
            }
        } else {
            // With no stored selection, the song is saved without any reordering or limit check.
            dbHelper.saveSelectedSong(newSelected)
        }
    }

    override fun saveSearchHistory(content: String) {
        dbHelper.saveSearchKey(content)
    }

    override fun removeSelectedSong(songId: String) {
        dbHelper.removeSelectedSong(songId)
    }

    override fun getSearchHistory(): List<SongSearchHistoryModel> {
        val resultList: MutableList<SongSearchHistoryModel> = ArrayList()
        // Null rows are skipped, and only the key is copied into each history model.
        val list: List<LiveSongSearchHistoryModel?>? = dbHelper.getSearchHistory()
        if (null != list && CollectionUtils.isNotEmpty(list)) {
            for (model in list) {
                if (model != null) {
                    val data = SongSearchHistoryModel()
                    data.key = model.key
                    resultList.add(data)
                }
            }
        }
        return resultList
    }

    override fun clearHistory() {
        dbHelper.clearSearchHistory()
    }
}
