/*
 * Fills one rank row from a LiveRankModel.ItemModel. The row shows a two-digit ordinal derived
 * from its adapter position, the nick and tag, avatar, cost and gender, over a rounded background
 * in the colour shared by all rows. bind stores the row's user id, and the avatar click listener,
 * registered once in init, reads that stored id when tapped. The listener is set once per holder,
 * so a recycled holder always opens the profile of the user it was bound to most recently.
 */
package com.albevo.live.ui.rank

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.live.R
import com.albevo.live.trtc.widget.RankNameTextView
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.widgets.recycler.single.SimpleViewHolder
import shared.common.business.ui.image.loader.AvatarLoader
import shared.common.core.data.model.LiveRankModel
import shared.common.core.utils.DisplayUtils
import shared.router.core.builder.RouterBuilder
import java.text.DecimalFormat
import kotlin.LazyThreadSafetyMode

class RankHolder(itemView: View, private val bgColor: Int) :
    SimpleViewHolder<LiveRankModel.ItemModel>(itemView) {

    /**
     * Lookups run on first bind and are then cached, and the lazy uses no locking.
     */
    private val vBg: View by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.vBg) }
    private val tvIndex: TextView by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.tvIndex) as TextView }
    private val ivAvatar: ImageView by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.ivAvatar) as ImageView }
    private val pvGender: ProfileGenderAgeView by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.pvGender) as ProfileGenderAgeView }
    private val tvName: RankNameTextView by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.tvName) as RankNameTextView }
    private val tvCost: TextView by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.tvCost) as TextView }

    /**
     * Pads to at least two digits, so 5 becomes "05" while 123 stays "123".
     */
    private val indexFormat = DecimalFormat("00")

    private var userId: String? = null

    override fun bind(itemModel: LiveRankModel.ItemModel) {
        // The ordinal is offset by four, so adapter position 0 shows "04" and position 7 shows
        // "11".
        tvIndex.text = indexFormat.format(bindingAdapterPosition + 4)
        tvName.setData(itemModel.nick, itemModel.tag)
        AvatarLoader.load(ivAvatar, itemModel.avatarUrl)
        tvCost.text = itemModel.cost
        pvGender.setGenderOnly(itemModel.gender)
        // A new rounded drawable is built on every bind, with a 12dp corner radius converted to
        // pixels.
        val drawable = GradientDrawable()
        drawable.setColor(bgColor)
        drawable.cornerRadius = DisplayUtils.dp(12).toFloat()
        vBg.background = drawable
        userId = itemModel.userId
    }

    /**
     * This goes straight to findViewById rather than the lazy ivAvatar, so the listener is
     * attached when the holder is built, before any bind.
     */
    init {
        itemView.findViewById<View>(R.id.ivAvatar).setOnClickListener {
            // When no user is bound, or the id is empty, the click is still tracked but no
            // navigation happens.
            if (userId.isNullOrEmpty()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            RouterBuilder(it.context, "/otherProfile")
                .put("uid", userId)
                .open()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
