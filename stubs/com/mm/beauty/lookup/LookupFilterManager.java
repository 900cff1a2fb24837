// Stand-in for the beauty SDK's GPU lookup-table (LUT) filter feature, not in the tree: it keeps the table and intensity it is given and draws nothing.
package com.mm.beauty.lookup;

import com.galravan.beauty.engine.filter.FilterModule;

import app.marker.OverlayTag;

public class LookupFilterManager implements FilterModule {
    private float intensity;
    private String lutPath;

    @Override
    public void setIntensity(float value) {
        intensity = value;
    }

    @Override
    public void loadLut(String path) {
        lutPath = path;
    }

    @Override
    public void clear() {
        lutPath = null;
    }

    @Override
    public void addListener(OverlayTag listener) {
    }

    @Override
    public void removeListener(OverlayTag listener) {
    }
}
