/*
 * Pairs two mutable Int values, popup and time, both defaulting to zero.
 */
package com.albevo.sdk.business.business.main.model

data class PopupAttention(
    var popup: Int = 0,
    var time: Int = 0
)
