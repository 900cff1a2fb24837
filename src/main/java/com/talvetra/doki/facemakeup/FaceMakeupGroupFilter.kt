/*
 * Composes the face makeup pipeline as a filter group, where frames enter the makeup chain, pass
 * through the eye sparkle filter and leave through this group. The mask filter renders into a
 * private output target that it also reads back as its pre-mask texture, and it takes the 1x1
 * sample-point filter as its max-value texture. applyFaceParameter hands the same parameter to the
 * chain and to every sub-filter, then changes which filters are registered as initial according to
 * the pupil and lipstick layers. Frame information is forwarded only to the chain.
 */
package com.talvetra.doki.facemakeup

import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.MMCVInfoListener
import com.talvetra.doki.config.MakeupTypeKeys
import com.talvetra.doki.filter.beauty.skin.SkinSmoothFilter
import com.talvetra.doki.filter.makeup.normal.EyeSparkleFilter
import com.talvetra.doki.media.entity.FaceParameter
import com.talvetra.doki.media.entity.MakeUp
import project.android.imageprocessing.group.Filter as t

/**
 * Owns the makeup chain and the eye sparkle pass. The mask, sample-point and luminance filters join
 * the initial filters only while their layers are active.
 */
class FaceMakeupGroupFilter : project.android.imageprocessing.group.FilterGroupBase(), MMCVInfoListener {
    /**
     * Receives the mask filter's output and is read back by that same filter as its pre-mask
     * texture.
     */
    val outputTarget = t()
    val makeupFilterChain = MakeupFilterChain()
    val faceBlendFilter = FaceMaskFilter()
    val landmarkFilter = FaceSamplePointFilter()
    val eyeMinLuminanceFilter = EyeMinLuminanceFilter()
    /**
     * It is handed to the chain rather than registered with the group, which is why destroy
     * releases it separately.
     */
    var skinSmoothFilter = SkinSmoothFilter(0.4f)

    val eyeSparkleFilter = EyeSparkleFilter()

    /**
     * This is written only by applyFaceParameter.
     */
    var faceParameter : FaceParameter? = null
        private set

    /**
     * These flags hold the state from the previous update, so the chain is re-registered only when
     * one of them changes.
     */
    var isPupilLayerActive = false
    var isLipStickLayerActive = false

    init {
        // A 1x1 output is enough because the mask filter reads this filter only as a max-value
        // texture.
        landmarkFilter.setRenderSize(1,1)
        faceBlendFilter.preMaskTexture = outputTarget
        faceBlendFilter.maxValueTexture = landmarkFilter
        faceBlendFilter.addTarget(outputTarget)
        // A 1x2 target is used here because the chain reads this filter as its pupil-value source.
        eyeMinLuminanceFilter.setRenderSize(1, 2)

        makeupFilterChain.faceBlendFilter = faceBlendFilter
        makeupFilterChain.pupilValueSource = eyeMinLuminanceFilter
        makeupFilterChain.skinSmoothFilter = skinSmoothFilter
        makeupFilterChain.addTarget(eyeSparkleFilter)
        // Targeting the group itself makes the sparkle filter's output the group's output, which
        // matches its registration as the terminal filter.
        eyeSparkleFilter.addTarget(this)

        registerInitialFilter(makeupFilterChain)
        registerTerminalFilter(eyeSparkleFilter)
    }

    fun setCapturing(capturing: Boolean) {
        makeupFilterChain.isCapturing = capturing
    }

    /**
     * The group is torn down first, then the smoothing filter, which the group does not own.
     */
    override fun destroy() {
        super.destroy()
        skinSmoothFilter.destroy()
    }

    /**
     * The value is stored before the non-null assertion, so a null argument throws after
     * faceParameter has already been set. The chain is updated first, then each sub-filter, and
     * the filter registration last.
     */
    fun applyFaceParameter(value: FaceParameter?) {
        faceParameter = value

        makeupFilterChain.applyFaceParameter(value!!)
        faceBlendFilter.faceParameter = value
        landmarkFilter.faceParameter = value
        eyeMinLuminanceFilter.faceParameter = value
        eyeSparkleFilter.faceParameter = value
        updateLayerFilters(value.makeUp)
    }

    private fun updateLayerFilters(makeUp: MakeUp) {
        // This local shadows the property so the new state can be compared with the stored one at
        // the end.
        var isPupilLayerActive = false
        // A pupil layer with value above zero makes the luminance filter initial. Otherwise it
        // stays registered as a plain filter so it is not lost.
        if (makeUp.layers.containsKey(MakeupTypeKeys.pupilType)) {
            val pupilLayer = makeUp.layers[MakeupTypeKeys.pupilType]!!
            if (pupilLayer.value > 0) {
                if (!initialFilters.contains(eyeMinLuminanceFilter))
                    registerInitialFilter(eyeMinLuminanceFilter)
                isPupilLayerActive = true
            } else {
                removeInitialFilter(eyeMinLuminanceFilter)
                registerFilter(eyeMinLuminanceFilter)
            }
        } else {
            removeInitialFilter(eyeMinLuminanceFilter)
            registerFilter(eyeMinLuminanceFilter)
        }

        var isLipStickLayerActive = false
        // For example, a lipstick value of 0.5 makes the sample-point and mask filters initial in
        // that order, while a value of 0 or a missing layer moves both back to plain filters.
        if (makeUp.layers.containsKey(MakeupTypeKeys.lipStickType)) {
            val lipStickLayer = makeUp.layers[MakeupTypeKeys.lipStickType]!!
            if (lipStickLayer.value > 0) {
                if (!initialFilters.contains(landmarkFilter))
                    registerInitialFilter(landmarkFilter)
                if (!initialFilters.contains(faceBlendFilter))
                    registerInitialFilter(faceBlendFilter)
                isLipStickLayerActive = true
            } else {
                removeInitialFilter(landmarkFilter)
                removeInitialFilter(faceBlendFilter)
                registerFilter(landmarkFilter)
                registerFilter(faceBlendFilter)
            }
        } else {
            removeInitialFilter(landmarkFilter)
            removeInitialFilter(faceBlendFilter)
            registerFilter(landmarkFilter)
            registerFilter(faceBlendFilter)
        }

        // The blend layer key is looked up but does not change the filter chain.
        makeUp.layers.containsKey(MakeupTypeKeys.blendType)

        // Removing the chain and registering it again as an initial filter happens only on a state
        // change, so repeated calls with the same layers leave the registration untouched.
        if (isPupilLayerActive != this.isPupilLayerActive || isLipStickLayerActive != this.isLipStickLayerActive) {
            removeInitialFilter(makeupFilterChain)
            registerInitialFilter(makeupFilterChain)
            this.isPupilLayerActive = isPupilLayerActive
            this.isLipStickLayerActive = isLipStickLayerActive
        }
    }

    /**
     * Only the chain receives frame information, and it passes it on to its programs.
     */
    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {
        makeupFilterChain.setMMCVInfo(mmcvInfo)
    }

    /**
     * This only delegates to the base implementation.
     */
    override fun newTextureReady(texture: Int, source: project.android.imageprocessing.input.FilterSource?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }
}
