/*
 * Turns each face pixel into a mask value on the GPU. The fragment shader scores every pixel by (1
 * − saturation) × lightness, compares that score with a reference maximum read from a second
 * texture, and maps the ratio through an exponential curve scaled by maxIntensity. drawSub clears
 * the target to the background colour and then draws only the triangles in faceParameter, so
 * pixels outside the face keep the clear colour. When preMaskAvailable is positive, the new value
 * is blended with a previous mask, and that mask's red, green and blue move one channel along in
 * the output. initShaderHandles must run before passShaderValues, which needs both preMaskTexture
 * and maxValueTexture to be set.
 */
package com.talvetra.doki.facemakeup

import android.opengl.GLES20
import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.media.entity.FaceParameter
import project.android.imageprocessing.group.Filter as b
import project.android.imageprocessing.input.FilterSource as a_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class FaceMaskFilter : b(), IntensityAdjustable {

    // Uniform names used by the fragment shader
    companion object ShaderKeys {
        val maxIntensityKey = "maxIntensity"
        val preMaskAvailableKey = "preMaskAvailable"
        val thresholdKey = "threshold"
        val scopeKey = "scope"
        val maxWidthKey = "maxWidth"
        val maxHeightKey = "maxHeight"
    }

    var faceParameter : FaceParameter? = null
    var preMaskTexture : a_2? = null
    var maxValueTexture : a_2? = null

    private val inputTextureHandles : IntArray = IntArray(2)
    private var scopeHandle : Int = GLES20.GL_NONE
    private var thresholdHandle : Int = GLES20.GL_NONE
    private var maxIntensityHandle : Int = GLES20.GL_NONE
    private var preMaskAvailableHandle : Int = GLES20.GL_NONE
    private var maxWidthHandle : Int = GLES20.GL_NONE
    private var maxHeightHandle : Int = GLES20.GL_NONE
    /**
     * scope scales the sampled maximum before the curve is applied. Lowering it makes the curve
     * reach 1 at a lower score, so more of the face ends at full value.
     */
    var scope : Float = 0.95f
    /**
     * threshold sets where the curve falls to 0.05. With 0.95, a pixel scoring 95% of the scaled
     * maximum gets 0.05 before the power and intensity steps, and a pixel at the maximum gets 1.
     * It must not be 1, because the shader divides by threshold − 1.
     */
    var threshold : Float = 0.95f
    /**
     * Final multiplier on the mask value; applyIntensity overwrites it.
     */
    var maxIntensity : Float = 0.7f
    /**
     * Any value above 0 enables blending with the previous mask on texture unit 1.
     */
    var preMaskAvailable : Int = 1
    /**
     * Pixel size of maxValueTexture. The shader samples at (0.5/maxWidth, 0.5/maxHeight), the
     * centre of the first texel, so the default 1 × 1 reads (0.5, 0.5).
     */
    var maxWidth : Float = 1f
    var maxHeight : Float = 1f

    /**
     * Direct buffers are reused across frames. Each is allocated once from the first frame's array
     * length, so later arrays must hold no more floats than that.
     */
    private var vertexByteBuffer: ByteBuffer? = null
    private var vertexFloatBuffer: FloatBuffer? = null
    private var texCoordByteBuffer: ByteBuffer? = null
    private var texCoordFloatBuffer: FloatBuffer? = null

    /**
     * With maxY = 1, the exponent reduces to k·(t/m − 1), where t is the pixel score, m is the
     * scaled maximum and k = ln(0.05)/(threshold − 1). For threshold 0.95, k ≈ 59.9, so t = m
     * gives 1 and t = 0.95m gives e^−3 ≈ 0.05. After clamping to [0, 1], value^0.8 × 0.7 turns 1
     * into 0.7 at the default intensity. The blend weights 0.7, 0.15, 0.1 and 0.05 sum to 1.
     */
    val fragmentShaderSource =
        "precision highp float;\n" +
        "varying vec2 textureCoordinate;\n" +
        "uniform sampler2D inputImageTexture0;\n" +
        "uniform sampler2D inputImageTexture1;\n" +
        "uniform sampler2D inputImageTexture2;\n" +
        "uniform float maxWidth;\n" +
        "uniform float maxHeight;\n" +
        "uniform float scope;\n" +
        "uniform float threshold;\n" +
        "uniform float maxIntensity;\n" +
        "uniform int preMaskAvailable;\n" +
        "vec3 rgb2hsl(vec3 inputColor) {\n" +
        "        vec3 color = clamp(inputColor,vec3(0.0),vec3(1.0));\n" +
        "        \n" +
        "        //Compute min and max component values\n" +
        "        float MAX = max(color.r, max(color.g, color.b));\n" +
        "        float MIN = min(color.r, min(color.g, color.b));\n" +
        "        \n" +
        "        //Make sure MAX > MIN to avoid division by zero later\n" +
        "        MAX = max(MIN + 1e-6, MAX);\n" +
        "        \n" +
        "        //Compute luminosity\n" +
        "        float l = (MIN + MAX) / 2.0;\n" +
        "        \n" +
        "        //Compute saturation\n" +
        "        float s = (l < 0.5 ? (MAX - MIN) / (MIN + MAX) : (MAX - MIN) / (2.0 - MAX - MIN));\n" +
        "        \n" +
        "        //Compute hue\n" +
        "        float h = (MAX == color.r ? (color.g - color.b) / (MAX - MIN) : (MAX == color.g ? 2.0 + (color.b - color.r) / (MAX - MIN) : 4.0 + (color.r - color.g) / (MAX - MIN)));\n" +
        "        h /= 6.0;\n" +
        "        h = (h < 0.0 ? 1.0 + h : h);\n" +
        "        \n" +
        "        return vec3(h, s, l);\n" +
        "    }\n" +
        "    void main(){\n" +
        "        const float minY = 0.05;\n" +
        "        const float maxY = 1.0;\n" +
        "        vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
        "        vec4 hsv = vec4(rgb2hsl(color.rgb), color.a);\n" +
        "        float textureValue = (1.0 - hsv.g) * hsv.b;\n" +
        "        vec2 maxValueTextureCoordinate = vec2(0.5/maxWidth, 0.5/maxHeight);\n" +
        "        float maxValue = texture2D(inputImageTexture2, maxValueTextureCoordinate).r;\n" +
        "        maxValue = maxValue * scope;\n" +
        "        float value = pow(2.71828, log(minY / maxY) / (maxValue * (threshold - 1.0)) * textureValue + log(maxY) - log(minY / maxY)/ (threshold - 1.0) );\n" +
        "        value = clamp(value, 0.0, maxY);\n" +
        "        value = pow(value, 0.8)*maxIntensity;\n" +
        "        if (preMaskAvailable > 0) {\n" +
        "            vec4 preValue = texture2D(inputImageTexture1, textureCoordinate);\n" +
        "            value = value*0.7+preValue.r*0.15+preValue.g*0.1+preValue.b*0.05;\n" +
        "            gl_FragColor = vec4(value, preValue.r, preValue.g, preValue.b);\n" +
        "            return;\n" +
        "        }\n" +
        "        gl_FragColor = vec4(value);\n" +
        "}\n" +
        "\n"

    override fun drawSub() {
        // With no face set, the frame is neither cleared nor drawn.
        if (faceParameter == null) return
        GLES20.glViewport(0, 0, this.width, this.height)
        GLES20.glUseProgram(programHandle)
        // Uniforms are sent after glUseProgram because glUniform calls apply to the program
        // currently in use.
        passShaderValues()
        GLES20.glViewport(0, 0, getWidth(), getHeight())
        GLES20.glClearColor(
            backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha
        )
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        // faceArray[0] holds vertex positions and faceArray[1] the matching texture coordinates,
        // two floats per vertex, as the size-2 attribute pointers below read them.
        val vertexCoordinates = faceParameter!!.faceArray!![0]
        val texCoords = faceParameter!!.faceArray!![1]

        // Six floats make one triangle (three vertices of two floats each). So 12 floats give
        // count 2, and glDrawArrays draws 6 vertices; any leftover floats beyond a multiple of six
        // are not drawn.
        val count = vertexCoordinates.size / 6
        vertexByteBuffer = run {
            if (vertexByteBuffer == null) {
                vertexByteBuffer = ByteBuffer.allocateDirect(vertexCoordinates.size * 4)
            }

            vertexByteBuffer!!.clear()
            vertexByteBuffer!!.position(0)
            // Byte order is set before asFloatBuffer because the float view takes the byte
            // buffer's order when it is created. clear() resets position and limit so the whole
            // capacity is writable.
            vertexByteBuffer!!.order(ByteOrder.nativeOrder())
            vertexByteBuffer
        }

        vertexFloatBuffer = vertexByteBuffer!!.asFloatBuffer()
        vertexFloatBuffer!!.put(vertexCoordinates)

        // Rewinding after put makes GL read from the first float rather than from the end of the
        // written data.
        vertexFloatBuffer!!.position(0)
        // Set the correct vertex coordinates used
        GLES20.glVertexAttribPointer(
            positionHandle,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexFloatBuffer
        )
        // enable this data
        GLES20.glEnableVertexAttribArray(positionHandle)
        // Same reuse pattern as the vertex buffer. The let branch yields the non-null result of
        // order(), so the run branch runs only when the buffer does not exist yet.
        texCoordByteBuffer?.let {
            texCoordByteBuffer!!.clear()
            texCoordByteBuffer!!.position(0)
            texCoordByteBuffer!!.order(ByteOrder.nativeOrder())
        } ?: run {
            texCoordByteBuffer = ByteBuffer.allocateDirect(texCoords.size * 4)
            texCoordByteBuffer!!.clear()
            texCoordByteBuffer!!.position(0)
            texCoordByteBuffer!!.order(ByteOrder.nativeOrder())
        }

        texCoordFloatBuffer = texCoordByteBuffer!!.asFloatBuffer()
        texCoordFloatBuffer!!.put(texCoords)

        texCoordFloatBuffer!!.position(0)
        // Set the texture coordinates used
        GLES20.glVertexAttribPointer(
            texCoordHandle,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            texCoordFloatBuffer
        )
        // enable this data
        GLES20.glEnableVertexAttribArray(texCoordHandle)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count * 3)
        disableDrawArray()
    }

    override fun getFragmentShader(): String {
        return fragmentShaderSource
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        // Index 0 maps to inputImageTexture1 (previous mask) and index 1 to inputImageTexture2
        // (maximum value). Texture unit 0 is set through the inherited textureHandle.
        for (i in inputTextureHandles.indices) {
            inputTextureHandles[i] = GLES20.glGetUniformLocation(
                programHandle, "inputImageTexture${i+1}")
        }
        scopeHandle = GLES20.glGetUniformLocation(programHandle, scopeKey)
        thresholdHandle = GLES20.glGetUniformLocation(programHandle, thresholdKey)
        maxIntensityHandle = GLES20.glGetUniformLocation(programHandle, maxIntensityKey)
        preMaskAvailableHandle = GLES20.glGetUniformLocation(programHandle, preMaskAvailableKey)
        maxWidthHandle = GLES20.glGetUniformLocation(programHandle, maxWidthKey)
        maxHeightHandle = GLES20.glGetUniformLocation(programHandle, maxHeightKey)
    }

    override fun applyIntensity(intensity: Float) {
        // Only stores the value; the shader receives it at the next passShaderValues.
        maxIntensity = intensity
    }

    override fun onDrawFrame() {
        super.onDrawFrame()
    }

    override fun passShaderValues() {
        // Units 0, 1 and 2 carry the frame, the previous mask and the maximum-value texture. Both
        // extra textures are dereferenced with !! even when preMaskAvailable is 0, so they must be
        // assigned before the first draw.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in)
        GLES20.glUniform1i(textureHandle, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, preMaskTexture!!.textOutID)
        GLES20.glUniform1i(inputTextureHandles[0], 1)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maxValueTexture!!.textOutID)
        GLES20.glUniform1i(inputTextureHandles[1], 2)
        GLES20.glUniform1f(maxIntensityHandle, maxIntensity)
        GLES20.glUniform1i(preMaskAvailableHandle, preMaskAvailable)
        GLES20.glUniform1f(scopeHandle, scope)
        GLES20.glUniform1f(thresholdHandle, threshold)
        GLES20.glUniform1f(maxWidthHandle, maxWidth)
        GLES20.glUniform1f(maxHeightHandle, maxHeight)
    }
}
