/*
 * Holds the makeup programs built for the current face parameter and runs them as one program
 * filter. applyFaceParameter rebuilds the programs only when the layer ids differ from the cached
 * labels, then forwards the parameter, the intensity and later frame information to the programs
 * that accept them. The mask filter and the pupil-value source must be assigned before the first
 * rebuild, because they are wired into the new programs only while those programs are being built.
 */
package com.talvetra.doki.facemakeup

import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.MMCVInfoListener
import com.talvetra.doki.beauty2.MakeupFilterBuilder
import com.talvetra.doki.filter.basic.BasicProgramFilter
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.FilterProgram
import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.filter.basic.MakeupGroupFilter
import com.talvetra.doki.filter.beauty.skin.SkinSmoothFilter
import com.talvetra.doki.media.entity.FaceParameter
import com.talvetra.doki.media.entity.MakeupLayer

class MakeupFilterChain : BasicProgramFilter(true), MMCVInfoListener, FaceParameterReceiver,
    IntensityAdjustable {
    /**
     * These are the labels of the group-filter programs from the last rebuild, compared against
     * layer ids to detect a change.
     */
    var layerIds: MutableList<String> = ArrayList()
    var faceParameter: FaceParameter? = null
    var isCapturing = false

    var faceBlendFilter: FaceMaskFilter? = null
    var pupilValueSource: project.android.imageprocessing.input.FilterSource? = null
    var skinSmoothFilter: SkinSmoothFilter? = null

    /**
     * Only MakeupGroupFilter programs contribute, and a null label throws.
     */
    private fun cacheLayerIds(faceParameter: FaceParameter) {
        layerIds.clear()
        for (filter in programs) {
            if (filter is MakeupGroupFilter) {
                layerIds.add(filter.label!!)
            }
        }
    }

    /**
     * For example, cached [a, b] against layers [a, c] returns true because c is not cached, while
     * layers [a, b] return false and skip the rebuild.
     */
    private fun isMakeupLayerChanged(faceParameter: FaceParameter): Boolean {
        val message = "[CXFaceMakeupProgramFilter isChangeMakeupLayer] makeuplayerlist size is ${faceParameter.makeUp.layersList.size} cacheSize ${layerIds.size}"
        val newLayerIds: List<MakeupLayer> =
            ArrayList()
        return (newLayerIds.size + faceParameter.makeUp.layersList.size != layerIds.size ||
                faceParameter.makeUp.layersList.any { !layerIds.contains(it.id) } ||
                newLayerIds.any { !layerIds.contains(it.id) })
    }

    private fun rebuildMakeupFilters(faceParameter: FaceParameter) {
        if (!isMakeupLayerChanged(faceParameter))
            return

        // The old programs are released before the builder creates new ones.
        releasePrograms()

        val makeupFilterList =
            MakeupFilterBuilder.buildMakeupFilters(faceParameter)
        if (makeupFilterList != null) {
            for (filter in makeupFilterList) {
                // Masked filters share the group's mask filter, and pair filters read from the
                // pupil-value source.
                if (filter is LipsMakeupFilter) {
                    faceBlendFilter?.let {
                        filter.setFilter(it)
                    }
                }
                if (filter is MakeupPairFilter) {
                    pupilValueSource?.let { filter.setSource(it) }
                }
            }
        }
        // A null result or one that is not a MutableList leaves the chain with an empty program
        // list.
        programs = (makeupFilterList as? MutableList<FilterProgram>) ?: ArrayList()

        // The cache is refreshed after the programs are replaced, so it holds the new labels.
        cacheLayerIds(faceParameter)
    }

    /**
     * Clearing the cache means the next applyFaceParameter with any layers sees a count mismatch
     * and rebuilds.
     */
    override fun destroy() {
        super.destroy()

        layerIds.clear()
        faceParameter = null
    }

    /**
     * The order is rebuild, then forward the parameter, then apply makeUp.value as the overall
     * intensity.
     */
    override fun applyFaceParameter(faceParameter: FaceParameter) {
        this.faceParameter = faceParameter

        rebuildMakeupFilters(faceParameter)

        if (programs == null) return

        for (filter in programs) {
            if (filter is FaceParameterReceiver) {
                val newFilter = filter as FaceParameterReceiver
                newFilter.applyFaceParameter(faceParameter)
            }
        }
        applyIntensity(faceParameter.makeUp.value)
    }

    /**
     * Group filters scale the value by their own intensity, so 0.8 with a group at 0.5 passes 0.4.
     * Other adjustable programs get 0.8 unchanged.
     */
    override fun applyIntensity(intensity: Float) {
        if (programs == null) return

        for (filter in programs) {
            if (filter is IntensityAdjustable) {
                val newFilter = filter as IntensityAdjustable
                if (filter is MakeupGroupFilter)
                    newFilter.applyIntensity(intensity * filter.intensity)
                else
                    newFilter.applyIntensity(intensity)
            }
        }
    }


    override fun newTextureReady(texture: Int, source: project.android.imageprocessing.input.FilterSource?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }

    /**
     * Frame information goes only to programs that are MMCVInfoListener.
     */
    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {
        if (programs == null) return

        for (filter in programs) {
            if (filter is MMCVInfoListener) {
                filter.setMMCVInfo(mmcvInfo)
            }
        }
    }
}
