/*
 * Runs three comment operations on the work pool and reports each one to a
 * UserDynamicCommentDetailInfoView. They record a comment in the local live-dynamic repository,
 * delete a comment through the session's dynamic data source, or load a comment's detail. The
 * presenter keeps no state, so the calls can be made in any order. Every failure goes to
 * onCommentDetailError, whichever operation raised it, so that callback alone does not tell them
 * apart. Its message comes only from a BusinessException and is null otherwise.
 */
package com.albevo.sdk.app.feed.comment

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.db.model.LiveLoseLikeCommentModel
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel
import com.albevo.sdk.business.db.DBContext
import app.live.base.AppContext

/**
 * Presenter for a comment's detail, its local removal and its deletion.
 */
class UserDynamicCommentDetailPresenter(private val userDynamicCommentDetailInfoView: UserDynamicCommentDetailInfoView) :
    MvpPresenter() {
    /**
     * Nothing is sent to the server here; only DBContext's live-dynamic repository is touched.
     */
    fun removeLiveComment(liveDynamicModel: LiveLoseLikeCommentModel) {
        workPool.submit {
                // Local insert; success echoes the model that was passed in.
                DBContext.getLiveDynamicRepository().insertLoseLikeComment(liveDynamicModel)
            }
            .onSuccess { safeUnit ->
                userDynamicCommentDetailInfoView.onCommentLiveRemoved(liveDynamicModel)
            }
            .onError { cause ->
                val message = if (cause is BusinessException) {
                    cause.message
                } else {
                    null
                }
                userDynamicCommentDetailInfoView.onCommentDetailError(message)
                false
            }
            .apply()
    }

    /**
     * Only the model's actionId and commentId reach deleteComment; on success the whole model goes
     * back to onCommentDeleted.
     */
    fun deleteComment(userDynamicActionModel: UserDynamicOperatorActionModel) {
        workPool.submit {
                AppContext.getInstance().session.dynamicDataSource.deleteComment(
                    userDynamicActionModel.actionId,
                    userDynamicActionModel.commentId
                )
            }
            .onSuccess { safeUnit ->
                userDynamicCommentDetailInfoView.onCommentDeleted(userDynamicActionModel)
            }
            .onError { cause ->
                val message = if (cause is BusinessException) {
                    cause.message
                } else {
                    null
                }
                userDynamicCommentDetailInfoView.onCommentDetailError(message)
                false
            }
            .apply()
    }

    /**
     * This is the only operation here whose success callback carries data returned by the data
     * source rather than the caller's input.
     */
    fun loadCommentDetail(commentId: Int) {
        workPool.submit {
                AppContext.getInstance().session.dynamicDataSource.getCommentDetail(commentId)
            }
            .onSuccess { safeModel ->
                userDynamicCommentDetailInfoView.showCommentDetail(safeModel)
            }
            .onError { cause ->
                val message = if (cause is BusinessException) {
                    cause.message
                } else {
                    null
                }
                userDynamicCommentDetailInfoView.onCommentDetailError(message)
                false
            }
            .apply()
    }
}
