/*
 * Runs the actions of a dynamic's detail page on the work pool: storing a lose-like mark locally,
 * and loading, commenting on and deleting the dynamic through the session's data source. Each
 * success calls one view method with either the loaded detail or the arguments the action was
 * given. Every failure goes to showError, with the message only for a BusinessException and null
 * otherwise.
 */
package com.albevo.sdk.app.signature.dynamic.mvp.userdetail

import app.live.base.AppContext
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel
import com.albevo.sdk.business.db.DBContext

class UserDynamicDetailPresenter(private val view: UserDynamicDetailView) :
    MvpPresenter() {


    /**
     * The mark is written to the local database only, and the view is shown the same model once
     * the insert finishes.
     */
    fun markLiveLoseLike(liveDynamicModel: LiveLoseLikeDynamicModel) {
        workPool.submit<Unit> {
            DBContext.getLiveDynamicRepository().insertLoseLikeDynamic(liveDynamicModel)
        }.onSuccess {
            view.showLiveLoseLike(liveDynamicModel)
        }.onError {
            if (it is BusinessException) {
                view.showError(it.message)
            } else {
                view.showError(null)
            }
            false
        }.apply()
    }


    /**
     * The view receives the original dynamic id and content back, since the server call returns nothing
     * here.
     */
    fun sendComment(dynamicId: Int, content: String) {
        workPool.submit<Unit> {
            AppContext.getInstance().session.dynamicDataSource.addComment(dynamicId, content)
        }.onSuccess {
            view.showCommentResult(dynamicId, content)
        }.onError {
            if (it is BusinessException) {
                view.showError(it.message)
            } else {
                view.showError(null)
            }
            false
        }.apply()
    }

    /**
     * Only actionId is sent to the server, but the whole model goes back to the view on success.
     */
    fun deleteDynamic(userDynamicActionModel: UserDynamicOperatorActionModel) {
        workPool.submit<Unit> {
            AppContext.getInstance().session.dynamicDataSource.deleteDynamic(userDynamicActionModel.actionId)
        }.onSuccess {
            view.showDynamicDeleted(userDynamicActionModel)
        }.onError {
            if (it is BusinessException) {
                view.showError(it.message)
            } else {
                view.showError(null)
            }
            false
        }.apply()
    }

    /**
     * The result of getDynamicDetail is passed straight to showDynamicDetail.
     */
    fun loadDynamicDetail(dynamicId: Int) {
        workPool.submit {
            AppContext.getInstance().session.dynamicDataSource.getDynamicDetail(dynamicId)
        }.onSuccess {
            view.showDynamicDetail(it)
        }.onError {
            if (it is BusinessException) {
                view.showError(it.message)
            } else {
                view.showError(null)
            }
            false
        }.apply()
    }
}
