/*
 * Binds one RankData.RankItem to a ranking row: a two-digit rank index, nickname and level,
 * avatar, cost text, gender and a rounded background in the adapter-supplied colour. Child views
 * are looked up lazily on first use and then cached for the holder's life. onBind stores the
 * item's uid, which the avatar click listener set up in init reads later to open "/otherProfile"
 * for the row currently bound. Clicks before any bind, or on a row with an empty uid, do no
 * navigation but are still tracked.
 */
package com.albevo.live.ui.profile.rank

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.live.R
import com.albevo.live.utils.DimenUtil
import com.albevo.live.business.model.RankData
import com.albevo.live.trtc.widget.RankNameTextView
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.albevo.sdk.basic.utils.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.base.compass.RouteBuilder
import com.lanrenex.widgets.recycler.single.SimpleViewHolder
import java.text.DecimalFormat
import kotlin.LazyThreadSafetyMode

class RankHolder(itemView: View, private val backgroundColor: Int) :
    SimpleViewHolder<RankData.RankItem>(itemView) {
    /**
     * No locking is done, so reads must stay on one thread, as RecyclerView binding and clicks do.
     */
    private val bgViewLazy = lazy(LazyThreadSafetyMode.NONE) {
        findView(R.id.vBg)
    }
    private val bgView
        get() = bgViewLazy.value

    private val indexViewLazy = lazy(LazyThreadSafetyMode.NONE) {
        findView(R.id.tvIndex) as TextView
    }
    private val indexView
        get() = indexViewLazy.value

    private val avatarViewLazy = lazy(LazyThreadSafetyMode.NONE) {
        findView(R.id.ivAvatar) as ImageView
    }
    private val avatarView
        get() = avatarViewLazy.value

    private val genderViewLazy = lazy(LazyThreadSafetyMode.NONE) {
        findView(R.id.pvGender) as ProfileGenderAgeView
    }
    private val genderView
        get() = genderViewLazy.value

    private val nameViewLazy = lazy(LazyThreadSafetyMode.NONE) {
        findView(R.id.tvName) as RankNameTextView
    }
    private val nameView
        get() = nameViewLazy.value

    private val costViewLazy = lazy(LazyThreadSafetyMode.NONE) {
        findView(R.id.tvCost) as TextView
    }
    private val costView
        get() = costViewLazy.value

    private val indexFormat = DecimalFormat("00")

    init {
        itemView.findViewById<View>(R.id.ivAvatar).setOnClickListener {
            if (!uid.isNullOrEmpty()) {
                RouteBuilder(it.context, "/otherProfile").withString("uid", uid).navigate()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Declared after init, yet the listener reads it only on click, so this null initializer never
     * overwrites a bound value.
     */
    private var uid: String? = null

    override fun onBind(itemModel: RankData.RankItem) {
        // The shown rank is position plus 4, padded to two digits: position 0 gives "04", position
        // 6 gives "10".
        indexView.text = indexFormat.format(bindingAdapterPosition + 4)
        nameView.setData(itemModel.nickname, itemModel.level)
        ImageLoader.loadAvatar(avatarView, itemModel.avatar)
        costView.text = itemModel.cost
        genderView.setGenderOnly(itemModel.gender)

        val drawable = GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadius = DimenUtil.dpToPx(12).toFloat()
        }
        bgView.background = drawable
        uid = itemModel.uid
    }
}
