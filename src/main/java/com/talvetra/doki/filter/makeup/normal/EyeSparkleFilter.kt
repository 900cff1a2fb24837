/*
 * Renders an eye-sparkle makeup pass through one lazily created EyeSparkleProgram, drawn as a
 * triangle strip. Setting faceParameter forwards it to the program and pushes its eyeSparkle level
 * as the intensity. The first passShaderValues after makeupLayer is set loads the mask and stores
 * its mask region, and parametersApplied stops this from repeating. Drawing is skipped unless both
 * faceParameter and makeupLayer are set and the eyeSparkle level is above zero.
 */
package com.talvetra.doki.filter.makeup.normal

import android.opengl.GLES20
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.filter.basic.BasicProgramFilter
import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.filter.program.EyeSparkleProgram
import com.talvetra.doki.media.entity.FaceParameter
import com.talvetra.doki.media.entity.MakeupLayer
import java.io.File

class EyeSparkleFilter : BasicProgramFilter(), IntensityAdjustable {

    private val eyeSparkleProgram by lazy { EyeSparkleProgram() }

    var faceParameter: FaceParameter? = null
        set(value) {
            field = value
            eyeSparkleProgram.setFaceParameter(value)
            value?.let {
                // Every new face parameter re-applies its eyeSparkle level, so an intensity set
                // earlier through applyIntensity is overwritten on the next face update.
                applyIntensity(it.xCameraWarpLevelParams.eyeSparkle)
            }
        }

    /**
     * Once true, assigning a different makeupLayer does not reload the mask unless this is reset
     * to false.
     */
    var parametersApplied = false

    var makeupLayer: MakeupLayer? = null
        set(value) {
            field = value
        }

    var maskRegion: FloatArray? = null
        set(value) {
            field = value
        }

    init {
        eyeSparkleProgram.drawMode = GLES20.GL_TRIANGLE_STRIP
        addProgram(eyeSparkleProgram)
    }

    override fun bindInputTexture(program: BaseShaderProgram, index: Int) {
        // The filter's own input texture goes to the single program, whatever program or index is
        // passed in.
        eyeSparkleProgram.inputTexture = texture_in
    }

    fun setTextureUrl(url:String) {
        eyeSparkleProgram.loadMask(url)
    }

    override fun destroy() {
        super.destroy()
        faceParameter = null
    }

    override fun newTextureReady(texture: Int, source: project.android.imageprocessing.input.FilterSource?, isNew: Boolean) {

        super.newTextureReady(texture, source, isNew)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        makeupLayer?.let {
            if (!parametersApplied) {
                // The mask path is the layer directory joined with its first resource name; the
                // non-null assertions throw if metaData, resourceNames, parameters or maskRegion
                // is null, or if resourceNames is empty.
                setTextureUrl(it.path + File.separator + it.metaData!!.resourceNames!![0])
                maskRegion = it.metaData!!.parameters!!.maskRegion!!
                parametersApplied = true
            }
        }
    }

    override fun applyIntensity(intensity: Float) {
        eyeSparkleProgram.setIntensity(intensity)
    }

    override fun shouldDraw(): Boolean {
        var flag = faceParameter != null && makeupLayer != null
        faceParameter?.let {
            // The level must be strictly greater than zero, so 0.0 hides the effect even when both
            // fields are set.
            if (!(it.xCameraWarpLevelParams.eyeSparkle > 0f) || !flag) {
                flag = false
            }
        }
        return flag
    }
}
