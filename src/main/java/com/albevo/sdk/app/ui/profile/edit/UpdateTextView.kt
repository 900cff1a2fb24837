/*
 * Callbacks that report success or error for signature and name updates.
 */
package com.albevo.sdk.app.ui.profile.edit

interface UpdateTextView {

    fun updateSignatureSuccess(signature: String)

    fun updateSignatureError(error: String)

    fun updateNameSuccess(name: String)

    fun updateNameError(error: String)
}
