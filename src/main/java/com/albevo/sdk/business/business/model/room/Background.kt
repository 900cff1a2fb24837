/*
 * Pairs a color string with an image string for a room background.
 */
package com.albevo.sdk.business.business.model.room

data class Background(
    val color: String,
    val img: String
)
