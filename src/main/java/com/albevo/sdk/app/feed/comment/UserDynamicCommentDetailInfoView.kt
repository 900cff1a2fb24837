/*
 * Callbacks for a comment's detail screen: the loaded detail, a local removal, a deletion, and one
 * error callback shared by all three operations.
 */
package com.albevo.sdk.app.feed.comment

import com.albevo.sdk.basic.db.model.LiveLoseLikeCommentModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel

interface UserDynamicCommentDetailInfoView {
    fun showCommentDetail(detail: UserDynamicCommentDetailModel)
    fun onCommentDetailError(message: String?)
    fun onCommentLiveRemoved(liveDynamicModel: LiveLoseLikeCommentModel)
    fun onCommentDeleted(userDynamicActionModel: UserDynamicOperatorActionModel)
}
