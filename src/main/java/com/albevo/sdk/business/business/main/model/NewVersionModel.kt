/*
 * Immutable version notice with alert and force flags, platform, tips and url, all defaulting to
 * false or empty.
 */
package com.albevo.sdk.business.business.main.model

data class NewVersionModel(
    val isAlert: Boolean = false,
    val isForce: Boolean = false,
    val platform: String = "",
    val tips: String = "",
    val url: String = ""
)
