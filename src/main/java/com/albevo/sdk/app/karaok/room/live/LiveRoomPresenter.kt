/*
 * Drives a karaoke live room for a LiveRoomView. Each method, apart from a fetchToken call that is
 * dropped, submits one call on the work pool and routes the outcome to a view callback. Most calls
 * go to the session's karaoke service; heartbeats go to the live repository. Room entry goes
 * through initRoom or joinRoom, which judge success by reading the shared VoiceRoomModelSingle
 * room detail afterwards and treat a room number of 0 as a failed load. The only state kept here
 * is fetchToken's loading flag; joinRoom also reports every failure to TrackReporter.
 */
package com.albevo.sdk.app.karaok.room.live

import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.basic.utils.AppContext as AppUtils
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import app.live.base.AppContext
import com.albevo.sdk.basic.utils.StringUtils

class LiveRoomPresenter(private val view: LiveRoomView) : MvpPresenter() {
    /**
     * True from the moment a fetchToken task starts until its success or error handler clears it;
     * a fetchToken call made in that window returns at once.
     */
    private var loading = false

    /**
     * The gift list for liveNum goes to onRoomGiftsLoaded; failures are only printed in debug
     * builds and never reach the view.
     */
    fun loadRoomGifts(liveNum: String) {
        getWorkPool()
            .submit { AppContext.getInstance().session.karaokeService.getRoomGifts(liveNum) }
            .onSuccess { view.onRoomGiftsLoaded(it) }
            .onError {
                if (isDebug) {
                    it.printStackTrace()
                }
                false
            }
            .apply()
    }


    /**
     * isFirstEnter is passed as true on every load from here, and failures go to
     * onSelectedSongsError.
     */
    fun loadSelectedSongs(liveNum: String) {

        getWorkPool().submit {
            AppContext.getInstance().session.karaokeService.getSelectedSongs(liveNum)
        }.onSuccess {
            view.onSelectedSongsLoaded(true, it)
        }.onError {
            if (isDebug) {
                it.printStackTrace()
            }
            view.onSelectedSongsError(it)
            return@onError false
        }.apply()
    }

    /**
     * The service call's return value is discarded; whether the room loaded is decided afterwards
     * from VoiceRoomModelSingle.
     */
    fun initRoom(roomId: Int, password: String?, source: String) {
        getWorkPool()
            .submit {
                AppContext.getInstance().session.karaokeService.initRoom(roomId, password, 2, source)
                null
            }
            .onSuccess {
                // A call that did not throw but left roomNum at 0 is still treated as a failure
                // and sends the generic message.
                if (VoiceRoomModelSingle.IT.get().roomDetail.roomNum == 0) {
                    view.roomError("initial room error")
                } else {
                    view.onRoomInfoRefreshed()
                }
            }
            .onError {
                // Only a BusinessException is checked for a code. Code 10018 records an abnormal
                // quit and calls liveHaveEnded instead of roomError. Other business errors pass
                // their own message to roomError, and any other throwable gets the fixed text.
                if (it is BusinessException) {
                    if (it.code == 10018) {
                        TrackReporter.trackRoomQuit(
                            roomId,
                            -1,
                            "",
                            0L,
                            AppUtils.getApplication().getString(R.string.track_unusual),
                            "",
                            ""
                        )
                        view.liveHaveEnded(roomId)
                    } else {
                        view.roomError(it.message)
                    }
                } else {
                    view.roomError("initial room error")
                }
                false
            }
            .apply()
    }

    /**
     * The view gets roomError(msg) whether the close succeeds or fails, so msg is shown in both
     * cases.
     */
    fun closeRoom(msg: String, roomId: Int) {

        getWorkPool().submit {
            AppContext.getInstance().session.karaokeService.closeRoom(roomId)
        }.onSuccess {
            view.roomError(msg)
        }.onError {
            view.roomError(msg)
            false
        }.apply()
    }

    /**
     * The heartbeat goes through the database's live repository with the id widened to Long; both
     * outcomes are ignored.
     */
    fun sendHeartbeat(roomId: Int) {
        getWorkPool().submit {
            AppContext.getInstance().database.liveRepository.sendHeartbeat(roomId.toLong())
            null
        }.onSuccess {
        }.onError {
            false
        }.apply()
    }

