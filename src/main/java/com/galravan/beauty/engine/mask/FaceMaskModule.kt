/*
 * Extends EffectModule with face masks, taking frame size and camera facing, loading a mask file
 * with a callback, and clearing it.
 */
package com.galravan.beauty.engine.mask

import com.galravan.beauty.engine.EffectModule
import java.io.File

interface FaceMaskModule : EffectModule {

    fun setup(width: Int, height: Int, frontCamera: Boolean)

    fun loadFaceMask(faceMaskFilePath: File, callback: FaceMaskCallback)

    fun clear()

}
