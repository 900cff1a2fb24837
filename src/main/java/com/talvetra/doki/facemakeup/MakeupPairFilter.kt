package com.talvetra.doki.facemakeup

import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.eyefilter.EyeLutFilter
import com.talvetra.doki.media.entity.MakeupLayer

class MakeupPairFilter : com.talvetra.doki.filter.basic.MakeupGroupFilter() {
    var primaryPass: EyeLutFilter? = null
    var secondaryPass: EyeLutFilter? = null

    var sourceTexture: project.android.imageprocessing.input.FilterSource? = null

    /**
     * Can be called before or after applyMakeupLayer; both paths bind the source texture to
     * whichever passes exist.
     */
    fun setSource(filter: project.android.imageprocessing.input.FilterSource) {
        sourceTexture = filter
        primaryPass?.setPupilValueTexture(sourceTexture?.textOutID)
        secondaryPass?.setPupilValueTexture(sourceTexture?.textOutID)
    }

    override fun applyIntensity(intensity: Float) {
        super.applyIntensity(intensity)
        // Intensity also reaches the source texture filter when it supports it.
        if (sourceTexture is IntensityAdjustable) {
            (sourceTexture as IntensityAdjustable).applyIntensity(intensity)
        }
    }

    override fun applyMakeupLayer(makeupLayer: MakeupLayer?) {
        releasePrograms()
        if (makeupLayer == null || makeupLayer.metaData == null || makeupLayer.metaData!!.resourceNames == null
            || makeupLayer.metaData!!.parameters == null
        ) {
            return
        }
        val metaData = makeupLayer.metaData!!
        // Only the first resource is used, joined to path with no separator.
        val filePath = makeupLayer.path + metaData.resourceNames!![0]
        primaryPass = EyeLutFilter().apply {
            left = true
        }
        secondaryPass = EyeLutFilter().apply {
            left = false
        }
        primaryPass!!.setImagePath(filePath)
        secondaryPass!!.setImagePath(filePath)
        // A null source passes a null texture id until setSource is called.
        primaryPass!!.setPupilValueTexture(sourceTexture?.textOutID)
        secondaryPass!!.setPupilValueTexture(sourceTexture?.textOutID)
        addProgram(primaryPass!!)
        addProgram(secondaryPass!!)
    }
}
