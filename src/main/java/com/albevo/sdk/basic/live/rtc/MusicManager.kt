package com.albevo.sdk.basic.live.rtc

import android.content.Context
import androidx.annotation.StringRes
import com.google.gson.Gson
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.settings.KaraokSettings
import com.albevo.sdk.app.karaok.room.service.KaraokeSongState
import com.albevo.sdk.app.karaok.room.service.KaraokeVideoRoom
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.basic.live.rtc.entity.SEIEntity
import com.albevo.sdk.basic.live.rtc.entity.SongDetail
import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.basic.live.rtc.entity.SongList
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession.AppConfig
import com.lanrenex.toolkits.android.ModuleManager
import com.albevo.sdk.basic.utils.StringUtils
import im.zego.zegoexpress.ZegoCopyrightedMusic
import im.zego.zegoexpress.ZegoMediaPlayer
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicBillingMode
import im.zego.zegoexpress.constants.ZegoMediaPlayerNetworkEvent
import im.zego.zegoexpress.constants.ZegoMediaPlayerState
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig
import im.zego.zegoexpress.entity.ZegoUser
import org.json.JSONException
import org.json.JSONObject

/**
 * 点歌业务管理器
 * 管理点歌，下载歌曲、解析歌词、处理播放、处理伴奏原唱切换
 */
object MusicManager {
    /**
     * Passed as the tag to TrackReporter in reportEvent and to Logger in the lyric callbacks.
     */
    val tag = "MusicManager"

    /* ------ 播放 musicPlayer 相关 ------ */
    private var status: MusicStatus = MusicStatus.IDLE
    /**
     * Rewritten on every player state update: true only while the state is PLAYING, and false for
     * any other state.
     */
    var playing: Boolean = false

    /* ------ 点歌信息 ------ */
    var lyrics = mutableListOf<String>()
    /**
     * loadMusic writes krc_token and duration back into this object, and fetchLyric reads
     * krc_token to choose between KRC and LRC.
     */
    var selectedSong: SongInfo? = null
    /**
     * Set by loadMusic before the download starts, so it holds the new detail even if that
     * download fails.
     */
    var songDetail: SongDetail? = null
        private set
    /**
     * Set only after a successful download and cleared by stopPlay; the volume setter skips engine
     * calls while it is empty.
     */
    var playingResourceId: String? = null
        private set

    /* ------ Zego 相关 ------ */
    private var copyrightedMusic: ZegoCopyrightedMusic? = null
    private var mediaPlayer: ZegoMediaPlayer? = null
    /**
     * Becomes true only on a successful init and is not reset anywhere in this object.
     */
    private var initialized = false
    private var pendingCallbacks = mutableListOf<(ZegoCopyrightedMusic) -> Unit>()

    /*  MediaPlayerEventHandler  */
    private val playerListener = MediaPlayerListener()

    /**
     * 响度设置
     */
    var volume: Int = 100
        set(value) {
            // The setting is saved before the resource check, so the chosen value persists even
            // when nothing is loaded. Example: setting 60 with no resource stores 60 but returns
            // before the field changes, so the field stays 100. The next play() sees 100 != 60,
            // sets 60 again, and this time the player receives it.
            val settings = ModuleManager.getInstance().get(KaraokSettings::class.java)
            settings?.musicVolume = value
            if (StringUtils.isEmpty(playingResourceId)) {
                return
            }
            // If init is still pending, these player calls are queued, but the field below is
            // assigned right away.
            initCopyrightedMusic {
                mediaPlayer?.setPublishVolume(value)
                mediaPlayer?.setPlayVolume(value)
            }
            field = value
        }

    fun getStatus(): MusicStatus {
        return status
    }

    /**
     * 检测播放器播放情况
     */
    private class MediaPlayerListener : IZegoMediaPlayerEventHandler() {
        private val gson = Gson()

        override fun onMediaPlayerNetworkEvent(
            mediaPlayer: ZegoMediaPlayer?,
            networkEvent: ZegoMediaPlayerNetworkEvent?
        ) {
            super.onMediaPlayerNetworkEvent(mediaPlayer, networkEvent)
        }

