/*
 * Sets up the shared list layout and a pull-to-refresh that asks the presenter for the first page,
 * as automatic loading does when enabled. The presenter reports back through the DataLoadListener
 * callbacks here. Successes go to onModel, with isRefresh telling a first page from a later one.
 * Failures show a network toast and leave the list as it is.
 */
package com.albevo.sdk.app.ui.common

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.widgets.refresh.OnRefreshStartListener
import com.albevo.sdk.widgets.refresh.RefreshCallback
import com.albevo.sdk.widgets.refresh.RefreshLayout
import app.music.base.BaseConfig

/**
 * A screen holding one paged list under a toolbar: its [getPresenter] loads the pages, each page
 * reaches [onModel]; pulling the list down loads the first page again.
 */
abstract class CommonListActivity<D : BaseConfig> : MVPActivity(), DataLoadListener<D>, OnRefreshStartListener {

    /**
     * The views are looked up on first use, so nothing may touch them before setContentView in
     * onCreate.
     */
    protected val toolbar: Toolbar by lazy { findViewById(R.id.toolbar) }
    protected val refreshLayout: RefreshLayout by lazy { findViewById(R.id.refreshLayout) }
    protected val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }

    /**
     * Called on every load; load-more paging relies on the lastPage kept in the presenter it
     * returns.
     */
    abstract fun getPresenter(): BaseListPresenter<*, *>

    abstract fun onModel(model: D, isRefresh: Boolean)

    abstract fun getToolbarTitle(): String

    /**
     * True when the first page loads as soon as the screen is created.
     */
    open fun isAutoLoadEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_list_sdk)
        toolbar.title = getToolbarTitle()
        toolbar.setNavigationOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        refreshLayout.setOnRefreshListener(this)
        if (isAutoLoadEnabled()) {
            getPresenter().load(true)
        }
    }

    /**
     * manual is ignored: every refresh start reloads the first page.
     */
    override fun onRefreshStart(manual: Boolean) {
        getPresenter().load(true)
    }

    override fun onRefreshComplete(callback: RefreshCallback?): Boolean = false

    override fun onRefreshing() {
    }

    override fun onRefreshSuccess(data: D) {
        // Stops the refresh indicator before handing the page on.
        refreshLayout.finishRefresh()
        onModel(data, true)
    }

    override fun onRefreshFailed(throwable: Throwable) {
        refreshLayout.finishRefresh()
        ToastUtils.show(this, getString(R.string.network_error))
    }

    override fun onLoadMoreSuccess(data: D) {
        onModel(data, false)
    }

    override fun onLoadMoreFailed(throwable: Throwable) {
        // No indicator is stopped here; only the toast is shown.
        ToastUtils.show(this, getString(R.string.network_error))
    }
}
