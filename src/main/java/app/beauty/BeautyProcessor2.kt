/*
 * Applies beauty adjustments to camera textures as one stage of a filter chain. addListener joins
 * a face-mask group and removeListener leaves a single-line group. For each frame, newTextureReady
 * either hands the texture to the inherited pipeline or passes it unchanged to the targets,
 * depending on a registry predicate. setBeautyIntensity sends a value, by the type's name, to one
 * specific filter or to the face-warp filter. The beautyItems table is indexed into beautyItemMap
 * at construction, and its ranges are used only to log out-of-range values.
 */
package app.beauty

import android.util.Log
import com.albevo.sdk.basic.utils.AppContext
import app.loader.LoadTag
import app.loader.Observer2
import app.marker.OverlayTag
import app.mask.FaceMaskGroup
import app.predicates.PredicateRegistry
import com.galravan.beauty.module.beauty.BeautyModule
import com.galravan.beauty.module.beauty.SimpleBeautyType
import com.mm.beauty.face.BeautyPipeline
import com.dorviria.mcamera.mask.FaceDetectSingleLineGroup
import project.android.imageprocessing.input.FilterSource

class BeautyProcessor2 : BeautyPipeline(AppContext.getContext()), BeautyModule, Observer2 {
    override fun setFaceAdjustController(cvFaceAdjustController: LoadTag) {

    }

    /**
     * The argument must be a FaceMaskGroup here, and a FaceDetectSingleLineGroup in
     * removeListener; any other OverlayTag throws ClassCastException.
     */
    override fun addListener(filterChainModifyOperator: OverlayTag) {
        (filterChainModifyOperator as FaceMaskGroup).addFilter(this)
    }

    override fun removeListener(filterChainModifyOperator: OverlayTag) {
        (filterChainModifyOperator as FaceDetectSingleLineGroup).removeFilterFromLine(this)
    }

    override fun newTextureReady(texture: Int, source: FilterSource?, newData: Boolean) {
        // The == true comparison treats a null predicate or a null result as false, which selects
        // the pass-through path.
        var innerBeautyPipeline = PredicateRegistry.stringPredicate?.apply("mm_inner_beau") == true
        if (!innerBeautyPipeline) {
            // When source is null on the pass-through path, nothing is forwarded and width and
            // height keep their earlier values.
            if (source != null) {
                width = source.width
                height = source.height
                // The targets are walked while holding lockObject, so code that takes the same
                // lock cannot change the list mid-loop; each target receives this as its source.
                synchronized(lockObject) {
                    for (target in targets) {
                        target.newTextureReady(texture, this, newData)
                    }
                }
            }
        } else {
            super.newTextureReady(texture, source, newData)
        }
    }

    /**
     * Out-of-range values are only logged and are still applied, e.g. JAW_SHAPE (range -1..1) at
     * 1.5 logs an error, then goes on. Types missing from beautyItemMap skip the check.
     */
    override fun setBeautyIntensity(type: SimpleBeautyType, value: Float) {
        val beautyItem = beautyItemMap[type]
        if (beautyItem != null) {
            if (value < beautyItem.minValue || value > beautyItem.maxValue) {//检查是否合法
                Log.e("BeautySdk", "${beautyItem.type.type}设置值超出范围:建议范围(${beautyItem.minValue},${beautyItem.maxValue}),当前设置值：${value}")
            }
        }

        val name = type.type
        // Names that featureChecker rejects return here, leaving every filter unchanged.
        if (!featureChecker.isSupported(name)) {
            return
        }

        when (name) {
            "skin_whitening" -> {
                beautyFilter?.let {
                    // The level is written only when setFilterEnabled returns true, and nothing
                    // happens when beautyFilter is null.
                    if (setFilterEnabled(it, value)) {
                        it.level = 1.0f * value
                    }
                }
            }
            "skin_smooth" -> {
                skinSmoothFilter?.let {
                    if (setFilterEnabled(it, value)) {
                        it.smoothLevel = value
                    }
                }
            }
            "skin_smoothing_eyes" -> {
                // Eye smoothing and nasolabial folds have no filter of their own: the value is
                // stored in levelMap under its name, passed to applyLevel and copied into
                // facerigParams.
                ensureLevelMap()
                levelMap.put(name, value)
                applyLevel(value)
                frameProcessor.facerigParams.smoothingEyesLevel = value

            }
            "ruddy" -> {
                ruddyFilter?.let {
                    if (setFilterEnabled(it, value)) {
                        it.level = 1.0f * value
                    }
                }
            }
            "nasolabial_folds" -> {
                ensureLevelMap()
                levelMap.put(name, value)
                applyLevel(value)
                frameProcessor.facerigParams.nasolabialFoldsLevel = value
            }
            else -> {
                // A zero is sent as 0.01f, e.g. THIN_FACE set to 0 reaches faceWarpFilter as 0.01;
                // nothing is sent when faceWarpFilter is null.
                var intensityValue = value
                if (intensityValue == 0f) {
                    intensityValue = 0.01f
                }
                faceWarpFilter?.changeFaceBeautyValue(name, intensityValue)
            }
        }

    }

