/*
 * Maps SceneRenderer calls onto an XE3DEngine and reports prepare, size and stop events to a
 * RenderEventListener. The engine starts lazily on the first onVideoSizeChanged, using the stored
 * tag. init clears prepared, so the next size change starts the engine again. useEngineSource
 * picks which engine scene calls setDataSource and play make.
 */
package com.dorviria.player;

import android.content.Context;

import com.dorviria.xeengine.XE3DEngine;
import com.dorviria.xeview.RenderController;
import com.dorviria.xeview.RenderPresenter;

public class DefaultSceneRenderer implements SceneRenderer{
    private XE3DEngine engine;
    private RenderPresenter.RenderEventListener callback;
    private boolean prepared;
    private String tag;
    /**
     * When true (the default), setDataSource pushes a scene and play pops one. When false, they
     * replace and exit instead.
     */
    private boolean useEngineSource = true;
    private RenderController.ReadyCallback playerListener;

    public DefaultSceneRenderer(XE3DEngine engine, RenderPresenter.RenderEventListener callback) {
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void setMuted(boolean muted) {
        engine.setEnabled(muted);
    }

    @Override
    public void setUseEngineSource(boolean use) {
        useEngineSource = use;
    }

    @Override
    public void setDataSource(String filePath) {
        if (useEngineSource) {
            engine.pushScene(filePath);
        } else {
            engine.replaceScene(filePath);
        }
    }

    @Override
    public void play() {
        if (useEngineSource) {
            engine.popScene();
        } else {
            engine.exitScene();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void stop() {
        // The ready listener is told before the engine is destroyed, and onStopped comes after.
        if (playerListener != null) {
            playerListener.onReady();
        }
        engine.destroy();
        if (callback != null){
            callback.onStopped();
        }
    }

    @Override
    public void init() {
        prepared = false;
    }

    @Override
    public void setActive(boolean active) {
        if (active) {
            engine.resume();
        } else {
            engine.pause();
        }
    }

    @Override
    public void setTag(Context context, String tag) {
        this.tag = tag;
    }

    @Override
    public void setPlayerListener(RenderController.ReadyCallback callback) {
        this.playerListener = callback;
    }

    @Override
    public void onVideoSizeChanged(int surfaceWidth, int surfaceHeight, int windowWidth, int windowHeight) {
        // On the first size change since construction or init, the engine takes the tag, starts at
        // the window size and draws one frame before onPrepared.
        if (!prepared) {
            engine.setTag(tag);
            engine.startWithSize(windowWidth, windowHeight);
            engine.drawFrame();
            if (callback !=null){
                callback.onPrepared();
            }
            prepared = true;
        }
        // Runs on every call, the first included, and the listener gets the surface size, not the
        // window size.
        engine.setWindowSize(windowWidth, windowHeight);
        if (callback != null)
            callback.onSizeChanged(surfaceWidth, surfaceHeight);
    }
}
