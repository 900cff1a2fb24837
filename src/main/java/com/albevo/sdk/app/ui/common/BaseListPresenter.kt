/*
 * Subclasses supply loadPage. load calls onRefreshing first for a refresh, runs loadPage on the
 * work pool, stores the page and reports it through the refresh or load-more callbacks.
 */
package com.albevo.sdk.app.ui.common

import app.music.base.BaseConfig
import com.albevo.sdk.app.uicore.mvp.MvpPresenter

/**
 * Loads a paged list for a [DataLoadListener]: a refresh starts again from the first page, a
 * load-more fetches the page after [lastPage]. Each page is fetched on the presenter's work pool.
 */
abstract class BaseListPresenter<D : BaseConfig, V : DataLoadListener<D>>(private val listener: V) :
    MvpPresenter() {

    /**
     * The page last loaded, or null before the first one.
     */
    @JvmField
    protected var lastPage: D? = null

    fun load(refresh: Boolean) {
        if (refresh) {
            listener.onRefreshing()
        }
        workPool.submit { loadPage(refresh) }
            .onSuccess { page ->
                lastPage = page
                // lastPage is set before the listener is told, for refreshes too, so the next
                // loadPage(false) continues from this page.
                if (refresh) listener.onRefreshSuccess(page) else listener.onLoadMoreSuccess(page)
            }
            .onError { error ->
                if (refresh) listener.onRefreshFailed(error) else listener.onLoadMoreFailed(error)
                // A failed load leaves lastPage as it was.
                true
            }
            .apply()
    }

    /**
     * Fetches one page on a work thread.
     */
    protected abstract fun loadPage(refresh: Boolean): D
}
