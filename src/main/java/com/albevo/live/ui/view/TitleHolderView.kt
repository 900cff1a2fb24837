/*
 * A blank view that reserves room for a title bar. It is always as wide as the screen and as tall
 * as the status bar plus 44 dp.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lanrenex.toolkits.android.DensityUtils as DimenUtils
import com.albevo.live.ext.dp2px
import com.albevo.sdk.basic.utils.AppContextHolder

class TitleHolderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Read once from the application context when the view is built.
     */
    private val width = DimenUtils.getScreenWidth(AppContextHolder.getContext())
    private val height: Int

    init {
        DimenUtils.getStatusBarHeight(AppContextHolder.getContext()).let {
            // For example, with a 72 px status bar and 44.dp2px() giving 132, the height is 204
            // px.
            height = it + 44.dp2px()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores both measure specs, so the parent cannot shrink or stretch this view.
        setMeasuredDimension(width, height)
    }
}
