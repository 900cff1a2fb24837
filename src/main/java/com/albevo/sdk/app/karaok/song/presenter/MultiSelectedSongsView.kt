/*
 * Callbacks a multi-selected songs screen receives for list loads, with a refresh flag, for
 * request and data errors, and for the results of top, switch and remove.
 */
package com.albevo.sdk.app.karaok.song.presenter

import com.albevo.sdk.app.karaok.protocol.MultiSelectedSongsListModel

/**
 * 多选歌曲
 */
interface MultiSelectedSongsView {

    fun onListLoaded(
        isRefresh: Boolean,
        songsListModel: MultiSelectedSongsListModel?
    )


    fun onRequestError(e: Throwable?)

    fun onTopSuccess(songsModel: MultiSelectedSongsListModel?)
    fun onSwitchSuccess(songsModel: MultiSelectedSongsListModel?)
    fun onRemoveSuccess(songsModel: MultiSelectedSongsListModel?)

    fun onGetDataError(throwable: Throwable?)
}
