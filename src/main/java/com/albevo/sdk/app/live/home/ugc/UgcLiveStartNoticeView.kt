/*
 * Notice overlay inflated from live_ugc_notice_view. Its backgrounds are built in code: a white
 * card with 12dp corners on viewBg and a mostly opaque black pill with 25dp corners on the
 * tvStartLive button. setViewClick sets separate listeners for the whole overlay and for that
 * button.
 */
package com.albevo.sdk.app.live.home.ugc

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.toolkit.android.ui.drawable.DrawableCreator
import com.lanrenex.toolkits.android.DensityUtils
import com.albevo.sdk.app.R

class UgcLiveStartNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tvStartLive by lazy {
        findViewById<TextView>(R.id.tvStartLive)
    }

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.live_ugc_notice_view, this, true)
            .findViewById<View>(R.id.viewBg)
        view.background = DrawableCreator.ShapeBuilder(0)
            .solidColor(Color.parseColor("#ffffffff"))
            .cornerRadius(DensityUtils.dpToPx(12f))
            .build()
        // tvStartLive resolves lazily here, which works only because the inflate above has already
        // run.
        tvStartLive.background = DrawableCreator.ShapeBuilder(0)
            .solidColor(Color.parseColor("#d9000000"))
            .cornerRadius(DensityUtils.dpToPx(25f))
            .build()
    }

    fun setViewClick(viewClick: OnClickListener?, startLiveClick: OnClickListener?) {
        // A null argument is skipped, so whatever listener was set before stays in place.
        viewClick?.let {
            setOnClickListener(viewClick)
        }
        startLiveClick?.let {
            tvStartLive.setOnClickListener(it)
        }
    }
}
