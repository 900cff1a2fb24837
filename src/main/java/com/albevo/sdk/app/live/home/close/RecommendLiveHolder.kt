/*
 * Renders one live-room card in a two-column grid. bind sizes the cover from fixed dp values and
 * sets left and right margins by column. It then loads the cover image and picks a tag icon from
 * the room type before it fills in the title and hot count. Child views are looked up lazily once
 * per holder and reused across binds.
 */
package com.albevo.sdk.app.live.home.close

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.lanrenex.widgets.recycler.single.SimpleViewHolder
import com.lanrenex.toolkits.android.DensityUtils

class RecommendLiveHolder(view: View) : SimpleViewHolder<LiveFeedItemModel>(view) {
    private val cover by lazy { findView<ImageView>(R.id.ivCover) }
    private val tag by lazy { findView<ImageView>(R.id.ivTag) }
    private val name by lazy { findView<TextView>(R.id.tvTitle) }
    private val count by lazy { findView<TextView>(R.id.tvUserCount) }
    private val anchorName by lazy { findView<TextView>(R.id.anchorName) }
    private var edgeMargin = 0
    private var gapMargin = 0
    private var coverHeight = 0

    override fun bind(liveFeedItemModel: LiveFeedItemModel) {
        edgeMargin = DensityUtils.dpToPx(context, 16f)
        gapMargin = DensityUtils.dpToPx(context, 8f)
        // This is integer math: at density 2 it gives 630 / 2 - (32 + 16) = 267 px, so the cover
        // height comes from a fixed 315dp and not from the measured parent.
        coverHeight = (DensityUtils.dpToPx(context, 315f) / 2 - (edgeMargin + gapMargin))
        cover.layoutParams.height = coverHeight

        val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Even positions are the left column, with 16dp outside and 8dp inside, and odd positions
        // are the right column; NO_POSITION (-1) gives -1 % 2 = -1 and so takes the right-column
        // margins.
        val column = bindingAdapterPosition % 2
        layoutParams.leftMargin = if (column == 0) edgeMargin else gapMargin
        layoutParams.rightMargin = if (column == 0) gapMargin else edgeMargin
        layoutParams.topMargin = gapMargin
        layoutParams.bottomMargin = gapMargin

        ImageLoader.load(cover, liveFeedItemModel.roomCover)
        tag.visibility = View.VISIBLE
        // Types 1, 2 and 3 set the voice, karaoke and video tag icons, and any other value hides
        // the tag.
        when (liveFeedItemModel.roomType) {
            1 -> {
                tag.setImageResource(R.drawable.icon_live_tag_voice)
                anchorName.visibility = View.GONE
            }

            2 -> {
                tag.setImageResource(R.drawable.icon_live_tag_karaoke)
                anchorName.visibility = View.GONE
            }

            3 -> {
                tag.setImageResource(R.drawable.icon_live_tag_video)
                anchorName.visibility = View.VISIBLE
                anchorName.text = liveFeedItemModel.anchorName
                anchorName.visibility = View.GONE
            }

            else -> {
                tag.visibility = View.GONE
                anchorName.visibility = View.GONE
            }
        }
        name.text = liveFeedItemModel.roomName
        count.text = liveFeedItemModel.hot
    }
}
