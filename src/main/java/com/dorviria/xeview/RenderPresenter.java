/*
 * Connects an XERenderView to an XE3DEngine scene. It takes the view's GL surface callbacks and
 * renders each frame of the scene into an offscreen framebuffer sized to the logical render size,
 * then draws that texture to the window. The engine and scene renderer are built lazily in
 * onSuccess, which setEventListener calls directly when NativeLoader.ensureLoaded returns true.
 * onSuccess reads the view and config, so attachView and setViewConfig must come first. Frames are
 * paced by sleeping on the render thread toward config.frameRate. Scene events go to the
 * registered RenderEventListener; metrics and messages reach it only when it is an
 * ExtendedEventListener.
 */
package com.dorviria.xeview;

import android.graphics.Point;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.dorviria.KeepInterface;
import com.dorviria.KeepPublicMemberInterface;
import com.dorviria.player.DefaultSceneRenderer;
import com.dorviria.player.SceneRenderer;
import com.dorviria.render.filter.TextureDrawer;
import com.dorviria.xeengine.XE3DEngine;
import com.dorviria.xeengine.f.NativeLoader;
import com.dorviria.xeengine.f.TaskRunner;

import project.android.imageprocessing.FrameBuffer;

/**
 * [RenderPresenter] 实现
 *
 */
