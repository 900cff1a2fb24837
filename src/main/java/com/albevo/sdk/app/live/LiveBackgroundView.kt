/*
 * Image view that fills itself with a solid color parsed from a string, then asks ImageLoader to
 * load a background image URL into itself.
 */
package com.albevo.sdk.app.live

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.albevo.sdk.basic.utils.StringUtils
import com.albevo.sdk.basic.utils.ImageLoader

class LiveBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun applyBackground(backgroundColor: String?, backgroundUrl: String?) {
        if (!StringUtils.isEmpty(backgroundColor)) {
            // runCatching drops the parse error for a malformed color string and leaves the
            // current drawable as it is.
            runCatching {
                val color = Color.parseColor(backgroundColor)
                val colorDrawable = ColorDrawable(color)
                setImageDrawable(colorDrawable)
            }
        }

        // The URL load is requested whether or not the color parsed.
        if (!StringUtils.isEmpty(backgroundUrl)) {
            ImageLoader.loadBackground(this, backgroundUrl)
        }
    }

}
