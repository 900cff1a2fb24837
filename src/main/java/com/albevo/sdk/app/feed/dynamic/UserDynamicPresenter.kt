/*
 * Drives the user's dynamic feed and its edits and reports to a UserDynamicInfoView. Two methods
 * write to DBContext's live-dynamic repository, and one deletes a dynamic on the server.
 * loadDynamicList pages the feed with the cursor field and RoomEntryHelper.lastEventTime, and each
 * successful page updates both. Every failure goes to onUserDynamicError.
 */
package com.albevo.sdk.app.feed.dynamic

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel
import com.albevo.sdk.business.db.DBContext
import app.account.UserSession
import app.login.room.RoomEntryHelper
import app.live.base.AppContext

class UserDynamicPresenter(private val userDynamicInfoView: UserDynamicInfoView) : MvpPresenter() {
    // Paging cursor taken from the last loaded page; a refresh starts again from 0.
    private var cursor = 0

    /**
     * Hands the model to insertLoseLikeDynamic and, on success, returns the same instance through
     * onLiveLoseRemoved.
     */
    fun removeLiveLose(liveDynamicModel: LiveLoseLikeDynamicModel) {
        workPool.submit {
                // This writes to the local repository, yet errors still go through the same
                // BusinessException check as network calls.
                DBContext.getLiveDynamicRepository().insertLoseLikeDynamic(liveDynamicModel)
            }
            .onSuccess { safeUnit ->
                userDynamicInfoView.onLiveLoseRemoved(liveDynamicModel)
            }
            .onError { cause ->
                val message = if (cause is BusinessException) {
                    cause.message
                } else {
                    null
                }
                userDynamicInfoView.onUserDynamicError(message)
                false
            }
            .apply()
    }

    /**
     * Deletes the local drafts of one uid.
     */
    fun deleteDrafts(uid: String) {
        workPool.submit {
                DBContext.getLiveDynamicRepository().deleteDraftsByUid(uid)
            }
            .onSuccess { safeUnit ->
                userDynamicInfoView.onDraftsDeleted()
            }
            .onError { cause ->
                val message = null
                // The message is null for every failure here, even a BusinessException, unlike the
                // other methods.
                userDynamicInfoView.onUserDynamicError(message)
                false
            }
            .apply()
    }

    /**
     * Only actionId goes to deleteDynamic; on success the whole model is handed back to
     * onDynamicActionDone.
     */
    fun removeDynamicAction(userDynamicActionModel: UserDynamicOperatorActionModel) {
        workPool.submit {
                AppContext.getInstance().session.dynamicDataSource.deleteDynamic(userDynamicActionModel.actionId)
            }
            .onSuccess { safeUnit ->
                userDynamicInfoView.onDynamicActionDone(userDynamicActionModel)
            }
            .onError { cause ->
                val message = if (cause is BusinessException) {
                    cause.message
                } else {
                    null
                }
                userDynamicInfoView.onUserDynamicError(message)
                false
            }
            .apply()
    }

    fun loadDynamicList(refresh: Boolean) {
        // Example: after a page with lastId 120, loadDynamicList(false) sends 120, while
        // loadDynamicList(true) sends 0 again.
        val lastId = if (refresh) 0 else cursor
        workPool.submit {
                // Besides the uid from UserSession.AppConfig and the cursor, the request carries
                // RoomEntryHelper.lastEventTime, which lives outside this presenter and holds the
                // refreshTime stored by the last successful load. A refresh resets only lastId, so
                // the last stored event time is still sent.
                AppContext.getInstance().session.dynamicDataSource.getDynamicList(
                    UserSession.AppConfig.getUid(),
                    lastId,
                    RoomEntryHelper.lastEventTime
                )
            }
            .onSuccess { safeModel ->
                safeModel.hasMore = safeModel.dynamicListItemModels.isNotEmpty()
                // hasMore was just set from whether the page has any items, so only an empty page
                // stops paging.
                cursor = safeModel.lastId
                // This is written on every successful page, refresh or not, so the next request
                // uses this response's refreshTime. A failed load leaves both the cursor and this
                // time unchanged.
                RoomEntryHelper.lastEventTime = safeModel.refreshTime
                userDynamicInfoView.showDynamicList(safeModel, refresh)
            }
            .onError { cause ->
                val message = if (cause is BusinessException) {
                    cause.message
                } else {
                    null
                }
                userDynamicInfoView.onUserDynamicError(message)
                false
            }
            .apply()
    }
}
