/*
 * Title bar that inflates view_title into itself. It then configures the back button, title text,
 * option icon and option text from the TitleView XML attributes. By default the back button is
 * shown, the status bar height is added to the top padding, and no option icon or text appears.
 * The back button finishes the host Activity unless a caller replaces its listener. The option
 * icon and text get click handling only through the setters.
 */
package com.albevo.sdk.app.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.invisible
import com.albevo.sdk.app.util.visible
import com.lanrenex.toolkits.android.DensityUtils

/**
 * 标题view
 */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private val backButton: ImageView
    private val optionIcon: ImageView
    private val titleText: TextView
    private val optionText: TextView

    init {
        // attachToRoot true adds the layout's views directly under this ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true)

        // 子view需在布局加载之后再查找
        backButton = findViewById(R.id.ivBack)
        titleText = findViewById(R.id.tvTitle)
        optionIcon = findViewById(R.id.ivOptions)
        optionText = findViewById(R.id.tvOptions)

        context.obtainStyledAttributes(attrs, R.styleable.TitleView)?.apply {
            val showBack = getBoolean(R.styleable.TitleView_showBack, true)
            val title = getString(R.styleable.TitleView_title)
            val rightTxt = getString(R.styleable.TitleView_rightTxt)
            // -1 marks an unset resource; the later > 0 checks treat it as absent.
            val rightRes = getResourceId(R.styleable.TitleView_rightRes, -1)
            val pad = getBoolean(R.styleable.TitleView_hasStatusBarHeight, true)
            val backRes = getResourceId(R.styleable.TitleView_ivBackRes, -1)
            val centerTxtColor = getColor(R.styleable.TitleView_centerTextColor, Color.parseColor("#d9000000"))

            // Adds the status bar height on top of any top padding already set.
            if (pad) {
                val statusBarHeight = DensityUtils.getStatusBarHeight(context)
                setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom)
            }

            titleText.text = title
            titleText.setTextColor(centerTxtColor)

            if (showBack) {
                backButton.visible()
            } else {
                backButton.invisible()
            }

            if (backRes > 0) {
                backButton.setImageResource(backRes)
            }

            // The icon is shown only when a drawable is given and is hidden otherwise.
            if (rightRes > 0) {
                optionIcon.visible()
                optionIcon.setImageResource(rightRes)
            } else {
                optionIcon.invisible()
            }

            if (rightTxt.isNullOrEmpty()) {
                optionText.invisible()
            } else {
                optionText.visible()
                optionText.text = rightTxt
            }

            // Returns the TypedArray; it must not be read after this call.
            recycle()
        }

        // Default back action; setOnBackClickListener replaces it.
        backButton.setOnClickListener { onBackClick(context, it) }
    }

    private fun onBackClick(context: Context, v: View) {
        // Does nothing when the context is not an Activity, for example a wrapped context.
        val act = (context as? Activity) ?: return
        act.finish()
    }

    fun setOnBackClickListener(l: View.OnClickListener) {
        backButton.setOnClickListener(l)
    }

    fun setOnOptionTxtClickListener(l: View.OnClickListener) {
        optionText.setOnClickListener(l)
    }

    /**
     * Shows the icon and swaps its image, overriding any rightRes from XML.
     */
    fun setOptionClickListener(@DrawableRes resid: Int, l: View.OnClickListener) {
        optionIcon.setOnClickListener(l)
        optionIcon.visible()
        optionIcon.setImageResource(resid)
    }

    fun setTitle(title: String) {
        titleText.text = title
    }
}
