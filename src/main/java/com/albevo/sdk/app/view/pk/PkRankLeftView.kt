/*
 * Shows up to three ranked users as small avatars in a horizontal row. setRankUsers rebuilds the
 * row on every call: it keeps the first three of the list and passes them through order, which
 * subclasses override to change the left-to-right arrangement.
 */
package com.albevo.sdk.app.view.pk

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.user.model.PkRankUserModel
import com.lanrenex.toolkits.android.DensityUtils

/**
 * The top contributors of the left side of a PK, first place first: up to three avatars in a row.
 */
open class PkRankLeftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setRankUsers(users: List<PkRankUserModel>?) {
        removeAllViews()
        // A null list becomes an empty one and leaves the row empty. Trimming happens before
        // order, so a subclass only ever rearranges the first three.
        val shown = order(users.orEmpty().take(MAX_USERS))
        // Avatars are 24 dp squares, each followed by a 4 dp end margin, the last one included.
        val size = DensityUtils.dp2px(24f)
        for (user in shown) {
            val avatar = ImageView(context)
            // The nickname serves as the accessibility text, since the avatar has no visible
            // label.
            avatar.contentDescription = user.nickname
            addView(avatar, LayoutParams(size, size).apply { marginEnd = DensityUtils.dp2px(4f) })
            ImageLoader.loadImage(avatar, user.avatarSmall)
        }
    }

    /** The order the avatars are laid out in, from left to right. */
    protected open fun order(users: List<PkRankUserModel>): List<PkRankUserModel> = users

    companion object {
        private const val MAX_USERS = 3
    }
}
