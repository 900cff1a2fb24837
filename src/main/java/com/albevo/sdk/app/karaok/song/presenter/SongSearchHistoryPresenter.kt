/*
 * Keeps the song search history in the live database repository and reports results to a
 * SongSearchHistoryView. Each read and write runs as a task on the presenter's work pool. Only
 * clearing and loading call back into the view; adding a history entry gives no callback.
 */
package com.albevo.sdk.app.karaok.song.presenter

import com.albevo.sdk.app.karaok.business.KaraokeLocalStore
import com.albevo.sdk.app.karaok.protocol.SongSearchHistoryModel
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.business.db.DBContext
import app.net.task.ResultCallback
import app.net.task.Task

class SongSearchHistoryPresenter(private var view: SongSearchHistoryView) : MvpPresenter() {

    fun clearHistory() {
        // A single stateless task object is reused for every clear. The view hears only about
        // success, because no error callback is attached.
        getWorkPool().submit(ClearHistoryTask)
            .onSuccess(object : ResultCallback<Void?> {
                override fun onResult(data: Void?) {
                    view.clearedHistory()
                }
            })
            .apply()
    }

    private object ClearHistoryTask : Task<Void?> {
        override fun call(): Void? {
            DBContext.liveDBRepository.value.clearHistory()
            return null
        }
    }

    fun loadHistory() {
        // The query runs on the work pool, and its result or failure returns through the callbacks
        // below.
        getWorkPool().submit { queryHistory() }
            .onSuccess { data: List<SongSearchHistoryModel>? ->
                onHistoryLoaded(
                    data
                )
            }
            .onError { e: Throwable? ->
                onHistoryError(
                    e
                )
            }.apply()
    }


    private fun queryHistory(): List<SongSearchHistoryModel> {
        return DBContext.liveDBRepository.value.getSearchHistory()
    }

    private fun onHistoryLoaded(data: List<SongSearchHistoryModel>?) {
        view.historyDataLoaded(data)
    }

    /**
     * A failed query reaches the view as a null list, so the view must treat null as "no history"
     * instead of expecting an error call.
     */
    private fun onHistoryError(e: Throwable?): Boolean {
        view.historyDataLoaded(null)
        return false
    }


    fun addHistory(content: String) {
        // Fire-and-forget: neither success nor failure is reported.
        getWorkPool().submit { insertHistory(content) }.apply()
    }

    private fun insertHistory(content: String): Void? {
        DBContext.liveDBRepository.value
            .saveSearchHistory(content)
        return null
    }

}
