/*
 * Shows a like count and a row of overlapping liker avatars for a dynamic post. showLikes hides
 * the whole view when the count string is "0"; otherwise it rebuilds the avatar area from scratch,
 * clearing old avatars and the uid map before inflating one avatar per LikeInfo. The count text is
 * set in both cases.
 */
package com.albevo.sdk.app.widget.dynamic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.dynamic.model.LikeInfo
import com.lanrenex.toolkits.android.DensityUtils

class UserDynamicLikeView(private val mContext: Context, attrs: AttributeSet) :
    LinearLayout(mContext, attrs) {
    private var likeCountView: TextView? = null
    private var likeAreaLayout: RelativeLayout? = null
    private val avatarViews: HashMap<Int?, View> = HashMap()
    private var likeCount = 0

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.live_dynamic_like_view, this, true)
        likeCountView = v.findViewById(R.id.tvUserLikeCount)
        likeAreaLayout = v.findViewById(R.id.rlUserLikeArea)
    }

    fun showLikes(likeNum: String, likeInfo: List<LikeInfo>) {
        // likeNum must be an integer string, or toInt throws before anything is shown.
        likeCount = likeNum.toInt()
        if ("0" == likeNum) {
            gone(this)
        } else {
            avatarViews.clear()
            likeAreaLayout?.removeAllViews()
            var margin = 0
            for (info in likeInfo) {
                // With no parent the view has no layout params until addView gives it
                // RelativeLayout's defaults, which is why the cast comes after addView.
                val view = LayoutInflater.from(context).inflate(R.layout.item_live_dynamic_like_avatar, null)
                val imageView: ImageView = view.findViewById(R.id.ivAvatar)
                ImageLoader.loadImage(imageView, info.avatarSmall, R.drawable.live_icon_avatar_default)
                // A repeated uid replaces the map entry, but both views stay in the layout.
                avatarViews[info.uid] = view
                likeAreaLayout?.addView(view)
                val params: RelativeLayout.LayoutParams = view.layoutParams as RelativeLayout.LayoutParams
                params.marginStart = margin
                view.layoutParams = params
                // Each avatar starts 25dp further than the previous one, so the first three start
                // at 0, 25dp and 50dp.
                margin += DensityUtils.dp2px(25f)
            }
            visible(this)
        }
        likeCountView?.text = mContext.getString(R.string.live_dynamic_detail_like_count, likeNum)
    }

    fun getMContext(): Context {
        return mContext
    }
}
