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
    fun finishSinging(key: String, liveNum: String)
    /**
     * Creates the room: every argument except needPush may be null, so implementations must
     * accept absent values. The result holds the room number, live number and token.
     */
    fun createRoom(
        cover: String?,
        name: String?,
        needPush: Int,
        label: String?,
        notice: String?,
        cityCode: String?,
        location: String?,
        liveStartType: Int?,
        password: String?
    ): UserBrief

    fun sendRoomAction(
        action: String?,
        liveNum: Int,
        seat: Int,
        uid: String?
    ): LiveCount

    fun getSelectedSongs(liveNum: String): SelectedSongsListModel
    fun getMultiSelectedSongs(liveNum: String): MultiSelectedSongsListModel
    fun enableUserMsg(liveNum: Int, uid: String?)

    fun topSong(key: String, liveNum: String)

    fun addAdmin(liveNum: Int, uid: String)
    /**
     * Pages the room's managers from the given last id; the list may be empty.
     */
    fun listManagers(
        liveNum: Int,
        lastId: Int,
        limit: Int
    ): List<UserCard>

    fun closeRoom(roomId: Int): LiveRoomSummary
    fun chooseSong(liveNum: String, songInfo: String)
    fun deleteSong(key: String, liveNum: String)
    fun updateLiveValue(value: String, liveNum: String)
    fun resumeSong(key: String, liveNum: String)
    fun getRoomGifts(liveNum: String): List<FreeGiftMode>
    fun sendGift(liveNum: String, giftId: String, toUid: String): FreeGiftMode
    fun initRoom(roomId: Int, password: String?, roomType: Int, source: String)
    /**
     * Enters the room and fills the shared room state; false when the user is already in it.
     */
    fun joinRoom(
        roomId: Int,
        password: String?,
        roomType: Int,
        followUid: Int,
        source: String
    ): Boolean

    fun receiveFreeGift(liveNum: String, giftId: String): FreeGiftMode
    fun startSinging(value: String, liveNum: String, startTs: Long, resourceId: String, krcToken: String)
    fun deleteAdmin(liveNum: Int, uid: String?)

    fun getToken(roomId: Int): String
}
