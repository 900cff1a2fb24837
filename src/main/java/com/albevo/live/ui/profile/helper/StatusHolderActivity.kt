/*
 * Base activity that provides a shared frame for a subclass's own layout: a loading spinner, a
 * status view, a content container, a background image and a title. onCreate sets this frame as
 * the content view. The first onResume after creation shows the spinner and calls onContentReady,
 * where the subclass starts its work. The subclass then reports the result through showContent,
 * showError or showEmpty, and each of these hides the spinner first.
 */
package com.albevo.live.ui.profile.helper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.live.R
import com.albevo.live.utils.ViewVisibility
import com.albevo.live.ui.view.FullStatusView
import com.albevo.live.ui.view.TitleView
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

abstract class StatusHolderActivity : MVPActivity() {

    /**
     * These lazy lookups resolve on first use and then keep the view, so none of them may be read
     * before setContentView runs in onCreate.
     */
    private val loadingView by lazy {
        findViewById<ProgressBar>(R.id.loading)
    }
    private val statusView by lazy {
        findViewById<FullStatusView>(R.id.statusView)
    }
    private val container by lazy {
        findViewById<ConstraintLayout>(R.id.container)
    }
    private val ivBackground by lazy {
        findViewById<ImageView>(R.id.ivBackground)
    }
    protected val titleView by lazy {
        findViewById<TitleView>(R.id.titleView)
    }

    /**
     * Cleared after the first onResume, so onContentReady runs once per activity instance and not
     * on every return to the foreground.
     */
    private var needsRefresh = true

    private var contentInflated: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_holder)
        needsRefresh = true
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            showLoading()
            onContentReady()
            needsRefresh = false
        }
    }

    protected fun fadeInBackground() {
        ViewVisibility.show(ivBackground)
    }

    protected open fun onContentReady() = run {}

    protected fun fadeOutBackground() {
        ViewVisibility.hide(ivBackground)
    }

    /**
     * Sets the image and shows the background view right away.
     */
    protected fun setBackgroundRes(res: Int) {
        ivBackground.setBackgroundResource(res)
        fadeInBackground()
    }

    protected fun setRetryListener(listener: View.OnClickListener) {
        statusView.setOnRetryClickListener {
            // Order matters here: showContent hides the spinner and the error state, then
            // showLoading brings the spinner back while the listener runs its retry.
            showContent()
            showLoading()
            listener.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    protected fun setContentInflated(value: Boolean) {
        contentInflated = value
    }

    protected fun isContentInflated(): Boolean = contentInflated

    protected fun inflateContent(layoutRes: Int) {
        // Repeated calls are ignored until setContentInflated(false) is called; without this guard
        // each call would clear the container and inflate the layout again.
        if (contentInflated) {
            return
        }
        container.removeAllViews()
        LayoutInflater.from(this).inflate(layoutRes, container, true)
        contentInflated = true
    }

    protected fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    protected fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    protected fun showContent() {
        hideLoading()
        statusView.showContent()
    }

    protected fun showError() {
        hideLoading()
        statusView.showError()
    }

    protected fun showEmpty(hint: String = "") {
        hideLoading()
        statusView.showEmpty(hint)
    }
}
