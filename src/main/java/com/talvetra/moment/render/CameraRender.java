/*
 * Turns camera frame bytes into the ImageRender source: createFilters picks the source filter
 * class from filterType, while rotation, mirror and size are stored so they can be pushed to that
 * filter whenever it exists. updateFrame hands each frame's bytes to it.
 */
package com.talvetra.moment.render;

import com.core.glcore.config.Size2;

public class CameraRender extends ImageRender {
    project.android.imageprocessing.i.e_2 cameraFilter;
    private Size2 renderConfig;
    private int rotation;
    private boolean mirror;

    public CameraRender() {

    }

    /**
     * Mirrored output passes 360 minus the rotation and 2, plain output the rotation and 1; for
     * rotation 90 that is p(270) with q(2) mirrored, p(90) with q(1) otherwise.
     */
    private void updateRotation() {
        if (cameraFilter == null) {
            return;
        }
        if (mirror) {
            cameraFilter.p(360 - rotation);
            cameraFilter.q(2);
        } else {
            cameraFilter.p(rotation);
            cameraFilter.q(1);
        }
        if (renderConfig != null) {
            cameraFilter.setRenderSize(renderConfig.getWidth(), renderConfig.getHeight());
        }
    }

    private project.android.imageprocessing.group.Filter extraFilter = null;
    private int filterType = 0;

    /**
     * The filter is made only once, so setFilterType must come before the first start; a type
     * other than 0 or 1 leaves the source null and the pipeline unwired.
     */
    @Override
    protected void createFilters() {
        if (cameraFilter == null) {
            if (filterType == 0) {
                cameraFilter = new project.android.imageprocessing.i.f_2();
            } else if (filterType == 1) {
                cameraFilter = new project.android.imageprocessing.i.h();
            }
        }
        updateRotation();
        setSourceFilter(cameraFilter);
    }

    @Override
    public void setConfig(Size2 size) {
        renderConfig = size;
        if (cameraFilter != null) {
            cameraFilter.setRenderSize(renderConfig.getWidth(), renderConfig.getHeight());
        }
        super.setConfig(size);
    }

    @Override
    public void release() {
        super.release();
        if (extraFilter != null) {
            extraFilter.destroy();
            extraFilter = null;
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        updateRotation();
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        updateRotation();
    }

    public void updateFrame(byte[] ydata, int type) {
        if (cameraFilter != null && ydata != null) {
            cameraFilter.v(ydata, type);
        }
    }


    public void setFilterType(int type) {
        this.filterType = type;
    }

    /**
     * Hangs the filter directly off the source, beside any input filter, only when a source
     * exists; a later start clears the source's targets without adding it back.
     */
    public void addExtraFilter(project.android.imageprocessing.group.Filter filter) {
        if (sourceFilter != null) {
            extraFilter = filter;
            sourceFilter.addTarget(extraFilter);
        }
    }

    public boolean isInitialized() {
        return cameraFilter == null ? false : cameraFilter.r();
    }
}
