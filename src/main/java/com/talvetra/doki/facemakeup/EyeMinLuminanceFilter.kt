/*
 * Builds a fragment-shader pass that reduces eye sample points of the input texture to one
 * luminance value per half of the output: each pixel holds the third-smallest luma among that
 * half's points. The point count comes from the 104-point triangulation's eyesSamplePoint list.
 * Each frame, computeEdgeMidpoints combines that list with the current face's landmarks to give
 * the coordinates. Uniform locations are found in initShaderHandles and filled in
 * passShaderValues, so faceParameter must be set before drawing for any points to be uploaded.
 */
package com.talvetra.doki.facemakeup

import android.opengl.GLES20
import com.talvetra.doki.beauty2.FaceLandmarks
import com.talvetra.doki.media.entity.FaceParameter

/**
 * 用于产生眼睛最小亮度的tex
 */
class EyeMinLuminanceFilter : project.android.imageprocessing.group.Filter() {

    companion object {
        private var samplePointUniformName = "samplePoint"
        private var dimensionUniformName = "dimension"
        private var pointCountUniformName = "pointCount"
        /**
         * eyesSamplePoint stores flat x,y pairs, so half its length is the point count; it is read
         * once when the class loads and also sizes the shader's samplePoint array.
         */
        private val eyePointCount = FaceLandmarks
            .getTriangulation(FaceLandmarks.type104)!!.eyesSamplePoint!!.size / 2

        fun getEyePointCount() = eyePointCount

        fun getDimensionUniformName() = dimensionUniformName

        fun getPointCountUniformName() = pointCountUniformName

        fun getSamplePointUniformName() = samplePointUniformName
    }

    var samplePointHandle = 0
    var extraHandle = 0
    var dimensionHandle = 0
    var pointCountHandle = 0
    /**
     * Stride between points in the flat samplePoint array: the shader reads x at dimension*i and y
     * at dimension*i+1, so it must match the x,y layout.
     */
    var dimension = 2
    var faceParameter: FaceParameter? = null

    /**
     * textureCoordinate.y splits the output into two halves, each scanning its own half of the
     * points: with pointCount 20, y below 0.5 reads points 0 to 9 and the rest reads 10 to 19, and
     * with an odd count the last point is skipped. minValues starts at 1.1, above any luma the
     * Rec. 601 weights can give, so the first samples always enter. The loop keeps the three
     * smallest values ordered x ≤ y ≤ z and writes z, which stays 1.1 if a half has fewer than
     * three points.
     */
    val fragmentShaderCode =
        "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float samplePoint[" + (eyePointCount * 2) + "];\n" +
                "uniform int dimension;\n" +
                "uniform int pointCount;\n" +
                "void main(){\n" +
                "  int pointsCountPerPass = pointCount / 2;\n" +
                "  int passIdx = int(textureCoordinate.y * 2.0);\n" +
                "  int indexOffset = passIdx * pointsCountPerPass;\n" +
                "  vec3 minValues = vec3(1.1);\n" +
                "  const vec3 lumCoeff = vec3(0.299, 0.587, 0.114);//常量\n" +
                "    for (int i = indexOffset; i < pointsCountPerPass + indexOffset; i++) {\n" +
                "        vec2 samplePoint = vec2(samplePoint[dimension * i], samplePoint[dimension * i + 1]);\n" +
                "        vec4 sampleColor = texture2D(inputImageTexture0, samplePoint);\n" +
                "        float value = dot(sampleColor.rgb, lumCoeff);\n" +
                "        if (value < minValues.z) {\n" +
                "            if (value < minValues.y) {\n" +
                "                if (value < minValues.x) {\n" +
                "                    minValues.z = minValues.y;\n" +
                "                    minValues.y = minValues.x;\n" +
                "                    minValues.x = value;\n" +
                "                } else {\n" +
                "                    minValues.z = minValues.y;\n" +
                "                    minValues.y = value;\n" +
                "                  }\n" +
                "                } else {\n" +
                "                    minValues.z = value;\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "  gl_FragColor = vec4(minValues.z);\n" +
                "}\n"

    override fun getFragmentShader() = fragmentShaderCode

    override fun initShaderHandles() {
        super.initShaderHandles()
        samplePointHandle = GLES20.glGetUniformLocation(programHandle, samplePointUniformName)
        dimensionHandle = GLES20.glGetUniformLocation(programHandle, dimensionUniformName)
        pointCountHandle = GLES20.glGetUniformLocation(programHandle, pointCountUniformName)
    }

    override fun onDrawFrame() {
        super.onDrawFrame()
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // Without a face or its 104 landmarks nothing is uploaded, and the uniforms keep whatever
        // values the program last held.
        faceParameter?.let {
            if (it.pointLandMark104 != null) {
                val triangulation = FaceLandmarks
                    .getTriangulation(FaceLandmarks.type104)!!
                val fs = FaceLandmarks.computeEdgeMidpoints(
                    triangulation.eyesSamplePoint!!,
                    faceParameter!!.pointLandMark104!!
                )
                GLES20.glUniform1i(pointCountHandle, eyePointCount)
                GLES20.glUniform1i(dimensionHandle, dimension)
                // fs must hold eyePointCount pairs (eyePointCount * 2 floats) or more; the shader
                // reads no further than that.
                GLES20.glUniform1fv(samplePointHandle, fs!!.size, fs, 0)
            }
        }
    }
}
