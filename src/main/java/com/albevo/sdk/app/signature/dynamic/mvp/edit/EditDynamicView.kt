package com.albevo.sdk.app.signature.dynamic.mvp.edit

import com.albevo.sdk.basic.db.model.LiveDynamicActionRoomModel

/**
 * Room save, clear and load failures are also reported through onCheckSensitiveFailed with null.
 */
interface EditDynamicView {
    fun onLiveDynamicRoomByUserId(model: LiveDynamicActionRoomModel?)

    fun saveLiveDynamicActionRoomSuccess()

    /**
     * Receives the text that passed the check, which may be null or empty.
     */
    fun onCheckSensitiveSuccess(checkedContent: String?)

    fun clearLiveDynamicActionRoomSuccess()

    fun onCheckSensitiveFailed(string: String?)
}
