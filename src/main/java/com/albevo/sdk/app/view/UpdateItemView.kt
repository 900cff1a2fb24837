/*
 * Builds a horizontal row in code: a title read once from the uivTitle attribute and taking all
 * the free width, then a grey value text that setRightText changes.
 */
package com.albevo.sdk.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.albevo.sdk.app.R

/**
 * One row of the profile edit screen: the item's title on the left (uivTitle), its current value
 * on the right.
 */
class UpdateItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rightText = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        // 16 dp converted by hand to pixels; e.g. 48 px at density 3.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        val title = TextView(context)
        val a = context.obtainStyledAttributes(attrs, R.styleable.UpdateItemView)
        title.text = a.getString(R.styleable.UpdateItemView_uivTitle)
        // The TypedArray is recycled right after reading, as it must be; a missing attribute
        // leaves the title empty.
        a.recycle()
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        rightText.setTextColor(0xFF999999.toInt())
        addView(rightText)
    }

    fun setRightText(text: String?) {
        rightText.text = text
    }
}
