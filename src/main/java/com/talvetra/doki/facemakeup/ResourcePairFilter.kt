/*
 * Builds pupil colour passes from a MakeupLayer: for each resource name it adds one
 * PupilColorFilter with left true and one with left false. Both load makeupLayer.path, the
 * platform separator and that name. Three names give six programs, added left then right for each
 * name.
 */
package com.talvetra.doki.facemakeup

import com.talvetra.doki.eyefilter.PupilColorFilter
import com.talvetra.doki.media.entity.MakeupLayer
import java.io.File

class ResourcePairFilter : com.talvetra.doki.filter.basic.MakeupGroupFilter(){

    override fun applyMakeupLayer(makeupLayer: MakeupLayer?) {
        releasePrograms()

        if (makeupLayer==null || makeupLayer.metaData==null || makeupLayer.metaData!!.resourceNames==null
            || makeupLayer.metaData!!.parameters == null){
            return
        }
        val metaData = makeupLayer.metaData!!
        metaData.resourceNames!!.forEach {
            val path = makeupLayer.path + File.separator + it
            val left = PupilColorFilter()
            left.left = true
            left.setImagePath(path)
            addProgram(left)
            val right = PupilColorFilter()
            right.left = false
            right.setImagePath(path)
            addProgram(right)

        }
    }
}
