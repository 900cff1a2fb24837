/*
 * Shows the same row as PkRankLeftView with the top three reversed: for [A, B, C] the avatars read
 * C, B, A, so first place is laid out rightmost.
 */
package com.albevo.sdk.app.view.pk

import android.content.Context
import android.util.AttributeSet
import com.albevo.sdk.business.business.user.model.PkRankUserModel

/**
 * The top contributors of the right side of a PK; mirrored, so first place sits nearest the middle.
 */
class PkRankRightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PkRankLeftView(context, attrs) {

    override fun order(users: List<PkRankUserModel>): List<PkRankUserModel> = users.reversed()
}
