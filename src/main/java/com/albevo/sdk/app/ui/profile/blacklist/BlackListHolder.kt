/*
 * Shows one blocked user's avatar and nickname. The delete button is given round corners once,
 * when the holder is created. A click posts a "removeBlack" event with the holder's current data,
 * and BlackListFragment observes this event to confirm and remove the user.
 */
package com.albevo.sdk.app.ui.profile.blacklist

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter
import com.albevo.sdk.basic.utils.ViewUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.main.model.FansFollowModel
import com.lanrenex.base.livemirror.LiveMirror

/**
 * 黑名单列表holder
 *
 */
class BlackListHolder constructor(context: Context, itemView: View) :
    AbstractBaseRecyclerAdapter.AbstractViewHolder<FansFollowModel>(context, itemView) {

    private val avatarView: ImageView by lazy { findView(R.id.ivAvatar) }

    private val nickView: TextView by lazy { findView(R.id.tvNick) }

    init {
        itemView.findViewById<TextView>(R.id.tvDelete).apply {
            ViewUtils.clipRoundCorner(this, 14f)
        }.setOnClickListener {
            // data is read at click time, so a recycled holder posts whichever user it is bound to
            // at that moment.
            LiveMirror.getInstance().post("removeBlack", data)
        }
    }

    override fun bind() {
        ImageLoader.load(avatarView, data.avatarSmall)
        nickView.text = data.nickName
    }
}
