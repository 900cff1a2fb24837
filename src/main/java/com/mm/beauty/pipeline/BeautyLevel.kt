/*
 * Every level except LEVEL_DEFAULT is a single power-of-two bit, so one licence level can hold
 * several, for example 6 holds ADVANCED_FILTER and ADVANCED_STICKER.
 */
package com.mm.beauty.pipeline

/**
 * The beauty feature levels a licence can grant, one bit each, so that a licence level holds a set
 * of them (see GestureFlags.hasFlags).
 */
enum class BeautyLevel(val value: Int) {
    /**
     * Value 0 sets no bit, so hasFlags(anything, 0) is true.
     */
    LEVEL_DEFAULT(0),
    LEVEL_BASIC(1),
    LEVEL_ADVANCED_FILTER(2),
    LEVEL_ADVANCED_STICKER(4),
    LEVEL_SUPREME_MICRO(8),
    LEVEL_SUPREME_PROPS(16)
}
