/*
 * Loads face triangulations and per-vertex resource landmark tables from JSON assets on first use,
 * caches them in the object's fields, and turns tracked landmark arrays into vertex data for
 * drawing. A type code picks which triangulation and resource table to use. The builders walk the
 * triangulation's index list, three entries per triangle, and write three parallel float buffers
 * per vertex: a clip-space position in -1..1, a normalized 0..1 position and the matching resource
 * coordinate. Other helpers compute bounding rects and quads, edge midpoints, measures between the
 * two points the triangulation names left and right, and a weighted spread of some landmarks.
 * Callers must match the input layout: some methods read interleaved x,y pairs, while others read
 * planar arrays with all x values followed by all y values.
 */
package com.talvetra.doki.beauty2

import android.graphics.PointF
import android.graphics.RectF
import com.core.glcore.util.FileUtil
import com.core.glcore.util.JsonUtil
import com.talvetra.doki.AppContext
import com.talvetra.doki.ShaderLibrary
import com.talvetra.doki.media.entity.FaceParameter
import com.talvetra.doki.media.entity.FaceTriangulationEntity
import com.talvetra.doki.media.entity.LandMarksEntity
import java.io.InputStreamReader
import kotlin.math.pow

object FaceLandmarks {

    /**
     * Parsed triangulations stay null until the matching load function succeeds. After that they
     * are reused and never reloaded.
     */
    private var triangulation104: FaceTriangulationEntity?= null
    private var triangulation137: FaceTriangulationEntity?= null
    /**
     * Public, mutable resource tables. A load function only parses when its field is still null,
     * so a value set from outside is kept.
     */
    var resourceIndices104: LandMarksEntity?= null
    var resourceIndices137: LandMarksEntity?= null
    var lipTeethLandmarks: LandMarksEntity?= null

    /**
     * The when branches below compare against these codes by value at run time. Because they are
     * mutable fields, the branch taken follows their current values.
     */
    @JvmField
    var type104 = 1
    @JvmField
    var type137 = 2
    @JvmField
    var typeTeeth = 3
    private var triangulationPath104 = "triangulation/face_104.json"
    private var triangulationPath137 = "triangulation/face_137.json"

    @JvmStatic
    fun getTriangulation(type: Int): FaceTriangulationEntity? {
        // Only type104 selects the 104 triangulation. Every other code, including typeTeeth and
        // unknown ones, gets the 137 one.
        return when (type) {
            type104 -> {
                loadTriangulation104()
                triangulation104
            }
            type137, typeTeeth -> {
                loadTriangulation137()
                triangulation137
            }
            else -> {
                loadTriangulation137()
                triangulation137
            }
        }
    }

    fun getLandmarksEntity(type: Int): LandMarksEntity? {
        // Unknown codes fall back to the 104 table, while getTriangulation falls back to 137, so
        // the two getters differ for unknown codes.
        return when (type) {
            type104 -> {
                loadResourceIndices104()
                resourceIndices104
            }
            type137 -> {
                loadResourceIndices137()
                resourceIndices137
            }
            typeTeeth -> {
                loadLipTeeth()
                lipTeethLandmarks
            }
            else -> {
                loadResourceIndices104()
                resourceIndices104
            }
        }
    }

    fun getTriangulationPath(): String {
        return triangulationPath104
    }

    fun getTriangulationPath137(): String {
        return triangulationPath137
    }

    /**
     * 50 values read as 25 pairs of landmark numbers, all between 76 and 95.
     */
    @JvmField
    val lipIndices = arrayOf(
            76, 88, 77, 88, 77,89, 78,89,
            78, 90, 79,91, 79,90, 80,91,
            80, 90, 80,92, 81,91, 81,92,
            82, 92, 83,93,
            83, 92, 84,94, 84,93, 85,93,
            85, 94, 85,95,
            86, 95, 86,94, 86,88, 87,95,
            87, 88
    )


