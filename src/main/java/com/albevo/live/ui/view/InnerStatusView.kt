/*
 * Supplies StatusView with the view_ststus_full layout through getLayoutResId and otherwise
 * behaves as the base class.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.util.AttributeSet
import com.albevo.live.R

class InnerStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : StatusView(context, attrs, defStyleAttr) {

    override fun getLayoutResId(): Int {
        return R.layout.view_ststus_full
    }
}
