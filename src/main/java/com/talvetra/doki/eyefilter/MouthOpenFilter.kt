/*
 * Replaces the mouth area of the frame with outputTexture, but only while the landmarks show the
 * mouth open. It draws the full 137-point face triangulation. Each fragment mixes from the
 * incoming frame toward outputTexture by the red channel of a mask sampled through the teeth
 * template layout. isEnabled measures two landmark distances on every frame to decide whether to
 * draw. loadTextures decodes each set path once into a texture at the first prepareDraw, and
 * destroy releases both textures.
 */
package com.talvetra.doki.eyefilter

import android.graphics.PointF
import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FrameData
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.beauty2.FaceLandmarks
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.IndexedProgram
import com.talvetra.doki.media.entity.FaceParameter
import com.talvetra.doki.media.utils.PointUtils

/**
 * Uses every triangle of the 137-point triangulation, not only the lips.
 */
class MouthOpenFilter : IndexedProgram(
    FaceLandmarks.getTriangulation(FaceLandmarks.type137)!!.indexes!!, 3, 2
), FaceParameterReceiver {
    private var faceParameter: FaceParameter? = null
    /**
     * Decoded into maskTexture; checked non-empty by isEnabled.
     */
    private var maskPath: String? = null
    private var lipStickPath: String? = null

    private var maskTexture = 0
    private var lipStickTexture = 0

    /**
     * Images load only while their texture id is 0, so paths changed through setPaths after the
     * first load are not reloaded until destroy clears the ids.
     */
    private fun loadTextures() {
        if (!TextUtils.isEmpty(maskPath) && maskTexture == 0) {
            val data = FrameData()
            ImageUtils.decodeMMCVImage(data, maskPath)
            if (maskTexture != 0) {
                TextureHelper.loadDataToTexture(maskTexture, data)
            } else {
                maskTexture = TextureHelper.bitmapToTexture(data)
            }
        }
        if (!TextUtils.isEmpty(lipStickPath) && lipStickTexture == 0) {
            val data = FrameData()
            ImageUtils.decodeMMCVImage(data, lipStickPath)
            if (lipStickTexture != 0) {
                TextureHelper.loadDataToTexture(lipStickTexture, data)
            } else {
                lipStickTexture = TextureHelper.bitmapToTexture(data)
            }
        }
    }

    /**
     * Stores the paths only; decoding is deferred to prepareDraw.
     */
    fun setPaths(maskPath: String, lipStickPath: String) {
        this.maskPath = maskPath
        this.lipStickPath = lipStickPath
    }

    /**
     * Where mask.r is 1 the output texture replaces the frame; where it is 0 the frame passes
     * through; values between blend linearly.
     */
    override fun getFragmentShader(): String {
        return """precision highp float;
uniform sampler2D ${BaseShaderProgram.inputTextureName}0;
uniform sampler2D ${BaseShaderProgram.inputTextureName}1;
uniform sampler2D ${BaseShaderProgram.inputTextureName}2;
varying vec2 ${BaseShaderProgram.texCoordName}0;
varying vec2 ${BaseShaderProgram.texCoordName}1;
void main() {
    vec4 color = texture2D(${BaseShaderProgram.inputTextureName}0, ${BaseShaderProgram.texCoordName}0);
    vec4 mask = texture2D(${BaseShaderProgram.inputTextureName}1, ${BaseShaderProgram.texCoordName}1);
    vec4 inputColor = texture2D(${BaseShaderProgram.inputTextureName}2, ${BaseShaderProgram.texCoordName}0);
    gl_FragColor = mix(inputColor, color, mask.r);
}"""
    }

    override fun prepareDraw() {
        super.prepareDraw()
        loadTextures()
        clearCoordinates()
        addCoordinates(faceParameter!!.pointVertexCoord137!!)
        addCoordinates(faceParameter!!.pointLandMark137!!)
        // Template coordinates come from the teeth landmark set rather than the 137-point layout,
        // so the mask is laid out against that template.
        addCoordinates(FaceLandmarks.getLandmarksEntity(FaceLandmarks.typeTeeth)!!.landmarks!!)
        clearTextures()
        // Order fills samplers 0 to 2: output texture, mask, incoming frame.
        addTexture(outputTexture)
        addTexture(maskTexture)
        addTexture(inputTexture)
    }

    override fun bindTextures() {
        super.bindTextures()
    }

    /**
     * Both paths and face data must be present before the landmark distances are measured.
     */
    override fun isEnabled(): Boolean {
            if (faceParameter != null && !maskPath.isNullOrEmpty() && !lipStickPath.isNullOrEmpty()) {
                // The array holds the 137 x values followed by the 137 y values
                val points = faceParameter!!.landMark137!!

                // Each point pairs index i with i + 137, so 42 and 179 are point 42's x and y.
                val p42_179 = PointF(points[42], points[179])

                val p29_166 = PointF(points[29], points[166])

                val p60_197 = PointF(points[60], points[197])

                val p52_189 = PointF(points[52], points[189])

                val length42_29 = PointUtils.distance(p42_179, p29_166)
                val length60_52 = PointUtils.distance(p60_197, p52_189)

                // The 60–52 gap must exceed the 42–29 distance divided by 5.2 and also exceed 10.
                // A 42–29 distance of 104 needs a gap above 20; at 26 the ratio gives 5, so the
                // floor of 10 decides.
                return length60_52 > length42_29 / 5.20 && length60_52 > 10
            } else {
                return false
            }
        }

    /**
     * Resets ids to 0 so the next loadTextures decodes the images again.
     */
    override fun destroy() {
        super.destroy()
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }
        if (lipStickTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lipStickTexture), 0)
            lipStickTexture = 0
        }
    }

    override fun applyFaceParameter(faceParameter: FaceParameter) {
        this.faceParameter = faceParameter
    }
}