    private fun loadTriangulation104() {
        // AssetManager.open throws IOException when the asset is missing. The exception reaches
        // the caller, and the field stays null for the next attempt.
        if (triangulation104 == null) {
            triangulation104 = JsonUtil.getInstance().fromJson(InputStreamReader(AppContext.getContext().getAssets().open(triangulationPath104)), FaceTriangulationEntity::class.java)
        }
    }

    private fun loadTriangulation137() {
        if (triangulation137 == null) {
            triangulation137 = JsonUtil.getInstance().fromJson(InputStreamReader(AppContext.getContext().getAssets().open(triangulationPath137)), FaceTriangulationEntity::class.java)
        }
    }

    private fun loadResourceIndices104() {
        if (resourceIndices104 == null) {
            val landmarkJson = FileUtil.readStrFromAssert(AppContext.getContext(), "triangulation/face_resource_indices_104.json")
            // A null or empty read leaves the field null, so the next call retries the read.
            if (!landmarkJson.isNullOrEmpty()) {
                resourceIndices104 = JsonUtil.getInstance().fromJson(landmarkJson, LandMarksEntity::class.java)
            }
        }
    }

    private fun loadResourceIndices137() {
        if (resourceIndices137 == null) {
            val landmarkJson = FileUtil.readStrFromAssert(AppContext.getContext(), "triangulation/face_resource_indices_137.json")
            if (!landmarkJson.isNullOrEmpty()) {
                resourceIndices137 = JsonUtil.getInstance().fromJson(landmarkJson, LandMarksEntity::class.java)
            }
        }
    }

    private fun loadLipTeeth() {
        if (lipTeethLandmarks == null) {
            val landmarkJson = FileUtil.readStrFromAssert(AppContext.getContext(), "triangulation/lip_face_landmarks_teeth.json")
            if (!landmarkJson.isNullOrEmpty()) {
                lipTeethLandmarks = JsonUtil.getInstance().fromJson(landmarkJson, LandMarksEntity::class.java)
            }
        }
    }

    /**
     * Input is planar pixel coordinates: the first half holds every x, the second half every y.
     * Output is interleaved clip-space pairs with y flipped, so row 0 maps to 1. Example: width
     * 720 and x 540 give 540/720*2-1 = 0.5. A passed result must hold at least landmarks.size
     * floats, and with an odd size the last value is ignored.
     */
    fun toClipCoords(landmarks: FloatArray, width: Int, height: Int, result: FloatArray?): FloatArray {
        var result = result
        result = result ?: FloatArray(landmarks.size)
        val halfLength = landmarks.size / 2
        for (i in 0 until halfLength) {
            val x = landmarks[i]
            val y = landmarks[i + halfLength]
            result[i * 2] = x / width * 2f - 1f
            result[i * 2 + 1] = -(y / height * 2f - 1f)
        }
        return result
    }

    /**
     * Takes the same planar input as toClipCoords but maps into 0..1 with y flipped: height 1280
     * and y 320 give 1-0.25 = 0.75.
     */
    @JvmStatic
    fun normalizeLandmarks(landmarks: FloatArray, width: Int, height: Int, result: FloatArray?): FloatArray {
        var result = result
        result = result ?: FloatArray(landmarks.size)
        val halfLength = landmarks.size / 2
        for (i in 0 until halfLength) {
            val x = landmarks[i]
            val y = landmarks[i + halfLength]
            result[i * 2] = x / width
            result[i * 2 + 1] = 1f - y / height
        }
        return result
    }

