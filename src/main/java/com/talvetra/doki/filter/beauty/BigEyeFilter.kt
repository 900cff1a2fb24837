/*
 * Enlarges the eyes in each detected face by drawing one eye-enlarge shader program once per face.
 * Faces arrive either as a whole collection through updateFaceParameters or one at a time through
 * applyFaceParameter. prepareDrawList then queues eyesProgram once per stored face and marks the
 * batch as drawn, so the next applyFaceParameter starts a fresh list. For each queued entry,
 * bindInputTexture derives eye centres, radius, scale and roll from that face's landmarks and
 * Euler angles, and loads them with the face coordinates and input texture into the program.
 */
package com.talvetra.doki.filter.beauty

import android.graphics.PointF
import android.opengl.GLES20
import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.MMCVInfoListener
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.filter.basic.BasicProgramFilter
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.FaceParametersConsumer
import com.talvetra.doki.filter.basic.FilterProgram
import com.talvetra.doki.filter.beauty.program.EyeEnlargeFilter
import com.talvetra.doki.media.entity.FaceParameter
import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.min

class BigEyeFilter : BasicProgramFilter(), MMCVInfoListener, FaceParametersConsumer,
    FaceParameterReceiver {

    /**
     * Created lazily but touched in init, so it exists from construction and is the only program
     * this filter adds.
     */
    val eyesProgram by lazy {
        EyeEnlargeFilter().apply {
            drawMode = GLES20.GL_TRIANGLES
        }
    }

    private var faceParameters: MutableCollection<FaceParameter>? = null
    /**
     * Set by prepareDrawList; it tells applyFaceParameter that the stored faces belong to a frame
     * already queued.
     */
    private var faceParametersDrawn = false
    var mmcvInfo: FrameInfo? = null
    var eyeWidth = 0.0F
    var eyeSpan = 0.0F
    var eyeSize = 0.0F
    var rotation = 0.0F
    var eyeHeight = 0.0F
    var bypass = false
    var leftEyeCenter = FloatArray(2)
    var rightEyeCenter = FloatArray(2)
    val leftEyeStart = PointF(0.0F, 0.0F)
    val leftEyeEnd = PointF(0.0F, 0.0F)
    val rightEyeStart = PointF(0.0F, 0.0F)
    val rightEyeEnd = PointF(0.0F, 0.0F)

    init {
        addProgram(eyesProgram)
    }

    /**
     * index is the draw-list position; because prepareDrawList adds one eyesProgram per face,
     * entry i reads the i-th face. Nothing is bound when points, landmarks or mmcvInfo are missing
     * or empty.
     */
    override fun bindInputTexture(program: BaseShaderProgram, index: Int) {
        val faceParameter = faceParameters!!.elementAt(index)
        val facePoints = faceParameter.faceArray ?: return
        if (facePoints.isEmpty()) return
        val landMark104 = faceParameter.landMark104 ?: return
        if (landMark104.isEmpty()) return
        val mmcvInfo = mmcvInfo ?: return

        // landMark104 holds the 104 x values followed by the 104 y values
        leftEyeStart.x = landMark104[39]
        leftEyeStart.y = landMark104[39 + 104]
        leftEyeEnd.x = landMark104[45]
        leftEyeEnd.y = landMark104[45 + 104]

        // The y centre is flipped against this.height: with height 1280 and eye ys 400 and 420,
        // the result is 1280 - 410 = 870.
        leftEyeCenter[0] = (leftEyeStart.x + leftEyeEnd.x) / 2.0F
        leftEyeCenter[1] = this.height - (leftEyeStart.y + leftEyeEnd.y) / 2.0F
        rightEyeStart.x = landMark104[51]
        rightEyeStart.y = landMark104[51 + 104]
        rightEyeEnd.x = landMark104[57]
        rightEyeEnd.y = landMark104[57 + 104]

        rightEyeCenter[0] = (rightEyeStart.x + rightEyeEnd.x) / 2.0F
        rightEyeCenter[1] = this.height - (rightEyeStart.y + rightEyeEnd.y) / 2.0F
        val leftEyeWidth =
            hypot((leftEyeStart.x - leftEyeEnd.x).toDouble(), (leftEyeStart.y - leftEyeEnd.y).toDouble())
        val rightEyeWidth =
            hypot((rightEyeStart.x - rightEyeEnd.x).toDouble(), (rightEyeStart.y - rightEyeEnd.y).toDouble())

        // The radius is 0.8 of the mean eye length, so lengths 50 and 60 give 44.
        eyeWidth = ((leftEyeWidth + rightEyeWidth) / 2.0 * 0.8).toFloat()
        eyeSpan = eyeWidth
        val pitch = faceParameter.eulerAngles!![1]
        // pcoe falls linearly from 1 at pitch 0 to 0 at |pitch| of 60 or more. The later exp(pcoe
        // - 1) therefore damps strength from 1 down to about 0.37, for example about 0.61 at pitch
        // 30.
        val pcoe = (1.0 - min(Math.abs(pitch) / 60.0, 1.0))

        eyeSize = (0.2F * faceParameter.xCameraWarpLevelParams.eye_size_ * exp(pcoe - 1)).toFloat()
        eyeHeight = (0.2F * faceParameter.xCameraWarpLevelParams.eyeHeight * exp(pcoe - 1)).toFloat()
        val roll = faceParameter.eulerAngles!![2]
        // Converts roll from degrees to radians, so 90 becomes π/2.
        rotation = (roll / 360 * Math.PI * 2).toFloat()

        eyesProgram.centerLeft = leftEyeCenter
        eyesProgram.centerRight = rightEyeCenter

        eyesProgram.radiusLeft = eyeWidth
        // Both radii are equal because eyeSpan copies eyeWidth.
        eyesProgram.radiusRight = eyeSpan
        eyesProgram.scale = eyeSize
        eyesProgram.roll = rotation
        eyesProgram.eyeHeight = eyeHeight
        // Clearing first keeps coordinates and textures from one face or frame from piling onto
        // the next.
        eyesProgram.clearCoordinates()
        eyesProgram.addCoordinates(facePoints[0])
        eyesProgram.addCoordinates(facePoints[1])
        eyesProgram.clearTextures()
        eyesProgram.addTexture(texture_in)
    }

    override fun updateFaceParameters(faceParameter: Collection<FaceParameter>) {
        // The caller's collection is kept by reference; applyFaceParameter may add to it until
        // prepareDrawList runs.
        faceParameters = faceParameter as MutableCollection<FaceParameter>
    }

    override fun destroy() {
        super.destroy()
        // With mmcvInfo cleared, bindInputTexture returns before binding anything.
        mmcvInfo = null
    }

    override fun applyFaceParameter(faceParameter: FaceParameter) {
        if (faceParameters == null || faceParametersDrawn) {
            faceParameters = mutableListOf()
            faceParametersDrawn = false
        }
        // Faces accumulate here within a frame; the first call after prepareDrawList starts a new collection.
        faceParameters!!.add(faceParameter)
    }

    override fun prepareDrawList(drawlist: MutableList<FilterProgram>) {
        super.prepareDrawList(drawlist)
        drawlist.clear()
        // Throws if no faces were ever supplied; shouldDraw reports false in that case.
        for (i in faceParameters!!.indices) drawlist.add(eyesProgram)
        faceParametersDrawn = true
    }

    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {
        this.mmcvInfo = mmcvInfo
    }

    override fun shouldDraw(): Boolean {
        return !bypass && faceParameters != null && !faceParameters!!.isEmpty()
    }
}
