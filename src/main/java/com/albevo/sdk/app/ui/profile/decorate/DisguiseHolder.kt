/*
 * Binds one disguise cell in a three-column grid. The init block sizes the square background for
 * each holder from the screen width. bind fills in the name, the validity text and a preview,
 * which is either an avatar with a pendant or a chat bubble depending on the tab type. The used
 * and selected markers come from positions held by the owning DisguiseAdapter, compared with this
 * holder's binding position.
 */
package com.albevo.sdk.app.ui.profile.decorate

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.toDp
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.BubbleLoader
import com.albevo.sdk.business.business.main.model.DisguiseModel
import com.lanrenex.widgets.recycler.single.SimpleViewHolder
import app.account.UserSession
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import com.albevo.sdk.basic.utils.StringUtils

class DisguiseHolder(
    itemView: View,
    private val tabType: Int,
    private var adapter: DisguiseAdapter
) : SimpleViewHolder<DisguiseModel>(itemView) {
    private val background: Drawable = ShapeBuilder(0)
        .solidColor(Color.parseColor("#fff7fafa"))
        .cornerRadius(DensityUtils.dp2px(12F))
        .build()
    private var itemSize = -1

    init {
        // The width is the screen width less the 64.toDp() margin, split three ways. For example,
        // a 1080 px screen with the margin at 192 gives (1080 - 192) / 3 = 296 for both width and
        // height.
        if (itemSize == -1) {
            // three items per row
            itemSize = (DensityUtils.getScreenWidth(itemView.context) - 64.toDp()) / 3
        }
        val bg = findView<View>(R.id.vBg)
        (bg.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = itemSize
            height = itemSize
        }.also {
            // The layout params were changed in place, so a relayout is requested for the new size
            // to take effect.
            bg.requestLayout()
        }
        itemView.setPadding(0, 0, 0, 18.toDp())
    }

    /**
     * Lazily looked-up views; the init block above uses findView directly instead of these.
     */
    private val viewSelected by lazy { findView<View>(R.id.viewSelected) }
    private val viewUsed by lazy { findView<TextView>(R.id.viewUsed) }
    private val avAvatar by lazy { findView<AvatarPendantView>(R.id.avAvatar) }
    private val flAvatar by lazy { findView<FrameLayout>(R.id.flAvatar) }
    private val flBubble by lazy { findView<FrameLayout>(R.id.flBubble) }
    private val ivTalkBubble by lazy { findView<ImageView>(R.id.ivTalkBubble) }
    private val tvValidityTime by lazy { findView<TextView>(R.id.tvValidityTime) }
    private val tvName by lazy { findView<TextView>(R.id.tvName) }

    override fun bind(data: DisguiseModel) {
        tvName.text = data.name
        tvValidityTime.text =
            if (StringUtils.isEmpty(data.lessTime)) "有效期0天" else data.lessTime
        when (tabType) {
            // Tab types 0 and 1 preview the disguise on the user's avatar; all other tab types
            // render it as a talk bubble.
            0, 1 -> {
                flAvatar.visibility = View.VISIBLE
                flBubble.visibility = View.GONE
                avAvatar.setAvatars(UserSession.instance.avatar, data.icon)
            }
            else -> {
                flAvatar.visibility = View.GONE
                flBubble.visibility = View.VISIBLE
                BubbleLoader.bubble(context, ivTalkBubble, data.icon)
            }
        }

        viewUsed.background = ShapeBuilder(0)
            .cornerRadii(DensityUtils.dp2px(12F).toFloat(), 0F, 0F, DensityUtils.dp2px(12F).toFloat())
            .solidColor(
                if (data.status == 1)
                    Color.parseColor("#80000000") else Color.parseColor("#30E4E5")
            )
            .build()
        // The tag shows for the adapter's used position or for any status 1 item. Status 1 also
        // switches the tag's color and text to the expire variant.
        viewUsed.visibility =
            if (adapter.usedPos == bindingAdapterPosition || data.status == 1) View.VISIBLE else View.GONE
        viewUsed.text = AppContext.getInstance().run {
            val id = if (data.status == 1)
                R.string.status_decorate_expire else R.string.status_used_decorate
            getString(id)
        }
        viewSelected.visibility =
            if (adapter.selectedPos == bindingAdapterPosition) View.VISIBLE else View.GONE
    }
}