    /**
     * Input here is interleaved normalized pairs, with point n at [2n] and [2n+1]. For each
     * index-list entry, slot k gets the point, its 2p-1 clip value on both axes (no y flip, unlike
     * buildFilteredTriangleArrays) and the resource coordinate of the same vertex. Example: entry
     * 5 reads [10] and [11], and x 0.25 gives clip -0.5. Returns empty when either asset is
     * unavailable. A reused result needs three buffers of indexes.size*2 floats.
     */
    @JvmStatic
    fun buildTriangleVertices(pointlandmarks104: FloatArray, type: Int, result: Array<FloatArray>?): Array<FloatArray> {
        var result = result
        val triangulation = getTriangulation(type)
        val resourceEntity = getLandmarksEntity(type)
        if (triangulation == null || resourceEntity == null) {
            return arrayOf<FloatArray>()
        }
        result = result ?: arrayOf(FloatArray(triangulation.indexes!!.size * 2), FloatArray(triangulation.indexes!!.size * 2), FloatArray(triangulation.indexes!!.size * 2))
        val clipBuffer = result[0]
        val normalizedBuffer = result[1]
        val resourceBuffer = result[2]
        var index = 0
        for (i in 0 until triangulation.indexes!!.size) {
            val pointX = pointlandmarks104[triangulation.indexes!![i] * 2 + 0]
            val pointY = pointlandmarks104[triangulation.indexes!![i] * 2 + 1]
            // index advances together with i, so this is the same vertex number used for the
            // point.
            val resIndex = triangulation.indexes!![index].toInt()
            normalizedBuffer[index * 2] = pointX
            normalizedBuffer[index * 2 + 1] = pointY
            clipBuffer[index * 2 + 0] = 2f * pointX - 1f
            clipBuffer[index * 2 + 1] = 2f * pointY - 1f
            resourceBuffer[index * 2 + 0] = resourceEntity.landmarks!![resIndex * 2 + 0]
            resourceBuffer[index * 2 + 1] = resourceEntity.landmarks!![resIndex * 2 + 1]
            index++
        }
        return result
    }

    /**
     * Reads pointLandMark137 as interleaved pairs and uses point 83 ([166], [167]) as anchor. Each
     * of the first 22 points goes through ShaderLibrary.scaleAround with the anchor coordinate,
     * its own coordinate and 1.2, and *2-1 then maps that to clip space. Buffers are planar, with
     * x in slots 0..21 and y in 22..43. Normalized y is flipped, clip y is not, and resource
     * values use the table's own point 83 as anchor.
     */
    fun buildMeshFromParameter(parameter: FaceParameter?, ratioWidth: Float, ratioHeight: Float) : Array<FloatArray> {
        if (parameter == null) {
            return arrayOf<FloatArray>()
        }
        val pointlandmarks137 = parameter.pointLandMark137 ?: return arrayOf<FloatArray>()
        val resourceEntity = getLandmarksEntity(type137) ?: return arrayOf<FloatArray>()
        val resourceLandmarks = resourceEntity.landmarks ?: return arrayOf<FloatArray>()
        val clipBuffer = FloatArray(44)
        val normalizedBuffer = FloatArray(44)
        val resourceBuffer = FloatArray(44)
        // The buffers are filled but an empty array is returned.
        for (i in 0..21) {
            val pointX = pointlandmarks137[166]
            val pointY = pointlandmarks137[167]

            clipBuffer[i] = ShaderLibrary.scaleAround(pointX, pointlandmarks137[i * 2], 1.2f) * 2 - 1
            clipBuffer[22 + i] = ShaderLibrary.scaleAround(pointY, pointlandmarks137[i * 2 + 1], 1.2f) * 2 - 1
            normalizedBuffer[i] = ShaderLibrary.scaleAround(pointX, pointlandmarks137[i * 2], 1.2f)
            normalizedBuffer[22 + i] = 1f - ShaderLibrary.scaleAround(pointY, pointlandmarks137[i * 2 + 1], 1.2f)
            resourceBuffer[i] = ShaderLibrary.scaleAround(resourceLandmarks[166], resourceLandmarks[i * 2], 1.2f)
            resourceBuffer[22 + i] = ShaderLibrary.scaleAround(resourceLandmarks[167], resourceLandmarks[i * 2 + 1], 1.2f)
        }
        return arrayOf<FloatArray>()
    }

