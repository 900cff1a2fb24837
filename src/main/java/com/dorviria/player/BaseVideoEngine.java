/*
 * Drives an XE3DEngine that draws into the texture view of a GLTextureViewContainer. initRender
 * adds the view and installs EngineSurfaceListener, and the first surface creation starts the
 * engine. If getUrl is non-empty at that point, the URL is sent under a fresh tag. Matrices set
 * before ready turns true are queued by index and replayed once it does, either there or in a
 * later setUrl. release clears started and ready, so the next surface creation starts the engine
 * again.
 */
package com.dorviria.player;

import android.text.TextUtils;

import com.dorviria.KeepPublicMemberInterface;
import com.dorviria.listener.SurfaceListener;
import com.dorviria.widget.GLTextureView;
import com.dorviria.widget.GLTextureViewContainer;
import com.dorviria.xeengine.XE3DEngine;

import java.util.HashMap;
import java.util.Map;

@KeepPublicMemberInterface
abstract public class BaseVideoEngine {
    XE3DEngine engine;
    private boolean started;
    private boolean ready;

    /**
     * Built as "<current millis>_<engine name>". seekTo and onPause skip their engine calls while
     * it is unset.
     */
    private String tag;
    /**
     * Maps index to matrix while ready is false. A later put at the same index replaces the
     * earlier matrix.
     */
    private Map<Integer, float[]> pendingMatrices = new HashMap<Integer, float[]>();
    private GLTextureView.RenderListener surfaceListener;
    private GLTextureViewContainer container;

    /**
     * @param container GLTextureView的容器，用来管理GLTextureView的创建，销毁等工作 不会为空
     */
    public BaseVideoEngine(GLTextureViewContainer container) {
        this.container = container;
        // The container is dereferenced here, so construction needs a non-null container.
        engine = new XE3DEngine(container.getContext(), "OldGLTextureViewEngine");
    }

    public void initRender(){
        surfaceListener = new EngineSurfaceListener();
        if (container != null) {
            container.addTextureView();
            container.setGLRender(surfaceListener);
        }
    }

    public boolean hasRenderView() {
        return container !=null && container.getChildCount() > 0;
    }

    /**
     * 销毁正在播放的widget
     */
    public void release(){
        if (container != null) {
            container.removeViews();
        }
        started =false;
        ready = false;
    }

    abstract public String getEngineName();

    abstract public String getUrl();

    public void setUrl(String url) {
        // Empty URLs, and the one getUrl already returns, are ignored. Otherwise each call makes a
        // new tag that later seeks and matrices address.
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, getUrl())) return;
        tag = System.currentTimeMillis() + "_" + getEngineName();
        engine.sendSystemEvent(url, tag);
        // The queue is flushed here only if the surface has already started the engine. Before
        // that, ready stays false and the queue waits for onSurfaceCreated.
        if (started && !ready) {
            ready = true;
            for (int index : pendingMatrices.keySet()) {
                engine.setVectorParamAt(index, pendingMatrices.get(index), tag);
            }
            pendingMatrices.clear();
        }
    }

    /**
     * 设置Surface回调
     * @param surfaceCallback
     */
    public void setSurfaceCallback(SurfaceListener surfaceCallback) {
        if (container != null) {
            container.setSurfaceListener(surfaceCallback);
        }
    }

    public void seekTo(long pos) {
        if (!TextUtils.isEmpty(tag)){
            engine.seekTo(pos, 0, tag);
        }
    }

    public void setMatrix(float[] matrix) {
        if (ready) {
            engine.setVectorParam(matrix, tag);
        } else {
            // setMatrix queues under index 1, so on replay it goes through setVectorParamAt(1, …)
            // and shares that slot with setMatrixAt(1, …).
            pendingMatrices.put(1, matrix);
        }
    }

    public void setMatrixAt(int index, float[] matrix) {
        if (ready) {
            engine.setVectorParamAt(index, matrix, tag);
        } else {
            pendingMatrices.put(index, matrix);
        }
    }

    private final class EngineSurfaceListener implements GLTextureView.RenderListener {
        @Override
        public void onSurfaceDestroyed() {
            engine.destroy();
        }

        @Override
        public void onSizeChanged(int w, int h) {
            engine.setWindowSize(w, h);
        }

        @Override
        public void onSurfaceCreated() {
            // Only the first creation after construction or release starts the engine; later calls
            // do nothing.
            if (!started) {
                started = true;
                String tName = getEngineName();
                engine.setTag(tName);
                engine.start();
                // Touch events from the container go to the engine window, which exists once start
                // has run.
                container.setTouchEventHandler(engine.getWindow());
                engine.drawFrame();
                // ready turns true here if getUrl is non-empty at the first render start.
                // Otherwise matrices stay queued until setUrl sets ready.
                if (!TextUtils.isEmpty(getUrl())) {
                    ready = true;
                    tag = System.currentTimeMillis() + "_" + tName;
                    engine.sendSystemEvent(getUrl(), tag);
                    if (pendingMatrices != null && pendingMatrices.size() > 0) {
                        for (int index : pendingMatrices.keySet()) {
                            engine.setVectorParamAt(index, pendingMatrices.get(index), tag);
                        }
                        pendingMatrices.clear();
                    }
                }
            }
        }

        @Override
        public void onPause() {
            // Pausing drops the views, then pushes the scene under the current tag when one
            // exists.
            container.removeViews();
            if (!TextUtils.isEmpty(tag))
                engine.pushScene(tag);
        }
    }
}
