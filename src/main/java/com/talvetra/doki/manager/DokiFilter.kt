/*
 * Builds a linear chain of image filters chosen by the builder's option bits, links each filter's
 * output into the next, and routes the last one back into this group. Every frame's FrameInfo goes
 * through setMMCVInfo, which first updates the face tracker and then hands each filter in the
 * chain whichever of the tracker output, configs and skin intensity its interfaces accept. Filters
 * moved into retiredFilters are destroyed later, on the next newTextureReady or on destroy.
 */
package com.talvetra.doki.manager

import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.MMCVInfoListener
import com.talvetra.doki.filter.basic.ConfigurableFilter
import com.talvetra.doki.filter.basic.ConfigurableFilter2
import com.talvetra.doki.filter.basic.FaceParametersConsumer
import com.talvetra.doki.filter.basic.IntensityParam
import com.talvetra.doki.filter.beauty.BigEyeFilter
import com.talvetra.doki.filter.beauty.skin.SkinFilter
import com.talvetra.doki.filter.beauty.skin.SkinSmoothFilter
import com.talvetra.doki.filter.warp.DokiFaceWarpFilter
import com.talvetra.doki.beauty2.FaceParameterTracker
import com.talvetra.doki.makeup.ColorAdjustments
import com.talvetra.doki.makeup.FaceBeauty
import com.talvetra.doki.makeup.FilterSettings
import com.talvetra.doki.makeup.MakeUpControl
import com.talvetra.doki.media.entity.BeautyFaceID
import com.talvetra.doki.render.FrameDispatchFilter
import com.talvetra.doki.beauty.FaceBeautyConfigFilter
import com.talvetra.doki.facemakeup.MultiFaceFilter
import com.talvetra.doki.render.mask.filter.EffectFilterGroup
import java.util.concurrent.CopyOnWriteArrayList

class DokiFilter(builder: DokiFilterBuilder): project.android.imageprocessing.group.FilterGroupBase(), MMCVInfoListener {

    /**
     * Active filters in processing order; the copy-on-write list lets setMMCVInfo iterate while
     * the chain is changed without a ConcurrentModificationException.
     */
    private val filterChain = CopyOnWriteArrayList<project.android.imageprocessing.group.Filter>()
    /**
     * Filters detached from the chain that still await destroy(); doDestroyFilters empties this
     * list.
     */
    private val retiredFilters = CopyOnWriteArrayList<project.android.imageprocessing.group.Filter>()
    /**
     * Created on first use: the first setMMCVInfo, or destroy if no frame info ever arrived.
     */
    private val filterConfigHelper: FaceParameterTracker by lazy {
        FaceParameterTracker()
    }

    private val options: Int

    /**
     * The !! throws if the builder left this null; DokiFilterBuilder.build fills all four configs
     * first.
     */
    var beautyConfig: FaceBeauty = builder.beautyConfig!!
        private set

    var paramConfig: ColorAdjustments = builder.paramConfig!!
        private set

    var effectConfig: FilterSettings = builder.effectConfig!!
        private set

    var faceConfig: MakeUpControl = builder.faceConfig!!
        private set

    /**
     * Property initializers run in declaration order before this block, so filterChain already
     * exists when buildFilterChain adds to it.
     */
    init {
        this.options = builder.options
        buildFilterChain(builder)
    }

    /**
     * For [A, B, C] it wires A→B→C→this, registering A as initial, B as a normal filter and C as
     * terminal; a single filter is both initial and terminal and an empty list changes nothing.
     */
    private fun constructGroupFilter(inputFilters: List<project.android.imageprocessing.group.Filter>) {
        val size = inputFilters.size
        if (size > 0) {
            val first = inputFilters[0]
            val lastIndex = size - 1
            val last = inputFilters[lastIndex]
            var sourceFilter: project.android.imageprocessing.input.FilterSource? = null
            this.registerInitialFilter(first)
            for ((index, filter) in inputFilters.withIndex()) {
                // Drops any existing targets so the filter feeds only the next one in this list.
                filter.clearTarget()
                sourceFilter?.addTarget(filter)
                sourceFilter = filter

                //filters of which position stays between first and last are registered as normal filters.
                if (index > 0 && index < lastIndex) {
                    this.registerFilter(filter)
                }
            }

            last.addTarget(this)
            this.registerTerminalFilter(last)
            filterChain.addAll(inputFilters)
        }
    }


