package com.albevo.live.ui.live

import android.content.Context
import android.view.View
import com.albevo.live.R
import com.albevo.live.business.model.LiveListModel
import com.albevo.live.ui.business.model.ActionItem
import com.albevo.player.v2.third.track.TrackHelper
import com.lanrenex.base.compass.RouteBuilder
import com.lanrenex.base.livemirror.LiveMirrorBus
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter

class LiveAdapter(
    context: Context,
    var pageTitle: String,
    var channel: String
) : MultiAdapter(context, LiveHolderFactory()) {

    /**
     * Only room and action items react to a tap; any other item type gets just the base handling.
     */
    override fun onItemTap(view: View?, item: MultiData?, position: Int) {
        super.onItemTap(view, item, position)
        when (item) {
            is LiveListModel.RoomItem -> {
                // The click is tracked before the feed-click event and the navigation, using this
                // adapter's channel and page title.
                TrackHelper.trackClick(
                    channel,
                    pageTitle,
                    context.getString(R.string.track_element_click_live_room),
                    item.trackInfo,
                    ""
                )
                LiveMirrorBus.getInstance().post("kyLiveFeedItemClick", item.roomId)
                RouteBuilder(context, "/live/voice")
                    .putInt("roomId", item.roomId)
                    .putString("roomName", item.roomName)
                    .navigate()
            }
            is ActionItem -> {
                // Action items open the channel page without extra parameters.
                RouteBuilder(context, "/live/channel")
                    .navigate()
            }
        }
    }
}
