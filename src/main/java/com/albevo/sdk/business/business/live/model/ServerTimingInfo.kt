/*
 * Pairs a server time kept as a string, defaulting to "0", with a Long duration.
 */
package com.albevo.sdk.business.business.live.model

data class ServerTimingInfo(
    var serverTime: String = "0",
    var duration: Long = 0L
)
