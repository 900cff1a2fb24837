/*
 * Callbacks through which LiveRoomPresenter hands the results of room, song, gift and token calls
 * back to the screen. Most take nullable results or throwables, and the presenter passes null to
 * onSongListUpdated and onSongSwitched.
 */
package com.albevo.sdk.app.karaok.room.live

import com.albevo.sdk.app.karaok.protocol.FreeGiftMode
import com.albevo.sdk.app.karaok.protocol.SelectedSongsListModel

interface LiveRoomView {
    fun roomError(msg: String?)
    /**
     * LiveRoomPresenter passes type 2 for every token failure it reports.
     */
    fun onError2(type: Int, throwable: Throwable?)
    fun onRoomInfoLoaded(isFirstEnter: Boolean)
    fun onRoomInfoRefreshed()
    fun onSelectedSongsLoaded(isFirstEnter: Boolean, result: SelectedSongsListModel?)
    fun onSelectedSongsError(throwable: Throwable?)
    fun onSingingStarted()
    fun onSingingError(throwable: Throwable?, songKey: String)
    fun onSongSwitched(result: SelectedSongsListModel?)
    /**
     * sent is true after a gift was sent and false after one was received.
     */
    fun onFreeGiftSent(sent: Boolean, result: FreeGiftMode?)
    fun onFreeGiftError(id: String, sent: Boolean, throwable: Throwable?)
    fun onSongListUpdated(result: SelectedSongsListModel?)
    fun onTokenLoaded(token: String?)
    fun onRoomGiftsLoaded(result: List<FreeGiftMode>?)
    fun onRoomGiftsError(throwable: Throwable?)
    fun liveHaveEnded(ownerRoomID: Int)
}
