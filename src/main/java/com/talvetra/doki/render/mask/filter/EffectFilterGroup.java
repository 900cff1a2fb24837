/*
 * Hosts one swappable effect filter inside a filter group and rebuilds it lazily. setEffect and
 * applyConfig only record the requested name and clear the initialized flag. The next
 * newTextureReady builds the matching filter, wires it in as both initial and terminal filter with
 * this group as its target, and re-applies the stored strength and frame info. Replaced filters
 * are parked in childFilters and destroyed at the end of that same newTextureReady call, or in
 * destroy.
 */
package com.talvetra.doki.render.mask.filter;

import android.text.TextUtils;

import com.core.glcore.cv.FrameInfo;
import com.core.glcore.cv.MMCVInfoListener;
import com.talvetra.doki.filter.basic.ConfigurableFilter;
import com.talvetra.doki.makeup.FilterSettings;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import project.android.imageprocessing.group.Filter;
import project.android.imageprocessing.group.FilterGroupBase;
import project.android.imageprocessing.input.FilterSource;

public class EffectFilterGroup extends FilterGroupBase implements MMCVInfoListener, ConfigurableFilter {
    public static final String effectNone = "none";
    public static final String effectSwirly = "swirly";
    public static final String effectMotion = "motion";
    public static final String effectZoom = "zoom";
    public static final String effectTriangle = "triangle";
    public static final String effectHalftone = "halftone";
    public static final String effectPixel = "pixel";

    /**
     * False means the next newTextureReady builds a filter instead of passing the frame on.
     */
    protected boolean initialized = false;

    protected String effectName = "";

    private float strength = 0;

    /**
     * Detached filters waiting to be destroyed; the copy-on-write list lets loops iterate over a
     * snapshot while removeCurrentFilter adds to it.
     */
    private CopyOnWriteArrayList<Filter> childFilters = new CopyOnWriteArrayList<Filter>();

    private Filter currentFilter;

    public EffectFilterGroup() {
        //初始化一个默认的Filter
        Filter nullFilter = new Filter();
        // A plain Filter serves as both the start and the end of the chain, so frames pass
        // straight through until an effect is built.
        registerInitialFilter(nullFilter);
        registerTerminalFilter(nullFilter);
        nullFilter.addTarget(this);
        currentFilter = nullFilter;

    }

    public void setEffect(String effectName) {
        // TextUtils.equals treats two nulls as equal; an unchanged name keeps the current filter
        // and triggers no rebuild.
        if (!TextUtils.equals(this.effectName, effectName)) {
            this.effectName = effectName;
            initialized = false;
        }
    }

    public void setStrength(float strength) {
        // Stored even when the current filter can't take it, so buildFilter can replay it onto the
        // next filter.
        this.strength = strength;
        if (currentFilter instanceof StrengthAdjustable) {
            ((StrengthAdjustable) currentFilter).setStrength(strength);
        }
    }

    private void removeCurrentFilter() {
        if (currentFilter != null) {
            // Detached from the chain now, but only destroyed later through childFilters.
            currentFilter.removeTarget(this);
            removeInitialFilter(currentFilter);
            removeTerminalFilter(currentFilter);
            childFilters.add(currentFilter);
            currentFilter = null;
        }

    }

    @Override
    public synchronized void destroy() {
        super.destroy();

        // The child list holds replaced filters not yet destroyed on a frame, so they are
        // destroyed here.
        if (childFilters.size() > 0) {
            for (Filter filter : childFilters) {
                filter.destroy();
            }
            childFilters.clear();
        }

    }


    @Override
    public void applyConfig(@NotNull FilterSettings settings) {
        // Strength reaches the existing filter right away and is replayed when the new effect is
        // built on the next frame.
        setEffect(settings.getMode());
        setStrength(settings.getIntensity());
    }

    @Override
    public void newTextureReady(int texture, FilterSource source, boolean newData) {
        // Group size follows each incoming source before any building or rendering.
        setWidth(source.getWidth());
        setHeight(source.getHeight());
        //如果之前没有初始化
        if (!initialized) {
            // The frame that triggers a build is not forwarded to the chain. After
            // setEffect("zoom"), the next frame only creates the ZoomFilter, and the frame after
            // that renders through it.
            buildFilter();
            initialized = true;
        } else {
            super.newTextureReady(texture, source, newData);
        }
        // Running after the rebuild, this loop also releases the filter removed by buildFilter in
        // this same call.
        if (childFilters.size() > 0) {
            for (Filter filter : childFilters) {
                filter.destroy();
            }
            childFilters.clear();
        }
    }

    boolean buildFilter() {
        Filter buildFilter;
        if (TextUtils.equals(effectName, effectSwirly)) {
            buildFilter = new SwirlyFilter();
        } else if (TextUtils.equals(effectName, effectMotion)) {
            buildFilter = new MotionFilter();
        } else if (TextUtils.equals(effectName, effectZoom)) {
            buildFilter = new ZoomFilter();
        } else if (TextUtils.equals(effectName, effectHalftone)) {
            buildFilter = new HalftoneFilter();
        } else if (TextUtils.equals(effectName, effectPixel)) {
            buildFilter = new PixelFilter();
        } else if (TextUtils.equals(effectName, effectTriangle)) {
            // For "triangle" nothing is built, so the current filter stays in place while
            // initialized is still set to true.
            buildFilter = null;
        } else {
            // Unknown names and "none" get a plain pass-through Filter.
            buildFilter = new Filter();
        }
        if (buildFilter != null) {
            removeCurrentFilter();
            buildFilter.addTarget(this);
            registerInitialFilter(buildFilter);
            registerTerminalFilter(buildFilter);
            currentFilter = buildFilter;
        }
        // Replays the last frame info so a freshly built listener has data before the next update
        // arrives.
        if (cvInfo != null) {
            setMMCVInfo(cvInfo);
        }
        setStrength(strength);
        // Always returns true, so callers cannot tell whether a filter was built.
        return true;
    }


    private FrameInfo cvInfo;

    @Override
    public void setMMCVInfo(FrameInfo cvInfo) {
        // Kept so buildFilter can hand it to filters created later; it is forwarded only to
        // filters that implement the listener.
        this.cvInfo = cvInfo;
        if (currentFilter instanceof MMCVInfoListener) {
            ((MMCVInfoListener) currentFilter).setMMCVInfo(cvInfo);
        }
    }
}
