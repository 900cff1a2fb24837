/*
 * Extends ScrollView so that one registered listener hears every scroll change, with the new and
 * old horizontal and vertical offsets.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class CompatScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScrollView(context, attrs, defStyleAttr) {

    private var scrollListener: OnScrollChangedListener? = null


    override fun onScrollChanged(
        l: Int,
        t: Int,
        oldl: Int,
        oldt: Int
    ) {
        // The superclass runs first, so its own scroll handling is done before the listener is
        // told.
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrolled(l, t, oldl, oldt)
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    fun setOnScrollChanged(listener: OnScrollChangedListener?) {
        this.scrollListener = listener
    }

    fun interface OnScrollChangedListener {

        fun onScrolled(
            l: Int,
            t: Int,
            oldl: Int,
            oldt: Int
        )

    }

}
