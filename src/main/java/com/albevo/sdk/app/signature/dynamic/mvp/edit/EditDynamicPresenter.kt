/*
 * Saves, loads and clears a stored draft through the live dynamic repository, and checks text with
 * the server before it is used, each on the work pool with the result sent to the view. Every
 * failure reaches the view through onCheckSensitiveFailed; only a BusinessException from the
 * content check carries its message, and all the others pass null.
 */
package com.albevo.sdk.app.signature.dynamic.mvp.edit

import app.live.base.AppContext
import com.albevo.sdk.basic.utils.StringUtils
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.db.model.LiveDynamicActionRoomModel
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.business.db.DBContext

class EditDynamicPresenter(private val view: EditDynamicView) : MvpPresenter() {

    fun saveDraft(draft: LiveDynamicActionRoomModel) {
        workPool.submit<Unit> {
            DBContext.getLiveDynamicRepository().insertDraft(draft)
        }.onSuccess {
            view.saveDraftSuccess()
        }.onError {
            view.onCheckSensitiveFailed(null)
            false
        }.apply()
    }

    fun checkSensitive(chatContent: String?) {
        // Text that StringUtils.isEmpty accepts skips the server check and goes straight to
        // onCheckSensitiveSuccess as the same value.
        if (StringUtils.isEmpty(chatContent)) {
            view.onCheckSensitiveSuccess(chatContent)
            return
        }
        workPool.submit<Unit> {
            AppContext.getInstance().session.dynamicDataSource.checkContent(chatContent)
        }.onSuccess {
            // The task yields Unit, so the view gets back the text that was checked.
            view.onCheckSensitiveSuccess(chatContent)
        }.onError {
            if (it is BusinessException) {
                view.onCheckSensitiveFailed(it.message)
            } else {
                view.onCheckSensitiveFailed(null)
            }
            false
        }.apply()
    }

    /**
     * Deletes the stored draft for this uid; failure goes to onCheckSensitiveFailed(null).
     */
    fun clearDraft(uid: String) {
        workPool.submit<Unit> {
            DBContext.getLiveDynamicRepository().deleteDraftsByUid(uid)
        }.onSuccess {
            view.clearDraftSuccess()
        }.onError {
            view.onCheckSensitiveFailed(null)
            false
        }.apply()
    }

    /**
     * The result may be null when no draft is stored, matching the nullable view callback.
     */
    fun loadDraft(uid: String) {
        workPool.submit {
            DBContext.getLiveDynamicRepository().getDraftByUid(uid)
        }.onSuccess {
            view.onDraftLoaded(it)
        }.onError {
            view.onCheckSensitiveFailed(null)
            false
        }.apply()
    }
}
