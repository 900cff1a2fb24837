/*
 * Builds a ghosting effect as a filter group with two interchangeable chains that share their last
 * three stages. A rotating mask or an RGB shift mask feeds a prism refraction stage, then a lookup
 * table, then an overlay blend whose output goes to this group. setFilterOptions passes a mode
 * name to applyMode once a resource directory is known, and canInitialize reads mode to set
 * resource paths and wire the matching chain. baseFilter records which chain or normal filter is
 * wired, and each connect method first tears that one down so stages are not linked twice.
 */
package com.talvetra.doki.filter.ghosting

import android.text.TextUtils

import com.core.glcore.cv.FrameInfo
import com.talvetra.doki.filter.basic.AbsEffectDetailFilter
import com.talvetra.doki.render.LutFilter

import project.android.imageprocessing.options.FilterOptions as a_2

import java.io.File

class CXGhostingEffectFilter : AbsEffectDetailFilter("ghosting", true) {
    private val mGhostingCircleFilter by lazy {  // 圈圈滤镜
        RotatingMaskFilter()
    }

    /**
     * Stages are created lazily on first use. The dispersion, lookup and blend instances are
     * shared by both chains, so only the first stage differs between them.
     */
    private val mDispersionFilter by lazy {
        PrismRefractionFilter()
    }

    private val mLookupFilter by lazy {
        LutFilter()
    }

    private val mGhostingBlendFilter by lazy {  // 混合
        OverlayBlendFilter()
    }

    private val mGhostingVerticalFilter by lazy {
        RgbShiftMaskFilter()
    }
    /**
     * Mode names passed to applyMode and compared with mode in canInitialize; both vertical modes
     * read their resources from the same verticle folder.
     */
    private var circleMode = "circle"
    private var verticleMode = "verticle"

    private var verticle2Mode = "verticle2"

    /**
     * The options' effect mode picks the mode (0 circle, 1 verticle, 2 verticle2), but only once a
     * resource path is set; other values leave the mode unchanged.
     */
    override fun setFilterOptions(options: a_2?) {
        super.setFilterOptions(options)
        if (options == null) {
            return
        }
        // Reads the stored mOptions rather than the argument.
        if (!TextUtils.isEmpty(mOptions.resourceDirectory)) {
            if (options.effectMode == 0) {
                applyMode(circleMode)
            } else if (options.effectMode == 1) {
                applyMode(verticleMode)
            } else if (options.effectMode == 2) {
                applyMode(verticle2Mode)
            }
        }
    }

    /**
     * Tears down whatever is active before linking: the normal filter is detached, an active
     * vertical chain is unlinked, and an already active circle chain returns early. Any other
     * value of baseFilter skips teardown.
     */
    private fun connectCircleChain() {
        if (baseFilter == mNormalFilter) {
            detachNormalFilter()
        } else if (baseFilter == mGhostingVerticalFilter){
            disconnectVerticalChain()
        } else if (baseFilter == mGhostingCircleFilter) {
            return
        }

        mGhostingCircleFilter.run {
            addTarget(mDispersionFilter)
        }

        mDispersionFilter.run {
            addTarget(mLookupFilter)
        }

        mLookupFilter.run {
            addTarget(mGhostingBlendFilter)
        }

        mGhostingBlendFilter.run {
            addTarget(this@CXGhostingEffectFilter)
        }

        // The first stage becomes the group's input and the blend becomes its output. baseFilter
        // is set last so the next connect call knows which chain to undo.
        registerInitialFilter(mGhostingCircleFilter)
        registerFilter(mDispersionFilter)
        registerFilter(mLookupFilter)
        registerTerminalFilter(mGhostingBlendFilter)
        baseFilter = mGhostingCircleFilter
    }

    /**
     * Mirrors connectCircleChain with the RGB shift mask as the first stage. It returns early when
     * the vertical chain is already wired, as when canInitialize runs for verticle2 after
     * verticle.
     */
    private fun connectVerticalChain() {
        if (baseFilter == mNormalFilter) {
            detachNormalFilter()
        } else if (baseFilter == mGhostingCircleFilter){
            disconnectCircleChain()
        } else if (baseFilter == mGhostingVerticalFilter) {
            return
        }

        mGhostingVerticalFilter.run {
            addTarget(mDispersionFilter)
        }

        mDispersionFilter.run {
            addTarget(mLookupFilter)
        }

        mLookupFilter.run {
            addTarget(mGhostingBlendFilter)
        }

        mGhostingBlendFilter.run {
            addTarget(this@CXGhostingEffectFilter)
        }

        registerInitialFilter(mGhostingVerticalFilter)
        registerFilter(mDispersionFilter)
        registerFilter(mLookupFilter)
        registerTerminalFilter(mGhostingBlendFilter)
        baseFilter = mGhostingVerticalFilter
    }

