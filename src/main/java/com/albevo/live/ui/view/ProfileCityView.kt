/*
 * Shows a profile's city as a label on the shape_profile_city background, and hides the whole view
 * when there is no city.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.albevo.live.R
import com.albevo.live.utils.DimenUtil
import com.albevo.live.utils.ViewVisibility

class ProfileCityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvCity by lazy { findViewById<TextView>(R.id.tvCityTxt) }

    init {
        setBackgroundResource(R.drawable.shape_profile_city)
        LayoutInflater.from(context).inflate(R.layout.view_profile_city, this, true)

        // Keeps the view at least 18dp tall, converted to pixels for the screen density.
        minimumHeight = DimenUtil.dpToPx(18)
    }

    fun setText(city: String?) {
        // Null and empty input both hide the view, and the label keeps whatever text it had
        // before.
        if (city.isNullOrEmpty()) {
            ViewVisibility.hide(this)
        } else {
            ViewVisibility.show(this)
            tvCity.text = city
        }
    }
}