    /**
     * target holds triangle numbers, where triangle t covers index entries 3t..3t+2. With
     * filterNot true the listed triangles are dropped; with false only they are kept. Output is
     * sized from target.size, so target must hold distinct numbers that exist in the
     * triangulation. Example: with 30 entries, target [2, 5] and false give entries 6..8 and
     * 15..17, while true gives the other 24.
     */
    fun filterIndices(target: ShortArray, filterNot: Boolean, type: Int = type137): ShortArray {
        val triangulation = getTriangulation(type)
        val indexCount = if (filterNot) {
            triangulation!!.indexes!!.size - target.size * 3
        } else {
            target.size * 3
        }
        // Each membership check below scans target linearly.
        val output = ShortArray(indexCount)
        var write = 0
        for ((idx, vertex) in triangulation!!.indexes!!.withIndex()) {
            val keep = if (filterNot) {
                (idx / 3).toShort() !in target
            } else {
                (idx / 3).toShort() in target
            }
            if (keep) {
                output[write++] = vertex
            }
        }
        return output
    }

    /**
     * Applies the same triangle filter as filterIndices and packs only kept vertices from slot 0.
     * Unlike buildTriangleVertices, both clip and normalized y are flipped: y 0.25 gives clip 0.5
     * and normalized 0.75. Only a missing resource table returns empty; the triangulation is
     * unwrapped with !!, so it must be loadable.
     */
    fun buildFilteredTriangleArrays(pointlandmarks: FloatArray, targetArray: ShortArray, filterNot: Boolean, type: Int = type104, result: Array<FloatArray>?): Array<FloatArray> {
        var result = result
        val triangulation = getTriangulation(type)
        val resourceEntity = getLandmarksEntity(type)
        if (resourceEntity == null) {
            return arrayOf<FloatArray>()
        }

        val indexCount = if (filterNot) {
            triangulation!!.indexes!!.size - targetArray.size * 3
        } else {
            targetArray.size * 3
        }
        // Each buffer needs indexCount * 2 floats.
        result = result ?: arrayOf(FloatArray(indexCount * 2), FloatArray(indexCount * 2), FloatArray(indexCount * 2))
        val clipBuffer = result[0]
        val normalizedBuffer = result[1]
        val resourceBuffer = result[2]
        var count = 0
        for ((idx, index) in triangulation!!.indexes!!.withIndex()) {
            val keep = if (filterNot) {
                (idx / 3).toShort() !in targetArray
            } else {
                (idx / 3).toShort() in targetArray
            }
            if (keep) {
                val pointX = pointlandmarks[index * 2 + 0]
                val pointY = pointlandmarks[index * 2 + 1]
                // This is the same value as index, read again from the list.
                val resIndex = triangulation.indexes!![idx].toInt()
                clipBuffer[count * 2 + 0] = 2f * pointX - 1f
                clipBuffer[count * 2 + 1] = -(2f * pointY - 1f)
                normalizedBuffer[count * 2 + 0] = pointX
                normalizedBuffer[count * 2 + 1] = 1f - pointY
                resourceBuffer[count * 2 + 0] = resourceEntity.landmarks!![resIndex * 2 + 0]
                resourceBuffer[count * 2 + 1] = resourceEntity.landmarks!![resIndex * 2 + 1]
                count++
            }
        }
        return result
    }

    /**
     * Keeps the interleaved pairs whose point number (idx/2) is listed in regionIndices and takes
     * their bounding box. Rect 0 maps each edge with 2v-1, and rect 1 keeps raw values, with no y
     * flip in either. Example: x from 0.25 to 0.75 gives rect 0 left -0.5, right 0.5. If nothing
     * matches, the loops do not run and both rects get the start values. A reused result needs at
     * least two RectF.
     */
    @JvmStatic
    fun computeRegionRects(pointlandmarks104: FloatArray, regionIndices: ShortArray, result: Array<RectF>?): Array<RectF> {
        val regionCoords = ArrayList<Float>()
        for ((idx, coord) in pointlandmarks104.withIndex()) {
            if ((idx / 2).toShort() in regionIndices) {
                regionCoords.add(coord)
            }
        }
        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxX = Float.MIN_VALUE
        var maxY = Float.MIN_VALUE
        for (i in 0 until regionCoords.size / 2) {
            minX = minX.coerceAtMost(regionCoords[i * 2])
            maxX = maxX.coerceAtLeast(regionCoords[i * 2])
            minY = minY.coerceAtMost(regionCoords[i * 2 + 1])
            maxY = maxY.coerceAtLeast(regionCoords[i * 2 + 1])
        }
        val outputRects = result ?: Array(2) { RectF() }
        outputRects[0].set(minX.sliceX(), minY.sliceY(), maxX.sliceX(), maxY.sliceY())
        // Recomputes the same box over the same coordinates; only the mapping at the set call
        // differs.
        minX = Float.MAX_VALUE
        minY = Float.MAX_VALUE
        maxX = Float.MIN_VALUE
        maxY = Float.MIN_VALUE
        for (i in 0 until regionCoords.size / 2) {
            minX = minX.coerceAtMost(regionCoords[i * 2])
            maxX = maxX.coerceAtLeast(regionCoords[i * 2])
            minY = minY.coerceAtMost(regionCoords[i * 2 + 1])
            maxY = maxY.coerceAtLeast(regionCoords[i * 2 + 1])
        }
        outputRects[1].set(minX.sliceX1(), minY.sliceY1(), maxX.sliceX1(), maxY.sliceY1())
        return outputRects
    }

