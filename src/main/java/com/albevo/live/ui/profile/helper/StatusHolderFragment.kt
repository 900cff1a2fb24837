/*
 * Gives fragments the same frame of loading, status, content and background as the activity base
 * class, inflated from fragment_common_holder in onCreateView. The first onResume after onCreate
 * shows the spinner and calls onContentReady. Subclasses add their own layout with inflateContent
 * and report results through showContent, showError or showEmpty.
 */
package com.albevo.live.ui.profile.helper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.live.R
import com.albevo.live.utils.FragmentViews
import com.albevo.live.utils.ViewVisibility
import com.albevo.live.ui.view.FullStatusView
import com.albevo.live.ui.view.TitleView
import com.albevo.player.v2.uicore.mvp.MVPFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Fragment counterpart of StatusHolderActivity; views are looked up from the fragment's own
 * layout, so the view fields work only after onCreateView has returned.
 */
abstract class StatusHolderFragment : MVPFragment() {

    /**
     * These getters look the view up again on every access instead of keeping it, so after the
     * view is recreated they reach the new hierarchy.
     */
    private val loadingView
        get() = FragmentViews.findView(this, R.id.loading) as ProgressBar
    private val statusView
        get() = FragmentViews.findView(this, R.id.statusView) as FullStatusView
    private val container
        get() = FragmentViews.findView(this, R.id.container) as ConstraintLayout
    private val ivBackground
        get() = FragmentViews.findView(this, R.id.ivBackground) as ImageView
    protected val titleView
        get() = FragmentViews.findView(this, R.id.titleView) as TitleView

    /**
     * Set only in onCreate, so a view that is rebuilt without a new onCreate does not trigger
     * onContentReady again.
     */
    private var needsRefresh = true

    private var contentInflated: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new view hierarchy starts with an empty container, so the flag is reset here to let
        // inflateContent run again for it.
        contentInflated = false
        return inflater.inflate(R.layout.fragment_common_holder, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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

    protected fun setBackgroundRes(res: Int) {
        // Only sets the image; fadeInBackground has to be called to make the view visible.
        ivBackground.setBackgroundResource(res)
    }

    protected fun setRetryListener(listener: View.OnClickListener) {
        statusView.setOnRetryClickListener {
            // showContent hides the spinner and any error first, then showLoading shows the
            // spinner again while the listener retries.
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

    /**
     * Runs once per view; use setContentInflated(false) to allow a fresh inflate.
     */
    protected fun inflateContent(layoutRes: Int) {
        if (contentInflated) {
            return
        }
        container.removeAllViews()
        // attachToRoot is true, so the inflated layout goes straight into the container that was
        // just emptied.
        LayoutInflater.from(context).inflate(layoutRes, container, true)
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
        // The spinner is hidden before the hint reaches the status view, so an empty result never
        // leaves the spinner running.
        hideLoading()
        statusView.showEmpty(hint)
    }
}
