/*
 * Makes a blank view act as a shared tap area. When tapped, it forwards the click to up to two
 * views found under its parent, whose ids come from the view's XML attributes. It then reports the
 * tap to the analytics helper.
 */
package com.albevo.player.v2.widget.click

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.albevo.player.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class ClickExpandView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {
    /**
     * Holds -1 when there is no target. This happens when the view is built without attributes or
     * the attribute is absent.
     */
    private var primaryTargetId = -1
    private var secondaryTargetId = -1

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.ClickExpandView, 0, 0)
            array?.apply {
                try {
                    primaryTargetId = getResourceId(0, -1)
                    secondaryTargetId = getResourceId(1, -1)
                } finally {
                    // Recycling in finally returns the TypedArray even if reading an id throws.
                    recycle()
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The listener is set only when the view is inflated from XML. Views built in code never
        // get this forwarding, and any listener set earlier is replaced.
        setOnClickListener {
            // The primary target is clicked before the secondary one. Each lookup is independent,
            // so a missing primary still lets the secondary fire.
            performClickById(primaryTargetId)
            performClickById(secondaryTargetId)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun performClickById(id: Int) {
        // The method stops early when there is no id or when the parent is not a View, for example
        // while the view is detached.
        if (id == -1 || parent !is View) {
            return
        }
        val target = (parent as View).findViewById<View>(id)
        // INVISIBLE and GONE targets are skipped, so hidden controls never receive the forwarded
        // click.
        if (target != null && target.visibility == VISIBLE) {
            target.performClick()
        }
    }
}