    /**
     * Allowed ranges per type are whole numbers compared against float values; the types at the
     * top accept 0..1 and the shape types below accept -1..1.
     */
    val beautyItems = arrayOf(
            //美颜
            BeautyItem(SimpleBeautyType.RUDDY, 0, 1),//红润
            BeautyItem(SimpleBeautyType.SKIN_WHITENING, 0, 1),//美白
            BeautyItem(SimpleBeautyType.SKIN_SMOOTH, 0, 1),//磨皮
            //美型
            BeautyItem(SimpleBeautyType.BIG_EYE, 0, 1),//大眼
            BeautyItem(SimpleBeautyType.THIN_FACE, 0, 1),//瘦脸
            BeautyItem(SimpleBeautyType.FACE_WIDTH, 0, 1),//脸宽
            BeautyItem(SimpleBeautyType.SHORTEN_FACE, 0, 1),//短脸
            BeautyItem(SimpleBeautyType.EYE_HEIGHT, 0, 1),//眼睛高度
            BeautyItem(SimpleBeautyType.NASOLABIAL_FOLDS, 0, 1),//法令纹
            BeautyItem(SimpleBeautyType.SKIN_SMOOTHING_EYES, 0, 1),//祛眼袋

            BeautyItem(SimpleBeautyType.JAW_SHAPE, -1, 1),//下颌
            BeautyItem(SimpleBeautyType.CHIN_LENGTH, -1, 1),//下巴
            BeautyItem(SimpleBeautyType.FOREHEAD, -1, 1),//额头
            BeautyItem(SimpleBeautyType.EYE_TILT, -1, 1),//眼睛角度
            BeautyItem(SimpleBeautyType.EYE_DISTANCE, -1, 1),//眼距
            BeautyItem(SimpleBeautyType.NOSE_LIFT, -1, 1),//鼻梁长度
            BeautyItem(SimpleBeautyType.NOSE_SIZE, -1, 1),//鼻子大小
            BeautyItem(SimpleBeautyType.NOSE_WIDTH, -1, 1),//鼻翼
            BeautyItem(SimpleBeautyType.NOSE_RIDGE_WIDTH, -1, 1),//鼻梁宽度
            BeautyItem(SimpleBeautyType.NOSE_TIP_SIZE, -1, 1),//鼻子尖端大小
            BeautyItem(SimpleBeautyType.LIP_THICKNESS, -1, 1),//嘴唇厚度
            BeautyItem(SimpleBeautyType.MOUTH_SIZE, -1, 1),//嘴巴大小
    )

    /**
     * This map is filled from beautyItems in init and looked up by setBeautyIntensity; each type
     * appears once, so later entries would overwrite earlier ones.
     */
    val beautyItemMap = HashMap<SimpleBeautyType, BeautyItem>()

    class BeautyItem(var type: SimpleBeautyType,
                     var minValue: Int//最小值
                     , var maxValue: Int//最大值
    )

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below beautyItems and
     * beautyItemMap or it would see them uninitialized.
     */
    init {

        for (item in beautyItems) {
            beautyItemMap.put(item.type, item)
        }

        // The mode is set only when config is non-null.
        config?.also { it.mode = 103 }


    }
}
