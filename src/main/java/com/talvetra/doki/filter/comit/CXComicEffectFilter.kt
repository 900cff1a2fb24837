/*
 * Builds and swaps between two GPU filter graphs that give frames a comic look on top of the base
 * effect filter. canInitialize reads the inherited mode and calls the matching attach method. That
 * method first tears down whichever graph baseFilter marks, then wires targets, input slots and
 * registration roles from mNormalFilter through to this. Both graphs share the sobel, blur,
 * quantice and first two combine stages. The comic town graph adds a tone branch, merges it in the
 * stroke filter and ends in the lookup filter. setFilterOptions and loadLookup feed the lookup its
 * mask and set its intensity to 1 or 0; setFilterOptions also picks the mode from effectMode.
 */
package com.talvetra.doki.filter.comit

import android.text.TextUtils
import com.core.glcore.cv.FrameInfo
import com.talvetra.doki.render.LutFilter as CXLookupFilter
import com.talvetra.doki.filter.basic.AbsEffectDetailFilter
import project.android.imageprocessing.options.FilterOptions as a_2
import java.io.File

/**
 * Exactly one graph is attached at a time, and baseFilter marks which one: mNormalFilter when
 * neither is attached, inkFilter for the ink graph, strokeFilter for the comic town graph.
 */
class CXComicEffectFilter : AbsEffectDetailFilter("comic", true) {

    /**
     * Each stage is created on first access. The numbered twins are separate instances because the
     * comic town graph runs a second sobel, blur and quantice chain on the tone output.
     */
    private val sobelFilter by lazy { ComicSobelFilter() }
    private val sobel2Filter by lazy { ComicSobelFilter() }
    private val blurFilter by lazy { ComicBlurFilter() }
    private val blur2Filter by lazy { ComicBlurFilter() }
    private val quanticeFilter by lazy { ComicQuanticeFilter() }
    private val quantice2Filter by lazy { ComicQuanticeFilter() }
    private val combineFilter by lazy { ComicCombineFilter() }
    private val combine2Filter by lazy { ComicCombine2Filter() }
    private val combine3Filter by lazy { ComicCombine3Filter() }
    private val combine4Filter by lazy { ComicCombine4Filter() }
    private val toneFilter by lazy { ComicToneFilter() }
    private val strokeFilter by lazy { ComicStrokeFilter() }
    private val inkFilter by lazy { ComicInkFilter() }
    /**
     * Used by loadLookup and setFilterOptions even while the ink graph, which never routes through
     * it, is attached.
     */
    private val lookupFilter by lazy { CXLookupFilter() }

    /**
     * canInitialize compares the inherited mode against these strings, and setFilterOptions maps
     * effectMode onto them.
     */
    companion object {
        const val STYLE_INK = "ink"
        const val STYLE_COMIC_TOWN = "comic_town"
    }

    // Builds the ink graph, ending in the ink filter.
    private fun attachInkPipeline() {
        // Tear down whatever is attached first. Returning when inkFilter is already the marker
        // makes a repeated call a no-op, so edges are never wired twice.
        if (baseFilter == mNormalFilter) {
            detachNormalFilter()
        } else if (baseFilter == strokeFilter) {
            detachComicTownPipeline()
        } else if (baseFilter == inkFilter) {
            return
        }
        // Edge chain: the source frame goes through sobel, blur and quantice, and quantice's
        // output then fans out to three combine stages.
        mNormalFilter.addTarget(sobelFilter)
        sobelFilter.addTarget(blurFilter)
        blurFilter.addTarget(quanticeFilter)

        mNormalFilter.addTarget(combineFilter)
        quanticeFilter.addTarget(combineFilter)
        // Slot 0 takes the unprocessed source and slot 1 the quantized edges; each later combine
        // likewise puts the running result in slot 0 and quantice in slot 1.
        combineFilter.registerFilterLocation(mNormalFilter, 0)
        combineFilter.registerFilterLocation(quanticeFilter, 1)

        combineFilter.addTarget(combine2Filter)
        quanticeFilter.addTarget(combine2Filter)
        combine2Filter.registerFilterLocation(combineFilter, 0)
        combine2Filter.registerFilterLocation(quanticeFilter, 1)

        combine2Filter.addTarget(combine4Filter)
        quanticeFilter.addTarget(combine4Filter)
        combine4Filter.registerFilterLocation(combine2Filter, 0)
        combine4Filter.registerFilterLocation(quanticeFilter, 1)

        combine4Filter.addTarget(inkFilter)
        inkFilter.addTarget(this)

        // mNormalFilter is the entry that receives the frame and inkFilter the exit that hands the
        // result on; the others are intermediate stages.
        registerInitialFilter(mNormalFilter)
        registerFilter(sobelFilter)
        registerFilter(blurFilter)
        registerFilter(quanticeFilter)
        registerFilter(combineFilter)
        registerFilter(combine2Filter)
        registerFilter(combine4Filter)
        registerTerminalFilter(inkFilter)

        // The next attach call reads this marker to know which graph to remove.
        baseFilter = inkFilter
    }