        /**
         * Runs at the 100 ms interval set in initCopyrightedMusic. It sends the position as JSON
         * bytes through the RTC engine and hands the same entity directly to the local room
         * listener.
         */
        override fun onMediaPlayerPlayingProgress(mediaPlayer: ZegoMediaPlayer?, millisecond: Long) {
            super.onMediaPlayerPlayingProgress(mediaPlayer, millisecond)
            // Reads the shared field once into a local, so the null check and the later uses see
            // the same song.
            val song = selectedSong
            if (song == null) {
                Logger.d("-----------", "selectedSong is null")
                return
            }
            val seiMessage =
                SEIEntity(song.song_id, millisecond, song.duration)
            RtcContext.zegoRtcEngine.sendSEI(gson.toJson(seiMessage).toByteArray())
            KaraokeVideoRoom.create(AppContext.getApplication()).listener?.onSEIReceived(seiMessage)
        }

        override fun onMediaPlayerRecvSEI(mediaPlayer: ZegoMediaPlayer?, data: ByteArray?) {
            super.onMediaPlayerRecvSEI(mediaPlayer, data)
        }

        override fun onMediaPlayerStateUpdate(
            mediaPlayer: ZegoMediaPlayer?,
            state: ZegoMediaPlayerState?, errorCode: Int
        ) {
            super.onMediaPlayerStateUpdate(mediaPlayer, state, errorCode)
            reportEvent(
                "onPlaybackStateUpdate",
                JSONObject().put("state", state).put("errorCode", errorCode)
            )
            // PLAY_ENDED maps to PLAY_END, PLAYING maps to PLAYING, and NO_PLAY maps to failure
            // only with a non-zero error code; all other states change no status.
            if (state == ZegoMediaPlayerState.PLAY_ENDED) {
                setStatus(MusicStatus.PLAY_END)
            } else if (state == ZegoMediaPlayerState.PLAYING) {
                setStatus(MusicStatus.PLAYING)
                // The accompaniment track is selected only when the detail is an accompaniment
                // resource that also carries an original track.
                if (songDetail != null && songDetail!!.is_accompany == 1) {
                    if (songDetail != null && songDetail!!.has_original == 1) {
                        setAudioTrackIndex(MusicAudioTrack.ACCOMPANIMENT)
                    }
                }
            } else if (state == ZegoMediaPlayerState.NO_PLAY && errorCode != 0) {
                // Listeners receive PLAY_FAILED and then IDLE straight away, so the stored status
                // ends at IDLE.
                setStatus(MusicStatus.PLAY_FAILED)
                setStatus(MusicStatus.IDLE)
            }
            playing = state == ZegoMediaPlayerState.PLAYING
        }
    }

    private fun setStatus(newStatus: MusicStatus) {
        // Each call posts an event, so back-to-back calls such as PREPARE_ERROR then IDLE deliver
        // two events.
        status = newStatus
        LiveMirror.getInstance().post("liveKtvMusicStatusChanged", status)
    }

    /**
     * 对拿到的歌词进行格式化
     */
    private fun buildLrcLines(subtitleJson: JSONObject): MutableList<String> {
        val results = mutableListOf<String>()
        val lines = subtitleJson.getJSONArray("lines")
        if (lines.length() == 0) {
            return results
        }
        for (i in 0..<lines.length()) {
            val lineJson = lines.getJSONObject(i)
            val beginTime = lineJson.getInt("begin_time")
            val lineText = lineJson.getString("content")
            val ms = (beginTime / 10) % 100
            val seconds = (beginTime / 10 / 100) % 60
            val minutes = (beginTime / 10 / 100) / 60
            val ms2 = if (ms < 10) "0${ms}" else ms.toString()
            val seconds2 = if (seconds < 10) "0${seconds}" else seconds.toString()
            val minutes2 = if (minutes < 10) "0${minutes}" else minutes.toString()
            val lineResult = "[$minutes2:$seconds2.$ms2]$lineText"
            results.add(lineResult)
        }
        return results
    }

