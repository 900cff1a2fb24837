/*
 * Base activity that shows subclass content inside a shared holder layout, which has a loading
 * spinner, a status view for empty and error states, a background image and a title bar. On the
 * first onResume it shows the spinner and calls onFirstResume, where a subclass can start loading.
 * The subclass then calls inflateContent and one of showContent, showEmpty or showError. When
 * pageTitle is set, each resume and pause pair reports an exposure start and end to TrackReporter,
 * with the time on screen in seconds.
 */
package com.albevo.sdk.app.ui.profile.helper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.widget.TitleView
import com.albevo.sdk.app.widget.status.FullStatusView
import org.json.JSONObject
import com.albevo.sdk.basic.utils.StringUtils

abstract class StatusHolderActivity : MVPActivity() {

    /**
     * Makes inflateContent inflate only once; calling setContentInflated(false) allows the layout
     * to be inflated again.
     */
    private var contentInflated = false
    /**
     * Set to true again in onCreate, so the first-resume work runs once for each activity
     * instance.
     */
    private var firstResume = true

    /**
     * Exposure is reported only when pageTitle is not empty.
     */
    var pageTitle = ""
    var exposeElementName = ""

    /**
     * Time of the last onResume, which onPause uses to work out the seconds spent on screen.
     */
    private var stayStartTime = 0L

    private val loading by lazy { findViewById<ProgressBar>(R.id.loading) }
    private val statusView by lazy { findViewById<FullStatusView>(R.id.statusView) }
    private val container by lazy { findViewById<ConstraintLayout>(R.id.container) }
    private val ivBackground by lazy { findViewById<ImageView>(R.id.ivBackground) }
    protected val titleView: TitleView by lazy { findViewById(R.id.titleView) }

    protected open fun onFirstResume() {}

    protected fun isContentInflated() = contentInflated

    protected fun setContentInflated(contentInflated: Boolean) {
        this.contentInflated = contentInflated
    }

    protected fun setBackgroundRes(@DrawableRes res: Int) {
        ivBackground.setBackgroundResource(res)
        // Setting a background also makes it visible.
        showBackground()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_holder)
        firstResume = true
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the start event sent in onResume. A resume at 10000 ms and a pause at 25500
        // ms report "15", because the long division truncates.
        if (StringUtils.isNotEmpty(pageTitle)) {
            val now = System.currentTimeMillis()
            val extras = JSONObject().apply {
                put("曝光时长", ((now - stayStartTime) / 1000).toString())
            }
            TrackReporter.trackExposureEndWithExtras(pageTitle, exposeElementName, extras)
        }
    }

    override fun onResume() {
        super.onResume()
        // The spinner is shown before onFirstResume, so a subclass that starts loading there
        // begins in the loading state.
        if (firstResume) {
            showLoading()
            onFirstResume()
            firstResume = false
        }
        if (StringUtils.isNotEmpty(pageTitle)) {
            stayStartTime = System.currentTimeMillis()
            TrackReporter.trackExposureStart(pageTitle, exposeElementName)
        }
    }

    protected fun inflateContent(@LayoutRes res: Int) {
        // Later calls are ignored until the flag is reset.
        if (contentInflated) {
            return
        }
        container.removeAllViews()
        // The layout is attached straight into container and no reference to it is kept, so the
        // status methods here never hide or show it.
        LayoutInflater.from(this).inflate(res, container, true)
        contentInflated = true
    }

    protected fun setRetryListener(l: View.OnClickListener) {
        // The status view goes back to idle and the spinner appears before the caller's listener
        // runs, so a retry starts in the loading state.
        statusView.setOnRetryClickListener {
            showContent()
            showLoading()
            l.onClick(it)
        }
    }

    protected fun hideBackground() {
        ivBackground.gone()
    }

    protected fun showBackground() {
        ivBackground.visible()
    }

    protected fun hideLoading() {
        loading.visibility = View.GONE
    }

    protected fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    protected fun showEmpty(hint: String = "") {
        hideLoading()
        // Only the spinner and the status view change; any inflated content stays as it is.
        statusView.showEmpty(hint)
    }

    protected fun showError() {
        hideLoading()
        statusView.showError()
    }

    protected fun showContent() {
        hideLoading()
        statusView.showIdle()
    }

    /**
     * Must be called before onResume for that resume's exposure start to be sent.
     */
    fun setPageTrackInfo(pageTitle: String, exposeElementName: String) {
        this.pageTitle = pageTitle
        this.exposeElementName = exposeElementName
    }
}
