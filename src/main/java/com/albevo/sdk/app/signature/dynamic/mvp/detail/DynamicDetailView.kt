package com.albevo.sdk.app.signature.dynamic.mvp.detail

import com.albevo.sdk.business.business.dynamic.model.DynamicCommentListModel

/**
 * Receives a loaded detail page, or an error message that is null when none can be shown.
 */
interface DynamicDetailView {
    fun showDetail(detail: DynamicCommentListModel, refresh: Boolean)
    fun showError(message: String?)
}
