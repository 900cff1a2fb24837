/*
 * Mutable holder for an icon, its link, name and integer type.
 */
package com.albevo.sdk.business.business.live.model

data class IconModel(
    var icon: String = "",
    var link: String = "",
    var name: String = "",
    var type: Int = 0,
)