    /**
     * 根据点歌类型(伴奏、原唱)，获取对应的资源并下载
     */
    fun requestResource(song: SongInfo, fail: (message: String) -> Unit) {
        if (song.copyright?.song_lyric == 1) {
            initCopyrightedMusic { API ->
                val requestConfig = ZegoCopyrightedMusicRequestConfig()
                requestConfig.songID = song.song_id
                requestConfig.mode = ZegoCopyrightedMusicBillingMode.COUNT
                setStatus(MusicStatus.PREPARE_MUSIC)
                API.requestAccompaniment(requestConfig) { errorCode: Int, result: String ->
                    handleDetailResponse(
                        errorCode,
                        result
                    ) { detail: SongDetail ->
                        if (detail.code != 0) {
                            fail(detail.message)
                            showToast(R.string.live_music_load_fail)
                            setStatus(MusicStatus.PREPARE_ERROR)
                            setStatus(MusicStatus.IDLE)
                        } else {
                            setStatus(MusicStatus.PREPARE_MUSIC_SUC)
                            loadMusic(API, detail, fail)
                        }
                    }
                }
            }
        } else if (song.copyright?.recording == 1) {
            initCopyrightedMusic { API ->
                val requestConfig = ZegoCopyrightedMusicRequestConfig()
                requestConfig.songID = song.song_id
                requestConfig.mode = ZegoCopyrightedMusicBillingMode.COUNT
                setStatus(MusicStatus.PREPARE_MUSIC)
                API.requestSong(requestConfig) { errorCode: Int, result: String ->
                    handleDetailResponse(
                        errorCode,
                        result
                    ) { detail: SongDetail ->
                        if (detail.code != 0) {
                            fail(detail.message)
                            showToast(R.string.live_music_load_fail)
                            setStatus(MusicStatus.PREPARE_ERROR)
                        } else {
                            setStatus(MusicStatus.PREPARE_MUSIC_SUC)
                            loadMusic(API, detail, fail)
                        }
                    }
                }
            }
        } else {
            fail("获取音乐资源失败")
            setStatus(MusicStatus.PREPARE_ERROR)
            showToast(R.string.live_music_load_fail)
        }
    }

    /**
     * 下载歌曲
     */
    private fun loadMusic(API: ZegoCopyrightedMusic, detail: SongDetail, fail: (String) -> Unit) {
        val resourceId = detail.resources[0].resource_id
        songDetail = detail
        if (selectedSong != null) {
            // Copied so that fetchLyric, called after the download, can see the token and pick KRC
            // lyrics.
            selectedSong!!.krc_token = detail.krc_token
        }
        API.download(resourceId) { errorCode: Int ->
            if (errorCode == 0) {
                // The lyric request starts before playingResourceId is assigned on the next lines;
                // its reply arrives asynchronously.
                fetchLyric(fail)
                if (selectedSong != null) {
                    selectedSong!!.duration = detail.duration
                }
                playingResourceId = resourceId
            } else {
                fail("download music fail，result: $errorCode")
                setStatus(MusicStatus.PREPARE_ERROR)
            }
        }
    }

    /**
     * 根据版权类型获取 krc 或 lrc 歌词
     */
    fun fetchLyric(fail: (String) -> Unit) {
        if (selectedSong?.copyright?.song_lyric == 1) {
            // The elvis operator binds tighter than ">", so a null token counts as length 0 and
            // leads to LRC.
            if (selectedSong?.krc_token?.length ?: 0 > 0) {
                getKrcLyric(fail)
            } else {
                getLrcLyric(fail)
            }
        } else if (selectedSong?.copyright?.recording == 1) {
            getLrcLyric(fail)
        }
    }

