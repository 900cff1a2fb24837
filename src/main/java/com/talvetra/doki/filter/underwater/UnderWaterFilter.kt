/*
 * Applies an underwater look in a single pass. The fragment shader either warps the frame into a
 * rippling reflection or adds a light pattern, offsets the red channel slightly, overlay-blends
 * the light, and multiply-blends the result with an overlay image bound as the second texture. The
 * overlay is decoded once, on the first frame for which its file exists, and kept until destroy.
 * Every draw sets the elapsed time, fixed scale, speed and frequency values, and the output size.
 */
package com.talvetra.doki.filter.underwater

import android.opengl.GLES20
import com.core.glcore.cv.FrameData
import com.core.glcore.util.FileUtil
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.ShaderLibrary

class UnderWaterFilter : project.android.imageprocessing.group.Filter() {

    private var inputTextureHandle: Int = 0
    private var overlayTexture = 0
    private var timeHandle: Int = 0
    private var scaleHandle: Int = 0
    private var speedHandle: Int = 0
    private var frequencyHandle: Int = 0
    private var widthHandle: Int = 0
    private var heightHandle: Int = 0
    /**
     * Captured when the filter is constructed; the time uniform is always measured from this
     * instant.
     */
    private var startTimeMillis = System.currentTimeMillis()
    /**
     * 0 means use the wall clock; any other value is treated as an absolute millisecond timestamp,
     * so startTimeMillis + 2500 gives iTime 2.5.
     */
    var customTimeMillis = 0L
    var overlayPath = ""
    private val timeUniformName = "iTime"
    private val scaleUniformName = "scale"
    private val speedUniformName = "speed"
    private val frequencyUniformName = "frequency"
    private val widthUniformName = "width"
    private val heightUniformName = "height"

    override fun destroy() {
        super.destroy()
        if (overlayTexture != 0) {
            val ids = intArrayOf(overlayTexture)
            GLES20.glDeleteTextures(1, ids, 0)
            overlayTexture = 0
        }
    }