    // Builds the comic town graph: a second tone/edge branch merged by the stroke filter, then the lookup.
    private fun attachComicTownPipeline() {
        // Same teardown logic as the ink graph, with strokeFilter as the marker that means nothing
        // needs to change.
        if (baseFilter == mNormalFilter) {
            detachNormalFilter()
        } else if (baseFilter == strokeFilter) {
            return
        } else if (baseFilter == inkFilter) {
            detachInkPipeline()
        }
        mNormalFilter.addTarget(sobelFilter)
        sobelFilter.addTarget(blurFilter)
        blurFilter.addTarget(quanticeFilter)

        mNormalFilter.addTarget(combineFilter)
        quanticeFilter.addTarget(combineFilter)
        combineFilter.registerFilterLocation(mNormalFilter, 0)
        combineFilter.registerFilterLocation(quanticeFilter, 1)

        combineFilter.addTarget(combine2Filter)
        quanticeFilter.addTarget(combine2Filter)
        combine2Filter.registerFilterLocation(combineFilter, 0)
        combine2Filter.registerFilterLocation(quanticeFilter, 1)

        // Second branch: combine2's output is toned and then run through the twin chain, and
        // combine3 mixes the tone (slot 0) with those edges (slot 1).
        combine2Filter.addTarget(toneFilter)
        toneFilter.addTarget(sobel2Filter)
        sobel2Filter.addTarget(blur2Filter)
        blur2Filter.addTarget(quantice2Filter)
        toneFilter.addTarget(combine3Filter)
        quantice2Filter.addTarget(combine3Filter)
        combine3Filter.registerFilterLocation(toneFilter, 0)
        combine3Filter.registerFilterLocation(quantice2Filter, 1)

        combine2Filter.addTarget(combine4Filter)
        quanticeFilter.addTarget(combine4Filter)
        combine4Filter.registerFilterLocation(combine2Filter, 0)
        combine4Filter.registerFilterLocation(quanticeFilter, 1)

        // stroke merges the first-branch result in slot 0 with the tone branch in slot 1.
        combine4Filter.addTarget(strokeFilter)
        combine3Filter.addTarget(strokeFilter)
        strokeFilter.registerFilterLocation(combine4Filter, 0)
        strokeFilter.registerFilterLocation(combine3Filter, 1)

        strokeFilter.addTarget(lookupFilter)
        lookupFilter.addTarget(this)

        registerInitialFilter(mNormalFilter)
        registerFilter(sobelFilter)
        registerFilter(blurFilter)
        registerFilter(quanticeFilter)
        registerFilter(combineFilter)
        registerFilter(combine2Filter)
        registerFilter(toneFilter)
        registerFilter(sobel2Filter)
        registerFilter(blur2Filter)
        registerFilter(quantice2Filter)
        registerFilter(combine3Filter)
        registerFilter(combine4Filter)
        registerFilter(strokeFilter)
        registerTerminalFilter(lookupFilter)

        // The marker is strokeFilter even though lookupFilter is the terminal, and both attach
        // methods test for exactly this value.
        baseFilter = strokeFilter
    }

