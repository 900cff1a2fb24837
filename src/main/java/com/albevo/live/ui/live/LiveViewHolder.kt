/*
 * Binds one live-room cell of the grid by sizing it to half of the usable screen width and filling
 * the cover, tag icon, name and online count from a LiveFeedItemModel. The cell and cover size is
 * set once per holder in bind, and then each bind loads the data into the views.
 */
package com.albevo.live.ui.live

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.albevo.live.R
import com.albevo.live.utils.DimenUtil
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.basic.utils.ImageLoader
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder

class LiveViewHolder(view: View) : MultiViewHolder<LiveFeedItemModel>(view) {

    /**
     * This is half of the screen width minus 40dp of horizontal spacing. For example, on a 1080px
     * screen where 40dp is 120px, each cell is (1080 - 120) / 2 = 480px wide.
     */
    val itemWidth = (DensityUtils.getScreenWidth(itemView.context) - DimenUtil.dpToPx(40)) / 2
    private val ivCover: ImageView by lazy {
        findView<ImageView>(R.id.ivCover)
    }
    private val tvType: ImageView by lazy {
        findView<ImageView>(R.id.tvType)
    }
    private val ivHotIcon: ImageView by lazy {
        findView<ImageView>(R.id.ivHotIcon)
    }
    private val tvCount: TextView by lazy {
        findView<TextView>(R.id.tvCount)
    }
    private val tvName: TextView by lazy {
        findView<TextView>(R.id.tvName)
    }

    override fun bind(data: LiveFeedItemModel) {
        // After the ConstraintSet is applied, the cover's height is itemWidth, so later binds of
        // the same holder skip this block.
        if (ivCover.layoutParams.height != itemWidth) {
            itemView.layoutParams.apply {
                (this as RecyclerView.LayoutParams).width = itemWidth
            }
            itemView.requestLayout()

            ConstraintSet().run {
                connect(ConstraintSet.PARENT_ID, ConstraintSet.TOP, ivCover.id, ConstraintSet.TOP)
                constrainWidth(ivCover.id, ViewGroup.LayoutParams.MATCH_PARENT)
                // Setting the height equal to the cell width makes the cover a square.
                constrainHeight(ivCover.id, itemWidth)
                applyTo(ivCover.parent as ConstraintLayout)
            }
        }
        val corner = DimenUtil.dpToPx(8).toFloat()
        ImageLoader.load(
            ivCover,
            data.roomCover,
            CenterCrop(),
            GranularRoundedCorners(corner, corner, 0f, 0f)
        )
        tvType.setImageResource(getIconResId(data))
        tvName.text = data.roomName
        tvCount.text = data.onLineCount
        ivHotIcon.setImageResource(R.drawable.ic_live_hot)
    }

    fun getIconResId(data: LiveFeedItemModel): Int {
        // every room type currently shows the same tag icon
        data.roomType
        return R.drawable.ic_live_tag_mf
    }
}
