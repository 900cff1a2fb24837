/*
 * Builds a horizontal row of KaraokMicFollowItemView children, one per seat, and plays the follow
 * animation on the seat whose user matches a given ID. setSeatCount must run before setData,
 * because setData only animates children that already exist. A seat-list index maps straight to
 * the child at the same position.
 */
package com.albevo.sdk.app.karaok.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.albevo.sdk.app.util.StringUtils
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.business.business.live.model.SeatModel
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.toolkits.java.CollectionUtils

class KaraokMicFollowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val spacing = 16.toDp()
    /**
     * The 16 subtracted matches the 8 + 8 side padding on seatContainer, and integer division sets
     * one fifth per seat: with a 1080 px screen and 48 px spacing, (1080 - 48) / 5 = 206 px.
     */
    private val itemWidth = (DensityUtils.getScreenWidth(context) - spacing) / 5
    private var seatCount = 0

    /**
     * Created at construction and added as the frame's only child; setSeatCount refills it.
     */
    private var seatContainer = LinearLayout(context).also {
        it.setPadding(8.toDp(), 0, 8.toDp(), 0)
        it.orientation = LinearLayout.HORIZONTAL
        addView(it)
    }

    private fun animateItem(position: Int) {
        // position equal to seatCount passes this check, but getChildAt then returns null and the
        // type check below skips it.
        if (position < 0 || position > seatCount) {
            return
        }
        val child = seatContainer.getChildAt(position)
        if (child is KaraokMicFollowItemView) {
            child.playOnce()
        }
    }

    fun setSeatCount(seatCount: Int) {
        this.seatCount = seatCount
        seatContainer.removeAllViews()
        // A zero or negative count gives an empty range, so the row is left empty.
        for (i in 1..seatCount) {
            val v = KaraokMicFollowItemView(context)
            seatContainer.addView(v, ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun setData(seatModels: List<SeatModel>?, followUserId: Int) {
        if (CollectionUtils.isNotEmpty(seatModels)) {
            for (i in seatModels!!.indices) {
                val model = seatModels[i]
                // An unparseable userID falls back to 0, so it matches only when followUserId is
                // 0; every matching seat is animated.
                if (StringUtils.parseIntOrDefault(model.protocolUserModel.userID, 0) == followUserId) {
                    animateItem(i)
                }
            }
        }
    }
}
