/*
 * Holds the source and destination point arrays of a warp mesh; drawWarp uses src as texture
 * coordinates and dst as positions, two floats per vertex.
 */
package com.talvetra.doki.filter.warp

class WarpPoint(private var srcPoints: FloatArray? = null, private var dstPoint: FloatArray? = null) {
    /**
     * Compares array contents rather than references, with hashCode matching.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WarpPoint

        if (!srcPoints.contentEquals(other.srcPoints)) return false
        if (!dstPoint.contentEquals(other.dstPoint)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = srcPoints.contentHashCode()
        result = 31 * result + dstPoint.contentHashCode()
        return result
    }

    fun getSrcPoints(): FloatArray? {
        return srcPoints
    }

    fun getDstPoints(): FloatArray? {
        return dstPoint
    }

    /**
     * Defaults pass the current array references, so the new instance shares them unless
     * replacements are given.
     */
    fun copyWith(src: FloatArray? = srcPoints, dst: FloatArray? = dstPoint) = WarpPoint(src, dst)

    /**
     * Same value as getDstPoints; drawSub and drawWarp use this form for their null checks.
     */
    fun getDstPointsOrNull() = dstPoint

    fun getSrcPointsOrNull() = srcPoints

    fun setDstPoints(dstPoints: FloatArray?) {
        this.dstPoint = dstPoints
    }

    fun setSrcPoints(srcPoints: FloatArray?) {
        this.srcPoints = srcPoints
    }

    override fun toString(): String {
        return "WarpPoint(srcPoints=${srcPoints.contentToString()}, dstPoint=${dstPoint.contentToString()})"
    }
}
