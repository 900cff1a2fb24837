/*
 * Binds one RecommendFriendModel into a recycler row: avatar, icon, nickname, signature, a rounded
 * background tinted from bgColor, and a gender icon. The row then takes one of two looks, picked
 * by whether liveNum is empty: a profile line with a chat action, or a live tag with its
 * background image, Lottie view and a find action. Views are looked up lazily and reused across
 * binds of recycled rows, so both branches set the visibility of every view they toggle. Clicks on
 * the avatar, action icon and content area are all passed on through dispatchItemEvent.
 */
package com.albevo.sdk.app.ui.makefriend

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setOnSingleClickListener
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.RecommendFriendModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

class KyLiveRecommendFriendItemHolder(itemView: View) : MultiViewHolder<RecommendFriendModel>(itemView) {
    /**
     * Each view is looked up with findViewById on first use and cached for the life of this
     * holder.
     */
    private val cl_content: View by lazy { itemView.findViewById(R.id.cl_content) }
    private val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
    private val iv_icon: ImageView by lazy { itemView.findViewById(R.id.iv_icon) }
    private val tv_info: TextView by lazy { itemView.findViewById(R.id.tv_info) }
    private val tv_profile: TextView by lazy { itemView.findViewById(R.id.tv_profile) }
    private val tv_nickname: TextView by lazy { itemView.findViewById(R.id.tv_nickname) }
    private val tv_tag: TextView by lazy { itemView.findViewById(R.id.tv_tag) }
    private val iv_tag_bg: ImageView by lazy { itemView.findViewById(R.id.iv_tag_bg) }
    private val iv_action: ImageView by lazy { itemView.findViewById(R.id.iv_action) }
    private val iv_gender: ImageView by lazy { itemView.findViewById(R.id.iv_gender) }
    private val lottie_tag: LottieAnimationView by lazy { itemView.findViewById(R.id.lottie_tag) }

    @SuppressLint("Range")
    override fun bind(multiModel: RecommendFriendModel) {
        ImageLoader.loadAvatar(ivAvatar, multiModel.avatarSmall)
        ImageLoader.loadImage(iv_icon, multiModel.showPic)
        tv_nickname.text = multiModel.nickname
        tv_info.text = multiModel.signature
        // Color.parseColor throws IllegalArgumentException when bgColor is not a "#RRGGBB" or
        // "#AARRGGBB" string, so an empty or malformed value falls back to a transparent background.
        cl_content.background = ShapeBuilder(0)
            .cornerRadius(12f.toDp())
            .solidColor(runCatching { Color.parseColor(multiModel.bgColor) }.getOrDefault(Color.TRANSPARENT))
            .build()
        // Only "0", "1" and "2" set an icon; any other value leaves whatever image the recycled
        // row showed before.
        when (multiModel.gender) {
            "0" -> iv_gender.setImageResource(R.drawable.live_ic_recommend_gender_other)
            "1" -> iv_gender.setImageResource(R.drawable.live_ic_recommend_gender_man)
            "2" -> iv_gender.setImageResource(R.drawable.live_ic_recommend_gender_woman)
        }
        // All three listeners send the clicked view with the same model, so the receiver tells
        // avatar, action and content apart by the view. The position is read when the click
        // happens, not at bind time.
        ivAvatar.setOnSingleClickListener {
            dispatchItemEvent(it, multiModel, absoluteAdapterPosition)
        }
        iv_action.setOnSingleClickListener {
            dispatchItemEvent(it, multiModel, absoluteAdapterPosition)
        }
        cl_content.setOnSingleClickListener {
            dispatchItemEvent(it, multiModel, absoluteAdapterPosition)
        }
        // Without a live tag the profile details are shown instead
        if (multiModel.liveNum.isEmpty()) {
            tv_tag.gone()
            iv_tag_bg.gone()
            lottie_tag.gone()
            tv_profile.visible()
            // Commas in detail become spaced bars, so "a,b" shows as "a ｜ b".
            tv_profile.text = multiModel.detail.replace(",", " ｜ ")
            iv_action.setImageResource(R.drawable.live_ic_recommend_chat)
        } else {
            tv_tag.visible()
            iv_tag_bg.visible()
            lottie_tag.visible()
            tv_profile.gone()
            tv_tag.text = multiModel.label
            ImageLoader.loadImage(iv_tag_bg, multiModel.backPic)
            // The action icon changes with the branch, so the receiver sees the same view id for
            // chat and find.
            iv_action.setImageResource(R.drawable.live_ic_recommend_find)
        }

    }
}
