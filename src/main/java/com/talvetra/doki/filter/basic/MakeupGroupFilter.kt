package com.talvetra.doki.filter.basic

import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.MMCVInfoListener
import com.talvetra.doki.media.entity.FaceParameter
import com.talvetra.doki.media.entity.MakeupLayer

abstract class MakeupGroupFilter : GroupProgramFilter(), FaceParameterReceiver, IntensityAdjustable, MMCVInfoListener {

    abstract fun applyMakeupLayer(makeupLayer: MakeupLayer?)

    var label: String? = null

    override fun applyFaceParameter(faceParameter: FaceParameter) {
        for (program in programs)
            if (program is FaceParameterReceiver)
                program.applyFaceParameter(faceParameter)

    }

    /**
     * The setter stores the value and forwards it. applyIntensity forwards the value without
     * changing this field.
     */
    var intensity = 1f
        set(value) {
            field = value
            for (program in programs)
                if (program is IntensityAdjustable)
                    program.applyIntensity(value)
        }

    override fun applyIntensity(intensity: Float) {
        for (program in programs)
            if (program is IntensityAdjustable)
                program.applyIntensity(intensity)
    }

    /**
     * A null FrameInfo is passed on unchanged to every listener child.
     */
    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {
        for (program in programs)
            if (program is MMCVInfoListener)
                program.setMMCVInfo(mmcvInfo)
    }

}
