package com.albevo.sdk.app.signature.dynamic.mvp.edit

import com.albevo.sdk.basic.db.model.LiveDynamicActionRoomModel

/**
 * Draft save, clear and load failures are also reported through onCheckSensitiveFailed with null.
 */
interface EditDynamicView {
    fun onDraftLoaded(draft: LiveDynamicActionRoomModel?)

    fun saveDraftSuccess()

    /**
     * Receives the text that passed the check, which may be null or empty.
     */
    fun onCheckSensitiveSuccess(checkedContent: String?)

    fun clearDraftSuccess()

    fun onCheckSensitiveFailed(string: String?)
}