    /**
     * Neither the result nor an error reaches the view; debug builds print failures.
     */
    fun updateLiveValue(value: String, liveNum: String) {
        getWorkPool()
            .submit { AppContext.getInstance().session.karaokeService.updateLiveValue(value, liveNum) }
            .onSuccess { }
            .onError {
                if (isDebug) {
                    it.printStackTrace()
                }
                false
            }
            .apply()
    }

    /**
     * On success the view is told with a null list, so onSongListUpdated has to handle null.
     */
    fun finishSinging(key: String, liveNum: String) {
        getWorkPool()
            .submit { AppContext.getInstance().session.karaokeService.finishSinging(key, liveNum) }
            .onSuccess { view.onSongListUpdated(null) }
            .onError {
                if (isDebug) {
                    it.printStackTrace()
                }
                false
            }
            .apply()
    }

    /**
     * Both outcomes are tracked with trackKylElementClick. The success remark carries "code:0".
     * The failure remark carries the business code, which is null for other throwables, followed
     * by the message, for example "code:123,message…".
     */
    fun switchSong(key: String, liveNum: String) {

        getWorkPool()
            .submit { AppContext.getInstance().session.karaokeService.switchSong(key, liveNum) }
            .onSuccess {
                view.onSongSwitched(null)
                TrackReporter.trackKylElementClick(
                    AppUtils.getApplication().getString(R.string.live_track_ktv_live_room),
                    0,
                    AppUtils.getApplication().getString(R.string.live_track_ktv_song_switch_result2),
                    AppUtils.getApplication()
                        .getString(R.string.live_track_ktv_song_operate_result_tips, key, "code:${0}")
                )
            }
            .onError {
                TrackReporter.trackKylElementClick(
                    AppUtils.getApplication().getString(R.string.live_track_ktv_live_room),
                    0,
                    AppUtils.getApplication().getString(R.string.live_track_ktv_song_switch_result2),
                    AppUtils.getApplication().getString(
                        R.string.live_track_ktv_song_operate_result_tips,
                        key,
                        "code:${(it as? BusinessException)?.code},message${it.message}"
                    )
                )
                if (isDebug) {
                    it.printStackTrace()
                }
                view.onRoomGiftsError(it)
                return@onError false
            }
            .apply()
    }

    /**
     * On success only onSingingStarted fires; the service's return value is not forwarded.
     */
    fun startSinging(value: String, liveNum: String, startTs: Long, resourceId: String, krcToken: String) {
        getWorkPool()
            .submit {
                AppContext.getInstance().session.karaokeService.startSinging(
                    value,
                    liveNum,
                    startTs,
                    resourceId,
                    krcToken
                )
            }
            .onSuccess { view.onSingingStarted() }
            .onError {
                if (isDebug) {
                    it.printStackTrace()
                }
                // The song value is passed back so the view can tell which song failed to start.
                view.onSingingError(it, value)
                false
            }
            .apply()
    }

