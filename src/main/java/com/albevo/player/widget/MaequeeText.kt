/*
 * Text view whose marquee repeats forever (limit -1) and keeps scrolling because it always reports
 * being focused.
 */
package com.albevo.player.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MaequeeText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : AppCompatTextView(context, attrs, defStyle) {
    init {
        marqueeRepeatLimit = -1
    }

    override fun isFocused(): Boolean {
        return true
    }
}