    /**
     * Takes one interleaved normalized array per face and bounds all of them together. The result
     * is two quads with corners ordered left-top, left-bottom, right-top, right-bottom: index 0 in
     * clip space and index 1 in 0..1, both with y flipped. Example: left 0.2 and top 0.1 give uv
     * (0.2, 0.9) and clip (-0.6, 0.8). Throws on an empty outer array.
     */
    fun computeNormalizedBounds(pointlandmarks104s: Array<FloatArray>): Array<FloatArray> {
        val boundsArrays = Array<FloatArray>(2) { FloatArray(8) }
        val clipBounds = FloatArray(8)
        val uvBounds = FloatArray(8)

        if(pointlandmarks104s.size == 0) {
            throw IllegalArgumentException("104点为空")
        }
        // These start values cap min at 1 and floor max at -1. If every inner array is empty, they
        // pass through unchanged.
        var minX  = 1f
        var minY   = 1f
        var maxX = -1f
        var maxY = -1f

        for(landmarks in pointlandmarks104s) {
            for(j in 0 until landmarks.size / 2) {
                minX = minX.coerceAtMost(landmarks[j * 2])
                minY = minY.coerceAtMost(landmarks[j * 2 + 1])
                maxX = maxX.coerceAtLeast(landmarks[j * 2])
                maxY = maxY.coerceAtLeast(landmarks[j * 2 + 1])
            }
        }
        var left = minX
        var top = minY
        var right = maxX
        var bottom = maxY
        uvBounds[0] = left
        uvBounds[1] = 1f - top
        uvBounds[2] = left
        uvBounds[3] = 1f - bottom
        uvBounds[4] = right
        uvBounds[5] = 1f - top
        uvBounds[6] = right
        uvBounds[7] = 1f - bottom

        clipBounds[0] = 2f * left - 1
        clipBounds[1] = -(2f * top - 1)
        clipBounds[2] = 2f * left - 1
        clipBounds[3] = -(2f * bottom - 1)
        clipBounds[4] = 2f * right - 1
        clipBounds[5] = -(2f * top - 1)
        clipBounds[6] = 2f * right - 1
        clipBounds[7] = -(2f * bottom - 1)

        boundsArrays[0] = clipBounds
        boundsArrays[1] = uvBounds

        return boundsArrays
    }

