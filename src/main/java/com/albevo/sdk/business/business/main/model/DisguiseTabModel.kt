/*
 * Holds one disguise tab's id and name, defaulting to zero and empty.
 */
package com.albevo.sdk.business.business.main.model

data class DisguiseTabModel(
    val id: Int = 0,
    val name: String = ""
)
