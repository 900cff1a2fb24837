/*
 * Guide overlay, inflated from dialog_ugc_room_guide, that names a room type in its tip text. At
 * init ivCreateHome gets a solid white background. setData formats the room-type label into the
 * guide tip string, and setViewClick forwards taps to the caller.
 */
package com.albevo.sdk.app.live.home.ugc

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.toolkit.android.ui.drawable.DrawableCreator
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.setClickAction

class UgcRoomGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvTips by lazy {
        findViewById<TextView>(R.id.tvTips)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_ugc_room_guide, this, true)
            .findViewById<ImageView>(R.id.ivCreateHome)
            .background = DrawableCreator.ShapeBuilder(1)
            .solidColor(Color.parseColor("#ffffff"))
            .build()
    }

    fun setData(roomType: Int) {
        // For example, 2 gives the KTV label and 3 the video label. Any other value, such as 0 or
        // 4, falls back to the voice label, the same as 1.
        val typeName = when (roomType) {
            1 -> context.getString(R.string.live_voice_room_tip)
            2 -> context.getString(R.string.live_ktv_room_tip)
            3 -> context.getString(R.string.live_video_room_tip)
            else -> context.getString(R.string.live_voice_room_tip)
        }
        tvTips.text = context.getString(R.string.live_ugc_room_guide_tip, typeName)
    }

    fun setViewClick(click: View.OnClickListener?) {
        // A null listener still installs the action, which then does nothing.
        this.setClickAction { click?.onClick(it) }
    }
}
