/*
 * Holds a single mutable message id string, which is empty by default.
 */
package com.albevo.sdk.business.business.main.model

data class MessageTrackerObj(
    var msgId: String = ""
)
