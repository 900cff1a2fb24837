/*
 * Callbacks for a posted comment reply, which hands back the sent model, or a failure.
 */
package com.albevo.sdk.app.feed.comment

import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentReplyModel

interface UserCommentReplyInfoView {
    fun onCommentReplyError(message: String?)
    fun showCommentReply(reply: UserDynamicCommentReplyModel)
}
