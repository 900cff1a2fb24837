/*
 * Binds one PK candidate row: it loads the avatar, shows the nickname and a status pill whose
 * look, text and click result depend on pkStatus. Tapping the avatar opens the
 * "/live/otherProfile" route with the user's uid as a string. Tapping the pill passes the uid to
 * the ItemClickListener only when pkStatus is 0, and otherwise shows a tip toast. The two pill
 * backgrounds are built once per holder and reused on every bind.
 */
package com.albevo.sdk.app.trtc.room

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy
import com.albevo.sdk.business.business.live.model.LivePkUserListModel
import com.lanrenex.widgets.recycler.single.SimpleViewHolder
import com.lanrenex.base.compass.CompassRequestBuilder
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import com.lanrenex.toolkits.android.DensityUtils

class LivePkUserHolder(
    view: View,
    private val itemClick: ItemClickListener,
) : SimpleViewHolder<LivePkUserListModel.PkUser>(view) {

    /**
     * Pill background for the invitable state (pkStatus 0), with the 15dp corner radius converted
     * to pixels for the current screen density.
     */
    private val inviteBackground = ShapeBuilder(GradientDrawable.RECTANGLE)
        .solidColor(Color.parseColor("#ff30e4e5"))
        .cornerRadius(DensityUtils.dpToPx(15f))
        .build()

    private val doingBackground = ShapeBuilder(GradientDrawable.RECTANGLE)
        .solidColor(Color.parseColor("#33ffffff"))
        .cornerRadius(DensityUtils.dpToPx(15f))
        .build()

    /**
     * Views are looked up on first access and cached, so recycled binds reuse them.
     */
    private val ivRealAvatar: ImageView by lazy { findView(R.id.ivRealAvatar) }
    private val tvNickname: TextView by lazy { findView(R.id.tvNickname) }
    private val tvPkStatus: TextView by lazy { findView(R.id.tvPkStatus) }

    override fun bind(pkUser: LivePkUserListModel.PkUser) {
        ImageLoaderProxy.loadAdaptive(
            ivRealAvatar,
            pkUser.avatarSmall,
            R.drawable.live_icon_avatar_default
        )
        // The click action is set again on every bind so that it captures this row's pkUser and
        // not the one from an earlier bind of the recycled holder.
        ivRealAvatar.setClickAction {
            CompassRequestBuilder(it.context, "/live/otherProfile")
                .putExtra("uid", pkUser.uid.toString())
                .navigate()
        }
        tvNickname.text = pkUser.nickName.orEmpty()

        // Only status 0 counts as invitable; any other value, including unexpected codes, renders
        // as "doing".
        if (pkUser.pkStatus == 0) {
            tvPkStatus.background = inviteBackground
            tvPkStatus.text = tvPkStatus.resources.getString(R.string.str_pk_invite)
            tvPkStatus.setTextColor(Color. parseColor("#FFFFFF"))
        } else {
            tvPkStatus.background = doingBackground
            tvPkStatus.text = tvPkStatus.resources.getString(R.string.str_pk_doing)
            tvPkStatus.setTextColor(Color.parseColor("#a6ffffff"))
        }
        tvPkStatus.setClickAction {
            // Reads the same captured pkUser, so the click result always matches the state the
            // pill was drawn with.
            if (pkUser.pkStatus == 0) {
                itemClick.onItemClick(it, pkUser.uid)
            } else {
                ToastUtils.showToastText(context, context.getResources().getString(R.string.str_pk_doing_tips))
            }
        }
    }
}
