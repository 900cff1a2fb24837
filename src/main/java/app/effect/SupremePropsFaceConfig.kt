/*
 * Model source for the supreme-props level: it names three models and requires exactly three
 * names. The first two go to the processor and the third is loaded into the ObjectDetector
 * singleton.
 */
package app.effect

import com.core.glcore.cv.ObjectDetector
import com.mm.beauty.pipeline.BeautyLevel
import com.mm.beauty.render.BeautyFrameProcessor

class SupremePropsFaceConfig : ModelSource {
    override fun isReady(): Boolean = false

    override fun load(names: Array<String>?, processor: BeautyFrameProcessor) {
        if (names != null && names.size == modelNames.size) {
            processor.onResult(arrayOf(names[0], names[1]))
            ObjectDetector.getInstance().loadModelFile(names[2])
        }
    }

    override fun getModelNames(): Array<String> = arrayOf("mmcv_android_fa_model", "mmcv_android_fd_240_small_model", "mmcv_android_od_model")

    override fun getModelCount(): Int = BeautyLevel.LEVEL_SUPREME_PROPS.value
}
