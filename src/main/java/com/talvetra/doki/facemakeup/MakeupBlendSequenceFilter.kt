/*
 * Builds face blend mode filters from one makeup layer, one for each resource name in its
 * metadata. Each filter gets an area image under the layer path, a lookup image from the installed
 * blend lookup paths and a blend mode.
 */
package com.talvetra.doki.facemakeup

import android.text.TextUtils
import com.talvetra.doki.filter.basic.MakeupGroupFilter
import com.talvetra.doki.media.entity.MakeupLayer
import com.talvetra.doki.render.ResourceInstaller
import com.talvetra.doki.eyefilter.FaceBlendModeFilter

class MakeupBlendSequenceFilter : MakeupGroupFilter() {
    private fun pickResourcePath(type: String? = null): String {
        val paths = ResourceInstaller.listBlendLookupPaths()
        // An empty string is returned when no lookup paths are installed.
        if (paths.isEmpty()) return ""
        // A type of "Light" selects the second installed path, and any other type, including null,
        // selects the first.
        val index = if (TextUtils.equals(type, "Light")) 1 else 0
        return paths[index]
    }

    override fun applyMakeupLayer(makeupLayer: MakeupLayer?) {
        releasePrograms()
        if (makeupLayer?.metaData != null && makeupLayer.metaData!!.resourceNames != null && makeupLayer.metaData!!.parameters != null) {
            val resourceNames = makeupLayer.metaData!!.resourceNames!!
            // A single resource takes the first blend mode and the default lookup path. Because
            // blendModes is asserted non-null, the size check throws when that list is missing.
            if (resourceNames.size == 1) {
                if (makeupLayer.metaData?.parameters?.blendModes?.size!! > 0) {
                    val resourceName = resourceNames[0]
                    val blendMode = makeupLayer.metaData!!.parameters!!.blendModes!![0]!!
                    val filter = FaceBlendModeFilter()
                    filter.setEyeAreaPath(makeupLayer.path + resourceName)
                    filter.setLookupPath(pickResourcePath())
                    filter.setBlendMode(blendMode)
                    addProgram(filter)
                }
            } else {
                // Resource i is paired with blendParameters[i] and blendModes[i], so both lists
                // need at least as many entries as there are resource names. A list of 3 names
                // reads indices 0 to 2.
                for ((index, resourceName) in resourceNames.withIndex()) {
                    val filter = FaceBlendModeFilter()
                    filter.setEyeAreaPath(makeupLayer.path + resourceName)
                    filter.setLookupPath(
                        pickResourcePath(makeupLayer.metaData!!.parameters!!.blendParameters!![index].type)
                    )
                    filter.setBlendMode(makeupLayer.metaData!!.parameters!!.blendModes!![index])

                    addProgram(filter)
                }
            }
        }
    }
}
