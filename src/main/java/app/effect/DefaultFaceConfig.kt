package app.effect

import com.mm.beauty.pipeline.BeautyLevel
import com.mm.beauty.render.BeautyFrameProcessor

/**
 * The default level needs no models: load ignores its arguments, and isReady is still false.
 */
class DefaultFaceConfig : ModelSource {
    override val isReady: Boolean
        get() = false

    override fun load(names: Array<String>?, processor: BeautyFrameProcessor) {
    }

    override val modelNames: Array<String>
        get() = emptyArray()

    override val modelCount: Int
        get() = BeautyLevel.LEVEL_DEFAULT.value
}
