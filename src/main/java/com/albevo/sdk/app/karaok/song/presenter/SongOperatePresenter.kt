/*
 * Sends song switch, pin and delete requests for a live room to the karaoke service of the current
 * session, and loads that room's selected-song list. Each public method wraps one private request
 * call in getWorkPool().submit, then chains onSuccess, onError and apply(). The three song
 * operations share one shape. On success they call the view with null and track a result. On
 * failure they track a result and pass the error to songView.onRequestError. The list load skips
 * tracking and reports failures through onGetDataError instead.
 */
package com.albevo.sdk.app.karaok.song.presenter

import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.MultiSelectedSongsListModel
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.basic.utils.AppContext

/**
 * Presenter for switching, pinning and removing selected songs and loading the selected-song list;
 * every request runs through getWorkPool() and reports back to songView.
 */
class SongOperatePresenter(view: MultiSelectedSongsView) : MvpPresenter() {
    private var pageIndex = 1
    private var songView: MultiSelectedSongsView = view

    /**
     * On success the view gets onSwitchSuccess(null); both outcomes
     * are tracked with the key and a code string, "code:0" on success.
     */
    fun switchSong(key: String, liveNum: String) {
        getWorkPool().submit {
            requestSwitchSong(key, liveNum)
        }.onSuccess {
            songView.onSwitchSuccess(null)
            TrackReporter.trackKylElementClick(
                AppContext.getApplication().getString(R.string.live_track_ktv_live_room),
                0,
                AppContext.getApplication().getString(R.string.live_track_ktv_song_switch_result),
                AppContext.getApplication().getString(R.string.live_track_ktv_song_operate_result_tips, key, "code:0")
            )
        }.onError {
            // On failure the code part is the BusinessException code, or the text null for any
            // other throwable, and the message follows "message" directly: a BusinessException
            // with code 401 and message denied yields "code:401,messagedenied".
            TrackReporter.trackKylElementClick(
                AppContext.getApplication().getString(R.string.live_track_ktv_live_room),
                0,
                AppContext.getApplication().getString(R.string.live_track_ktv_song_switch_result),
                AppContext.getApplication()
                    .getString(R.string.live_track_ktv_song_operate_result_tips, key, "code:${(it as? BusinessException)?.code},message${it.message}")
            )
            // Stack traces print only when isDebug is set; the view hears about the error either
            // way, after the tracking event has been sent.
            if (isDebug) {
                it.printStackTrace()
            }
            songView.onRequestError(it)
            // The lambda's last expression, false, is the value this onError block hands back to
            // the work pool chain.
            false
        }.apply()
    }

    private fun requestSwitchSong(key: String, liveNum: String) {
        // Fully qualified because the imported AppContext is a different class; this one supplies
        // the session whose karaoke service performs the switch.
        app.live.base.AppContext.getInstance().getSession().getKaraokeService().switchSong(key, liveNum)
    }

    /**
     * Pinning reports success through onTopSuccess(null) and failure through onRequestError, then
     * tracks the result the same way as switchSong.
     */
    fun topSong(key: String, liveNum: String) {
        getWorkPool().submit {
            requestTopSong(key, liveNum)
        }.onSuccess {
            songView.onTopSuccess(null)
            TrackReporter.trackKylElementClick(
                AppContext.getApplication().getString(R.string.live_track_ktv_live_room),
                0,
                AppContext.getApplication().getString(R.string.live_track_ktv_song_top_result),
                AppContext.getApplication().getString(R.string.live_track_ktv_song_operate_result_tips, key, "code:0")
            )
        }.onError {
            TrackReporter.trackKylElementClick(
                AppContext.getApplication().getString(R.string.live_track_ktv_live_room),
                0,
                AppContext.getApplication().getString(R.string.live_track_ktv_song_top_result),
                AppContext.getApplication()
                    .getString(R.string.live_track_ktv_song_operate_result_tips, key, "code:${(it as? BusinessException)?.code},message${it.message}")
            )
            if (isDebug) {
                it.printStackTrace()
            }
            // As in switchSong, tracking runs before the view callback, so the failure is recorded
            // before the view reacts.
            songView.onRequestError(it)
            false
        }.apply()
    }

    private fun requestTopSong(key: String, liveNum: String) {
        app.live.base.AppContext.getInstance().getSession().getKaraokeService().topSong(key, liveNum)
    }

    /**
     * Same flow as switchSong and topSong, with onRemoveSuccess(null) on success and the
     * delete-result label in both tracking events.
     */
    fun deleteSong(key: String, liveNum: String) {
        getWorkPool().submit {
            requestDeleteSong(key, liveNum)
        }.onSuccess {
            songView.onRemoveSuccess(null)
            TrackReporter.trackKylElementClick(
                AppContext.getApplication().getString(R.string.live_track_ktv_live_room),
                0,
                AppContext.getApplication().getString(R.string.live_track_ktv_song_del_result),
                AppContext.getApplication().getString(R.string.live_track_ktv_song_operate_result_tips, key, "code:0")
            )
        }.onError {
            TrackReporter.trackKylElementClick(
                AppContext.getApplication().getString(R.string.live_track_ktv_live_room),
                0,
                AppContext.getApplication().getString(R.string.live_track_ktv_song_del_result),
                AppContext.getApplication()
                    .getString(R.string.live_track_ktv_song_operate_result_tips, key, "code:${(it as? BusinessException)?.code},message${it.message}")
            )
            if (isDebug) {
                it.printStackTrace()
            }
            songView.onRequestError(it)
            false
        }.apply()
    }

    private fun requestDeleteSong(key: String, liveNum: String) {
        app.live.base.AppContext.getInstance().getSession().getKaraokeService().deleteSong(key, liveNum)
    }

    /**
     * The loaded model and the refresh flag, unchanged, go to onListLoaded; errors go to
     * onGetDataError rather than onRequestError, and neither outcome is tracked.
     */
    fun loadSongList(refresh: Boolean, liveNum: String) {
        pageIndex = if (refresh) 1 else pageIndex + 1
        getWorkPool().submit {
            requestSongList(liveNum)
        }.onSuccess {
            songView.onListLoaded(refresh, it)
        }.onError {
            if (isDebug) {
                it.printStackTrace()
            }
            songView.onGetDataError(it)
            false
        }.apply()
    }

    /**
     * Unlike the three song operations this call returns a value, which becomes the argument of
     * the onSuccess block in loadSongList.
     */
    private fun requestSongList(liveNum: String): MultiSelectedSongsListModel {
        return app.live.base.AppContext.getInstance().getSession().getKaraokeService().getMultiSelectedSongs(liveNum)
    }
}
