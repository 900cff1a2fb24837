/*
 * Stores KTV song selections, song search history and per-user-pair message counters in
 * LiveRoomDb, fetching the database from the shared LiveDBDataSource instance on each call. Every
 * method wraps any Throwable in RepositoryException with code 1. The counter methods build on
 * getMsgNumber, which reads the row keyed "curUid-toUid" or else builds a zeroed model without
 * saving it. addReceivedNumber and addSentNumber then raise one field of that model and write it
 * back through the DAO's REPLACE insert.
 */
package app.live.repo

import com.albevo.sdk.basic.db.base.LiveRoomDb
import com.albevo.sdk.basic.db.model.LiveMsgNumberModel
import com.albevo.sdk.basic.db.model.LiveSongSearchHistoryModel
import com.albevo.sdk.basic.db.model.SelectedSongModel
import com.albevo.sdk.basic.db.source.LiveDBDataSource
import com.albevo.sdk.basic.http.framework.repository.RepositoryException

class LiveSongRepository {

    fun saveSelectedSong(model: SelectedSongModel) {
        try {
            LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getSelectedSongDao().insertSelectedSong(model)
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    fun getSelectedSongs(uid: String): MutableList<SelectedSongModel>? {
        try {
            return LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getSelectedSongDao().getSelectedSongs(uid)
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    /**
     * Deletes by songId alone, so the song leaves every uid's selection list.
     */
    fun removeSelectedSong(songId: String) {
        try {
            LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getSelectedSongDao().deleteSelectedSong(songId)
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    fun getSearchHistory(): MutableList<LiveSongSearchHistoryModel>? {
        try {
            return LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getSongSearchDao().getAll()
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    /**
     * Stamping lastTime with the current time sorts this entry first in getSearchHistory, which
     * returns only the ten newest.
     */
    fun saveSearchKey(content: String) {
        try {
            val model = LiveSongSearchHistoryModel()
            model.key = content
            model.lastTime = System.currentTimeMillis()
            LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getSongSearchDao().insertSearchHistory(model)
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    fun clearSearchHistory() {
        try {
            LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getSongSearchDao().clearHistory()
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    /**
     * Joins both uids with a hyphen: curUid "a" and toUid "b" give key "a-b", and ("b", "a") is a
     * separate row. A missing row yields a new model with both counts at 0 that stays unsaved
     * until an add method writes it, so this method never returns null.
     */
    fun getMsgNumber(curUid: String, toUid: String): LiveMsgNumberModel? {
        val liveDBDataSource = LiveDBDataSource.instance
        try {
            var model = liveDBDataSource.getDatabase(LiveRoomDb::class.java)
                .getMsgNumberDao().getMsgNumberByKey(curUid + "-" + toUid)
            if (model == null) {
                model = LiveMsgNumberModel()
                model.uidKey = curUid + "-" + toUid
                model.curUid = curUid
                model.toUid = toUid
                model.sendNumber = 0
                model.recNumber = 0
            }
            return model
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    fun addReceivedNumber(curUid: String, toUid: String, add: Int): LiveMsgNumberModel? {
        val liveDBDataSource = LiveDBDataSource.instance
        try {
            // A failure inside getMsgNumber arrives already wrapped and is wrapped again by the
            // catch below, so the cause chain holds two RepositoryExceptions.
            val model = getMsgNumber(curUid, toUid)
            if (model == null) {
                return null
            }
            // For example, a stored recNumber of 3 with add 2 becomes 5 and is written back.
            // Nothing checks the sign, so a negative add lowers the count.
            model.recNumber = (model.recNumber + add)
            liveDBDataSource.getDatabase(LiveRoomDb::class.java).getMsgNumberDao()
                .insertMsgNumber(model)
            return model
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    fun addSentNumber(curUid: String, toUid: String, add: Int): LiveMsgNumberModel? {
        val liveDBDataSource = LiveDBDataSource.instance
        try {
            val model = getMsgNumber(curUid, toUid)
            if (model == null) {
                return null
            }
            // The same read, add and write as addReceivedNumber, applied to sendNumber. The first
            // call for a new pair stores sendNumber equal to add and recNumber 0.
            model.sendNumber = (model.sendNumber + add)
            liveDBDataSource.getDatabase(LiveRoomDb::class.java).getMsgNumberDao()
                .insertMsgNumber(model)
            return model
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }
}
