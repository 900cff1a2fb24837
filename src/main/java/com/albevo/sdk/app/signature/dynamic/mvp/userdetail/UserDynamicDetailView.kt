/*
 * Receives the results of UserDynamicDetailPresenter: one callback per action, carrying the loaded
 * detail or the values the action was given, plus showError for any failure, with a message or
 * null.
 */
package com.albevo.sdk.app.signature.dynamic.mvp.userdetail

import com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel

interface UserDynamicDetailView {
    fun showDynamicDetail(detail: UserDynamicDetailModel)

    fun showDynamicDeleted(action: UserDynamicOperatorActionModel)

    fun showLiveLoseLike(liveDynamicModel: LiveLoseLikeDynamicModel)

    fun showError(message: String?)

    fun showCommentResult(dynamicId: Int, content: String)
}
