/*
 * Fragment version of the status holder. A subclass starts loading in onFirstResume, then inflates
 * its content into the holder's container and switches between loading, content, empty and error
 * states. Views are looked up again on every access. The inflated content is kept as contentView,
 * so the empty and error states hide it and the content state shows it. onCreateView resets the
 * inflation state, so content is inflated again whenever a new holder view is created. The first
 * resume also paints a gradient background.
 */
package com.albevo.sdk.app.ui.profile.helper

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.widget.TitleView
import com.albevo.sdk.app.widget.status.FullStatusView
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

abstract class StatusHolderFragment : MVPFragment() {

    private var contentInflated = false
    private var firstResume = true

    /**
     * Content that was inflated or supplied by a subclass. The state methods toggle its
     * visibility, and it is cleared whenever a new holder view is created.
     */
    private var contentView: View? = null

    /**
     * These getters repeat the lookup on every access instead of caching it, so they always refer
     * to the view from the latest onCreateView.
     */
    private val loading get() = findViewNonNull<ProgressBar>(R.id.loading)
    private val statusView get() = findViewNonNull<FullStatusView>(R.id.statusView)
    private val container get() = findViewNonNull<ConstraintLayout>(R.id.container)
    private val ivBackground get() = findViewNonNull<ImageView>(R.id.ivBackground)
    protected val titleView get() = findViewNonNull<TitleView>(R.id.titleView)

    protected open fun onFirstResume() {}

    protected fun getContentView() = contentView

    protected fun hideBackground() {
        ivBackground.gone()
    }

    protected fun hideLoading() {
        loading.visibility = View.GONE
    }

    protected fun isContentInflated() = contentInflated

    protected fun setContentInflated(contentInflated: Boolean) {
        this.contentInflated = contentInflated
    }

    protected fun setBackgroundRes(@DrawableRes res: Int) {
        // Unlike the activity version, this does not make the background visible.
        ivBackground.setBackgroundResource(res)
    }

    protected fun inflateContent(@LayoutRes res: Int) {
        if (contentInflated) {
            return
        }
        container.removeAllViews()
        // The layout is inflated without being attached and then added, so that its root can be
        // kept in contentView.
        contentView = LayoutInflater.from(context).inflate(res, container, false)
        container.addView(contentView)
        contentInflated = true
    }

    /**
     * Registers content so that the state methods toggle it; it neither adds the view to container
     * nor sets contentInflated.
     */
    protected fun setContentView(view: View?) {
        contentView = view
    }

    protected fun setRetryListener(l: View.OnClickListener) {
        // Resets the status view and shows the spinner before the caller's listener runs.
        statusView.setOnRetryClickListener {
            showContent()
            showLoading()
            l.onClick(it)
        }
    }

    protected fun showBackground() {
        ivBackground.visible()
    }

    protected fun showEmpty(hint: String = "") {
        hideLoading()
        statusView.showEmpty(hint)
        // Empty and error states hide the content so that only the status view is visible.
        contentView?.let { contentView ->
            contentView.gone()
        }
    }

    protected fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    protected fun showError() {
        hideLoading()
        statusView.showError()
        contentView?.let { contentView ->
            contentView.gone()
        }
    }

    protected fun showContent() {
        hideLoading()
        statusView.showIdle()
        contentView?.let { contentView ->
            contentView.visible()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firstResume = true
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset on every view creation, so content is inflated again into the new holder layout
        // after the view is recreated.
        contentInflated = false
        contentView = null
        return inflater.inflate(R.layout.fragment_common_holder, group, false)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            // A gradient between the two colours at angle 270, set only on the first resume; a
            // later setBackgroundRes call replaces it.
            ivBackground.background = ShapeBuilder(0).angle(270f)
                .gradientColors(intArrayOf(Color.parseColor("#F4FFFF"), Color.parseColor("#ffffff")))
                .build()
            // The spinner is shown before onFirstResume, so any loading that starts there begins
            // in the loading state.
            showLoading()
            onFirstResume()
            firstResume = false
        }
    }
}