    /**
     * Gives the same output as computeNormalizedBounds, but each face array is planar pixel
     * coordinates, and the box is divided by width and height before mapping. Example: width 720
     * and minX 144 give left 0.2 and clip x -0.6.
     */
    fun computePixelBounds(landmarks104: Array<FloatArray>, width: Int, height: Int): Array<FloatArray> {
        val boundsArrays = Array(2) { FloatArray(8) }
        val windowBounds = FloatArray(8)
        val screenBounds = FloatArray(8)

        if(landmarks104.size == 0) {
            throw IllegalArgumentException("104点为空")
        }
        // Taken from the first face only, so each face array must match the first one's size for
        // its y values to line up.
        val pointCount = landmarks104[0].size / 2

        // Starting min at width and height caps the left and top edges at the frame size.
        var minX = width.toFloat()
        var minY = height.toFloat()
        var maxX = -1f
        var maxY = -1f

        for(points in landmarks104) {
            for(idx in 0 until points.size/ 2) {
                minX = minX.coerceAtMost(points[idx])
                minY = minY.coerceAtMost(points[idx +  pointCount])
                maxX = maxX.coerceAtLeast(points[idx])
                maxY = maxY.coerceAtLeast(points[idx + pointCount])
            }
        }
        var left = minX / width
        var top = minY / height
        var right = maxX / width
        var bottom = maxY / height
        screenBounds[0] = left
        screenBounds[1] = 1f - top
        screenBounds[2] = left
        screenBounds[3] = 1f - bottom
        screenBounds[4] = right
        screenBounds[5] = 1f - top
        screenBounds[6] = right
        screenBounds[7] = 1f - bottom
        windowBounds[0] = 2f * left - 1
        windowBounds[1] = -(2f * top - 1)
        windowBounds[2] = 2f * left - 1
        windowBounds[3] = -(2f * bottom - 1)
        windowBounds[4] = 2f * right - 1
        windowBounds[5] = -(2f * top - 1)
        windowBounds[6] = 2f * right - 1
        windowBounds[7] = -(2f * bottom - 1)

        boundsArrays[0] = windowBounds
        boundsArrays[1] = screenBounds

        return boundsArrays
    }

    /**
     * indices holds pairs of point numbers, each pair an edge, and the points are interleaved.
     * Each edge yields its midpoint with y written as 1 - y. Example: (0.2, 0.2) and (0.4, 0.4)
     * give (0.3, 0.7). An odd indices length drops the last value.
     */
    @JvmStatic
    fun computeEdgeMidpoints(indices: ShortArray, pointLandMark: FloatArray): FloatArray {
        val edgeCount = indices.size / 2
        val halfLength = pointLandMark.size / 2
        val result = FloatArray(edgeCount * 2)
        for (i in 0 until edgeCount) {
            val startIndex = indices[i * 2 + 0]
            val endIndex = indices[i * 2 + 1]
            val startPoint = pointLandMark[startIndex * 2] to pointLandMark[startIndex * 2 + 1]
            val endPoint = pointLandMark[endIndex * 2] to pointLandMark[endIndex * 2 + 1]
            val midPoint = ((startPoint.first + endPoint.first) * 0.5f) to ((startPoint.second + endPoint.second) * 0.5f)
            result[i * 2 + 0] = midPoint.first
            result[i * 2 + 1] = 1 - midPoint.second
        }
        return result
    }

    /**
     * Reads triangulation104 straight from its field without loading, so it returns the input
     * unchanged until something has loaded the 104 triangulation. The array is planar with 104
     * points: x of point n at n, y at n+104. Values at left..right (x) and
     * left+landmarks..right+landmarks (y) move to c + w(v - c), where c is the midpoint of points
     * 0 and 18 and w is at least 1, so they spread outward. All other values are copied.
     */
    fun smoothLandmarks(landmarks104: FloatArray?, result: FloatArray?): FloatArray? {
        var result: FloatArray? = result
        if (landmarks104 == null || landmarks104.size == 0) {
            return landmarks104
        }
        val triangulation = triangulation104 ?: return landmarks104
        val startIndex = triangulation.left
        val endIndex = triangulation.right
        val pointCount = triangulation.landmarks
        val leftEye = landmarks104[0] to landmarks104[104]
        val rightEye = landmarks104[18] to landmarks104[122]
        val eyeCenter = ((leftEye.first + rightEye.first) / 2f) to ((leftEye.second + rightEye.second) / 2f)
        result = result ?: FloatArray(landmarks104.size)
        for (i in landmarks104.indices) {
            val x = landmarks104[i]
            // Outside the x range, a value in the matching y range is blended with the center y;
            // any other value is copied.
            result[i] = if (startIndex > i || endIndex < i) {
                if (i <= endIndex + pointCount && i >= startIndex + pointCount) {
                    val inWeight = getFalloffWeight(i - pointCount)
                    ((1 - inWeight) * eyeCenter.second + inWeight * x).toFloat()
                } else {
                    x
                }
            } else {
                // The weight uses the absolute index i, not i - left. Example: i 4 gives w 1.06,
                // so center x 0.5 and x 0.3 give 0.5 + 1.06 * (-0.2) = 0.288.
                val inWeight = getFalloffWeight(i)
                ((1 - inWeight) * eyeCenter.first + inWeight * x).toFloat()
            }
        }
        return result
    }