    /**
     * Re-registers mNormalFilter and inkFilter as plain filters after dropping their initial and
     * terminal roles, so they stay registered members once this graph is gone.
     */
    private fun detachInkPipeline() {
        mNormalFilter.removeTarget(sobelFilter)
        sobelFilter.removeTarget(blurFilter)
        blurFilter.removeTarget(quanticeFilter)

        mNormalFilter.removeTarget(combineFilter)
        quanticeFilter.removeTarget(combineFilter)
        combineFilter.removeTarget(combine2Filter)

        quanticeFilter.removeTarget(combine2Filter)
        combine2Filter.removeTarget(combine4Filter)

        quanticeFilter.removeTarget(combine4Filter)

        // Cutting the final edges into this leaves the next attached graph as the only one feeding
        // it.
        combine4Filter.removeTarget(inkFilter)
        inkFilter.removeTarget(this)

        removeInitialFilter(mNormalFilter)
        removeTerminalFilter(inkFilter)

        registerFilter(mNormalFilter)
        registerFilter(inkFilter)
    }

    /**
     * Undoes every edge that attachComicTownPipeline adds, then demotes mNormalFilter and
     * lookupFilter from their initial and terminal roles and re-registers them as plain filters.
     * baseFilter is left unchanged here; the attach methods, its only callers, set the marker
     * right afterwards.
     */
    private fun detachComicTownPipeline() {
        mNormalFilter.removeTarget(sobelFilter)
        sobelFilter.removeTarget(blurFilter)
        blurFilter.removeTarget(quanticeFilter)
        mNormalFilter.removeTarget(combineFilter)
        quanticeFilter.removeTarget(combineFilter)
        combineFilter.removeTarget(combine2Filter)
        quanticeFilter.removeTarget(combine2Filter)
        combine2Filter.removeTarget(toneFilter)
        toneFilter.removeTarget(sobel2Filter)
        sobel2Filter.removeTarget(blur2Filter)
        blur2Filter.removeTarget(quantice2Filter)
        toneFilter.removeTarget(combine3Filter)
        quantice2Filter.removeTarget(combine3Filter)
        combine2Filter.removeTarget(combine4Filter)
        quanticeFilter.removeTarget(combine4Filter)
        combine4Filter.removeTarget(strokeFilter)
        combine3Filter.removeTarget(strokeFilter)
        strokeFilter.removeTarget(lookupFilter)
        lookupFilter.removeTarget(this)

        removeInitialFilter(mNormalFilter)
        removeTerminalFilter(lookupFilter)

        registerFilter(mNormalFilter)
        registerFilter(lookupFilter)
    }

    /**
     * Only an existing file replaces the mask. For a null or missing path, such as
     * loadLookup(null), the intensity drops to 0 and any earlier mask path stays in place.
     */
    fun loadLookup(path: String?) {
        if (path != null && File(path).exists()) {
            lookupFilter.setMaskPath(path)
            lookupFilter.applyIntensity(1.0f)
        } else {
            lookupFilter.applyIntensity(0.0f)
        }
    }

    override fun setFilterOptions(options: a_2?) {
        super.setFilterOptions(options)
        if (options != null) {
            // Looks for lookup.png directly inside the resource directory; for example,
            // resourceDirectory "res" gives "res/lookup.png".
            val maskPath = options.resourceDirectory + File.separator + "lookup.png"
            if (File(maskPath).exists()) {
                lookupFilter.setMaskPath(maskPath)
                lookupFilter.applyIntensity(1.0f)
                // effectMode 0 selects comic town and any other value selects ink. The mode is
                // applied only when lookup.png exists, so without the file the previous mode
                // stays.
                applyMode(if (options.effectMode == 0) STYLE_COMIC_TOWN else STYLE_INK)
            } else {
                lookupFilter.applyIntensity(0.0f)
            }
        } else {
            lookupFilter.applyIntensity(0.0f)
        }
    }

    /**
     * Frame info is ignored because neither graph reads it.
     */
    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {}

    /**
     * The graph follows whatever mode was applied before initialization. An unknown mode leaves
     * the current wiring untouched, and the result is true in every case.
     */
    override fun canInitialize(): Boolean {
        if (TextUtils.equals(STYLE_INK, mode)) {
            attachInkPipeline()
        } else if (TextUtils.equals(STYLE_COMIC_TOWN, mode)) {
            attachComicTownPipeline()
        }
        return true
    }

}
