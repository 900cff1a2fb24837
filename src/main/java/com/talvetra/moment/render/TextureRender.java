/*
 * Uses a TextureFilter as the pipeline source, fed from the SurfaceTexture and texture id given to
 * setSurfaceTexture; each flush pushes the current id and transform matrix to the filter before
 * the pipeline step runs.
 */
package com.talvetra.moment.render;

import android.graphics.SurfaceTexture;

import com.core.glcore.config.Size2;
import com.talvetra.moment.filter.TextureFilter;

public class TextureRender extends ImageRender {
    TextureFilter textureFilter;
    int rotation;
    int textureId2;
    Size2 renderConfig;
    SurfaceTexture surfaceTexture2;

    @Override
    protected void createFilters() {
        if (textureFilter == null) {
            textureFilter = new TextureFilter();
        }
        // A rotation of 0 is left unset; any other is inverted, so 90 becomes 270.
        if (rotation != 0) {
            textureFilter.setRotation(360 - rotation);
        }
        if (textureFilter != null && renderConfig != null) {
            textureFilter.setRenderSize(renderConfig.getWidth(), renderConfig.getHeight());
        }
        setSourceFilter(textureFilter);
    }

    @Override
    public void setConfig(Size2 size) {
        super.setConfig(size);
        renderConfig = size;
        if (textureFilter != null) {
            textureFilter.setRenderSize(renderConfig.getWidth(), renderConfig.getHeight());
        }
    }

    /**
     * setSurfaceTexture must have been called, since the matrix is read from surfaceTexture2 on
     * every flush; the 16-float array is allocated once and reused.
     */
    @Override
    protected void onStop() {

        if (textureFilter != null) {
            textureFilter.setTextureId(textureId2);
            if (transformMatrix == null) {
                transformMatrix = new float[16];
            }
            surfaceTexture2.getTransformMatrix(transformMatrix);
            textureFilter.setTransformMatrix(transformMatrix);
        }
        super.onStop();
    }

    /**
     * Super runs first, so the pipeline is torn down before its source filter is destroyed.
     */
    @Override
    public void release() {
        super.release();
        if (textureFilter != null) {
            textureFilter.destroy();
            textureFilter = null;
        }
        transformMatrix = null;
    }

    private float[] transformMatrix;


    /**
     * Applied at once if the filter exists, otherwise kept for createFilters.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
        if (textureFilter != null) {
            textureFilter.setRotation(360 - rotation);
        }
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture, int textureId) {
        this.surfaceTexture2 = surfaceTexture;
        this.textureId2 = textureId;
    }
}
