package app.effect

import com.mm.beauty.pipeline.BeautyLevel
import com.mm.beauty.render.BeautyFrameProcessor

/**
 * Always reports not ready; modelCount holds the advanced sticker level value.
 */
class AdvancedStickerFaceConfig : ModelSource {
    override val isReady: Boolean
        get() = false

    override fun load(names: Array<String>?, processor: BeautyFrameProcessor) {
        // Loading needs exactly two names, matching modelNames; any other count loads nothing.
        if (names != null && names.size == modelNames.size) {
            processor.loadModels(arrayOf(names[0], names[1]))
        }
    }

    override val modelNames: Array<String>
        get() = arrayOf("mmcv_android_fa_model" , "mmcv_android_fd_240_small_model")

    override val modelCount: Int
        get() = BeautyLevel.LEVEL_ADVANCED_STICKER.value
}
