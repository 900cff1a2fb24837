package com.albevo.sdk.app.karaok.business

import com.albevo.sdk.app.karaok.protocol.FreeGiftMode
import com.albevo.sdk.app.karaok.protocol.MultiSelectedSongsListModel
import com.albevo.sdk.app.karaok.protocol.SelectedSongsListModel
import com.albevo.sdk.business.business.live.model.LiveCount
import com.albevo.sdk.business.business.live.model.LiveRoomSummary
import com.albevo.sdk.business.business.live.model.UserBrief
import com.albevo.sdk.business.business.live.model.UserCard

/**
 * Karaoke room operations: song ordering and queue control, room lookups and free gifts.
 */
interface KaraokeService {
    fun switchSong(key: String, liveNum: String)
    fun updateSongKey(key: String, liveNum: String)
    /**
     * Creates the room: every argument except isKMusic may be null, so implementations must
     * accept absent values. The result holds the room number, live number and token.
     */
    fun createRoom(
        cover: String?,
        name: String?,
        isKMusic: Int,
        label: String?,
        notice: String?,
        cityCode: String?,
        location: String?,
        agoraScene: Int?
    ): UserBrief

    fun createOrder(
        liveNum: String?,
        action: Int,
        clientReqCount: Int,
        reqData: String?
    ): LiveCount

    fun getSelectedSongs(liveNum: String): SelectedSongsListModel
    fun getMultiSelectedSongs(liveNum: String): MultiSelectedSongsListModel
    fun updateSongStatus(index: Int, key: String?)

    fun topSong(key: String, liveNum: String)

    fun markSongPlayed(index: Int, uid: String)
    /**
     * Pages the room's managers from the given last id; the list may be empty.
     */
    fun listSongsPage(
        page: Int,
        startPage: Int,
        pagerSize: Int
    ): List<UserCard>

    fun closeRoom(roomId: Int): LiveRoomSummary
    fun chooseSong(liveNum: String, songInfo: String)
    fun deleteSong(key: String, liveNum: String)
    fun updateLiveValue(value: String, liveNum: String)
    fun resumeSong(key: String, liveNum: String)
    fun getRoomGifts(liveNum: String): List<FreeGiftMode>
    fun sendGift(liveNum: String, giftId: String, toUid: String): FreeGiftMode
    fun initRoom(roomId: Int, password: String?, hotValue: Int, source: String)
    /**
     * Enters the room and fills the shared room state; false when the user is already in it.
     */
    fun joinRoom(
        roomId: Int,
        password: String?,
        hotValue: Int,
        clientReqCount: Int,
        source: String
    ): Boolean

    fun getGiftMode(liveNum: String, giftId: String): FreeGiftMode
    fun saveKrcResource(value: String, liveNum: String, startTs: Long, resourceId: String, krcToken: String)
    fun updateGiftStatus(status: Int, key: String?)

    fun getToken(roomId: Int): String
}
