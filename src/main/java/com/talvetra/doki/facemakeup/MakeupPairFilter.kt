/*
 * Applies an eye LUT by adding two EyeLutFilter passes, one with left true and one with left
 * false, both loaded from the layer's first resource image. Each pass also gets the pupil-value
 * texture from pupilValueSource, which setSource can attach before or after the layer is applied.
 */
package com.talvetra.doki.facemakeup

import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.eyefilter.EyeLutFilter
import com.talvetra.doki.media.entity.MakeupLayer

class MakeupPairFilter : com.talvetra.doki.filter.basic.MakeupGroupFilter() {
    var primaryPass: EyeLutFilter? = null
    var secondaryPass: EyeLutFilter? = null

    var pupilValueSource: project.android.imageprocessing.input.FilterSource? = null

    /**
     * Can be called before or after applyMakeupLayer; both paths bind the source's texture to
     * whichever passes exist.
     */
    fun setSource(filter: project.android.imageprocessing.input.FilterSource) {
        pupilValueSource = filter
        primaryPass?.setPupilValueTexture(pupilValueSource?.textOutID)
        secondaryPass?.setPupilValueTexture(pupilValueSource?.textOutID)
    }

    override fun applyIntensity(intensity: Float) {
        super.applyIntensity(intensity)
        // Intensity also reaches the pupil-value source when it supports it.
        if (pupilValueSource is IntensityAdjustable) {
            (pupilValueSource as IntensityAdjustable).applyIntensity(intensity)
        }
    }

    override fun applyMakeupLayer(makeupLayer: MakeupLayer?) {
        // Earlier passes are released first, so a layer missing metadata, resource names or
        // parameters leaves the group with no programs.
        releasePrograms()
        if (makeupLayer == null || makeupLayer.metaData == null || makeupLayer.metaData!!.resourceNames == null
            || makeupLayer.metaData!!.parameters == null
        ) {
            return
        }
        val metaData = makeupLayer.metaData!!
        val filePath = makeupLayer.path + metaData.resourceNames!![0]
        primaryPass = EyeLutFilter().apply {
            left = true
        }
        secondaryPass = EyeLutFilter().apply {
            left = false
        }
        primaryPass!!.setImagePath(filePath)
        secondaryPass!!.setImagePath(filePath)
        // pupilValueSource may still be null here; the passes then receive null and get the
        // texture when setSource is called.
        primaryPass!!.setPupilValueTexture(pupilValueSource?.textOutID)
        secondaryPass!!.setPupilValueTexture(pupilValueSource?.textOutID)
        addProgram(primaryPass!!)
        addProgram(secondaryPass!!)
    }
}
