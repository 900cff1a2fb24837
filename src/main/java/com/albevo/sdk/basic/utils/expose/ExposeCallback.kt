/*
 * Receives a visibility flag with a position; implementations may throw JSONException.
 */
package com.albevo.sdk.basic.utils.expose

import org.json.JSONException

interface ExposeCallback {
    @Throws(JSONException::class)
    fun onResult(visible: Boolean, position: Int)
}
