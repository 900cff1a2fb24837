/*
 * Loads and edits the song lists shown by a SongsListView and pushes results back through it.
 * Locally selected songs are read, saved and removed through the live database repository on the
 * presenter's work pool. Recommended and searched songs arrive page by page through MusicManager
 * callbacks. Remote pages are wrapped as COMMON_TYPE rows so SongViewHolderFactory renders them
 * with SongCommonHolder. loadByType chooses the source, and several paths send debug tracking
 * events through sendTrack.
 */
package com.albevo.sdk.app.karaok.song.presenter

import com.google.gson.Gson
import com.albevo.sdk.app.karaok.business.KaraokeLocalStore
import com.albevo.sdk.app.karaok.song.adapter.SongViewHolderFactory
import com.albevo.sdk.app.karaok.song.ui.SongsCommonListFragment
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.basic.live.rtc.MusicManager
import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.basic.live.rtc.entity.SongList
import com.albevo.sdk.business.db.DBContext
import com.albevo.sdk.widgets.recycler.item.MultiModel
import app.account.UserSession
import app.live.base.AppContext
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

class SongsCommonListPresenter constructor(private var view: SongsListView) : MvpPresenter() {
    /**
     * One page counter is shared by recommend and search paging. A refresh resets it to 1, and any
     * other call increments it before the request, so alternating sources without a refresh
     * continues from the other's count.
     */
    private var page = 1

    fun loadSelectedSongs(uid: String) {
        this.getWorkPool().submit { querySelectedSongs(uid) }
            .onSuccess { data: List<MultiModel> ->
                onSelectedSongsLoaded(
                    data
                )
            }
            .onError { e: Throwable? ->
                onSelectedSongsError(
                    e
                )
            }.apply()
    }

    private fun querySelectedSongs(uid: String): List<MultiModel> {
        return DBContext.liveDBRepository.value.getSelectedSongs(uid)
    }

