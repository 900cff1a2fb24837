package com.albevo.sdk.app.signature

/**
 * Receives a location result: its code (0 when located), city name, province name and city code.
 */
interface ActionCallback {
    fun onAction(
        code: Int,
        cityName: String,
        provinceName: String,
        cityCode: String
    )
}