    /**
     * The weight is 1.12 at indices 0 and 18 and falls by 0.015 per step to 1.0 at 8, 9 and 10.
     * Indices above 9 mirror through 18 - index. Past 18 the weight keeps rising: 20 gives 1.15.
     */
    private fun getFalloffWeight(index: Int): Double {
        var index = index
        if (index >= 9) {
            if (index <= 9) {
                return 1.0
            }
            index = 18 - index
        }
        return 1.0 + (1 - index / 8.0) * 0.12
    }

    /**
     * Uses the planar layout: triangulation.left and right are point numbers whose x sits at that
     * position and whose y sits at that position plus landmarks. Returns the average of the two
     * points, and throws IllegalArgumentException for null or empty input or a missing
     * triangulation.
     */
    fun getEyeMidpoint(landmarks104: FloatArray?, type: Int = type104): PointF {
        val triangulation = getTriangulation(type)
        if (landmarks104 == null || landmarks104.size == 0 || triangulation == null) {
            throw IllegalArgumentException("104点为空")
        }
        val midPoint = PointF()
        midPoint.x = (landmarks104[triangulation.left] + landmarks104[triangulation.right]) / 2.0f
        midPoint.y = (landmarks104[triangulation.left + triangulation.landmarks] + landmarks104[triangulation.right + triangulation.landmarks]) / 2.0f
        return midPoint
    }

    /**
     * Uses the same planar lookup as getEyeMidpoint and returns the straight-line distance times
     * ratio: differences 3 and 4 give 5 * ratio.
     */
    fun getInterocularDistance(landmarks104: FloatArray, faceTriangulationEntity: FaceTriangulationEntity?, ratio: Float): Float {
        if (landmarks104.size == 0 || faceTriangulationEntity == null) {
            throw IllegalArgumentException("104点为空")
        }
        val leftEyeX = landmarks104[faceTriangulationEntity.left]
        val leftEyeY = landmarks104[faceTriangulationEntity.left + faceTriangulationEntity.landmarks]
        val rightEyeX = landmarks104[faceTriangulationEntity.right]
        val rightEyeY = landmarks104[faceTriangulationEntity.right + faceTriangulationEntity.landmarks]
        val xDiff = leftEyeX - rightEyeX
        val yDiff = leftEyeY - rightEyeY
        return (Math.sqrt(xDiff.toDouble().pow(2) + yDiff.toDouble().pow(2)) * ratio).toFloat()
    }

    /**
     * Scales around 0, unlike centerScaledY.
     */
    private fun Float.scaledY(ratioHeight: Float): Float {
        return this * ratioHeight
    }

    /**
     * Maps 0..1 to -1..1 with no flip: 0.25 gives -0.5.
     */
    private fun Float.sliceX():Float {
       return this * 2 - 1
    }

    private fun Float.sliceY():Float {
        return this * 2  - 1
    }

    /**
     * Identity, so computeRegionRects' second rect keeps its raw values.
     */
    private fun Float.sliceX1():Float {
        return this
    }

    private fun Float.sliceY1():Float {
        return this
    }

    /**
     * Scales around 0.5, which stays fixed: ratio 2 maps 0.75 to 1.0 and 0.25 to 0.0.
     */
    private fun Float.centerScaledX(ratioWidth: Float): Float {
        return this * ratioWidth - (ratioWidth - 1) / 2
    }

    private fun Float.centerScaledY(ratioHeight: Float): Float {
        return this * ratioHeight - (ratioHeight - 1) / 2
    }

    private fun Float.scaledX(ratioWidth: Float): Float {
        return this * ratioWidth
    }
}
