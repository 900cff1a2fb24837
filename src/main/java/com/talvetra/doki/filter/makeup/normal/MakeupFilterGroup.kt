/*
 * Chains four MakeupLayerFilter stages in a fixed order from first to fourth, and the fourth feeds
 * the group itself, so each layer draws over the previous layer's output. The enabled flag,
 * faceParameter and setIntensity hand the same value to all four layers. setLayerResource loads a
 * resource into only the layer chosen by its index.
 */
package com.talvetra.doki.filter.makeup.normal

import com.talvetra.doki.media.entity.FaceParameter

class MakeupFilterGroup : project.android.imageprocessing.group.FilterGroupBase() {

    private val firstLayer = MakeupLayerFilter()
    private val secondLayer = MakeupLayerFilter()
    private val thirdLayer = MakeupLayerFilter()
    private val fourthLayer = MakeupLayerFilter()
    var enabled = false
        set(value) {
            field = value
            firstLayer.layerEnabled = value
            secondLayer.layerEnabled = field
            thirdLayer.layerEnabled = field
            fourthLayer.layerEnabled = field
        }
    var faceParameter: FaceParameter? = null
        set(value) {
            field = value
            firstLayer.faceParameter = value
            secondLayer.faceParameter = field
            thirdLayer.faceParameter = field
            fourthLayer.faceParameter = field
        }

    init {
        // These links must match the registration below: the first layer is the entry point, the
        // fourth is the terminal stage, and the other two are plain members.
        firstLayer.addTarget(secondLayer)
        secondLayer.addTarget(thirdLayer)
        thirdLayer.addTarget(fourthLayer)
        fourthLayer.addTarget(this)
        registerInitialFilter(firstLayer)
        registerFilter(secondLayer)
        registerFilter(thirdLayer)
        registerTerminalFilter(fourthLayer)
    }

    fun setIntensity(value: Float) {
        firstLayer.setIntensity(value)
        secondLayer.setIntensity(value)
        thirdLayer.setIntensity(value)
        fourthLayer.setIntensity(value)
    }

    fun setLayerResource(index:Int, path: String, blendMode: String, filterType: String) {
        // Only indices 0 to 3 have an effect; any other index is ignored without an error.
        when (index) {
            0 -> firstLayer.loadLayer(path, blendMode, filterType)
            1 -> secondLayer.loadLayer(path, blendMode, filterType)
            2 -> thirdLayer.loadLayer(path, blendMode, filterType)
            3 -> fourthLayer.loadLayer(path, blendMode, filterType)
        }
    }
}
