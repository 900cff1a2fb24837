/*
 * Wraps a list of house light models, empty by default.
 */
package com.albevo.sdk.business.business.live.model

data class HouseLightListModel (
    var houseLightList : List<HouseLightModel> = listOf()
)
