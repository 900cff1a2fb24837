/*
 * Gives StatusView its content layout, view_ststus_full, through getLayoutResId and otherwise
 * keeps the base class behaviour.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.util.AttributeSet
import com.albevo.live.R

class FullStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : StatusView(context, attrs, defStyleAttr) {

    override fun getLayoutResId(): Int {
        return R.layout.view_ststus_full
    }
}
