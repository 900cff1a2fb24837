/*
 * Binds one avatar-frame item. Its background is made square in init. It shows the current
 * account's avatar with the item's icon, plus the item's name and validity days, and uses a
 * different background when its row matches DisguiseAdapter's selected index.
 */
package com.albevo.live.ui.profile.decorate

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvovo.lib.indicator.buildins.b
import com.albevo.live.R
import com.albevo.live.utils.DimenUtil
import com.albevo.live.ui.business.model.DisguiseModel
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.player.v2.common.list.AbstractBaseRecyclerAdapter
import com.albevo.player.v2.common.manager.account.AccountManager

class DisguiseHolder(context: Context, view: View, private val adapter: DisguiseAdapter) :
    AbstractBaseRecyclerAdapter.AbstractViewHolder<DisguiseModel>(context, view) {

    private var itemSize = -1
    private val bgView by lazy { findView(R.id.vBg) }
    private val avatarView by lazy { findView(R.id.avAvatar) as AvatarPendantView }
    private val validityView by lazy { findView(R.id.tvValidityTime) as TextView }
    private val nameView by lazy { findView(R.id.tvName) as TextView }

    init {
        // three square items per row
        itemSize = (b.a(itemView.context) - DimenUtil.dp(60)) / 3
        findView(R.id.vBg).run {
            (layoutParams as ConstraintLayout.LayoutParams).run {
                width = itemSize
                height = itemSize
                requestLayout()
            }
        }
        itemView.setPadding(0, 0, 0, DimenUtil.dp(16))
    }

    override fun bindData() {
        val avatar = AccountManager.getInstance().avatar
        avatarView.setAvatars(avatar, data.icon)
        nameView.text = data.name
        validityView.text = "有效期${data.validDays}天"
        // Compares against the adapter's index at bind time, so a row changes its look only when
        // it is rebound, which onItemClick triggers.
        if (adapter.getSelectedPosition() == bindingAdapterPosition) {
            bgView.setBackgroundResource(R.drawable.ic_decorate_selected)
        } else {
            bgView.setBackgroundResource(R.drawable.shape_profile_decorate_item)
        }
    }
}
