/*
 * Binds one live room member to a ranking row: a two-digit rank, nickname, grade icons, avatar,
 * signature and gender. It also paints a rounded background in the adapter's shared color. bind
 * records the member's userId, and the avatar click listener set up in init reads that field. A
 * tap therefore opens "/live/otherProfile" for whichever member the recycled holder was last bound
 * to.
 */
package com.albevo.sdk.app.ui.rank1

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanrenex.toolkits.android.DensityUtils
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.toDp
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.albevo.live.ui.view.ProfileGradesView
import com.albevo.sdk.app.view.rank.RankNameTextView
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.LiveRoomDetail
import com.lanrenex.widgets.recycler.single.SimpleViewHolder
import com.lanrenex.base.compass.CompassRequestBuilder
import java.text.DecimalFormat

class RankHolder(itemView: View, private var bgColor: Int) : SimpleViewHolder<LiveRoomDetail.LiveRoomMember>(itemView) {

    private val vBg: View by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.vBg) }
    private val tvIndex: TextView by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.tvIndex) }
    private val ivAvatar: ImageView by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.ivAvatar) }
    private val pvGender: ProfileGenderAgeView by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.pvGender) }
    private val tvName: RankNameTextView by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.tvName) }
    private val llGrades: ProfileGradesView by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.llGrades) }
    private val tvCost: TextView by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.tvCost) }

    /**
     * Pads to at least two digits: 4 becomes "04", 12 stays "12" and 104 stays "104".
     */
    private val formatter = DecimalFormat("00")
    private var userId:String? = null

    private fun onAvatarClick(view: View){
        // A null or empty id, such as before the first bind, makes the tap do nothing.
        val uid = userId ?: return
        if(uid.isEmpty()) return
        CompassRequestBuilder(view.context, "/live/otherProfile")
            .putString("uid", uid)
            .start()
    }
    init {
        // Registered once per holder rather than on every bind. The click target changes only
        // through userId.
        itemView.findViewById<View>(R.id.ivAvatar).setOnClickListener(::onAvatarClick)
    }

    override fun bind(itemModel: LiveRoomDetail.LiveRoomMember) {

        // 排名
        tvIndex.text = formatter.format(bindingAdapterPosition + 4)
        // 用户昵称
        tvName.setData6Short(null, itemModel.nickname)

        // Both sizes are converted from dp to pixels before being handed to the grade view.
        llGrades.setGrade(itemModel.gradeIcons, DensityUtils.dp2px(20.0f), DensityUtils.dp2px(1.0f))
        ImageLoader.load(ivAvatar, itemModel.avatar)
        tvCost.text = itemModel.signature
        pvGender.setGenderOnly(itemModel.gender)

        // A fresh drawable is built on each bind, filled with bgColor and given a 12 dp corner
        // radius.
        val drawable = GradientDrawable()
        drawable.setColor(bgColor)
        drawable.cornerRadius = 12.toDp().toFloat()
        vBg.background = drawable
        userId = itemModel.userId
    }

}
