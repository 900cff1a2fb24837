/*
 * Draws an overlay image onto the input frame, placed on the face and combined with a chosen blend
 * mode. Each frame, prepareDraw decodes the overlay image into a texture when needed. It then
 * refills the coordinate buffers from the current face parameter and a reference landmark set, and
 * queues the input and overlay textures. The fragment shader is looked up in shaderByBlendMode by
 * blendMode, and it mixes the base colour with the blended colour using the intensity uniform. In
 * either face mode, applyFaceParameter must run before prepareDraw, because prepareDraw
 * dereferences faceParameter with !!.
 */
package com.talvetra.doki.filter.beauty.program

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FrameData
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.beauty2.FaceLandmarks
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.IndexedProgram
import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.media.entity.FaceParameter
import com.talvetra.doki.media.entity.MetaDataConstants

/**
 * The type argument picks the landmark layout. With mode104 or mode137, prepareDraw fills the
 * coordinates from that layout. With any other value it adds none.
 */
open class FaceBlendProgram(elementsArray: ShortArray, type: Int) :
    IndexedProgram(elementsArray, 2, 2), FaceParameterReceiver, IntensityAdjustable {
    companion object {
        private val intensityUniformName = "intensity"

        val mode104 = 0
        val mode137 = 1

        private const val BLEND_MASK = "Mask"

        /**
         * Only Normal, Multiply, Overlay and SoftLight get a shader in init. Any other name passed
         * to setBlendMode falls back to Normal in getFragmentShader.
         */
        private val BLEND_NORMAL = "Normal"
        private val BLEND_MULTIPLY = "Multiply"
        private const val BLEND_SCREEN = "Screen"
        private const val BLEND_DARKEN = "Darken"
        private const val BLEND_LIGHTEN = "Lighten"
        private const val BLEND_SOURCE_OVER = "SourceOver"

        private const val BLEND_COLOR = "Color"
        private const val BLEND_COLOR_BURN = "ColorBurn"
        private const val BLEND_LINEAR_BURN = "LinearBurn"
        private const val BLEND_COLOR_DODGE = "ColorDodge"
        private const val BLEND_LUMINOSITY = "Luminosity"
        private val BLEND_OVERLAY = "Overlay"
        private const val BLEND_ADD = "Add"
        private const val BLEND_SUBTRACT = "Subtract"
        private const val BLEND_DIFFERENCE = "Difference"
        private const val BLEND_DIVIDE = "Divide"
        private const val BLEND_EXCLUSION = "Exclusion"
        private const val BLEND_HARD_LIGHT = "HardLight"
        private const val BLEND_HUE = "Hue"
        private const val BLEND_SATURATION = "Saturation"
        private val BLEND_SOFT_LIGHT = "SoftLight"
    }

    /**
     * Must be non-null when prepareDraw runs in mode104 or mode137, and isEnabled reports false
     * while it is null.
     */
    var faceParameter: FaceParameter? = null
    /**
     * This default is replaced by the constructor's type in init.
     */
    private var mode = mode137
    private var intensityLocation = 0
    /**
     * Zero means no overlay texture exists yet, and prepareDraw uses that to decide whether to
     * decode the image.
     */
    var textureId: Int = 0
    private var imagePath: String? = null
    /**
     * Set by loadImagePath so the next prepareDraw re-decodes the image even when a texture
     * already exists. It is cleared only after a successful upload.
     */
    private var imageLoadPending = false
    private val shaderByBlendMode = HashMap<String, String>()
    private var blendMode: String = BLEND_NORMAL
    private var landmarkType: String = MetaDataConstants.LANDMARK_TYPE_FACE

    private var intensity: Float = 1f

    /**
     * The uniform sent is intensity times this value, so applyIntensity(1.0) gives 0.8 and 0.5
     * gives 0.4.
     */
    private val intensityScale: Float = 0.8f

    /**
     * Samples the base from unit 0 and the overlay from unit 1, then mixes base and blended colour
     * by intensity. An intensity of 0 leaves the base unchanged.
     */
    protected val multiplyFragmentShader: String by lazy {
        "precision highp float;\nuniform sampler2D inputImageTexture0;\nuniform sampler2D inputImageTexture1;\nvarying vec2 ${BaseShaderProgram.texCoordName}0;\nvarying vec2 ${BaseShaderProgram.texCoordName}1;\nuniform float intensity;\n\n${getPremultiplyShader()}${getUnpremultiplyShader()}${getNormalBlendShader()}${getBlendBaseAlphaShader()}${getMultiplyBlendShader()}void main(){\n  vec4 uCb = texture2D(inputImageTexture0, ${BaseShaderProgram.texCoordName}0);\n  vec4 uCf = texture2D(inputImageTexture1, ${BaseShaderProgram.texCoordName}1);\n  vec4 blendedColor = multiplyBlend(uCb, uCf);\n  gl_FragColor = mix(uCb,blendedColor,intensity);\n}"
    }

    protected val normalFragmentShader: String by lazy {
        "precision highp float;\nuniform sampler2D inputImageTexture0;\nuniform sampler2D inputImageTexture1;\nvarying vec2 ${BaseShaderProgram.texCoordName}0;\nvarying vec2 ${BaseShaderProgram.texCoordName}1;\nuniform float intensity;\n\n${getPremultiplyShader()}${getUnpremultiplyShader()}${getNormalBlendShader()}void main(){\n  vec4 uCb = texture2D(inputImageTexture0, textureCoordinate0);\n  vec4 uCf = texture2D(inputImageTexture1, textureCoordinate1);\n  vec4 blendedColor = normalBlend(uCb, uCf);\n  gl_FragColor = mix(uCb,blendedColor,intensity);\n}"
    }

    protected val overlayFragmentShader: String by lazy {
        "precision highp float;\nuniform sampler2D inputImageTexture0;\nuniform sampler2D inputImageTexture1;\nvarying vec2 ${BaseShaderProgram.texCoordName}0;\nvarying vec2 ${BaseShaderProgram.texCoordName}1;\nuniform float intensity;\n\n${getPremultiplyShader()}${getUnpremultiplyShader()}${getNormalBlendShader()}${getBlendBaseAlphaShader()}${getOverlayBlendChannelShader()}${getOverlayBlendShader()}void main(){\n  vec4 uCb = texture2D(inputImageTexture0, ${BaseShaderProgram.texCoordName}0);\n  vec4 uCf = texture2D(inputImageTexture1, ${BaseShaderProgram.texCoordName}1);\n  vec4 blendedColor = overlayBlend(uCb, uCf);\n  gl_FragColor = mix(uCb,blendedColor,intensity);\n}"
    }

    protected val softLightFragmentShader: String by lazy {
        "precision highp float;\nuniform sampler2D inputImageTexture0;\nuniform sampler2D inputImageTexture1;\nvarying vec2 ${BaseShaderProgram.texCoordName}0;\nvarying vec2 ${BaseShaderProgram.texCoordName}1;\nuniform float intensity;\n\n${getPremultiplyShader()}\n${getUnpremultiplyShader()}\n${getNormalBlendShader()}\n${getBlendBaseAlphaShader()}\n${getSoftLightChannelDShader()}\n${getSoftLightChannelShader()}\n${getSoftLightBlendShader()}\nvoid main(){\n  vec4 uCb = texture2D(inputImageTexture0, textureCoordinate0);\n  vec4 uCf = texture2D(inputImageTexture1, textureCoordinate1);\n  vec4 blendedColor = softLightBlend(uCb, uCf);\n  gl_FragColor = mix(uCb,blendedColor,intensity);\n}"
    }

    /**
     * Here the mix arguments run the other way: an intensity of 0 gives the full subtraction, and
     * 1 returns color1 unchanged.
     */
    protected val subtractFragmentShader: String by lazy {
        "precision mediump float;\nuniform sampler2D ${BaseShaderProgram.inputTextureName}0;\nuniform sampler2D ${BaseShaderProgram.inputTextureName}1;\nvarying vec2 ${BaseShaderProgram.texCoordName}0;\nvarying vec2 ${BaseShaderProgram.texCoordName}1;\nuniform float ${intensityUniformName};\nvoid main(){\n   vec4 color1 = texture2D(${BaseShaderProgram.inputTextureName}" + "0,${BaseShaderProgram.texCoordName}" + "0);\n   vec4 color2 = texture2D(${BaseShaderProgram.inputTextureName}" + "1,${BaseShaderProgram.texCoordName}" + "1);\n   gl_FragColor = mix(vec4(color1.rgb - color2.rgb, color1.a), color1, intensity);\n}\n"
    }

    /**
     * Changing the mode clears initialized so the program is rebuilt with the matching fragment
     * shader. Setting the same mode again does nothing, which avoids a needless recompile.
     */
    fun setBlendMode(type: String) {
        if (blendMode == type)
            return

        blendMode = type
        initialized = false
    }

    fun setLandmarkType(type: String) {
        landmarkType = type
    }

    /**
     * Unlike loadImagePath, this does not set imageLoadPending. An existing texture is kept until
     * textureId becomes 0.
     */
    private fun setImagePath(path: String) {
        imagePath = path
    }

    fun getImagePath():String?{
        return imagePath
    }

    /**
     * Runs after the property initializers above, so the map and the lazy delegates already exist.
     * Reading the delegates here builds all four shader strings at construction.
     */
    init {
        shaderByBlendMode[BLEND_MULTIPLY] = multiplyFragmentShader
        shaderByBlendMode[BLEND_NORMAL] = normalFragmentShader
        shaderByBlendMode[BLEND_OVERLAY] = overlayFragmentShader
        shaderByBlendMode[BLEND_SOFT_LIGHT] = softLightFragmentShader

        mode = type
    }

    private fun getPremultiplyShader():String{
        return "vec4 premultiply(vec4 s){\n  return vec4(s.rgb * s.a, s.a);\n}\n"
    }

    private fun getUnpremultiplyShader():String{
        // The max keeps a zero alpha from dividing by zero. A fully transparent premultiplied
        // colour stays 0 instead of becoming NaN.
        return "vec4 unpremultiply(vec4 s){\n  return vec4(s.rgb/max(s.a, 0.00001), s.a);\n}\n"
    }

    private fun getNormalBlendShader():String{
        // Source-over compositing done in premultiplied space. Example: base (1,0,0,1) under
        // source (0,0,1,0.5) gives src (0,0,0.5,0.5). The sum is (0.5,0,0.5,1), which is unchanged
        // by unpremultiply at alpha 1.
        return "vec4 normalBlend(vec4 cb, vec4 cs){\n  vec4 dst = premultiply(cb);\n  vec4 src = premultiply(cs);\n  return unpremultiply(src + dst * (1.0 - src.a));\n}\n"
    }

    private fun getBlendBaseAlphaShader():String{
        // Where the base is transparent, the source colour is kept as is. Where the base is
        // opaque, the clamped blend result b is used. That colour is then composited over the base
        // with the source's alpha.
        return "vec4 blendBaseAlpha(vec4 cb, vec4 cs, vec4 b){\n  vec4 cr = vec4((1.0 - cb.a) * cs.rgb + cb.a * clamp(b.rgb, vec3(0.0), vec3(1.0)), cs.a);\n  return normalBlend(cb, cr);\n}\n"
    }

    private fun getMultiplyBlendShader():String{
        return "vec4 multiplyBlend(vec4 cb, vec4 cs){\n  vec4 B = clamp(vec4(cb.rgb * cs.rgb, cs.a), vec4(0), vec4(1));\n  return blendBaseAlpha(cb, cs, B);\n}\n"
    }

    private fun getOverlayBlendShader():String{
        return "\nvec4 overlayBlend(vec4 cb, vec4 cs){\n  vec4 b = vec4(overlayBlendSingleChannel(cb.r, cs.r), overlayBlendSingleChannel(cb.g, cs.g), overlayBlendSingleChannel(cb.b, cs.b), cs.a);\n  return blendBaseAlpha(cb, cs, b);\n}\n"
    }

    private fun getOverlayBlendChannelShader():String{
        // The base value picks the branch. Example: b=0.25, s=0.6 gives 2*0.6*0.25 = 0.3. b=0.75,
        // s=0.6 gives 1-2*0.25*0.4 = 0.8.
        return "float overlayBlendSingleChannel(float b, float s){\n  return b < 0.5 ? (2.0 * s * b) : (1.0 - 2.0 * (1.0 - b) * (1.0 - s));\n}\n"
    }

    private fun getSoftLightBlendShader():String{
        return "vec4 softLightBlend(vec4 Cb, vec4 Cs) {\n        vec4 B = vec4(softLightBlendSingleChannel(Cb.r, Cs.r), softLightBlendSingleChannel(Cb.g, Cs.g), softLightBlendSingleChannel(Cb.b, Cs.b), Cs.a);\n        return blendBaseAlpha(Cb, Cs, B);\n}"
    }

    private fun getSoftLightChannelShader():String{
        // A source below 0.5 darkens the base and one above lightens it. Example: b=0.5, s=0.25
        // gives 0.5-0.5*0.5*0.5 = 0.375.
        return "float softLightBlendSingleChannel(float b, float s) {\n        return s < 0.5? (b - (1.0 - 2.0 * s) * b * (1.0 - b)) : (b + (2.0 * s - 1.0) * (softLightBlendSingleChannelD(b) - b));\n    }"
    }

    private fun getSoftLightChannelDShader():String{
        // Both branches meet at b=0.25: ((4-12)*0.25+4)*0.25 = 0.5, which equals sqrt(0.25).
        return "float softLightBlendSingleChannelD(float b) {\n        return b <= 0.25? (((16.0 * b - 12.0) * b + 4.0) * b): sqrt(b);\n}"
    }

    override fun getFragmentShader(): String {
        // Writing the fallback back into blendMode keeps later calls and setBlendMode comparisons
        // consistent. The !! cannot fail, since Normal is always registered in init.
        if (TextUtils.isEmpty(blendMode) || !shaderByBlendMode.containsKey(blendMode)) {
            blendMode = BLEND_NORMAL
        }
        return shaderByBlendMode[blendMode]!!
    }

    override fun fetchLocations() {
        super.fetchLocations()

        // If a shader does not declare intensity, this returns -1, and glUniform1f on -1 is
        // ignored by GL.
        intensityLocation = GLES20.glGetUniformLocation(program, intensityUniformName)
    }

    override fun prepareDraw() {
        super.prepareDraw()

        // 加载贴图：首次或路径更新后加载
        if ((imageLoadPending || textureId == 0) && !TextUtils.isEmpty(imagePath)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, imagePath)
            if (frameData.dataPtr != null && frameData.width > 0 && frameData.height > 0) {
                // An existing texture id is reused by uploading the new pixels into it. A new
                // texture is created only when none exists.
                textureId =
                    if (textureId != 0) TextureHelper.loadDataToTexture(textureId, frameData) else
                        TextureHelper.bitmapToTexture(frameData)
                imageLoadPending = false
            }
        }

        // The coordinates are cleared and rebuilt every frame from the live face parameter. Each
        // mode adds its vertex coordinates, then its landmarks, then the shared reference
        // landmarks for that layout.
        when(mode){
            mode104->{
                clearCoordinates()
                addCoordinates(faceParameter!!.pointVertexCoord104!!)
                addCoordinates(faceParameter!!.pointLandMark104!!)
                addCoordinates(FaceLandmarks.getLandmarksEntity(FaceLandmarks.type104)!!.landmarks!!)
            }
            mode137->{
                clearCoordinates()
                addCoordinates(faceParameter!!.pointVertexCoord137!!)
                addCoordinates(faceParameter!!.pointLandMark137!!)
                addCoordinates(FaceLandmarks.getLandmarksEntity(FaceLandmarks.type137)!!.landmarks!!)
            }
        }

        // The input frame is added first and the overlay second, matching the shaders, which read
        // sampler 0 as the base and sampler 1 as the overlay.
        clearTextures()
        addTexture(inputTexture)
        addTexture(textureId)
    }

    override fun bindTextures() {
        super.bindTextures()

        GLES20.glUniform1f(intensityLocation, intensity * intensityScale)
    }

    override fun isEnabled(): Boolean {
        // Both a face parameter and a non-empty image path are required. The texture itself may
        // still be zero at this point.
        return faceParameter != null && !imagePath.isNullOrEmpty()
    }

    override fun destroy() {
        super.destroy()

        // 销毁不需要的东西
        if (textureId != 0) {
            // Resetting to 0 means a later prepareDraw decodes the image again if imagePath is
            // still set.
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
            textureId = 0
        }
        // Clearing this makes isEnabled false until applyFaceParameter is called again.
        faceParameter = null
    }

    override fun applyFaceParameter(faceParameter: FaceParameter) {
        this.faceParameter = faceParameter
    }

    override fun applyIntensity(intensity: Float) {
        this.intensity = intensity
    }

    /**
     * Setting the pending flag forces the next prepareDraw to decode this path, replacing the
     * pixels of any current texture.
     */
    fun loadImagePath(path: String) {
        imagePath = path
        imageLoadPending = true
    }
}
