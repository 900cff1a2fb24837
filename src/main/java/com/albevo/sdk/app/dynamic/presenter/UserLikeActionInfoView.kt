/*
 * Callbacks reporting a like change's result, or an error whose message may be null.
 */
package com.albevo.sdk.app.dynamic.presenter

interface UserLikeActionInfoView {
    fun onLikeActionError(message: String?)
    fun onLikeChanged(objectId: Int, likeStatus: Int)
}