@KeepPublicMemberInterface
public final class RenderPresenter implements
    RenderController,
    XERenderView.RenderListener,
    TaskRunner.TaskCallback
{
    /**
     * Built by registerInstance. When it is non-empty, each frame passes it to setDataSource
     * instead of calling play.
     */
    private String instanceName;

    /**
     * enabled is handed to setMuted when the scene renderer is created. clearBeforeDraw decides
     * whether each frame clears the offscreen buffer to transparent white.
     */
    private boolean enabled = true, clearBeforeDraw = true;

    private SceneRenderer sceneRenderer;
    private XE3DEngine engine;
    private XERenderView renderView;
    private XEViewConfig config;
    private RenderEventListener eventListener;
    private ReadyCallback readyCallback;
    /**
     * Wall-clock ms of the last requestRender, used to pace the next frame.
     */
    private long lastFrameTime;
    /**
     * GL thread id recorded in onSurfaceCreated. It stays 0 until then, so before that
     * onSurfaceDestroyed runs on any thread.
     */
    private long renderThreadId;

    /**
     * Offscreen target at the logical size. It is recreated when that size changes and destroyed
     * with the surface.
     */
    private FrameBuffer framebuffer;
    private TextureDrawer textureDrawer;
    /**
     * framebufferTexture is the color texture of framebuffer. renderWidth and renderHeight hold
     * the physical surface size from onSurfaceChanged.
     */
    private int framebufferTexture, renderWidth, renderHeight;

    /** Render events listener */
    @Deprecated
    public interface RenderEventListener {
        void onStopped();

        void onSizeChanged(int width, int height);

        void onPrepared();
    }

    /**
     * onError and onProgress forward to these methods only when the registered listener implements
     * this interface.
     */
    public interface ExtendedEventListener extends RenderEventListener {
        void onMetric(int type, double number);

        void onMessage(String message);
    }

    /**
     * 构造函数
     *
     */
    public RenderPresenter() {}

    /**
     * 构造函数
     *
     */
    public RenderPresenter(XERenderView view) {
        attachView(view);
    }

    /**
     * Allocates a fresh buffer and caches its first texture id. The caller destroys the previous
     * buffer first, as onDrawFrame does.
     */
    private void resizeFramebuffer(final int width, final int height) {
        framebuffer = new FrameBuffer(0, 0);
        framebuffer.setup(width, height);
        framebufferTexture = framebuffer.getTextureIds()[0];
    }

    /**
     * Requires framebuffer to be non-null.
     */
    private boolean needsResize(int width, int height) {
        return framebuffer.getWidth() != width || framebuffer.getHeight() != height;
    }

    /**
     * Parses e.g. "720x1280" into width 720 and height 1280, stores it as the logical size and
     * tells the scene renderer, keeping the physical size. Input that does not split into exactly
     * two parts is ignored. Non-numeric parts throw NumberFormatException.
     */
    private void applyRenderSize(final String size) {
        // 格式为 宽x高
        String[] splits = size.split("x");
        if (2 != splits.length) return;

        int width = Integer.parseInt(splits[0]);
        int height = Integer.parseInt(splits[1]);

        // Updating the existing Point in place means XERenderView, which holds the same config
        // object, sees the new size for touch scaling.
        if (null == config.renderSize) config.renderSize = new Point(width, height);
        else {
            config.renderSize.x = width;
            config.renderSize.y = height;
        }

        sceneRenderer.onVideoSizeChanged(
            renderWidth,
            renderHeight,
            config.renderSize.x,
            config.renderSize.y
        );
    }

    /**
     * 绘制GL实例针对窗口大小的改变
     *
       @param size 逻辑尺寸，格式为 宽x高
     */
    @KeepInterface
    public void setRenderSize(final String size) {
        // Deferred to the engine director's queue via post. It requires onSuccess to have created
        // the engine.
        engine.getDirector().post(() -> applyRenderSize(size));
    }

    /**
     * onSurfaceDestroyed onSurfaceDestroyed
     */
    @Override
    public void onSurfaceDestroyed() {
        // Releases native resources
        long currentId = Thread.currentThread().getId();

        // Only the recorded GL thread releases, because GL objects belong to the thread holding
        // the context. While the id is still 0 the check passes.
        if (currentId != renderThreadId && 0 != renderThreadId) return;

        sceneRenderer.release();

        if (null != framebuffer) framebuffer.destroy();
        if (null != textureDrawer) textureDrawer.destroy();
        // Nulling both makes the next onDrawFrame recreate them on the new context.
        framebuffer = null;
        textureDrawer = null;
    }

    /**
     * onSurfaceChanged onSurfaceChanged
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        renderWidth = width;
        renderHeight = height;

        // 逻辑尺寸需要恒定
        if (null == config.renderSize) {
            // The first surface size becomes the logical size. Later surface changes only update
            // the physical size passed to the renderer.
            config.renderSize = new Point(width, height);
            sceneRenderer.onVideoSizeChanged(width, height, width, height);
        } else {
            sceneRenderer.onVideoSizeChanged(width, height, config.renderSize.x, config.renderSize.y);
        }
    }

    @Override
    public void onError(String jString) {
        if (eventListener instanceof ExtendedEventListener) {
            ((ExtendedEventListener) eventListener).onMessage(jString);
        }
    }

    @Override
    public XE3DEngine getEngine() {
        return engine;
    }

    @Override
    public void onDrawFrame() {
        long currentTime = System.currentTimeMillis();
        // Target interval in ms with integer division, e.g. 1000 / 30 = 33. frameRate must be at
        // least 1 or this divides by zero.
        int delayMillis = 1000 / (null != config ? config.frameRate : 30);
        long span = currentTime - lastFrameTime;

        // fps = 1000 / span
        if (span > (long) delayMillis) span = 0;
        else span = (long) delayMillis - span;
        // At 30 fps delayMillis is 33. If 20 ms passed since the last frame, span becomes 13 and
        // the thread sleeps 13 ms. If 40 ms passed, span is 0 and there is no wait. The 500 ms cap
        // only bites at 1 fps, where the interval is 1000.
        if (span > 0) {
            try {
                // 按帧率等待，最多500毫秒
                Thread.sleep(span > 500 ? 500 : span);
            } catch (final InterruptedException ie) {
                // The interrupt is reported and the frame still draws.
                engine.getDirector().getLogger().report(ie);
            }
        }

        if (null != renderView) {
            // Queues the next frame so drawing keeps going, paced by the sleep above.
            lastFrameTime = System.currentTimeMillis();
            if (null != renderView) renderView.requestRender();
        }

        // 渲染区域的大小
        int logicalWidth = renderWidth;
        int logicalHeight = renderHeight;
        if (null != config) {
            // Assumes onSurfaceChanged has already filled renderSize; if it is still null, this
            // dereferences null.
            logicalWidth = config.renderSize.x;
            logicalHeight = config.renderSize.y;
        }

        // Builds the buffer on the first frame, after surface destruction, or when the logical
        // size changes, e.g. after setRenderSize.
        if (null == framebuffer || needsResize(logicalWidth, logicalHeight)) {
            if (null != framebuffer) framebuffer.destroy();
            this.resizeFramebuffer(logicalWidth, logicalHeight);
        }

        // Created lazily so it is made on the GL thread with a live context.
        if (null == textureDrawer) {
            textureDrawer = new TextureDrawer();
            textureDrawer.create();
        }

        if (null == framebuffer.getFrameBufferIds()) return;

        // The scene draws into the offscreen buffer, not the window.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.getFrameBufferIds()[0]);
        if (clearBeforeDraw) {
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }

        // With no registered instance the scene just plays. Otherwise the instance name is passed
        // as data source every frame.
        if (TextUtils.isEmpty(instanceName)) sceneRenderer.play();
        else sceneRenderer.setDataSource(instanceName);

        // The viewport uses the physical size because the following draw targets the window.
        GLES20.glViewport(0, 0, renderWidth, renderHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0); // back to the default framebuffer

        // Copies the logical-size texture onto the whole physical surface.
        textureDrawer.draw(framebufferTexture);
    }

    @Override
    public void registerInstance(final String aInstanceName) {
        // Appending the ms clock makes repeated registrations of the same base name give distinct
        // names.
        instanceName = aInstanceName + System.currentTimeMillis();
        // Sends the base and unique names to the engine, which must already exist.
        engine.sendSystemEvent(aInstanceName, instanceName);
    }

    @Override
    public void onSurfaceCreated() {
        renderThreadId = Thread.currentThread().getId();

        // Only called once the view exists, which onSuccess creates after sceneRenderer.
        sceneRenderer.init();
    }

    @Override
    public void onProgress(int progress, double currentTime) {
        if (eventListener instanceof ExtendedEventListener) {
            ((ExtendedEventListener) eventListener).onMetric(progress, currentTime);
        }
    }

    @Override
    public void setViewConfig(XEViewConfig viewConfig) {
        // The view gets the same object, so later field changes are seen by both.
        config = viewConfig;
        renderView.setConfig(viewConfig);
    }

    /** Just set the callback, don't invoke callback here */
    @Override
    public void setReadyCallback(ReadyCallback callback) {
        // Kept so onSuccess can pass it on if the scene renderer does not exist yet.
        readyCallback = callback;
        if (null != sceneRenderer) sceneRenderer.setPlayerListener(callback);
    }

    @Override
    public String getInstanceName() {
        return instanceName;
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        renderView.setTouchModeEnable(enabled);
    }

    @Override
    public void enableDrawing() {
        clearBeforeDraw = true;
        if (null != sceneRenderer) sceneRenderer.setMuted(true);
    }

    @Override
    public void disableDrawing() {
        clearBeforeDraw = false;
        if (null != sceneRenderer) sceneRenderer.setMuted(false);
    }

    @Override
    public void loadImage(String path, XERenderView.LoadCallback callbk) {
        // The view runs the load after its next drawn frame, on the GL thread.
        renderView.scheduleImageLoad(path, callbk);
    }

    @Override
    public void onPause() {
        // Does nothing until the scene renderer exists. Otherwise it stops clearing and
        // deactivates the scene.
        if (null != sceneRenderer) {
            clearBeforeDraw = false;
            sceneRenderer.setActive(false);
        }
    }

    @Override
    public void onResume() {
        if (null != sceneRenderer) {
            clearBeforeDraw = true;
            sceneRenderer.setActive(true);
        }
    }

    // hook on XE engine created
    @Override
    public void onSuccess() {
        // Creates the engine at most once. Later calls return at once.
        if (null != engine) return;

        // The engine implementation name comes from config.tag, or the default when the tag is
        // empty.
        final String toImpl = TextUtils.isEmpty(config.tag) ? "XERenderViewEngine" : config.tag;
        engine = new XE3DEngine(
            renderView.getContext(), toImpl
        );

        // Wraps the caller's listener so onPrepared first registers this presenter as the Lua
        // bridge handler. Each callback dereferences eventListener.
        sceneRenderer = new DefaultSceneRenderer(engine, new RenderEventListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                eventListener.onSizeChanged(width, height);
            }

            @Override
            public void onPrepared() {
                getEngine().getLuaEngine().getBridge().registerHandler(
                    RenderPresenter.this, "XERenderViewHandler"
                );
                eventListener.onPrepared();
            }

            @Override
            public void onStopped() {
                eventListener.onStopped();
            }
        });

        // 立即设置
        sceneRenderer.setMuted(enabled);
        // Passes on a ready callback stored before the renderer existed.
        sceneRenderer.setPlayerListener(readyCallback);

        sceneRenderer.setTag(renderView.getContext(), config.rootPath);
        this.renderView.updateViewport();
        // The GL view is only built now, so surface callbacks never arrive before sceneRenderer
        // exists.
        this.renderView.initRenderer(this);
    }

    @Override
    public void setEventListener(RenderEventListener eventListener) {
        // Stored before the engine is created so the wrapper listener in onSuccess can forward to
        // it.
        this.eventListener = eventListener;

        // 假如已经初始化，就加载
        if (NativeLoader.ensureLoaded(this)) onSuccess();
    }

    @Override
    public void attachView(XERenderView view) {
        // The link goes both ways so the view can reach the engine for touch and viewport updates.
        renderView = view;
        renderView.setController(this);
    }

    /**
     * Stored for a renderer created later and forwarded at once to an existing one.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (null != this.sceneRenderer) this.sceneRenderer.setMuted(enabled);
    }
}
