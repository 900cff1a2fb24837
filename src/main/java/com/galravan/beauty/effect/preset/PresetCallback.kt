package com.galravan.beauty.effect.preset

/**
 * Handed to PresetCache.loadPreset with each preset file to load.
 */
interface PresetCallback