    /**
     * followUid is passed on to the repository; the 2 is the KTV room type, as initRoom sends it.
     */
    fun joinRoom(roomId: Int, password: String?, followUid: Int, source: String) {
        // Unlike initRoom, the service's return value is kept and forwarded to onRoomInfoLoaded
        // when the room check passes.
        getWorkPool()
            .submit {
                AppContext.getInstance().session.karaokeService.joinRoom(roomId, password, 2, followUid, source)
            }
            .onSuccess {
                // This is the same roomNum 0 check as initRoom, but here the failure is also
                // tracked as a join result with the fixed "initial room error" remark.
                if (VoiceRoomModelSingle.IT.get().roomDetail.roomNum == 0) {
                    TrackReporter.trackElementClickSimple(
                        AppUtils.getApplication().getString(R.string.live_track_element_live_room_join),
                        AppUtils.getApplication()
                            .getString(R.string.live_track_page_title_live_room),
                        AppUtils.getApplication().getString(
                            R.string.live_track_remarks_live_room_join_result,
                            "失败",
                            "initial room error",
                            roomId, 0, "K歌", source
                        )
                    )
                    view.roomError("initial room error")
                } else {
                    view.onRoomInfoLoaded(it)
                }
            }
            .onError {
                // Every failure path tracks the join result before notifying the view. Code 10018
                // also records an abnormal quit and ends with liveHaveEnded. Other business errors
                // report their own message, and non-business throwables use the fixed text.
                if (it is BusinessException) {
                    if (it.code == 10018) {
                        TrackReporter.trackRoomQuit(
                            roomId,
                            -1,
                            "",
                            0L,
                            AppUtils.getApplication().getString(R.string.track_unusual),
                            "",
                            ""
                        )
                        TrackReporter.trackElementClickSimple(
                            AppUtils.getApplication().getString(R.string.live_track_element_live_room_join),
                            AppUtils.getApplication()
                                .getString(R.string.live_track_page_title_live_room),
                            AppUtils.getApplication().getString(
                                R.string.live_track_remarks_live_room_join_result,
                                "失败",
                                it.message,
                                roomId, 0, "K歌", source
                            )
                        )
                        view.liveHaveEnded(roomId)
                    } else {
                        TrackReporter.trackElementClickSimple(
                            AppUtils.getApplication().getString(R.string.live_track_element_live_room_join),
                            AppUtils.getApplication()
                                .getString(R.string.live_track_page_title_live_room),
                            AppUtils
                                .getApplication()
                                .getString(
                                    R.string.live_track_remarks_live_room_join_result,
                                    "失败",
                                    it.message,
                                    roomId, 0, "K歌", source
                                )
                        )
                        view.roomError(it.message)
                    }
                } else {
                    TrackReporter.trackElementClickSimple(
                        AppUtils.getApplication().getString(R.string.live_track_element_live_room_join),
                        AppUtils.getApplication()
                            .getString(R.string.live_track_page_title_live_room),
                        AppUtils.getApplication().getString(
                            R.string.live_track_remarks_live_room_join_result,
                            "失败",
                            "initial room error",
                            roomId, 0, "K歌", source
                        )
                    )
                    view.roomError("initial room error")
                }
                false
            }
            .apply()
    }

    /**
     * onError decides whether problems reach the view; when it is false, failures are dropped
     * silently.
     */
    fun fetchToken(roomId: Int, onError: Boolean) {
        if (loading) return
        getWorkPool()
            .submit {
                // Set inside the task, not before getWorkPool(), so loading only becomes true once the
                // task runs.
                loading = true
                AppContext.getInstance().session.karaokeService.getToken(roomId)
            }
            .onSuccess {
                loading = false
                // With token "" and onError true, the view gets onError2(2, …); with "" and
                // onError false, the empty token goes to onTokenLoaded.
                if (StringUtils.isEmpty(it) && onError) {
                    view.onError2(2, RuntimeException("token empty"))
                } else {
                    view.onTokenLoaded(it)
                }
            }
            .onError {
                // The flag is cleared on failure too; otherwise every later fetchToken would
                // return at the guard.
                loading = false
                if (onError) {
                    view.onError2(2, it)
                }
                false
            }
            .apply()
    }

    /**
     * Sending and receiving share onFreeGiftSent and onFreeGiftError, told apart by the Boolean,
     * which is true here.
     */
    fun sendFreeGift(liveNum: String, giftId: String, toUid: String) {
        getWorkPool()
            .submit { AppContext.getInstance().session.karaokeService.sendGift(liveNum, giftId, toUid) }
            .onSuccess { view.onFreeGiftSent(true, it) }
            .onError {
                if (isDebug) {
                    it.printStackTrace()
                }
                view.onFreeGiftError(giftId, true, it)
                return@onError false
            }
            .apply()
    }

    /**
     * false marks a received gift; giftId is passed back on failure so the view can tell which
     * gift failed.
     */
    fun receiveFreeGift(liveNum: String, giftId: String) {
        getWorkPool()
            .submit { AppContext.getInstance().session.karaokeService.receiveFreeGift(liveNum, giftId) }
            .onSuccess { view.onFreeGiftSent(false, it) }
            .onError {
                if (isDebug) {
                    it.printStackTrace()
                }
                view.onFreeGiftError(giftId, false, it)
                return@onError false
            }
            .apply()
    }

}
