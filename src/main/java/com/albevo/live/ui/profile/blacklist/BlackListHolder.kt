/*
 * Binds one blacklisted user row: bindData loads the avatar and sets the nickname. The delete
 * button only posts the bound user on the "removeBlack" key, so BlackListFragment handles the
 * confirmation and the removal.
 */
package com.albevo.live.ui.profile.blacklist

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.live.R
import com.albevo.live.ui.business.model.BlackListUser
import com.albevo.player.v2.common.list.AbstractBaseRecyclerAdapter
import com.albevo.sdk.basic.utils.ViewUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.base.livemirror.LiveMirrorBus

class BlackListHolder(context: Context, view: View) : AbstractBaseRecyclerAdapter.AbstractViewHolder<BlackListUser>(context, view) {

    /**
     * Looked up once per holder on first use and reused each time the holder is rebound.
     */
    private val ivAvatar: ImageView by lazy {
        findView(R.id.ivAvatar) as ImageView
    }

    private val tvNick: TextView by lazy {
        findView(R.id.tvNick) as TextView
    }

    override fun bindData() {
        ImageLoader.load(ivAvatar, data.avatar)
        tvNick.text = data.nickname
    }

    init {
        val delView = itemView.findViewById<TextView>(R.id.tvDelete)
        // Rounds the delete button's corners with a radius of 14.
        ViewUtils.clipRoundCorner(delView, 14f)
        delView.setOnClickListener {
            // data is read when the click happens, so a recycled holder posts the user it
            // currently shows.
            LiveMirrorBus.getInstance().post("removeBlack", data)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
