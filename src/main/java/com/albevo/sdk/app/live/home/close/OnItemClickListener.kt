/*
 * Click callback that RecommendLiveAdapter forwards each item click to, with the view, model and
 * position.
 */
package com.albevo.sdk.app.live.home.close

import android.view.View
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel

interface OnItemClickListener {
    fun onItemClick(view: View?, item: LiveFeedItemModel?, position: Int)
}
