/*
 * Declares loading a makeup source by path, intensity control and reset.
 */
package com.talvetra.doki.makeup

import com.talvetra.doki.media.entity.MakeUp

interface MakeUpControl {
    fun loadSource(sourcePath: String)
    val makeUp: MakeUp
    fun setIntensity(intensity: Float)
    fun reset()
}
