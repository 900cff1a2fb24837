/*
 * Assembles lip makeup from one MakeupLayer as three programs in order: a LipLutFilter given mask,
 * colour and blend paths, then a LipGlowFilter that samples an attached FaceMaskFilter's texture,
 * then a MouthOpenFilter. applyMakeupLayer drops the previous programs and rebuilds all three on
 * each call. The mask path list is fetched from ResourceInstaller once and cached in maskNames for
 * both the bottom and top passes. setFilter may come before or after a layer is applied, since
 * both paths copy the mask filter's textOutID into the glow pass.
 */
package com.talvetra.doki.facemakeup

import android.text.TextUtils
import com.talvetra.doki.render.ResourceInstaller
import com.talvetra.doki.filter.basic.FilterProgram
import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.eyefilter.LipLutFilter
import com.talvetra.doki.eyefilter.LipGlowFilter
import com.talvetra.doki.eyefilter.MouthOpenFilter
import com.talvetra.doki.media.entity.MakeupLayer

open class LipsMakeupFilter : com.talvetra.doki.filter.basic.MakeupGroupFilter(){
    var bottomFilter: FilterProgram?=null
    var lipsFilter: LipGlowFilter?=null
    var topFilter: FilterProgram?=null
    private var filter:FaceMaskFilter?= null
    private var highlighted = false
    /**
     * Cached mask paths: entry 0 is used by default, entry 1 when maskType is "yc", and entry 2 as
     * the top filter's first path.
     */
    private var maskNames : List<String>? = null
    
    override fun applyMakeupLayer(makeupLayer: MakeupLayer?) {
        // Releasing first means an incomplete layer leaves the group with no programs and the
        // highlight flag off, rather than keeping the previous layer's passes.
        releasePrograms()
        if (makeupLayer==null || makeupLayer.metaData==null || makeupLayer.metaData!!.resourceNames==null
            || makeupLayer.metaData!!.parameters == null){
            highlighted = false
            return
        }
        val metaData = makeupLayer.metaData!!
        bottomFilter = createBottomFilter(makeupLayer)
        // The cast holds because createLipsFilter always builds a LipGlowFilter.
        lipsFilter = createLipsFilter(makeupLayer) as LipGlowFilter
        highlighted = metaData.parameters!!.highLighted

        // The glow pass is always added but is only enabled when the layer's highLighted flag is
        // set.
        if (highlighted){
            lipsFilter?.enable()
        }else{
            lipsFilter?.disable()
        }
        topFilter = createTopFilter(makeupLayer)

        bottomFilter?.let { addProgram(it) }
        lipsFilter?.let { addProgram(it) }
        topFilter?.let { addProgram(it) }
    }

    private fun createLipsFilter(layer: MakeupLayer): FilterProgram {
        val lipsFilter:FilterProgram= LipGlowFilter().apply {
            filter?.let { glowTexture = it.textOutID }
        }
        return lipsFilter
    }

    private fun createTopFilter(layer: MakeupLayer): FilterProgram {
        val topFilter =  MouthOpenFilter()
        topFilter.enabled = true
        if (maskNames == null) {
            maskNames = ResourceInstaller.listMaskPaths()
        }

        val metaData = layer.metaData!!
        val maskType = metaData.parameters!!.maskType
        // maskType is compared in lower case, so "YC" and "yc" both pick entry 1; null, empty or
        // any other value picks entry 0, and an empty cached list yields an empty path.
        val maskPath = when {
            TextUtils.isEmpty(maskType).not() && TextUtils.equals(
                maskType?.lowercase(),
                "yc"
            ) -> {
                if (maskNames!=null && maskNames!!.isNotEmpty()){
                    maskNames!![1]
                }else{
                    ""
                }
            }
            else -> {
                if (maskNames!=null && maskNames!!.isNotEmpty()){
                    maskNames!![0]
                }else{
                    ""
                }
            }
        }
        var topResName= ""
        if (maskNames!=null && maskNames!!.isNotEmpty()){
            topResName=maskNames!![2]
        }
        topFilter.setPaths(topResName, maskPath)
        return topFilter
    }

    private fun createBottomFilter(makeupLayer: MakeupLayer): FilterProgram {
        val bottomFilter = LipLutFilter()
        if (maskNames == null) {
            maskNames = ResourceInstaller.listMaskPaths()
        }

        // Resource names are appended to makeupLayer.path with no separator, so path must already
        // end with one.
        val colorPath = makeupLayer.path + makeupLayer.metaData!!.resourceNames!![0]

        // blendName is the segment between the first and second dot of the second resource name,
        // for example "x.screen.png" gives "screen"; with a single resource both blend values are
        // empty strings.
        val blendName = if (makeupLayer.metaData!!.resourceNames!!.size > 1) {
            makeupLayer.metaData!!.resourceNames!![1].split(".")[1]
        } else {
            ""
        }
        val blendPath = if (makeupLayer.metaData!!.resourceNames!!.size > 1) {
            makeupLayer.path + makeupLayer.metaData!!.resourceNames!![1]
        } else {
            ""
        }

        val maskType = makeupLayer.metaData!!.parameters!!.maskType

        val maskPath = when {
            TextUtils.isEmpty(maskType).not() && TextUtils.equals(
                maskType?.lowercase(),
                "yc"
            ) -> {
                if (maskNames!=null && maskNames!!.isNotEmpty()){
                    maskNames!![1]
                }else{
                    ""
                }
            }
            else -> {
                if (maskNames!=null && maskNames!!.isNotEmpty()){
                    maskNames!![0]
                }else{
                    ""
                }
            }
        }

        bottomFilter.setPaths(maskPath, colorPath, blendPath)
        bottomFilter.setBlendMode(blendName)
        return bottomFilter
    }

    fun setFilter(filter : FaceMaskFilter){
        this.filter = filter
        // Updates the glow pass in place when a layer is already applied; otherwise
        // createLipsFilter picks the texture up on the next layer.
        lipsFilter?.glowTexture = filter.textOutID
    }

    override fun isEnabled() = true

    /**
     * Intensity is also forwarded to the attached mask filter when that filter supports
     * adjustment.
     */
    override fun applyIntensity(intensity: Float) {
        super.applyIntensity(intensity)
        if (filter is IntensityAdjustable){
            (filter as IntensityAdjustable).applyIntensity(intensity)
        }
    }
}
