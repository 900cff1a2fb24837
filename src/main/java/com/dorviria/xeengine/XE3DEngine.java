/*
 * Wraps an XEDirector as the engine's public object. The constructor requires the native libraries
 * to be loaded and an application context to be available, then creates the director for the given
 * path. Most methods forward to the director or to its scene filter manager, and many do so only
 * while the director reports it is running. startWithSize records the calling thread's id and
 * name, destroy clears them, and assertNotDestroyed logs an error when the id is zero. The context
 * is static, taken from the first non-null context given, and shared by every instance and by
 * XUIBitmap.
 */
package com.dorviria.xeengine;

import android.content.Context;
import android.text.TextUtils;

import com.dorviria.xeengine.audio.AudioController;
import com.dorviria.xeengine.audio.IXAudioPlayer;
import com.dorviria.xeengine.f.NativeLoader;
import com.dorviria.xeengine.lua.XELuaEngine;
import com.dorviria.xeengine.e.SessionEngine;
import com.dorviria.xeengine.d.Storable;
import com.dorviria.xeengine.xnative.CallbackHolder;
import com.dorviria.xeengine.xnative.XEARCore;
import com.dorviria.xeengine.xnative.XEDirector;
import com.dorviria.xeengine.xnative.XEEventDispatcher;
import com.dorviria.xeengine.xnative.XESystemEventDispatcher;
import com.dorviria.xeengine.xnative.XEWindow;

public final class XE3DEngine {

    // 上下文
    private static Context appContext;

    static {
        // Calls NativeLoader.isLoaded() once during class initialization and discards the result,
        // so whatever that call does happens before any constructor or static method runs.
        NativeLoader.isLoaded();
    }

    /**
     * @param path 引擎的绝对路径
     */
    public XE3DEngine(String path) {
        // Passes a null context, so this works only if setContext already received a non-null
        // context. Otherwise the delegated constructor throws IllegalStateException.
        this(null, path);
    }

    public XE3DEngine(Context context, String path) {
        // The native check comes first. An engine is never built, and no director is created,
        // without the libraries and a context.
        if (!NativeLoader.isLoaded()) {
            throw new IllegalStateException("引擎SO未正确加载无法启动引擎");
        }

        // Once a context is stored, setContext ignores later ones, so the context given here may
        // not be the one used.
        setContext(context);

        if (appContext == null) {
            throw new IllegalStateException("XE3DEngine context not set yet");
        }
        // 创建导演
        director = new XEDirector(path);
    }


    private XEDirector director;

    /**
     * Passed to every loop and render call, so changing it affects only later scene operations.
     */
    private boolean enabled = true;

    /**
     * 0 means either never started or destroyed; assertNotDestroyed checks this value.
     */
    private long threadId;

    /**
     * 当前主线程名
     */
    private String threadName;

    /**
     * 暂停发送事件
     */
    private void pauseEvents() {
        // Runs through director.post from pause(), not on the caller's thread.
        director.getSystemEventDispatcher().dispatchPause();
    }

    /**
     * 恢复发送事件
     */
    private void resumeEvents() {
        director.getSystemEventDispatcher().dispatchResume();
    }

    /**
     * 确认各类so是否成功load
     * @return 是否成功
     */
    @Deprecated
    public static boolean isLibraryLoaded() {
        return NativeLoader.isLoaded();
    }

    @Deprecated
    public static boolean isNativeLoaded() {
        return NativeLoader.isLoaded();
    }

    @Deprecated
    public void addEventHandler(CallbackHolder.StringCallback handler) {
    }

    /**
     * The storable is dispatched right away through the director; nothing is kept here as a
     * handler.
     */
    public void setEventHandler(Storable storable) {
        director.dispatchEvent(storable);
    }

    @Deprecated
    public void removeEventHandler(CallbackHolder.StringCallback handler) {
    }

