package com.albevo.sdk.app.signature.dynamic.mvp.detail

import com.albevo.sdk.business.business.dynamic.model.DynamicCommentListModel

/**
 * Receives a loaded page of comments, or an error message that is null when none can be shown.
 */
interface DynamicDetailView {
    fun showComments(comments: DynamicCommentListModel, refresh: Boolean)
    fun showError(message: String?)
}
