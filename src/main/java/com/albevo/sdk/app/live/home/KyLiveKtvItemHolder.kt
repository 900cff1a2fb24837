/*
 * Binds a live feed item to a KTV card showing the avatar, a background, an avatar border, the hot
 * count, the anchor name and the room name. The view lookups are lazy and resolve once per holder.
 * The border drawable is built once per holder and reused on every bind.
 */
package com.albevo.sdk.app.live.home

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

class KyLiveKtvItemHolder(itemView: View) : MultiViewHolder<LiveFeedItemModel>(itemView) {
    private val ivBackground: ImageView by lazy { itemView.findViewById(R.id.ivBackground) }
    private val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
    private val ivAvatarCover: ImageView by lazy { itemView.findViewById(R.id.ivAvatarCover) }
    private val tvUserCount: TextView by lazy { itemView.findViewById(R.id.tvUserCount) }
    private val tvNickname: TextView by lazy { itemView.findViewById(R.id.tvNickname) }
    private val ivLiveKtvTitle: TextView by lazy { itemView.findViewById(R.id.ivLiveKtvTitle) }

    /**
     * This is a 1 dp oval stroke, created at holder construction rather than per bind.
     */
    private val avatarBorder: Drawable = ShapeBuilder(GradientDrawable.OVAL)
        .stroke(DensityUtils.dpToPx(1f), Color.parseColor("#d9000000"), 0, 0)
        .build()

    override fun bind(data: LiveFeedItemModel) {
        ImageLoader.loadAvatar(ivAvatar, data.getAvatarSmall())
        // The background call takes the same arguments for every item and does not depend on the
        // data.
        ImageLoader.loadWithPlaceholder(ivBackground, "", R.drawable.bg_ktv_item_holder)
        ivAvatarCover.background = avatarBorder

        // Null values become empty text, so a recycled row does not keep the previous item's
        // count.
        tvUserCount.text = data.getHot() ?: ""
        tvNickname.text = data.getAnchorName()
        // The room name gets the same null-to-empty handling, while the anchor name above is
        // assigned as returned.
        ivLiveKtvTitle.text = data.getRoomName() ?: ""
    }

}
