/*
 * Binds LiveFeedItemModel items into RecommendLiveHolder cards inflated from
 * live_feed_item_holder_close, and passes item clicks from the SimpleAdapter base on to the
 * optional OnItemClickListener.
 */
package com.albevo.sdk.app.live.home.close

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.lanrenex.widgets.recycler.single.SimpleAdapter

class RecommendLiveAdapter(
    val mContext: Context,
    val roomType: Int,
    private val userRole: String,
    private var listener: OnItemClickListener?
) : SimpleAdapter<LiveFeedItemModel, RecommendLiveHolder>(mContext) {

    override fun createContentViewHolder(viewGroup: ViewGroup, viewType: Int): RecommendLiveHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.live_feed_item_holder_close, viewGroup, false)
        return RecommendLiveHolder(view)
    }

    /**
     * With a null listener, clicks are ignored, and the model is passed on as given, so it may be
     * null.
     */
    override fun onItemClick(view: View?, model: LiveFeedItemModel?, position: Int) {
        listener?.onItemClick(view, model, position)
    }
}
