/*
 * Full-screen guide overlay, inflated from dialog_ugc_live_guide, that shows two role items in its
 * topLeft and topRight frames. setData gives each frame a background and one row built from an
 * item's icon and name. setViewClick forwards taps on the overlay to the caller.
 */
package com.albevo.sdk.app.live.home.ugc

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.RoomConfigModel

class UgcLiveGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The lazy lookups resolve only after init has inflated the layout into this view, so they
     * must not be read before construction ends.
     */
    private val topLeft by lazy {
        findViewById<FrameLayout>(R.id.topLeft)
    }
    private val topRight by lazy {
        findViewById<FrameLayout>(R.id.topRight)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_ugc_live_guide, this, true)
    }

    /**
     * The image is loaded from icon and the text is set from name. A null item
     * still yields a row, with no image and empty text.
     */
    private fun createItemView(item: RoomConfigModel.RoleItemModel?): View {
        // Inflated with no parent, so the row gets its layout params from fillItem.
        val view = View.inflate(context, R.layout.ky_live_home_top, null)
        val iv = view.findViewById<ImageView>(R.id.ivTop)
        ImageLoader.load(iv, item?.icon)
        val tv = view.findViewById<TextView>(R.id.tvTop)
        tv.text = item?.name
        return view
    }

    /**
     * The row is added, not swapped in, so a second setData call leaves two rows in each frame.
     */
    private fun fillItem(layout: FrameLayout, item: RoomConfigModel.RoleItemModel?) {
        layout.setBackgroundResource(R.drawable.bg_live_home_top)
        layout.addView(
            createItemView(item),
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL
            )
        )
    }

    fun setData(leftItem: RoomConfigModel.RoleItemModel?, rightItem: RoomConfigModel.RoleItemModel?) {
        fillItem(topLeft, leftItem)
        fillItem(topRight, rightItem)
    }

    fun setViewClick(click: View.OnClickListener?) {
        // A null listener still installs the click action, which then does nothing.
        setClickAction { click?.onClick(it) }
    }
}