    /**
     * Local selected songs always arrive as a refresh, because the whole list is read at once. The
     * loaded list is then tracked as its toString text.
     */
    private fun onSelectedSongsLoaded(data: List<MultiModel>) {
        this.view.onSongsLoaded(true, data)
        val params = JSONObject()
        try {
            params.put("localSongsData", data.toString())
            sendTrack("getAllSelectedSongs", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The view is told of the failure before tracking. A JSONException while building the tracking
     * params only skips the report.
     */
    private fun onSelectedSongsError(e: Throwable?): Boolean {
        if (isDebug()) {
            e?.printStackTrace()
        }
        this.view.onGetDataError(e)
        val params = JSONObject()
        try {
            params.put("error", e?.message)
            sendTrack("getAllSelectedSongsError", params)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        return false
    }

    fun loadRecommendSongs(isRefresh: Boolean) {
        // Example: after a refresh the page is 1, and the next two non-refresh calls request pages
        // 2 and 3.
        page = if (isRefresh) 1 else page + 1
        MusicManager.getRecommendList(page) { list ->
            if (list.code != 0) {
                this.view.onGetDataError(
                    BusinessException(
                        list.code,
                        list.message
                    )
                )
            } else {
                this.view.onSongsLoaded(isRefresh, this.buildItemList(list))
            }
        }
    }

    fun searchSongs(isRefresh: Boolean, keyWord: String) {
        page = if (isRefresh) 1 else page + 1
        MusicManager.getSearchList(page, keyWord) { list ->
            if (list.code != 0) {
                this.view.onGetDataError(
                    BusinessException(
                        list.code,
                        list.message
                    )
                )
            } else {
                this.view.onSongsLoaded(isRefresh, this.buildItemList(list))
            }
        }
    }

    /**
     * Every tracking event carries a common object holding the current uid. If adding the uid
     * fails, the event is still sent without it.
     */
    fun sendTrack(methodName: String, params: JSONObject?) {
        val common = JSONObject()
        try {
            common.put("uid", UserSession.AppConfig.getUid())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackReporter.trackLiveDebug("SongsCommonListFragment", common, methodName, params)
    }

    fun loadByType(
        songType: Int,
        isRefresh: Boolean,
        keyWord: String? = null,

        ) {
        // 1: recommended songs, 2: locally selected songs, 3: search results
        when (songType) {
            // A songType that matches none of these branches does nothing. Selected songs always
            // use the logged-in uid and ignore isRefresh and keyWord.
            SongsCommonListFragment.TYPE_SUNG -> {
                loadSelectedSongs(UserSession.AppConfig.getUid())
            }
            SongsCommonListFragment.TYPE_SEARCH -> {

                // A null keyword is searched as an empty string.
                searchSongs(isRefresh, keyWord ?: "")
            }
            SongsCommonListFragment.TYPE_RECOMMEND -> {

                loadRecommendSongs(isRefresh)
            }
        }
    }


    fun addSong(uid: String, limit: Int, songInfo: SongInfo) {
        this.getWorkPool().submit {
            addSelectedSong(
                uid,
                limit,
                songInfo
            )
        }.onSuccess { data: Unit -> onAddSongDone(data) }
            .onError { e: Throwable? ->
                onAddSelectedSongError(
                    e
                )
            }.apply()
    }

    /**
     * Runs on the worker thread. If saveSong throws, tracking here is skipped and the error path
     * reports addSelectedSongError instead. The limit is passed through to saveSong and also
     * recorded in the event.
     */
    private fun addSelectedSong(uid: String, limit: Int, songInfo: SongInfo) {
        DBContext.liveDBRepository.value
            .saveSong(uid, limit, songInfo)
        val params = JSONObject()
        try {
            params.put("songInfo", songInfo.toString())
            params.put("localSongsLimit", limit.toString())
            sendTrack("addSelectedSong", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onAddSongDone(data: Unit) {

    }

    private fun onAddSelectedSongError(e: Throwable?): Boolean {
        if (this.isDebug()) {
            e?.printStackTrace()
        }
        val params = JSONObject()
        try {
            params.put("error", e?.message)
            sendTrack("addSelectedSongError", params)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        return false
    }

    /**
     * The song is serialized to JSON with Gson and sent through the session's karaoke service off
     * the main thread. The view gets either onSongSent or onSongSendError with the same song, so
     * it can tell which request finished.
     */
    fun sendSong(liveNum: String, songInfo: SongInfo) {
        this.getWorkPool().submit {
            sendSongToRoom(
                liveNum,
                songInfo
            )
        }.onSuccess { data: Unit ->
            onSongSentToRoom(
                songInfo,
                data
            )
        }.onError { e: Throwable? ->
            onSendSongError(
                songInfo,
                e
            )
        }.apply()
    }

    private fun sendSongToRoom(liveNum: String, songInfo: SongInfo) {
        val gson: Gson = Gson()
        AppContext.getInstance().session
            .karaokeService.chooseSong(liveNum, gson.toJson(songInfo))
    }

    private fun onSongSentToRoom(songInfo: SongInfo, data: Unit) {
        this.view.onSongSent(songInfo)
    }

    /**
     * Unlike add and remove, a send failure is shown to the view.
     */
    private fun onSendSongError(songInfo: SongInfo, e: Throwable?): Boolean {
        if (this.isDebug()) {
            e?.printStackTrace()
        }
        this.view.onSongSendError(e, songInfo)
        return false
    }

    /**
     * Returns an empty list when the page has null or no songs, so the view still receives a list
     * on a zero-code response.
     */
    private fun buildItemList(songList: SongList): List<MultiModel> {
        val list: MutableList<MultiModel> = ArrayList<MultiModel>()
        val songs = songList.songs
        if (songs.isNullOrEmpty()) {
            return list
        }
        for (song in songs) {
            val model = MultiModel()
            model.setMultiType(SongViewHolderFactory.COMMON_TYPE)
            model.setData(song)
            list.add(model)
        }
        return list
    }

    /**
     * The song is removed from the local store only. The view gets no callback, and errors are
     * printed only in debug builds.
     */
    fun removeSong(songId: String) {
        this.getWorkPool().submit { removeSelectedSong(songId) }.onSuccess { data: Unit ->
            onRemoveSongDone(data)
        }.onError { e: Throwable? ->
            onRemoveSongError(e)
        }.apply()
    }

    private fun onRemoveSongDone(data: Unit) {

    }

    private fun onRemoveSongError(e: Throwable?): Boolean {
        if (this.isDebug()) {
            e?.printStackTrace()
        }
        return false
    }

    private fun removeSelectedSong(songId: String) {
        DBContext.liveDBRepository.value.removeSelectedSong(songId)
    }
}
