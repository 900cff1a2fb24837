/*
 * Sends one like-status change through the session's dynamic data source on the work pool and
 * reports the outcome to a UserLikeActionInfoView. On success the view gets back the objectId and
 * likeStatus that were requested, not values read from a response. On failure it gets the
 * exception's message only when the cause is a BusinessException, and null for any other cause.
 */
package com.albevo.sdk.app.dynamic.presenter

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import app.live.base.AppContext

class UserLikeActionPresenter(private val userLikeActionInfoView: UserLikeActionInfoView) : MvpPresenter() {
    fun like(uid: Int, objectId: Int, likeStatus: Int, objectType: Int) {
        workPool.submit {
                AppContext.getInstance().session.dynamicDataSource.setLike(
                    uid,
                    objectId,
                    likeStatus,
                    objectType
                )
            }
            .onSuccess { safeUnit ->
                userLikeActionInfoView.onLikeChanged(objectId, likeStatus)
            }
            .onError { cause ->
                val message = if (cause is BusinessException) {
                    cause.message
                } else {
                    null
                }
                userLikeActionInfoView.onLikeActionError(message)
                false
            }
            .apply()
    }
}