    /**
     * main rebuilds pixel coordinates U with y flipped and picks a branch by p.y, which is roughly
     * 20·U.y/R.y. For example, at textureCoordinate.y 0.9, U.y/R.y is 0.1, so p.y is about 2. The
     * ripple term is at most about 0.75 there, so the value stays below 5 and the pixel takes the
     * reflection branch: it mirrors uv.y around 0.25, adds a sine jitter and uses a 0.01 red
     * offset. Other pixels get the light pattern and a 0.005 offset. The offset always points
     * along minus 45 degrees.
     */
    override fun getFragmentShader(): String {
        // The inserted helper text must define overlayBlend, multiplyBlend and unpremultiply,
        // because main calls them.
        val shaderHeaders = ShaderLibrary
        return "" +
                "#define F length(0.5 - fract(lightColor.xyw = lightColor.xyw * mat3(vec3(-2.0, -1.0, 2.0), vec3(3.0, -2.0, 1.0), vec3(1.0, 2.0, 2.0)) *\n" +
                "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float iTime;\n" +
                "uniform float scale;\n" +
                "uniform float speed;\n" +
                "uniform float frequency;\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "const float angle = -0.785398163397448309615660845819875721;\n" +
                "\n" +
                shaderHeaders.blendModeFunctions() + "\n" +
                shaderHeaders.premultiplyFunctions() +
                "\n" +
                "void main() {\n" +
                "    vec2 R = vec2(width, height);\n" +
                "    vec2 U = vec2(textureCoordinate.x, 1.0 - textureCoordinate.y) * R;\n" +
                "    vec2 p = scale * (U + U / R) / R.y;\n" +
                "    float r = 0.5 * exp(1.0 * (0.5 - U.y / R.y));\n" +
                "    vec2 i = ceil(p);\n" +
                "    R = r * sin(iTime * speed + i.x * frequency + vec2(1.6, 0.0));\n" +
                "    float reflactionY = 0.25;\n" +
                "    float intensity;\n" +
                "    vec2 uv = textureCoordinate;\n" +
                "    vec4 waterColor = vec4(1.0);\n" +
                "    vec4 lightColor = vec4(0.0);\n" +
                "    if ((p - R).y < 5.0) {\n" +
                "        float oy = 1.0 - uv.y;\n" +
                "        uv.y = 2.0 * reflactionY - (1.0 - uv.y);\n" +
                "        uv.y = uv.y + sin(1.0 / (oy - reflactionY) + iTime * 10.0) * 0.03;\n" +
                "        uv.y = 1.0 - uv.y;\n" +
                "        intensity = 0.01;\n" +
                "    } else {\n" +
                "        vec2 p = U;\n" +
                "        lightColor.xy = p * (sin(lightColor = vec4(iTime * 0.5)).w * 0.0 + 0.5) / 2e2;\n" +
                "        lightColor = pow(min(min(F.5)), F.4))), F.3))), 7.0) * 25.0 + vec4(0.0, 0.35, 0.5, 1.0);\n" +
                "        lightColor.a = 0.5;\n" +
                "        intensity = 0.005;\n" +
                "    };\n" +
                "    vec2 offset = intensity * vec2(cos(angle), sin(angle));\n" +
                "    vec4 cr = texture2D(inputImageTexture0, uv + offset);\n" +
                "    vec4 cga = texture2D(inputImageTexture0, uv);\n" +
                "    vec4 color = vec4(cr.r, cga.g, cga.b, 1.0) * waterColor;\n" +
                "    color = overlayBlend(color, lightColor);\n" +
                "    vec4 dst = unpremultiply(texture2D(inputImageTexture1, textureCoordinate));\n" +
                "    gl_FragColor = multiplyBlend(color, dst);\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()

        // This handle is for the overlay sampler inputImageTexture1, which passShaderValues binds
        // to texture unit 1.
        inputTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
        timeHandle = GLES20.glGetUniformLocation(programHandle, timeUniformName)
        scaleHandle = GLES20.glGetUniformLocation(programHandle, scaleUniformName)
        speedHandle = GLES20.glGetUniformLocation(programHandle, speedUniformName)
        frequencyHandle = GLES20.glGetUniformLocation(programHandle, frequencyUniformName)
        widthHandle = GLES20.glGetUniformLocation(programHandle, widthUniformName)
        heightHandle = GLES20.glGetUniformLocation(programHandle, heightUniformName)
    }

    override fun newTextureReady(texture: Int, source: project.android.imageprocessing.input.FilterSource?, newData: Boolean) {
        // The overlay loads only once: after a texture id exists, later changes to overlayPath are
        // not picked up, and while the file is missing the check repeats on every frame.
        if (overlayTexture == 0 && FileUtil.exist(overlayPath)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, overlayPath)
            overlayTexture = TextureHelper.bitmapToTexture(frameData)
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // When no overlay has loaded, nothing is bound to unit 1 here.
        if (overlayTexture != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture)
            GLES20.glUniform1i(inputTextureHandle, 1)
        }
        // Seconds since creation, measured up to the custom timestamp when one is set
        if (customTimeMillis == 0L) {
            // Float division keeps fractions, so 1500 ms of wall time gives iTime 1.5.
            GLES20.glUniform1f(
                timeHandle,
                (System.currentTimeMillis() - startTimeMillis) / 1000f
            )
        } else {
            GLES20.glUniform1f(
                timeHandle,
                (customTimeMillis - startTimeMillis) / 1000f
            )
        }
        // Because i = ceil(p) with p about 20·U/R.y, a scale of 20 gives about 20 wave cells per
        // frame height; speed 4 and frequency 0.05 set how fast the ripple phase moves over time
        // and across columns.
        GLES20.glUniform1f(scaleHandle, 20f)
        GLES20.glUniform1f(speedHandle, 4f)
        GLES20.glUniform1f(frequencyHandle, 0.05f)
        // Width and height are sent as floats so the shader can turn the normalized texture
        // coordinate back into pixel units.
        GLES20.glUniform1f(widthHandle, width.toFloat())
        GLES20.glUniform1f(heightHandle, height.toFloat())
    }

}
