/*
 * Model source for the default level: it names no models, and load ignores its arguments, so the
 * processor never receives a result from it.
 */
package app.effect

import com.mm.beauty.pipeline.BeautyLevel
import com.mm.beauty.render.BeautyFrameProcessor

class DefaultFaceConfig : ModelSource {
    override fun isReady(): Boolean = false

    override fun load(names: Array<String>?, processor: BeautyFrameProcessor) {
    }

    override fun getModelNames(): Array<String> = emptyArray()

    override fun getModelCount(): Int = BeautyLevel.LEVEL_DEFAULT.value
}
