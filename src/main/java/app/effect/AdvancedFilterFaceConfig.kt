/*
 * Model source for the advanced-filter level: it names two face models and, only when given
 * exactly two names, passes both to the processor. isReady always returns false.
 */
package app.effect

import com.mm.beauty.pipeline.BeautyLevel
import com.mm.beauty.render.BeautyFrameProcessor

class AdvancedFilterFaceConfig : ModelSource {
    override fun isReady(): Boolean = false

    override fun load(names: Array<String>?, processor: BeautyFrameProcessor) {
        if (names != null && names.size == modelNames.size) {
            processor.onResult(arrayOf(names[0], names[1]))
        }
    }

    override fun getModelNames(): Array<String> = arrayOf("mmcv_android_fa_model", "mmcv_android_fd_240_small_model")

    override fun getModelCount(): Int = BeautyLevel.LEVEL_ADVANCED_FILTER.value
}