    /**
     * Keeps the application context taken from the first non-null context. Null contexts and every
     * later call are ignored.
     */
    public static void setContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }


    @Deprecated
    public void setRootPath(String path) {
    }

    /**
     * Same as startWithSize(0, 0); the director decides what a zero size means.
     */
    synchronized public boolean start() {
        return startWithSize(0, 0);
    }
    @Deprecated
    public void setFlags(boolean oe, boolean bc) {
        director.activateARSupport(oe,bc);
    }

    synchronized public boolean startWithSize(int width, int height) {
        // An engine that is already running returns true without recording the current thread
        // again.
        if (isRunning()) {
            return true;
        }
        Thread currentThread = Thread.currentThread();
        // Thread identity is recorded before runWithSize, so threadId is non-zero even if the
        // start fails.
        threadId = currentThread.getId();
        threadName = currentThread.getName();

        if (director.runWithSize(width, height)) {
            return true;
        }

        return false;
    }

    private void assertNotDestroyed() {
        Thread.currentThread().getId();
        // Only logs; the calling scene method still goes on to the director.
        if (threadId == 0L) {
            director.getLogger()
                    .error("引擎已经被销毁过了！！！！！");
        }
    }

    public XEWindow getWindow() {
        return director.getWindow();
    }

    /**
     * Scene operations come in pairs: replace and exit call director.loop with a path or null, and
     * push and pop call director.render with a path or null. All of them are ignored while the
     * director is not running.
     */
    public void replaceScene(String scenePath) {
        if (!isRunning()) {
            return;
        }
        assertNotDestroyed();
        director.loop(scenePath,enabled);
    }

    public void pushScene(String scenePath) {
        if (!isRunning()) {
            return;
        }
        assertNotDestroyed();
        director.render(scenePath,enabled);
    }

    public void popScene() {
        if (!isRunning()) {
            return;
        }
        assertNotDestroyed();
        director.render(null,enabled);
    }

    public void exitScene() {
        if (!isRunning()) {
            return;
        }
        assertNotDestroyed();
        director.loop(null,enabled);

    }

    /**
     * Unlike the scene methods, this skips the destroyed check and only asks the director to clear
     * the background.
     */
    public void drawFrame() {
        if (!isRunning()) {
            return;
        }
        director.clearBackground();
    }

    public void removeSearchPath(String path) {
        director.removeLibraryPath(path);
    }
    // 可写目录
    public String getWritablePath() {
        return director.getWorkPath();
    }

    public void setSceneListener(XEDirector.FrameCallback callback) {
        if (director != null) {
            director.setFrameCallback(callback);
        }
    }

    public boolean isRunning() {
        return director.isRunning();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void preloadResource(String path) {
        director.preload(path);
    }

    /** Tags the engine's director; set before the engine starts. */
    public void setTag(String tag) {
        director.setTag(tag);
    }

    /** Moves the timeline of the scene with the given tag to pos. */
    public void seekTo(long pos, int frame, String tag) {
        // When the engine is not running, the seek is dropped instead of being queued for later.
        if (isRunning()) {
            director.getSceneFilterManager().queueTimelineTick(pos, frame, tag);
        }
    }

    public void setDirectorValue(String value) {
        director.setValue(value);
    }

    @Override
    public String toString() {
        return "XE3DEngine{" +
                "tag='" + director.getTag() + '\'' +
                ", mThreadId=" + threadId +
                ", mThreadName='" + threadName + '\'' +
                '}';
    }

    public void clearCache() {
        if (director != null) {
            director.clearQueues();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setAudioPlayer(IXAudioPlayer audioPlayer) {
        director.setAudioPlayer(audioPlayer);
    }

    public void setTextStyle(float size, int color, String fontName) {
        director.getSceneFilterManager().setTextStyle(size, color, fontName);
    }


    public void setClearColorEnabled(boolean enable) {
        // Ignored unless running. The same pattern applies to the other running-only setters,
        // which drop their values instead of storing them.
        if (isRunning()) {
            director.enableClearColor(enable);
        }
    }


    public boolean isARActive() {
        return director.isARActive();
    }

    @Deprecated
    public void addRelativeSearchPath(String path) {
        // A relative path is joined to the writable path with "/": work path W and path p give
        // "W/p". Null or empty paths are ignored. Removal must use the same relative form to
        // match.
        if (!TextUtils.isEmpty(path)) {
            director.addLibraryPath(director.getWorkPath() + "/" + path);
        }
    }
    public void addSearchPath(String path) {
        director.addLibraryPath(path);
    }

    @Deprecated
    public void removeRelativeSearchPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            director.removeLibraryPath(director.getWorkPath() + "/" + path);
        }
    }

    public void setSpriteDebug(boolean debug) {
        if (isRunning()) {
            director.getSceneFilterManager().setSpriteDebug(debug);
        }
    }
    public void setSearchPath(String path) {
        // Goes to director.putInfo, not to addLibraryPath like addSearchPath.
        director.putInfo(path);
    }
    /**
     * Plain posts go to XEDirector.MAIN_QUEUE.
     */
    public void postRunnable(Runnable runnable) {
        postRunnableToQueue(runnable, XEDirector.MAIN_QUEUE);
    }

    public void postRunnableToQueue(Runnable runnable, int queueType) {
        // A null runnable is dropped silently.
        if (runnable == null) {
            return;
        }
        director.postToQueue(runnable, queueType);
    }
    public XEEventDispatcher getEventDispatcher() {
        return director.getEventDispatcher();
    }

    /**
     * False when not running or when the director has no window; otherwise the window's own hit
     * test decides.
     */
    public boolean isPointInWindow(float x, float y) {
        if (!isRunning()) {
            return false;
        }
        XEWindow window = director.getWindow();
        if (window == null) {
            return false;
        }
        return window.hitTest(x, y);
    }

    /**
     * Audio resumes immediately on the calling thread. Event dispatch resumes later, when the
     * director runs the posted task. pause() uses the same order.
     */
    public void resume() {
        AudioController.resume();
        director.post(this::resumeEvents);
    }

    public void pause() {
        AudioController.pause();
        director.post(this::pauseEvents);
    }

    @Deprecated
    public void clearEventHandlers() {
    }

    /**
     * The director is ended only while running, but the thread fields are always cleared. Later
     * scene calls therefore make assertNotDestroyed log an error.
     */
    public void destroy() {
        if (isRunning()) {
            director.end();
        }
        threadId = 0L;
        threadName = null;
    }
    public void sendSystemEvent(String name, String value) {
        if (isRunning()) {
            director.getSceneFilterManager().sendSystemEvent(name, value);
        }
    }
    public void setGameTitle(String title) {
        if (isRunning()) {
            director.getSceneFilterManager().setGameTitle(title);
        }
    }

    /**
     * Null until setContext, or a constructor, has received a non-null context.
     */
    public static Context getContext() {
        return appContext;
    }

    public XEARCore getArCore() {
        return director.getARCore();
    }

    public void setWindowSize(int width, int height) {
        if (isRunning()) {
            director.resizeWindow(width, height);
        }
    }
    public void setVectorParam(float[] param, String key) {
        director.getSceneFilterManager().setVectorParam(param, key);
    }

    public float[] getVectorParam(String key) {
        return director.getSceneFilterManager().getVectorParam(key);
    }

    public void setVectorParamAt(int pos, float[] param, String key) {
        director.getSceneFilterManager().setVectorParamAt(pos, param, key);
    }


    public static String getVersionName() {
        return XEDirector.getVersion();
    }

    public static int getVersionCode() {
        return XEDirector.getVersionNum();
    }

    public Context getContextInstance() {
        return appContext;
    }

    public void setTouchEnabled(boolean enable) {
        if (isRunning()) {
            director.getSceneFilterManager().setTouchEnabled(enable);
        }
    }

    public XEDirector getDirector() {
        return director;
    }
    public String getEngineVersionName() {
        return XEDirector.getVersion();
    }

    public XELogger getLogger() {
        return director.getLogger();
    }

    /**
     * Reached through the Lua engine, so it depends on the director's Lua engine being available.
     */
    public SessionEngine getSessionEngine() {
        return getLuaEngine().getSessionEngine();
    }
    public XELuaEngine getLuaEngine() {
        return director.getLuaEngine();
    }

    public XESystemEventDispatcher getSystemEventDispatcher() {
        return director.getSystemEventDispatcher();
    }

    public String getTag() {
        return director.getTag();
    }
}
