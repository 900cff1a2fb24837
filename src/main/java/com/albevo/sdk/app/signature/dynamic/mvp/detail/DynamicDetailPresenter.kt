/*
 * Loads pages of comments for one dynamic on the work pool and hands each page, or an error
 * message, to the view. The lastId of each page is kept as the cursor for the next load.
 */
package com.albevo.sdk.app.signature.dynamic.mvp.detail

import app.account.UserSession.AppConfig
import app.live.base.AppContext
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException

class DynamicDetailPresenter(private val view: DynamicDetailView) : MvpPresenter() {

    private var currentIndex = 0

    fun loadComments(dynamicId: Int, refresh: Boolean) {
        // A refresh starts again from 0; otherwise the lastId of the previous result is sent.
        val index = if (refresh) 0 else currentIndex
        workPool.submit {
            AppContext.getInstance().session.dynamicDataSource.getCommentList(
                AppConfig.getUid(),
                dynamicId,
                index
            )
        }.onSuccess {
            currentIndex = it.lastId
            view.showComments(it, refresh)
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
