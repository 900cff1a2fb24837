/*
 * View contract that RecommendLivePresenter calls with a loaded LiveFeedPage or a load error.
 */
package com.albevo.sdk.app.live.home.close

import com.albevo.sdk.business.business.live.model.LiveFeedPage

interface LiveListView {
    //加载推荐直播
    fun showLiveList(liveData: LiveFeedPage?)

    //异常回调
    fun onGetDataError(tr: Throwable?)
}