    /**
     * 解析歌曲详情请求的返回结果
     */
    private fun handleDetailResponse(
        errorCode: Int,
        result: String,
        callback: (SongDetail) -> Unit,
    ) {
        fun failWith(code: Int, message: String) {
            var detail = SongDetail()
            detail.code = code
            detail.message = message
            callback(detail)
        }

        try {
            val jsonObject = JSONObject(result)
            val code = jsonObject.optInt("code")
            val message = jsonObject.optString("message")

            // A non-zero SDK errorCode keeps the server's code. If that code is 0, the callback
            // receives the SDK errorCode instead, with the failure message.
            if (errorCode != 0 || code != 0) {
                failWith(if (code != 0) code else errorCode, message)
                return
            }

            try {
                // optString returns an empty string when "data" is absent; any Gson exception
                // while parsing is reported as code -1.
                val data = jsonObject.optString("data")
                val detail = Gson().fromJson(data, SongDetail::class.java)
                callback(detail)
            } catch (e: Exception) {
                failWith(-1, "data format error")
            }
        } catch (e: JSONException) {
            failWith(-1, "data format error")
        }

    }

    /**
     * 解析歌单请求的返回结果
     */
    private fun handleSongListResponse(
        errorCode: Int,
        result: String,
        callback: (SongList) -> Unit,
    ) {
        fun failWith(code: Int, message: String) {
            val songList = SongList()
            songList.code = code
            songList.message = message
            callback(songList)
        }

        try {
            val jsonObject = JSONObject(result)
            val code = jsonObject.optInt("code")
            val message = jsonObject.optString("message")
            if (errorCode != 0 || code != 0) {
                failWith(if (code != 0) code else errorCode, message)
                return
            }
            val data = jsonObject.optString("data")
            val songList: SongList =
                JsonUtils.fromJson(
                    data,
                    SongList::class.java
                ) ?: run {
                // The non-local return leaves handleSongListResponse, so callback is not called a
                // second time with a null list.
                failWith(-1, "data format error")
                return
            }
            callback(songList)
        } catch (e: JSONException) {
            failWith(-1, "data format error")
        }
    }

    private fun showToast(@StringRes resId: Int) {
        ToastUtils.show(getContext(), getContext().getString(resId))
    }

    private fun getContext(): Context {
        return AppContext.getApplication()
    }

    private fun onCopyrightInitialized(errorCode: Int) {
        // Queued callbacks run only when init succeeds, and the list is cleared afterwards so each
        // one runs at most once. A failed init drops the engine objects so the next call retries.
        if (errorCode != 0) {
            pendingCallbacks.clear()
            mediaPlayer?.let { RtcContext.zegoRtcEngine.destroyMediaPlayer(it) }
            mediaPlayer = null
            copyrightedMusic?.let { RtcContext.zegoRtcEngine.destroyCopyrightedMusic(it) }
            copyrightedMusic = null
            return
        }
        // This is set before the queue is drained, so a callback that calls initCopyrightedMusic
        // again runs immediately instead of adding to the list being iterated.
        initialized = true
        for (callback in pendingCallbacks) {
            callback(copyrightedMusic!!)
        }
        pendingCallbacks.clear()
    }

