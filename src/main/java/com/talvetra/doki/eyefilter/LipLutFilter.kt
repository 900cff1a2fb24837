/*
 * Recolors the lips by passing each pixel through a square lookup-table image and mixing the
 * result in by a lip mask. The mask weight is reduced by one minus a color-burn of the green and
 * blue channels, applied twice. When a blend image is given, it is then blended on top with
 * multiply, overlay or normal mode, scaled by intensity. setPaths records image paths and flags
 * changed ones as dirty. prepareDraw calls loadTextures, which decodes missing or dirty images and
 * reuses existing texture ids. fetchLocations caches uniform locations that bindTextures fills on
 * every draw.
 */
package com.talvetra.doki.eyefilter

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FrameData
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.ShaderLibrary
import com.talvetra.doki.beauty2.FaceLandmarks
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.IndexedProgram
import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.media.entity.FaceParameter
import kotlin.math.pow

/**
 * Draws only the lip triangles and binds four textures: frame, lip mask, lookup table and optional
 * blend image.
 */
class LipLutFilter : IndexedProgram(
    FaceLandmarks.filterIndices(
        FaceLandmarks.getTriangulation(
            FaceLandmarks.type137
        )!!.lips!!, false
    ), 4, 2
), FaceParameterReceiver, IntensityAdjustable {
    private var faceParameter: FaceParameter? = null

    private var intensityLocation = 0
    private var lutLocation = 0

    /**
     * Set by applyIntensity; the shader uses intensity * 0.8 for the lookup and full intensity for
     * the blend layer.
     */
    private var intensity = 0f
    private var lutDimension = 0
    /**
     * 0 normal, 1 multiply, 2 overlay, chosen in setBlendMode.
     */
    private var blendMode = 0
    /**
     * 1 when a blend path is set, else 0; the shader samples the blend image only when this equals
     * 1.0.
     */
    private var blend = 0f

    private var lipTexture: Int = 0
    private var lookupTexture = 0
    private var blendTexture: Int = 0

    private var lipPath: String? = null
    private var lookupPath: String? = null
    private var blendPath: String? = null

    /**
     * Pixel size of the decoded lookup image, sent to the shader and used for lutDimension.
     */
    private var width = 0f
    private var height = 0f

    /**
     * Set by setPaths when a path changes and cleared once the matching image is reloaded.
     */
    private var dirtyLookup = false
    private var dirtyLip = false
    private var dirtyBlend = false

    private fun loadTextures() {
        // A load runs for a non-empty path when the texture is missing or flagged dirty. Clearing
        // a path to empty leaves the old texture and its flag in place.
        if (!TextUtils.isEmpty(lookupPath) && (lookupTexture == 0 || dirtyLookup)) {
            val data = FrameData()
            ImageUtils.decodeMMCVImage(data, lookupPath)
            if (lookupTexture != 0) {
                TextureHelper.loadDataToTexture(lookupTexture, data)
            } else {
                lookupTexture = TextureHelper.bitmapToTexture(data)
            }
            // Lookup size comes from the decoded image, so width, height and lutDimension follow
            // each reload.
            setSize(data.width.toFloat(), data.height.toFloat())
            dirtyLookup = false
        }
        if (!TextUtils.isEmpty(lipPath) && (lipTexture == 0 || dirtyLip)) {
            val data = FrameData()
            ImageUtils.decodeMMCVImage(data, lipPath)
            if (lipTexture != 0) {
                TextureHelper.loadDataToTexture(lipTexture, data)
            } else {
                lipTexture = TextureHelper.bitmapToTexture(data)
            }
            dirtyLip = false
        }
        if (!TextUtils.isEmpty(blendPath) && (blendTexture == 0 || dirtyBlend)) {
            val data = FrameData()
            ImageUtils.decodeMMCVImage(data, blendPath)
            if (blendTexture != 0) {
                TextureHelper.loadDataToTexture(blendTexture, data)
            } else {
                blendTexture = TextureHelper.bitmapToTexture(data)
            }
            dirtyBlend = false
        }
    }

    override fun applyIntensity(intensity: Float) {
        this.intensity = intensity
    }

    /**
     * Matching is exact and case-sensitive: "multiply" or any unknown name falls back to 0, normal
     * blending.
     */
    fun setBlendMode(mode: String) {
        blendMode =
            if (TextUtils.equals(mode, "Multiply")) 1 else if (TextUtils.equals(mode, "Overlay")) 2 else 0
    }

    /**
     * A 512 x 512 lookup image has 262144 texels, giving a dimension of 64; an empty 0 x 0 image
     * gives 0.
     */
    fun setSize(width: Float, height: Float) {
        this.width = width
        this.height = height
        // The LUT dimension is the cube root of the lookup image's texel count
        lutDimension = Math.round((width * height).toDouble().pow(1.0 / 3)).toInt()
    }

    /**
     * Kotlin != compares string contents, so passing the same path again does not trigger a
     * reload.
     */
    fun setPaths(pathLip: String?, pathLookup: String?, pathBlend: String?) {
        if (pathLip != lipPath) {
            lipPath = pathLip
            dirtyLip = true
        }
        if (pathLookup != lookupPath) {
            lookupPath = pathLookup
            dirtyLookup = true
        }
        if (pathBlend != blendPath) {
            blendPath = pathBlend
            dirtyBlend = true
        }
        // Recomputed on every call, even when the blend path itself is unchanged.
        blend = if (pathBlend.isNullOrEmpty()) 0f else 1f
    }

    /**
     * Sampler 0 is the frame at frame coordinates, 1 the lip mask at template coordinates, 2 the
     * lookup table, and 3 the blend image at template coordinates.
     */
    override fun getFragmentShader(): String {
        val inputTextureName = BaseShaderProgram.inputTextureName
        val texCoordName = BaseShaderProgram.texCoordName
        return """precision highp float;
uniform sampler2D ${inputTextureName}0;
uniform sampler2D ${inputTextureName}1;
uniform sampler2D ${inputTextureName}2;
uniform sampler2D ${inputTextureName}3;
varying vec2 ${texCoordName}0;
varying vec2 ${texCoordName}1;
uniform float intensity;
uniform int LUTDimension;
uniform float width;
uniform float height;
uniform float blend;
uniform int blendMode;

${ShaderLibrary.colorLookupFunction()}
${ShaderLibrary.colorBurnBlendFunction()}
${ShaderLibrary.multiplyBlendFunction()}
${ShaderLibrary.overlayBlendFunction()}
${ShaderLibrary.normalBlendFunction()}
${ShaderLibrary.screenBlendFunction()}
${ShaderLibrary.softLightBlendFunction()}
${ShaderLibrary.hardLightBlendFunction()}
${ShaderLibrary.darkenBlendFunction()}
${ShaderLibrary.lightenBlendFunction()}
void main() {
    vec4 color = texture2D(${BaseShaderProgram.inputTextureName}0, ${BaseShaderProgram.texCoordName}0);
    vec4 mask = texture2D(${BaseShaderProgram.inputTextureName}1, ${BaseShaderProgram.texCoordName}1);
    vec4 lipColor = colorLookup2DSquareLUT(color, LUTDimension, intensity * 0.8, ${BaseShaderProgram.inputTextureName}2, width, height);
    vec4 gbColorBurn = colorBurnBlend(vec4(vec3(color.g), 1.0), vec4(vec3(color.b), 1.0));
    gbColorBurn = colorBurnBlend(gbColorBurn, gbColorBurn);
    vec4 lipStickColor = mix(color, lipColor, clamp(mask.r * (1.0 - gbColorBurn.r), 0.0, 1.0));
    if (blend == 1.0) {
        vec4 uCf = texture2D(${BaseShaderProgram.inputTextureName}3, ${BaseShaderProgram.texCoordName}1);
        vec4 blendedColor;
        if (blendMode == 1) {
            blendedColor = multiplyBlend(lipStickColor, uCf);
        } else if (blendMode == 2) {
            blendedColor = overlayBlend(lipStickColor, uCf);
        } else {
            blendedColor = normalBlend(lipStickColor, uCf);
        }
        lipStickColor = mix(lipStickColor, blendedColor, intensity);
    }
    gl_FragColor = lipStickColor;
}"""
    }

    /**
     * Stores locations for bindTextures; a name missing from the linked program yields -1, and GL
     * ignores uniform writes to -1.
     */
    override fun fetchLocations() {
        super.fetchLocations()
        intensityLocation = GLES20.glGetUniformLocation(program, intensityUniform)
        lutDimensionLocation = GLES20.glGetUniformLocation(program, lutDimensionUniform)
        widthLocation = GLES20.glGetUniformLocation(program, widthUniform)
        heightLocation = GLES20.glGetUniformLocation(program, heightUniform)
        blendLocation = GLES20.glGetUniformLocation(program, blendUniform)
        blendModeLocation = GLES20.glGetUniformLocation(program, blendModeUniform)
    }

    override fun prepareDraw() {
        super.prepareDraw()
        // Textures load before addTexture so the ids added below are the current ones rather than
        // 0 on the first frame.
        loadTextures()
        clearCoordinates()
        addCoordinates(faceParameter!!.pointVertexCoord137!!)
        addCoordinates(faceParameter!!.pointLandMark137!!)
        addCoordinates(FaceLandmarks.getLandmarksEntity(FaceLandmarks.type137)!!.landmarks!!)
        clearTextures()
        // Order must match samplers 0 to 3 in the fragment shader.
        addTexture(inputTexture)
        addTexture(lipTexture)
        addTexture(lookupTexture)
        // May be 0 when no blend path is set; the shader skips sampling it while blend is 0.
        addTexture(blendTexture)
    }

    override fun bindTextures() {
        // Uniforms are written after the base class binds textures, once per draw, so changes to
        // intensity or blend mode apply on the next frame.
        super.bindTextures()
        GLES20.glUniform1f(intensityLocation, intensity)
        GLES20.glUniform1i(lutDimensionLocation, lutDimension)
        GLES20.glUniform1f(widthLocation, width)
        GLES20.glUniform1f(heightLocation, height)
        GLES20.glUniform1f(blendLocation, blend)
        GLES20.glUniform1i(blendModeLocation, blendMode)
    }

    /**
     * The blend path is optional; lip and lookup images plus face data are required.
     */
    override fun isEnabled(): Boolean = faceParameter != null && !lipPath.isNullOrEmpty() && !lookupPath.isNullOrEmpty()

    /**
     * Resetting the ids to 0 makes the next loadTextures decode every image again, because the
     * paths are kept.
     */
    override fun destroy() {
        super.destroy()
        if (lookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lookupTexture), 0)
            lookupTexture = 0
        }
        if (blendTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(blendTexture), 0)
            blendTexture = 0
        }
        if (lipTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lipTexture), 0)
            lipTexture = 0
        }
    }

    override fun applyFaceParameter(faceParameter: FaceParameter) {
        this.faceParameter = faceParameter
    }

    /**
     * Filled by fetchLocations; 0 until then.
     */
    private var lutDimensionLocation = 0
    private var widthLocation = 0
    private var heightLocation = 0
    private var blendLocation = 0
    private var blendModeLocation = 0

    /**
     * These strings must equal the uniform names declared in getFragmentShader.
     */
    private val intensityUniform = "intensity"
    private val lutDimensionUniform = "LUTDimension"
    private val widthUniform = "width"
    private val heightUniform = "height"
    private val blendUniform = "blend"
    private val blendModeUniform = "blendMode"
}
