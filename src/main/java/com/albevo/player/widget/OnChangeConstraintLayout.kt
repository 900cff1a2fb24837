/*
 * Constraint layout that calls an optional listener whenever its own bounds change. Its
 * layout-change listener is registered only while the view is attached to a window.
 */
package com.albevo.player.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class OnChangeConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    var onChangeListener: OnChangeListener? = null

    interface OnChangeListener {
        fun onChange()
    }

    /**
     * Compares new and old edges so that layout passes keeping the same bounds do not fire
     * onChange.
     */
    val layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRIght, oldBottom ->
        if ((left != oldLeft) || (right != oldRIght) || (top != oldTop) || (bottom != oldBottom)) {
            onChangeListener?.onChange()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        removeOnLayoutChangeListener(layoutChangeListener)
        super.onDetachedFromWindow()
    }
}
