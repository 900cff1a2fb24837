/*
 * Drives EffectFilterGroup by effect name. The mode from applyConfig, or from a later setEffect,
 * takes effect when newTextureReady delivers a frame. It installs a single filter that is both
 * entry and exit and targets the group. Triangle leaves the current filter in place. An unknown
 * name falls back to a plain Filter and detaches the old one.
 */
package com.talvetra.doki.render.mask.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvetra.doki.makeup.FilterState;

import org.junit.Test;

import project.android.imageprocessing.group.Filter;

public class EffectFilterGroupTest {

    /**
     * Each call makes a fresh 720x1280 source, so every frame comes from a new object.
     */
    private static Filter frame() {
        Filter source = new Filter();
        source.setRenderSize(720, 1280);
        return source;
    }

    @Test
    public void effectNameSwapsTheFilterOnTheNextFrameAndTriangleKeepsTheCurrentOne() {
        EffectFilterGroup group = new EffectFilterGroup();
        FilterState settings = new FilterState();
        settings.setMode(EffectFilterGroup.effectPixel);
        settings.setIntensity(0.6f);
        group.applyConfig(settings);

        group.newTextureReady(1, frame(), true);
        Filter pixel = group.getInitialFilters().get(0);
        assertTrue(pixel instanceof PixelFilter);
        assertEquals(1, group.getInitialFilters().size());
        assertSame(pixel, group.getTerminalFilters().get(0));
        assertTrue(pixel.getTargets().contains(group));

        group.setEffect(EffectFilterGroup.effectTriangle);
        group.newTextureReady(1, frame(), true);
        assertSame(pixel, group.getInitialFilters().get(0));

        group.setEffect("unknown");
        group.newTextureReady(1, frame(), true);
        Filter plain = group.getInitialFilters().get(0);
        assertEquals(Filter.class, plain.getClass());
        assertEquals(1, group.getInitialFilters().size());
        assertTrue(pixel.getTargets().isEmpty());
    }
}
