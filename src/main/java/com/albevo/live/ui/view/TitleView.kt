/*
 * Builds a reusable title bar by inflating a fixed layout into a ConstraintLayout and setting it
 * up from XML attributes: the title text, whether the back icon shows, an optional icon option and
 * text option, and extra top padding for the status bar. After construction, callers can replace
 * click listeners or the title through the public setters. Until a caller replaces it, tapping the
 * back icon finishes the hosting Activity, but only when the view's context is an Activity.
 */
package com.albevo.live.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvovo.lib.utils.DimenUtils
import com.albevo.live.R
import com.albevo.live.ext.hide
import com.albevo.live.ext.show
import com.albevo.player.R.styleable

class TitleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val ivBack: ImageView
    private val tvTitle: TextView
    private val ivOptions: ImageView
    private val tvOptions: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true)
        ivBack = findViewById(R.id.ivBack)
        tvTitle = findViewById(R.id.tvTitle)
        ivOptions = findViewById(R.id.ivOptions)
        tvOptions = findViewById(R.id.tvOptions)

        // Every attribute is read here before recycle() is called; missing attributes take the
        // given defaults, so the back icon and the status-bar padding are on unless XML turns them
        // off.
        context.obtainStyledAttributes(attrs, styleable.TitleView)?.apply {
            getString(styleable.TitleView_title).also {
                tvTitle.text = it
            }
            getBoolean(styleable.TitleView_visibleBack, true).also {
                if (it) ivBack.show() else ivBack.hide()
            }
            // -1 is the default when the attribute is missing, and only a positive resource id
            // shows the icon; 0 or -1 hides it.
            getResourceId(styleable.TitleView_icon, -1).also {
                if (it > 0) {
                    ivOptions.show()
                    ivOptions.setImageResource(it)
                } else {
                    ivOptions.hide()
                }
            }
            getString(styleable.TitleView_opTitle).apply {
                if (this.isNullOrEmpty()) {
                    tvOptions.hide()
                } else {
                    tvOptions.show()
                    tvOptions.text = this
                }
            }
            // The status bar height is added to the existing top padding, so a top padding of 8px
            // with a 24px status bar becomes 32px.
            if (getBoolean(styleable.TitleView_ssb, true)) {
                val statusBarHeight = DimenUtils.getStatusBarHeight(context)
                setPadding(paddingLeft, paddingTop + statusBarHeight.toInt(), paddingRight, paddingBottom)
            }
            recycle()
        }

        // This is the default back action; setOnBackClickListener replaces it, because the view
        // holds only one click listener.
        ivBack.setOnClickListener {
            (context as? Activity)?.finish()
        }
    }

    fun setOnBackClickListener(l: OnClickListener) {
        ivBack.setOnClickListener(l)
    }

    /**
     * This overrides any icon set in XML and shows the icon, even if a missing icon attribute had
     * hidden it.
     */
    fun setOptionClickListener(@DrawableRes resid: Int, l: OnClickListener) {
        ivOptions.setOnClickListener(l)
        ivOptions.show()
        ivOptions.setImageResource(resid)
    }

    /**
     * This only attaches the listener; the text option stays hidden unless opTitle was set in XML.
     */
    fun setOnOptionTxtClickListener(l: OnClickListener) {
        tvOptions.setOnClickListener(l)
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }
}
