/*
 * Fills one row of the like list from a DynamicLikeItemModel: the avatar, a possibly shortened
 * nickname, the grade badge and the formatted user id. Tapping the avatar area opens that user's
 * profile through the compass router. View lookups are lazy, so each findViewById runs once, on
 * the first bind of this holder.
 */
package com.albevo.sdk.app.ui.community.adapter.like

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.setClickAction
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.live.ui.view.ProfileGradesView
import com.albevo.sdk.business.business.dynamic.model.DynamicLikeItemModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.base.compass.CompassRequestBuilder

class UserDynamicLikeItemHolder(mContext: Context, itemView: View)
    : MultiViewHolder<DynamicLikeItemModel>(itemView) {
    val context: Context = mContext
    /**
     * Each view is looked up on first access and then cached for every later bind of this recycled
     * holder.
     */
    private val rlAvatarArea by lazy { itemView.findViewById<RelativeLayout>(R.id.rlAvatarArea) }
    private val avAvatar by lazy { itemView.findViewById<AvatarPendantView>(R.id.avAvatar) }
    private val tvUserName by lazy { itemView.findViewById<TextView>(R.id.tvUserName) }
    private val pvGrades by lazy { itemView.findViewById<ProfileGradesView>(R.id.pvGrades) }
    private val tvUserId by lazy { itemView.findViewById<TextView>(R.id.tvUserId) }

    override fun bind(dynamicLikeItemModel: DynamicLikeItemModel) {
        avAvatar.setAvatars(dynamicLikeItemModel.avatarSmall, null)
        var nickname = dynamicLikeItemModel.nickname
        // Long nicknames are shortened unless they start with "ky"
        if (nickname.length > 5 && !nickname.startsWith("ky")) {
            // For example, "abcdefgh" becomes "abcde..", while a nickname of five characters or
            // fewer is shown unchanged.
            nickname = nickname.substring(0, 5) + ".."
        }
        tvUserName.text = nickname
        pvGrades.setGradeModel(dynamicLikeItemModel.grade)
        tvUserId.text = context.getString(R.string.user_id, dynamicLikeItemModel.uid.toString())
        // The listener is set again on every bind, so a recycled holder captures the current model
        // and opens the profile of the uid now shown, passed as a string.
        rlAvatarArea.setClickAction {
            CompassRequestBuilder(context, "/live/otherProfile")
                .putString("uid",
                    dynamicLikeItemModel.uid.toString())
                .navigate()
        }

    }
}
