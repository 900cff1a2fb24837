/*
 * Receives loaded search history, which is null on failure, and notice of a completed clear.
 */
package com.albevo.sdk.app.karaok.song.presenter

import com.albevo.sdk.app.karaok.protocol.SongSearchHistoryModel

 interface SongSearchHistoryView{
    fun historyDataLoaded(model: List<SongSearchHistoryModel>?)
    fun clearedHistory()
}