    /**
     * Unlinks the circle chain in the same order it was linked, then demotes the first and last
     * stages from group input and output to plain members. baseFilter is left as it is; the
     * calling connect method overwrites it.
     */
    private fun disconnectCircleChain() {
        mGhostingCircleFilter.run {
            removeTarget(mDispersionFilter)
        }

        mDispersionFilter.run {
            removeTarget(mLookupFilter)
        }

        mLookupFilter.run {
            removeTarget(mGhostingBlendFilter)
        }

        mGhostingBlendFilter.run {
            removeTarget(this@CXGhostingEffectFilter)
        }

        removeInitialFilter(mGhostingCircleFilter)
        removeTerminalFilter(mGhostingBlendFilter)
        registerFilter(mGhostingCircleFilter)
        registerFilter(mGhostingBlendFilter)
    }

    /**
     * Same teardown for the vertical chain; only the first stage differs from
     * disconnectCircleChain.
     */
    private fun disconnectVerticalChain() {
        mGhostingVerticalFilter.run {
            removeTarget(mDispersionFilter)
        }

        mDispersionFilter.run {
            removeTarget(mLookupFilter)
        }

        mLookupFilter.run {
            removeTarget(mGhostingBlendFilter)
        }

        mGhostingBlendFilter.run {
            removeTarget(this@CXGhostingEffectFilter)
        }

        removeInitialFilter(mGhostingVerticalFilter)
        removeTerminalFilter(mGhostingBlendFilter)
        registerFilter(mGhostingVerticalFilter)
        registerFilter(mGhostingBlendFilter)
    }

    /**
     * Returns false while options or the resource directory are missing. Otherwise it points the
     * stages at the mode's resources, wires the chain and returns true, while an unrecognized mode
     * returns true with nothing wired. With a directory /res, circle mode reads masks from
     * /res/circle and its table from /res/circle/lookup.png.
     */
    override fun canInitialize(): Boolean {
        if (mOptions != null && !TextUtils.isEmpty(mOptions.resourceDirectory)) {
            val path = mOptions.resourceDirectory

            return when {
                TextUtils.equals(mode, circleMode) -> {
                    mGhostingCircleFilter.setMaskDirectory("$path${File.separator}circle")
                    mLookupFilter.setMaskPath("$path${File.separator}circle${File.separator}lookup.png")
                    mLookupFilter.applyIntensity(1f)

                    mGhostingBlendFilter.setAlphas(0.6f, 0.4f, 0.0f)
                    mGhostingBlendFilter.setOverlayDirectory("$path${File.separator}circle")

                    connectCircleChain()
                    true
                }
                TextUtils.equals(mode, verticleMode) -> {
                    mGhostingVerticalFilter.setMaskPath("$path${File.separator}verticle")
                    mLookupFilter.setMaskPath("$path${File.separator}verticle${File.separator}lookup1.png")
                    mLookupFilter.applyIntensity(1f)

                    mGhostingBlendFilter.setAlphas(0.4f, 0.8f, 0.0f)
                    mGhostingBlendFilter.setOverlayDirectory("$path${File.separator}verticle")

                    connectVerticalChain()
                    true
                }
                // Identical to verticle except for the table, which is lookup2.png instead of
                // lookup1.png.
                TextUtils.equals(mode, verticle2Mode) -> {
                    mGhostingVerticalFilter.setMaskPath("$path${File.separator}verticle")
                    mLookupFilter.setMaskPath("$path${File.separator}verticle${File.separator}lookup2.png")
                    mLookupFilter.applyIntensity(1f)

                    mGhostingBlendFilter.setAlphas(0.4f, 0.8f, 0.0f)
                    mGhostingBlendFilter.setOverlayDirectory("$path${File.separator}verticle")

                    connectVerticalChain()
                    true
                }
                else -> true
            }

        }

        return false
    }

    /**
     * 灵魂出窍不需要传mmcv参数
     */
    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {

    }
}
