/*
 * Builds a DokiFilter group from an option mask and checks the line of filters it wires. With 0x3E
 * the entry is a face warp filter, whose single-target chain runs through five more filters. The
 * chain ends at an EffectFilterGroup that feeds the group itself. After FrameInfo is set and a
 * frame arrives, the effect group holds the swirl filter chosen in the FilterState. With 0x40
 * alone the entry is a FrameDispatchFilter.
 */
package com.talvetra.doki.manager

import com.core.glcore.cv.FrameInfo
import com.talvetra.doki.beauty.FaceBeautyConfigFilter
import com.talvetra.doki.filter.beauty.BigEyeFilter
import com.talvetra.doki.filter.beauty.skin.SkinFilter
import com.talvetra.doki.filter.beauty.skin.SkinSmoothFilter
import com.talvetra.doki.filter.warp.DokiFaceWarpFilter
import com.talvetra.doki.makeup.FilterState
import com.talvetra.doki.render.FrameDispatchFilter
import com.talvetra.doki.render.mask.filter.EffectFilterGroup
import com.talvetra.doki.render.mask.filter.SwirlyFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import project.android.imageprocessing.group.Filter

class DokiFilterTest {

    @Test
    fun optionBitsChainTheirFiltersInOrderAndFrameInfoCarriesTheEffectSetting() {
        val effect = FilterState()
        effect.setMode(EffectFilterGroup.effectSwirly)
        val doki = DokiFilterBuilder().withOptions(0x3E).withEffectConfig(effect).build()

        val first = doki.initialFilters.single()
        assertTrue(first is DokiFaceWarpFilter)
        val chain = mutableListOf<Filter>(first)
        // single() throws when a filter has no target or several, so the walk also proves the line
        // does not branch before it reaches the group.
        while (chain.last().targets.single() !== doki) {
            chain.add(chain.last().targets.single() as Filter)
        }
        assertEquals(
            listOf(DokiFaceWarpFilter::class, BigEyeFilter::class, SkinFilter::class, SkinSmoothFilter::class,
                FaceBeautyConfigFilter::class, EffectFilterGroup::class),
            chain.map { it::class })
        assertEquals(chain.last(), doki.terminalFilters.single())

        doki.setMMCVInfo(FrameInfo())
        val effectGroup = chain.last() as EffectFilterGroup
        val source = Filter()
        source.setRenderSize(720, 1280)
        effectGroup.newTextureReady(1, source, true)
        assertTrue(effectGroup.initialFilters.single() is SwirlyFilter)

        val plain = DokiFilterBuilder().withOptions(0x40).build()
        assertTrue(plain.initialFilters.single() is FrameDispatchFilter)
    }
}
