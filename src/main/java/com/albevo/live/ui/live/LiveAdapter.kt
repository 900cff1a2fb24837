/*
 * Multi-type list adapter for the live page; LiveHolderFactory creates its rows. Clicks on a live
 * room item report a tracking event tagged with the adapter's channel and page title, post the
 * room ID on LiveMirrorBus, and then open the voice room route. Clicks on an action item open the
 * channel route.
 */
package com.albevo.live.ui.live

import android.content.Context
import android.view.View
import com.albevo.live.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.main.model.LiveActionModel
import com.lanrenex.base.compass.RouteBuilder
import com.lanrenex.base.livemirror.LiveMirrorBus
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter

class LiveAdapter(
    context: Context,
    var pageTitle: String,
    var channel: String
) : MultiAdapter(context, LiveHolderFactory()) {

    override fun onItemClick(view: View?, item: MultiData?, position: Int) {
        super.onItemClick(view, item, position)
        // Any other item type, or null, gets only the base class handling.
        when (item) {
            is LiveFeedItemModel -> {
                TrackReporter.trackElementClickWithChannel(
                    channel,
                    pageTitle,
                    context.getString(R.string.track_element_click_live_room),
                    item.roomID,
                    ""
                )
                LiveMirrorBus.getInstance().post("kyLiveFeedItemClick", item.roomID)
                RouteBuilder(context, "/live/voice")
                    .putInt("roomId", item.roomID)
                    .putString("roomName", item.roomName)
                    .navigate()
            }
            is LiveActionModel -> {
                RouteBuilder(context, "/live/channel")
                    .navigate()
            }
        }
    }
}
