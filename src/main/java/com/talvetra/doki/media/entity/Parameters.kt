/*
 * Immutable holder for a color given as a list of floats.
 */
package com.talvetra.doki.media.entity

data class Parameters(
    val color: List<Float>
)
