/*
 * Feeds a render pipeline from an ArFilter: createFilters makes it the source, setConfig sizes it
 * and routes each AR frame and session to updateFrameInfo2, and processFrame pushes a session and
 * texture id through it.
 */
package com.talvetra.moment.render;

import com.core.glcore.config.Size2;
import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.talvetra.moment.filter.ArFilter;

public class ArRender extends ImageRender {
    ArFilter arRenderer;
    private Size2 renderConfig;

    private void applyFrameListener(final ArFilter.FrameCallback callback) {
        if (arRenderer != null) {
            arRenderer.setFrameCallback(callback);
        }

    }

    @Override
    protected void createFilters() {
        if (arRenderer == null) {
            arRenderer = new ArFilter();
        }
        setSourceFilter(arRenderer);
    }


    @Override
    public void setConfig(Size2 size) {
        renderConfig = size;
        // Before start has created the ArFilter, both the size and the frame callback are skipped
        // here, and createFilters does not apply them later.
        if (arRenderer != null) {
            arRenderer.setRenderSize(renderConfig.getWidth(), renderConfig.getHeight());
            applyFrameListener(new ArFilter.FrameCallback() {
                @Override
                public void onFrame(Frame frame, Session session) {
                    updateFrameInfo2(frame, session);
                }
            });
        }
        super.setConfig(size);
    }

    /**
     * Needs an earlier setConfig, because renderConfig supplies the width and height.
     */
    public void processFrame(Session session, int texid) {
        if (arRenderer != null) {
            arRenderer.process(session, renderConfig.getWidth(), renderConfig.getHeight(), texid);
        }
    }
}