    private fun destructGroupFilter() {
        var size = filterChain.size
        if (size > 0) {
            val first = filterChain[0]
            val last = filterChain[size - 1]
            size--
            while (size >=0) {
                val filter = filterChain[size]
                filter.clearTarget()
                this.removeFilter(filter)
                size--
            }
            last.clearTarget()
            this.removeInitialFilter(first)
            this.removeTerminalFilter(last)
            retiredFilters.addAll(filterChain)
            filterChain.clear()
        }
    }

    private fun doDestroyFilters() {
        for (filter in retiredFilters) {
            filter.destroy()
        }
        retiredFilters.clear()
    }

    /**
     * Processing order follows the add order, not the bit value: bit 2 adds warp then big-eye,
     * then 4 skin, 8 smoothing, 1 multi-face, 0x10 face-beauty config and 0x20 effect group. The
     * default 63 yields all seven filters; bits above 0x20 are ignored.
     */
    private fun buildFilterChain(builder: DokiFilterBuilder) {
        // prepare filters to apply
        val inputFilters = ArrayList<project.android.imageprocessing.group.Filter>()
        if ((builder.options and 2) != 0) {
            inputFilters.add(DokiFaceWarpFilter())
            inputFilters.add(BigEyeFilter())
        }

        if ((builder.options and 4) != 0) {
            inputFilters.add(SkinFilter())
        }
        if ((builder.options and 8) != 0) {
            inputFilters.add(SkinSmoothFilter())
        }

        if ((builder.options and 1) != 0) {
            inputFilters.add(MultiFaceFilter())
        }

        if ((builder.options and 0x10) != 0) {
            inputFilters.add(FaceBeautyConfigFilter())
        }

        if ((builder.options and 0x20) != 0) {
            inputFilters.add(EffectFilterGroup())
        }


        // Options with none of the six bits still get one pass-through filter, so the group always
        // has a chain.
        if (inputFilters.isEmpty()) {
            inputFilters.add(FrameDispatchFilter())
        }

        constructGroupFilter(inputFilters)
    }

    /**
     * Synchronized, so two destroy calls cannot overlap; the tracker is cleared after the chain is
     * emptied.
     */
    @Synchronized
    override fun destroy() {
        super.destroy()
        if (retiredFilters.size > 0) {
            doDestroyFilters()
        }
        filterChain.clear()
        filterConfigHelper.clear()
    }

    /**
     * The frame is passed on first, then retired filters are destroyed.
     */
    override fun newTextureReady(texture: Int, source: project.android.imageprocessing.input.FilterSource, newData: Boolean) {
        super.newTextureReady(texture, source,  newData)
        if (retiredFilters.size > 0) {
            // Destroy retired filters if there's any.
            doDestroyFilters()
        }
    }

    /**
     * The tracker is updated before the loop so every filter gets face parameters from this same
     * frame; a filter implementing several interfaces receives them in this fixed order.
     */
    override fun setMMCVInfo(mmcvInfo: FrameInfo) {
        val helper = filterConfigHelper
        helper.update(mmcvInfo, beautyConfig, faceConfig)

        val faceParameters = helper.getFaceParameters()
        val filterSize = this.filterChain.size


        for (i in 0 until filterSize) {
            val filter: project.android.imageprocessing.group.Filter = this.filterChain[i]
            if (filter is MMCVInfoListener) {
                filter.setMMCVInfo(mmcvInfo)
            }
            if (filter is FaceParametersConsumer) {
                filter.updateFaceParameters(faceParameters)
            }
            if (filter is ConfigurableFilter2) {
                filter.applyConfig(paramConfig)
            }
            if (filter is ConfigurableFilter) {
                filter.applyConfig(effectConfig)
            }
            // Skin intensity is read from beautyConfig under the SKIN_COLOR key.
            if (filter is IntensityParam) {
                //如果 filter 实现了 IntensityParam
                //则设置skin_color的强度
                filter.setIntensity(beautyConfig.getIntensity(BeautyFaceID.SKIN_COLOR))
            }
        }
    }
}
