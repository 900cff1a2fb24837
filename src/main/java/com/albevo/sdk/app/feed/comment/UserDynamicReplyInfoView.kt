/*
 * Callbacks for a paged reply list, passing refresh and silent through, or a failure.
 */
package com.albevo.sdk.app.feed.comment

import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyListModel

interface UserDynamicReplyInfoView {
    fun showReplies(list: UserDynamicReplyListModel, refresh: Boolean, silent: Boolean)
    fun onReplyListError(message: String?)
}
