/*
 * Whitens teeth through a LUT-and-mask shader program, drawn after the base filter's own output
 * for each face whose mouth passes an openness test. Faces come in through updateFaceParameters.
 * drawSub runs the parent drawing and then whitenTeeth, which compares two landmark spans per
 * face. setLutAndMask forwards asset paths to the program, and destroy releases the program
 * together with the filter.
 */
package com.talvetra.doki.filter.beauty

import android.graphics.PointF
import com.talvetra.doki.filter.basic.FaceParametersConsumer
import com.talvetra.doki.filter.beauty.program.FaceLutWhitenFilter
import com.talvetra.doki.media.entity.FaceParameter
import com.talvetra.doki.media.utils.PointUtils

class TeethWhitenFilter : project.android.imageprocessing.group.Filter(), FaceParametersConsumer {

    private val teethProgram = FaceLutWhitenFilter()
    private var faceParameters: Collection<FaceParameter>? = null

    private fun whitenTeeth() {
        if (faceParameters.isNullOrEmpty()) return
        faceParameters!!.forEach {
            val points = it.landMark104
            if (points == null || points.isEmpty()) return@forEach
            val tpLeft = PointF(points!![79], points[79 + 104])
            val tpRight = PointF(points[85], points[85 + 104])
            val bpLeft = PointF(points[90], points[90 + 104])
            val bpRight = PointF(points[94], points[94 + 104])

            val top = PointUtils.distance(tpLeft, tpRight)
            // The threshold takes the larger of top/6 and 10: top = 90 requires bottom above 15,
            // while top = 30 leaves the fixed 10 in force.
            val bottom = PointUtils.distance(bpLeft, bpRight)

            // only whiten when the mouth is open wide enough
            if (!(bottom > top / 6.0 && bottom > 10)) return@forEach

            // Each qualifying face causes one separate draw over the same input texture, using
            // that face's own whiten level.
            teethProgram.inputTexture = texture_in
            teethProgram.applyFaceParameter(it)
            teethProgram.whiten = it.xCameraWarpLevelParams.teeth_whiten
            teethProgram.draw()
        }
    }

    override fun updateFaceParameters(faceParameter: Collection<FaceParameter>) {
        faceParameters = faceParameter
    }

    override fun destroy() {
        super.destroy()
        teethProgram.destroy()
    }

    override fun drawSub() {
        // The parent draws first, so whitening is applied on top of its result.
        super.drawSub()
        whitenTeeth()
    }

    fun setLutAndMask(lutPath: String, maskPath: String) {
        teethProgram.setLutAndMaskPaths(lutPath, maskPath)
    }
}
