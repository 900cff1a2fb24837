/*
 * Renders a still Bitmap through the ImageRender pipeline, with an i.b filter as the source sized
 * from the last setConfig.
 */
package com.talvetra.moment.render;

import android.graphics.Bitmap;

import com.galravan.mdlog.MDLog;
import com.core.glcore.config.Size2;

public class BitmapRender extends ImageRender {
    private Size2 renderConfig;

    /**
     * Does nothing before createFilters has made the source or while no size is stored, so a
     * setConfig made before start is applied here.
     */
    private void rebuildPipeline() {
        if (bitmapSource == null) {
            return;
        }
        if (renderConfig != null) {
            bitmapSource.setRenderSize(renderConfig.getWidth(), renderConfig.getHeight());
        }
    }

    project.android.imageprocessing.i.b bitmapSource;

    @Override
    protected void createFilters() {
        if (bitmapSource == null) {
            bitmapSource = new project.android.imageprocessing.i.b();
        }
        rebuildPipeline();
        setSourceFilter(bitmapSource);
    }

    @Override
    public void setConfig(Size2 size) {
        renderConfig = size;
        if (bitmapSource != null) {
            bitmapSource.setRenderSize(renderConfig.getWidth(), renderConfig.getHeight());
        }
        super.setConfig(size);
    }


    /**
     * Null bitmaps and calls before start are ignored.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmapSource != null && bitmap != null) {
            MDLog.i("MMEdiaSDK", "bitmap inputrender update bitmap");
            bitmapSource.t(bitmap);
        }
    }
}
