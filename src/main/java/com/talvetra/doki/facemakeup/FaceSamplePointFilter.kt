/*
 * Reduces the lip region of the input frame to one number on the GPU. The fragment shader samples
 * the input at each lip point and scores it by (1 − saturation) × lightness, the same per-pixel
 * score FaceMaskFilter uses. It writes the maximum score to every channel of every output pixel.
 * The length of the uniform array is fixed in the shader source at construction, from the
 * triangulation for FaceLandmarks.type104. passShaderValues recomputes the point coordinates from
 * the current landmarks each frame. initWithGLContext must run first so the uniform handles are
 * valid.
 */
package com.talvetra.doki.facemakeup

import android.opengl.GLES20
import com.talvetra.doki.beauty2.FaceLandmarks
import com.talvetra.doki.media.entity.FaceParameter
import com.talvetra.doki.media.entity.FaceTriangulationEntity
import project.android.imageprocessing.group.Filter as b

class FaceSamplePointFilter : b() {

    // Uniform names used by the fragment shader
    companion object ShaderKeys {
        val pointsCountKey = "pointsCount"
        val samplePointsKey = "samplePoints"
        val dimensionKey = "dimension"
    }

    var faceParameter : FaceParameter? = null
    var pointsCountHandle : Int = GLES20.GL_NONE
    var samplePointsHandle : Int = GLES20.GL_NONE
    var dimensionHandle : Int = GLES20.GL_NONE
    var lipsPointCount: Int = 0
    var samplePoints: FloatArray? = null
    /**
     * Floats per point in samplePoints. The shader reads point i at indices dimension·i and
     * dimension·i + 1, so with 2 the point i = 4 sits at indices 8 and 9.
     */
    var dimension : Int = 2
    /**
     * Declared length of the samplePoints uniform array. The shader loop reads up to dimension ×
     * pointsCount floats, which must fit within this length.
     */
    val samplePointCount : Int
    val fragmentShaderSource : String

    init {
        val faceTriangulationEntity : FaceTriangulationEntity =
            FaceLandmarks.getTriangulation(FaceLandmarks.type104)!!
        // Computed once here because GLSL uniform array sizes must be constants, so the number is
        // written into the source string below.
        samplePointCount = faceTriangulationEntity.indexes!!.size / 2
        fragmentShaderSource =  "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform int pointsCount;\n" +
                "uniform float samplePoints[${samplePointCount}];\n" +
                "uniform int dimension;\n" +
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
                "    }" +
                "void main(){\n" +
                "    float maxValue = 0.0;\n" +
                "    for(int i = 0; i < pointsCount; i++) {\n" +
                "        vec2 samplePoint = vec2(samplePoints[dimension * i], samplePoints[dimension * i + 1]);\n" +
                "        vec4 sampleColor = texture2D(inputImageTexture0, samplePoint);\n" +
                "        vec4 sampleHSV = vec4(rgb2hsl(sampleColor.rgb), sampleColor.a);\n" +
                "        float value = (1.0 - sampleHSV.g) * sampleHSV.b;\n" +
                "        maxValue = max(maxValue, value);\n" +
                "    }\n" +
                "\tgl_FragColor = vec4(maxValue);\n" +
                "}\n"
    }


    override fun getFragmentShader(): String {
        return fragmentShaderSource
    }

    /**
     * The lookups depend on programHandle, so they come after the super call.
     */
    override fun initWithGLContext() {
        super.initWithGLContext()
        pointsCountHandle = GLES20.glGetUniformLocation(programHandle, pointsCountKey)
        samplePointsHandle = GLES20.glGetUniformLocation(programHandle, samplePointsKey)
        dimensionHandle = GLES20.glGetUniformLocation(programHandle, dimensionKey)
    }

    override fun onDrawFrame() {
        super.onDrawFrame()
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // When the face or its landmarks are missing, no uniforms are sent. The program then keeps
        // the pointsCount and samplePoints it last received.
        faceParameter?.let { faceParameter ->
            faceParameter.pointLandMark104?.let {
                val faceTriangulationEntity : FaceTriangulationEntity =
                    FaceLandmarks.getTriangulation(FaceLandmarks.type104)!!
                // Lip sample coordinates taken from the current landmarks
                samplePoints = FaceLandmarks.computeEdgeMidpoints(
                    faceTriangulationEntity.lipsSample!!, this.faceParameter!!.pointLandMark104!!)
                // The loop bound sent to the shader is half the size of lipIndices, taken
                // separately from samplePoints.size.
                lipsPointCount = FaceLandmarks.lipIndices.size / 2
                GLES20.glUniform1i(pointsCountHandle, lipsPointCount)
                GLES20.glUniform1i(dimensionHandle, dimension)
                // For an array uniform, the count is the number of elements, here every float in
                // samplePoints.
                GLES20.glUniform1fv(samplePointsHandle, samplePoints!!.size, samplePoints, 0)
            }
        }
    }
}
