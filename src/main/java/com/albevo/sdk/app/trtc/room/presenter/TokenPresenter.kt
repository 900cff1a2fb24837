/*
 * Fetches a room token for an anchor and passes it to a TokenView; the fetching flag makes new
 * calls return early while an earlier fetch is running. With isRetry, an empty token or an error
 * becomes onTokenError code 2. Without it, errors are dropped and an empty token is delivered as
 * is.
 */
package com.albevo.sdk.app.trtc.room.presenter

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.StringUtils
import app.live.base.AppContext

class TokenPresenter(private val roomView: TokenView) : MvpPresenter() {
    private var fetching = false

    fun fetchToken(anchorId: Int, isRetry: Boolean) {
        if (fetching) return
        getWorkPool().submit {
            fetching = true
            AppContext.getInstance().session.liveRoomDataSource.getRoomToken(anchorId)
        }.onSuccess {
            fetching = false
            if (StringUtils.isEmpty(it) && isRetry) {
                roomView.onTokenError(2, RuntimeException("token empty"))
            } else {
                roomView.onTokenReceived(it)
            }
        }.onError {
            fetching = false
            if (isRetry) {
                roomView.onTokenError(2, it)
            }
            false
        }.apply()
    }
}
