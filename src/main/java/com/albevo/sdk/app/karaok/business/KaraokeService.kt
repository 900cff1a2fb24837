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
    fun onSongSelected(roomId: String, songId: String)
    fun bindUser(uid: String, token: String)
    /**
     * Every argument except type may be null, so implementations must accept absent values.
     */
    fun buildSongRequest(
        orderId: String?,
        traceId: String?,
        type: Int,
        uid: String?,
        songId: String?,
        songName: String?,
        coverUrl: String?,
        timestamp: Int?
    ): UserCard

    /**
     * Offset and limit page through results for the given song.
     */
    fun createOrder(
        traceId: String?,
        offset: Int,
        limit: Int,
        songId: String?
    ): LiveCount

    fun getSelectedSongs(roomId: String): SelectedSongsListModel
    fun getMultiSelectedSongs(roomId: String): MultiSelectedSongsListModel
    /**
     * Position is passed alongside the order id and room id.
     */
    fun updateSongStatus(status: Int, orderId: String?, position: Int, roomId: String)

    fun joinSongQueue(
        roomId: String,
        orderId: String,
        time: Long,
        traceId: String,
        singer: String
    )

    fun markSongPlayed(orderId: String, roomId: String)
    /**
     * Pages with offset and limit from startTime; entries in the returned list may be null.
     */
    fun listSongsPage(
        offset: Int,
        limit: Int,
        startTime: Int
    ): List<UserBrief?>

    fun queryRoomInfo(roomId: Int): LiveRoomSummary
    fun cancelSong(orderId: String, roomId: String)
    fun removeSong(orderId: String, userId: String)
    fun pauseSong(orderId: String, roomId: String)
    fun resumeSong(orderId: String, roomId: String)
    /**
     * Both the list and its entries may be null, so callers must check each.
     */
    fun listFreeGifts(roomId: String): MutableList<FreeGiftMode?>?
    fun findGiftByName(name: String, bagId: String): FreeGiftMode
    fun sendGift(count: Int, giftId: String)
    /**
     * Answers whether a gift may be received, given the type, count and interval; the room id may
     * be null.
     */
    fun canReceiveGift(
        type: Int,
        roomId: String?,
        count: Int,
        interval: Int,
        giftId: String
    ): Boolean

    fun findFreeGift(traceId: String, bagId: String, giftId: String): FreeGiftMode
    fun submitSongOrder(position: Int, orderId: String?)
    fun updateGiftStatus(status: Int, giftId: String?)

    fun getGiftName(giftId: Int): String
}