    /**
     * Collects room, host, karaoke state and JSON copies of selectedSong and songDetail. If a put
     * throws JSONException, the fields after it are left out, but the partial payload is still
     * reported, with extra passed separately.
     */
    fun reportEvent(methodName: String, extra: JSONObject? = null) {
        val payload = JSONObject()
        try {
            payload.put("uid", AppConfig.getUid())
            payload.put(
                "roomNum",
                VoiceRoomModelSingle.IT.get().roomDetail.roomNum
            )
            payload.put("liveNum", VoiceRoomModelSingle.IT.get().roomDetail.liveNum)
            payload.put(
                "anchorUid",
                VoiceRoomModelSingle.IT.get().hostUser?.userID
            )
            payload.put("musicStatus", KaraokeSongState.musicStatus)
            payload.put("karaokeRoomStatus", KaraokeSongState.singSongMode.status)
            payload.put("selectedSong", JsonUtils.toJson(selectedSong))
            payload.put("songDetail", JsonUtils.toJson(songDetail))
            payload.put("playingResourceId", playingResourceId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackReporter.trackLiveDebug(this.tag, payload, methodName, extra)
    }

    /* ================= 对外接口 ================= */

    fun play() {
        // Reapplies the saved volume (100 if unset) through the setter, which now reaches the
        // player if a resource id is set.
        initCopyrightedMusic { API ->
            val currentVolume = ModuleManager.getInstance()
                .get(KaraokSettings::class.java)?.musicVolume ?: 100
            if (volume != currentVolume) {
                volume = currentVolume
            }
            setStatus(MusicStatus.PREPARE_PLAY)
            // Always starts from position 0. A non-zero load code starts nothing and leaves
            // PREPARE_PLAY as the last status set here.
            mediaPlayer?.loadCopyrightedMusicResourceWithPosition(
                playingResourceId,
                0
            ) { errorCode: Int ->
                if (errorCode == 0) {
                    mediaPlayer?.start()
                    // Mixes the player's audio into the published stream, as the Zego aux API
                    // does.
                    mediaPlayer?.enableAux(true)
                }
            }
        }
    }

    /**
     * 设置伴奏原唱播放
     */
    fun setAudioTrackIndex(index: MusicAudioTrack) {
        // Also called by the listener when playback reaches PLAYING; the engine is given the
        // enum's numeric index.
        initCopyrightedMusic { API ->
            mediaPlayer?.setAudioTrackIndex(index.index)
            reportEvent("setAudioTrackIndex", JSONObject().put("index", index))
        }
    }

    /**
     * 停止播放
     */
    fun stopPlay() {
        reportEvent("stopPlay")
        // A player whose total duration is 0 returns early, so status and playingResourceId stay
        // unchanged. With no player at all, the call below creates the engine objects first.
        mediaPlayer?.let {
            if (it.getTotalDuration() == 0L) {
                return
            }
        }

        initCopyrightedMusic { API ->
            mediaPlayer?.stop()
            setStatus(MusicStatus.STOPPED)
            playingResourceId = null
            setStatus(MusicStatus.IDLE)
        }
    }

    /**
     * 获取已下载歌曲的歌词
     */
    fun getKrcLyric(fail: (String) -> Unit) {
        reportEvent("getKrcLyric")
        initCopyrightedMusic { API ->
            if (selectedSong == null) return@initCopyrightedMusic
            setStatus(MusicStatus.PREPARE_LRC)

            val song_id = selectedSong?.song_id
            val krc_token = selectedSong?.krc_token

            API.getKrcLyricByToken(krc_token) { errorCode: Int, result ->
                if (errorCode != 0) {
                    fail(result)
                    reportEvent(
                        "onGetKrcLyricCallback",
                        JSONObject().put("code", errorCode).put("result", result)
                    )
                } else if (result?.isNotEmpty() == true) {
                    // A result that is not valid JSON, or that lacks "lines", throws from this
                    // point inside the SDK callback.
                    val subtitleJson = JSONObject(result)
                    lyrics.clear()
                    val newLyrics = buildLrcLines(subtitleJson)
                    lyrics.addAll(newLyrics)
                    if (lyrics.isNotEmpty() && lyrics.last().isNotEmpty()) {
                        // Ensures the list ends with an empty entry. It is skipped when the last
                        // formatted line is already empty or the list is empty.
                        lyrics.add("")
                    }
                    //  下载成功了，原来选的不是这首歌了
                    if (selectedSong?.song_id != song_id) {
                        Logger.d(
                            tag,
                            "歌词准备成功，但 song_id 不一致。现id: ${selectedSong?.song_id} 歌词songId: $song_id"
                        )
                        return@getKrcLyricByToken
                    }
                    setStatus(MusicStatus.PREPARE_LRC_SUC)
                } else {
                    reportEvent(
                        "onGetKrcLyricCallback",
                        JSONObject().put("reason", "result is Empty")
                    )
                    setStatus(MusicStatus.PREPARE_ERROR)
                }
            }
        }
    }

    /**
     * 获取 lrc 格式的歌词
     */
    fun getLrcLyric(fail: (String) -> Unit) {
        reportEvent("getLrcLyric")
        initCopyrightedMusic { API ->
            if (selectedSong == null) return@initCopyrightedMusic
            setStatus(MusicStatus.PREPARE_LRC)
            val song_id = selectedSong?.song_id
            API.getLrcLyric(song_id) { errorCode: Int, result ->
                if (errorCode != 0) {
                    fail(result)
                    reportEvent(
                        "onGetLrcLyricCallback",
                        JSONObject().put("code", errorCode).put("result", result)
                    )
                } else if (result?.isNotEmpty() == true) {
                    val subtitleJson = JSONObject(result)
                    lyrics.clear()
                    val newLyrics = subtitleJson
                        .getString("lrc_format")
                        .split("\r\n")
                    lyrics.addAll(newLyrics)
                    //  下载成功了，原来选的不是这首歌了
                    if (selectedSong?.song_id != song_id) {
                        Logger.d(
                            tag,
                            "歌词准备成功，但 song_id 不一致。现id: ${selectedSong?.song_id} 歌词songId: $song_id"
                        )
                        // The label names the reply lambda passed to API.getLrcLyric, so only that
                        // lambda returns.
                        return@getLrcLyric
                    }
                    setStatus(MusicStatus.PREPARE_LRC_SUC)
                } else {
                    reportEvent(
                        "onGetLrcLyricCallback",
                        JSONObject().put("reason", "result is Empty")
                    )
                    setStatus(MusicStatus.PREPARE_ERROR)
                }
            }

        }
    }

    /**
     * 初始化 ZegoCopyrightedMusic，初始化完成前的回调先排队等待
     */

    fun initCopyrightedMusic(callback: (ZegoCopyrightedMusic) -> Unit) {
        RtcContext.loadLibrary()

        if (copyrightedMusic != null && initialized) {
            callback(copyrightedMusic!!)
            return
        }

        // Added before the pending check, so a first call and a concurrent call both wait for the
        // same init.
        pendingCallbacks.add(callback)
        if (copyrightedMusic != null) {
            return
        }

        val player = RtcContext.zegoRtcEngine.createMediaPlayer()
        player.setEventHandler(playerListener)
        // Sets the spacing of onMediaPlayerPlayingProgress calls, and so how often SEI messages
        // are sent.
        player.setProgressInterval(100)
        mediaPlayer = player

        val music = RtcContext.zegoRtcEngine.createCopyrightedMusic()
        val config = ZegoCopyrightedMusicConfig()
        config.user = ZegoUser(AppConfig.getUid())

        music.initCopyrightedMusic(config) { errorCode: Int ->
            onCopyrightInitialized(errorCode)
        }
        // A non-null value with initialized still false is what marks init as in progress for
        // later calls.
        copyrightedMusic = music
    }

    /**
     * 下载音频
     */
    fun getMusic() {
        // Without a selected song nothing is requested and no status is posted.
        if (selectedSong == null) {
            return
        }
        reportEvent("getMusic")
        requestResource(selectedSong!!) {
            // Any failure from requestResource or its download lands here, posting PREPARE_ERROR
            // then IDLE and reporting the reason.
            setStatus(MusicStatus.PREPARE_ERROR)
            setStatus(MusicStatus.IDLE)
            reportEvent("getMusicFailed", JSONObject().put("reason", it))
        }
    }

    /**
     * 获取推荐歌单
     */
    fun getRecommendList(page: Int, callback: (SongList) -> Unit) {
        // Pages are fixed at 20 entries under the fixed top_id; the result reaches callback
        // through handleSongListResponse's code rules.
        initCopyrightedMusic { API ->
            val param = JSONObject()
            param.put("top_id", "8888")
            param.put("page", page)
            param.put("size", 20)
            val requestParam = param.toString()
            API.sendExtendedRequest(
                "/top/song",
                requestParam
            ) { errorCode: Int, traceID: String?, result: String ->
                handleSongListResponse(errorCode, result, callback)
            }
        }
    }

    /**
     * 获取搜索列表
     */
    fun getSearchList(page: Int, keyWord: String, callback: (SongList) -> Unit) {
        // The keyword is sent unchanged with pages of 10 entries, and the reply is parsed by the
        // same song-list handler.
        initCopyrightedMusic { API ->
            val params = JSONObject()
            params.put("keyword", keyWord)
            params.put("page", page)
            params.put("size", 10)
            val requestParams = params.toString()
            API.sendExtendedRequest("/search/song", requestParams) { errorCode, _, result ->
                handleSongListResponse(errorCode, result, callback)
            }
        }
    }

}
