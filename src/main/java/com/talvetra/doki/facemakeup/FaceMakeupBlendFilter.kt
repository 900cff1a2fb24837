/*
 * Rebuilds the group's shader programs from one makeup layer, creating one face blend program per
 * resource name listed in the layer's metadata. Each program is given a mesh and mode chosen from
 * the layer's landmark type, then the blend mode, the landmark type and an image loaded from the
 * layer path.
 */
package com.talvetra.doki.facemakeup

import com.talvetra.doki.beauty2.FaceLandmarks
import com.talvetra.doki.filter.basic.MakeupGroupFilter
import com.talvetra.doki.filter.beauty.program.FaceBlendProgram
import com.talvetra.doki.media.entity.MakeupLayer
import com.talvetra.doki.media.entity.MetaDataConstants
import java.util.Locale

open class FaceMakeupBlendFilter : MakeupGroupFilter() {
    override fun applyMakeupLayer(makeupLayer: MakeupLayer?) {
        // Earlier programs are released first, so a null layer or metadata without resource names
        // leaves the group with no programs.
        releasePrograms()
        if (makeupLayer != null) {
            val metaData = makeupLayer.metaData
            if (metaData?.resourceNames != null) {
                metaData.resourceNames!!
                    .forEach {
                        val blendProgram = FaceBlendProgram(
                            if (metaData.parameters!!.landmarksType!!.lowercase(Locale.getDefault()) == MetaDataConstants.LANDMARK_TYPE_FACE) {
                                // A landmark type that lowercases to LANDMARK_TYPE_FACE takes the
                                // 137-point triangulation, and any other value takes the 104-point
                                // one; the same test below picks the matching mode.
                                FaceLandmarks.getTriangulation(FaceLandmarks.type137)!!.indexes!!
                            } else {
                                FaceLandmarks.getTriangulation(FaceLandmarks.type104)!!.indexes!!
                            },
                            if (metaData.parameters!!.landmarksType!!.lowercase(Locale.getDefault()) == MetaDataConstants.LANDMARK_TYPE_FACE) {
                                FaceBlendProgram.mode137
                            } else {
                                FaceBlendProgram.mode104
                            }
                        )
                        // The parameters, blendMode and landmarksType are asserted non-null, so a
                        // missing one throws inside the loop after earlier programs were already
                        // added.
                        blendProgram.setBlendMode(metaData.parameters!!.blendMode!!)
                        blendProgram.setLandmarkType(metaData.parameters!!.landmarksType!!)
                        // No separator is inserted between the layer path and the resource name.
                        blendProgram.loadImagePath(makeupLayer.path + it)
                        addProgram(blendProgram)
                    }
            }
        }
    }
}
