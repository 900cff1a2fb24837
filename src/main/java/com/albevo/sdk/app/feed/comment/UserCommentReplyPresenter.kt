/*
 * Posts a reply to a comment through the session's dynamic data source and reports the outcome to
 * a UserCommentReplyInfoView. The call sends the model's actionId, commentId, answerId, type and
 * content, and the result of addReply is never read. On success the view receives the same model
 * that was submitted, so what it shows comes from the caller's own input. A failure reports the
 * BusinessException message, or null for any other cause.
 */
package com.albevo.sdk.app.feed.comment

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentReplyModel
import app.live.base.AppContext

class UserCommentReplyPresenter(private val userCommentReplyActionInfoView: UserCommentReplyInfoView) : MvpPresenter() {
    fun sendCommentReply(userDynamicCommentReplyModel: UserDynamicCommentReplyModel) {
        workPool.submit {
                AppContext.getInstance().session.dynamicDataSource.addReply(
                    userDynamicCommentReplyModel.actionId,
                    userDynamicCommentReplyModel.commentId,
                    userDynamicCommentReplyModel.answerId,
                    userDynamicCommentReplyModel.type,
                    userDynamicCommentReplyModel.content
                )
            }
            .onSuccess { safeUnit ->
                userCommentReplyActionInfoView.showCommentReply(userDynamicCommentReplyModel)
            }
            .onError { cause ->
                val message = if (cause is BusinessException) {
                    cause.message
                } else {
                    null
                }
                userCommentReplyActionInfoView.onCommentReplyError(message)
                false
            }
            .apply()
    }
}
