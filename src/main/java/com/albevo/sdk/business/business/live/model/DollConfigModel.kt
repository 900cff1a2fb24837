/*
 * Holds a price and a rule URL, both as strings that default to empty.
 */
package com.albevo.sdk.business.business.live.model

data class DollConfigModel(
    var oneTimePrice: String = "",
    var ruleUrl: String = ""
)
