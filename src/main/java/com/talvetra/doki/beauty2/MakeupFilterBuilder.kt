/*
 * Turns the makeup layers held in a FaceParameter into an ordered list of filter programs, one for
 * each layer whose metaData type is recognized, in the layers' own order. Each branch creates the
 * filter for its type, labels it with the layer id, has it read the layer and sets its intensity
 * to the layer's maxValue. The result is never null: a missing makeUp, a null or empty layer list,
 * or no matching layers all give an empty list.
 */
package com.talvetra.doki.beauty2

import com.talvetra.doki.facemakeup.FaceMakeupBlendFilter
import com.talvetra.doki.facemakeup.MakeupBlendSequenceFilter
import com.talvetra.doki.facemakeup.LipsMakeupFilter
import com.talvetra.doki.facemakeup.MakeupPairFilter
import com.talvetra.doki.facemakeup.ResourcePairFilter
import com.talvetra.doki.filter.basic.FilterProgram
import com.talvetra.doki.media.entity.FaceParameter
import com.talvetra.doki.media.entity.MakeupLayer
import com.talvetra.doki.media.entity.MetaDataConstants

object MakeupFilterBuilder {

    /**
     * 创建我们的各种类型的美妆对象，按图层的类型选择对应的滤镜
     */
    fun buildMakeupFilters(faceParameter: FaceParameter): List<FilterProgram>? {
        val filterStack = mutableListOf<FilterProgram>()
        val makeUp = faceParameter.makeUp

        val layers: List<MakeupLayer>? = makeUp?.layersList
        if (layers == null || layers.isEmpty()) {
            return filterStack
        }

        // Layers with null metaData or an unlisted type are skipped, so [lip stick, unknown,
        // pupil] yields [LipsMakeupFilter, MakeupPairFilter].
        for (layer in layers) {
            val metaData = layer.metaData
            val type = metaData?.type

            // Blend layers and face highlight/shadow layers share the same blend filter class.
            if ((type == MetaDataConstants.TYPE_BLEND) || (type == MetaDataConstants.TYPE_FACE_HIGH_LIGHT_SHADOW)) {
                val makeupFilter = FaceMakeupBlendFilter()
                makeupFilter.label = layer.id
                makeupFilter.applyMakeupLayer(layer)
                makeupFilter.intensity = layer.maxValue
                filterStack.add(makeupFilter)
            } else if (type == MetaDataConstants.TYPE_LIP_STICK) {
                val makeupFilter = LipsMakeupFilter()
                makeupFilter.label = layer.id
                makeupFilter.applyMakeupLayer(layer)
                makeupFilter.intensity = layer.maxValue
                filterStack.add(makeupFilter)
            } else if (type == MetaDataConstants.TYPE_EYES_AREA_BLEND) {
                val makeupFilter = MakeupBlendSequenceFilter()
                makeupFilter.label = layer.id
                makeupFilter.applyMakeupLayer(layer)
                makeupFilter.intensity = layer.maxValue
                filterStack.add(makeupFilter)
            } else if (type == MetaDataConstants.TYPE_PUPIL) {
                val makeupFilter = MakeupPairFilter()
                makeupFilter.label = layer.id
                makeupFilter.applyMakeupLayer(layer)
                makeupFilter.intensity = layer.maxValue
                filterStack.add(makeupFilter)
            } else if (type == MetaDataConstants.TYPE_PUPIL_BLEND) {
                val pairFilter = ResourcePairFilter()
                pairFilter.label = layer.id
                pairFilter.applyMakeupLayer(layer)
                pairFilter.intensity = layer.maxValue
                filterStack.add(pairFilter)
            }
        }

        return filterStack
    }


}
