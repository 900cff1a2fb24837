/*
 * Groups filters behind one Filter. Three lists record which members take outside input, which
 * hand their output back out and which are internal. A member may sit in several lists, and
 * allFilters merges them without duplicates, in initial, internal, terminal order. newTextureReady
 * routes each texture by where it came from, while render size, float textures and destroy are
 * pushed to every member.
 */
package project.android.imageprocessing.group;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import project.android.imageprocessing.input.FilterSource;
import project.android.imageprocessing.l.TextureTarget;

/**
 * A graph of filters seen from outside as one filter: textures from outside go to the initial
 * filters, textures from a terminal filter go on to this group's targets. A group with no initial
 * filter draws the input itself, with its own shaders.
 */
public class FilterGroupBase extends Filter {
    private final List<Filter> initialFilters = new ArrayList<Filter>();
    private final List<Filter> terminalFilters = new ArrayList<Filter>();
    private final List<Filter> filters = new ArrayList<Filter>();
    /**
     * Remembered so that adopt also switches on float textures for filters registered after
     * setFloatTexture(true).
     */
    private boolean floatTexture;

    public void registerInitialFilter(Filter filter) {
        if (!initialFilters.contains(filter)) {
            initialFilters.add(filter);
        }
        adopt(filter);
    }

    public void registerTerminalFilter(Filter filter) {
        if (!terminalFilters.contains(filter)) {
            terminalFilters.add(filter);
        }
        adopt(filter);
    }

    /** Registers a filter that is neither an entry nor an exit of the group. */
    public void registerFilter(Filter filter) {
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
        adopt(filter);
    }

    public void removeInitialFilter(Filter filter) {
        initialFilters.remove(filter);
    }

    public void removeTerminalFilter(Filter filter) {
        terminalFilters.remove(filter);
    }

    public void removeFilter(Filter filter) {
        filters.remove(filter);
    }

    /**
     * Returns the live list, so changes made through it change the group's routing.
     */
    public List<Filter> getInitialFilters() {
        return initialFilters;
    }

    public List<Filter> getTerminalFilters() {
        return terminalFilters;
    }

    /**
     * Only turns float textures on; a member registered while the flag is false keeps its own
     * setting.
     */
    private void adopt(Filter filter) {
        if (floatTexture && filter != null) {
            filter.setFloatTexture(true);
        }
    }

    /** Applies to the filters registered from now on as well as to those already registered. */
    @Override
    public void setFloatTexture(boolean floatTexture) {
        super.setFloatTexture(floatTexture);
        this.floatTexture = floatTexture;
        for (Filter filter : allFilters()) {
            filter.setFloatTexture(floatTexture);
        }
    }

    private Set<Filter> allFilters() {
        Set<Filter> all = new LinkedHashSet<Filter>(initialFilters);
        all.addAll(filters);
        all.addAll(terminalFilters);
        return all;
    }

    @Override
    public void newTextureReady(int texture, FilterSource source, boolean newData) {
        // This is checked first, so a filter that is both initial and terminal sends its output
        // out rather than back into itself. The group takes the terminal filter's size and passes
        // itself as the source, so downstream targets see the group.
        if (terminalFilters.contains(source)) {
            setWidth(source.getWidth());
            setHeight(source.getHeight());
            synchronized (getLockObject()) {
                for (TextureTarget target : targets) {
                    target.newTextureReady(texture, this, newData);
                }
            }
        } else if (initialFilters.isEmpty()) {
            super.newTextureReady(texture, source, newData);
        } else {
            // Iterates a copy, so a filter that registers or removes initial filters during
            // delivery causes no ConcurrentModificationException.
            for (Filter filter : new ArrayList<Filter>(initialFilters)) {
                filter.newTextureReady(texture, source, newData);
            }
        }
    }

    @Override
    public void setRenderSize(int width, int height) {
        super.setRenderSize(width, height);
        for (Filter filter : allFilters()) {
            filter.setRenderSize(width, height);
        }
    }

    @Override
    public void destroy() {
        // The group's own resources go first, then each member once, even if it sits in more than
        // one list.
        super.destroy();
        for (Filter filter : allFilters()) {
            filter.destroy();
        }
    }
}
