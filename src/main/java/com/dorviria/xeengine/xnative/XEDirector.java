/*
 * Owns a native director handle and wraps its subsystems in Java objects: event dispatchers, scene
 * filter manager, Lua engine and logger, and lazily the window and AR core. Most calls are
 * forwarded to native methods only while the handle is nonzero. runWithSize starts the native
 * director and records the calling thread as the render thread. loop and render log an error when
 * called from any other thread, then drain the task queues before ticking or rendering natively
 * and firing a one-shot frame callback. Other threads hand work over through post and postToQueue,
 * and dispatchEvent uses this to move data events onto the render thread, while end releases
 * everything and zeroes the handle.
 */
package com.dorviria.xeengine.xnative;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.dorviria.xeengine.XELogger;
import com.dorviria.xeengine.XE3DEngine;
import com.dorviria.xeengine.audio.IXAudioPlayer;
import com.dorviria.xeengine.lua.XELuaEngine;
import com.dorviria.xeengine.d.KeyValueStore;
import com.dorviria.xeengine.d.Storable;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class XEDirector implements Director {
    /**
     * Queue selectors for postToQueue. TAG_QUEUE keeps one task per tag, MAIN_QUEUE runs every
     * frame, DEFERRED_QUEUE may be dropped under load.
     */
    public static final int DEFERRED_QUEUE = 2;
    public static final int MAIN_QUEUE = 1;
    public static final int NO_THREAD_ID = -1;
    public static final int TAG_QUEUE = 0;
    private XEARCore arCore;
    private XEEventDispatcher eventDispatcher;
    /**
     * One-shot: loop and render invoke it after the frame and then null it, so it must be set
     * again for each frame that needs it.
     */
    private FrameCallback frameCallback;
    private XELogger logger;
    private XELuaEngine luaEngine;
    private long nativeHandle;
    private XESceneFilterManager sceneFilterManager;
    private XESystemEventDispatcher systemEventDispatcher;
    private String workPath;
    /**
     * Concurrent collections, so tasks can be added from any thread while runQueuedTasks drains
     * them on the render thread.
     */
    private Queue<Runnable> frameQueue = new ConcurrentLinkedQueue<>();
    private Queue<Runnable> deferredQueue = new ConcurrentLinkedQueue<>();
    /**
     * Keyed by TaggedTask.getTag(); putting a task whose tag is already present overwrites the
     * pending one.
     */
    private Map<String, TaggedTask> tagTasks = new ConcurrentHashMap<>();
    /**
     * Id of the thread whose runWithSize call succeeded, and isReady compares against it. It is
     * NO_THREAD_ID before a successful run and after end, and because Java thread ids are
     * positive, isReady is then false on every thread.
     */
    private long renderThreadId = NO_THREAD_ID;
    private XEWindow window;

    public interface FrameCallback {
        void onFrameEnd();
    }

    public interface TaggedTask extends Runnable {
        String getTag();
    }

    private native boolean nativeARIsActive(long handle);
    private native void nativeActiveARSupport(long handle, boolean activated, boolean track);
    private native void nativeAddLibraryPath(long handle, String path);
    private native void nativeClearBackground(long handle);
    private native long nativeCreateDirector();
    private native void nativeEnableClearColor(long handle, boolean enable);
    private native void nativeEnd(long handle);
    private native long nativeGetEventDispatcher(long handle);
    private native long nativeGetLogger(long handle);
    private native long nativeGetLuaEngine(long handle);
    private native long nativeGetSceneFilterManager(long handle);
    private native long nativeGetSystemEventDispatcher(long handle);
    private native String nativeGetTag(long handle);
    private static native String nativeGetVersion();
    private static native int nativeGetVersionNum();
    private native long nativeGetWindow(long handle);
    private native long nativeGetXEARCore(long handle);
    private native boolean nativeIsRunning(long handle);
    private native void nativeLoopTick(long handle);
    private native void nativeLoopTickScene(long handle, String scene);
    private native void nativePreload(long handle, String path);
    private native void nativePutInfoEx(long handle, String info);
    private native void nativeRemoveLibraryPath(long handle, String path);
    private native void nativeRender(long handle);
    private native void nativeRenderScene(long handle, String scene);
    private native void nativeResizeWindow(long handle, int width, int height);
    private native boolean nativeRun(long handle, AssetManager assetManager, String path, int width, int height);
    private native void nativeSendDataEvent(long handle, String key, String value);
    private native void nativeSetTag(long handle, String tag);
    private native void nativeSetValue(long handle, String value);
    private native void nativeSetUserAndioPlayer(long handle, IXAudioPlayer audioPlayer);
    private native void nativeUpdateSafeArea(long handle, float left, float top, float right, float bottom);

    public static int getVersionNum() {
        return nativeGetVersionNum();
    }

    public static String getVersion() {
        return nativeGetVersion();
    }

    /**
     * Each native getter may return 0. The matching field then stays null, and its getter returns
     * null instead of a wrapper.
     */
    private void initSubsystems() {
        long eventPtr = nativeGetEventDispatcher(nativeHandle);
        if (eventPtr != 0) {
            eventDispatcher = new XEEventDispatcher(this, eventPtr);
        }
        long sfm = nativeGetSceneFilterManager(nativeHandle);
        if (sfm != 0) {
            sceneFilterManager = new XESceneFilterManager(this, sfm);
        }
        long systemEvent = nativeGetSystemEventDispatcher(nativeHandle);
        if (systemEvent != 0) {
            systemEventDispatcher = new XESystemEventDispatcher(systemEvent);
        }
        long lua = nativeGetLuaEngine(nativeHandle);
        if (lua != 0) {
            luaEngine = new XELuaEngine(this, lua);
        }
        long logger = nativeGetLogger(nativeHandle);
        if (logger != 0) {
            this.logger = new XELogger(logger);
        }
    }

    public XEEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /**
     * Returns at once when there is no native handle or the native director is not running. With
     * async false no native tick happens, but queued tasks still run and the frame callback still
     * fires. A null path ticks the whole director; a non-null path ticks that scene.
     */
    public void loop(String path, boolean async) {
        if (!isRunning()) {
            return;
        }
        checkRenderThread();
        if (async) {
            if (path == null) {
                nativeLoopTick(nativeHandle);
            } else {
                nativeLoopTickScene(nativeHandle, path);
            }
        }
        if (frameCallback != null) {
            frameCallback.onFrameEnd();
            frameCallback = null;
        }
    }

    public void putInfo(String info) {
        if (nativeHandle != 0) {
            nativePutInfoEx(nativeHandle, info);
        }
    }

    public void preload(String path) {
        // Null or empty paths are ignored, as in addLibraryPath and removeLibraryPath.
        if (nativeHandle != 0 && !TextUtils.isEmpty(path)) {
            nativePreload(nativeHandle, path);
        }
    }

    public void setValue(String value) {
        if (nativeHandle != 0) {
            nativeSetValue(nativeHandle, value);
        }
    }

    public void removeLibraryPath(String libPath) {
        if (nativeHandle != 0 && !TextUtils.isEmpty(libPath)) {
            nativeRemoveLibraryPath(nativeHandle, libPath);
        }
    }

    /**
     * Logs an error when called off the render thread, then drains all queues so tasks posted
     * since the last frame run before the native tick or render.
     */
    private void checkRenderThread() {
        if (!isReady()) {
            logger.logError("Director::render 多线程调用rennder 程序就快崩了");
        }
        runQueuedTasks();
    }

    /**
     * Same flow as loop, but it calls the native render entry points instead of the tick ones.
     */
    public void render(String path, boolean async) {
        if (!isRunning()) {
            return;
        }
        checkRenderThread();
        if (async) {
            if (path == null) {
                nativeRender(nativeHandle);
            } else {
                nativeRenderScene(nativeHandle, path);
            }
        }
        if (frameCallback != null) {
            frameCallback.onFrameEnd();
            frameCallback = null;
        }
    }

    public void resizeWindow(int width, int height) {
        if (nativeHandle != 0) {
            nativeResizeWindow(nativeHandle, width, height);
        }
    }

    /**
     * Starts with a 1 by 1 size; resizeWindow passes other sizes to native code later.
     */
    public boolean run() {
        return runWithSize(1, 1);
    }

    /**
     * Fails without touching native code when no work path is set. The asset manager comes from
     * XE3DEngine's context, so that context must be available first. On success the calling thread
     * becomes the render thread.
     */
    public boolean runWithSize(int width, int height) {
        if (TextUtils.isEmpty(workPath)) {
            return false;
        }
        boolean success = false;
        if (nativeHandle != 0) {
            success = nativeRun(nativeHandle, XE3DEngine.getContext().getAssets(), workPath, width, height);
        }
        if (success) {
            renderThreadId = Thread.currentThread().getId();
        }
        return success;
    }

    public void setWorkPath(String path) {
        workPath = path;
    }

    public void setFrameCallback(FrameCallback callback) {
        frameCallback = callback;
    }

    public void setAudioPlayer(IXAudioPlayer audioPlayer) {
        if (getNativeHandle() != 0) {
            nativeSetUserAndioPlayer(getNativeHandle(), audioPlayer);
        }
    }

    @Override
    public void post(Runnable task) {
        // Plain post goes to MAIN_QUEUE, so it runs on the next drain.
        postToQueue(task, MAIN_QUEUE);
    }

    @Override
    public XELuaEngine getLuaEngine() {
        return luaEngine;
    }

    @Override
    public void runQueuedTasks() {
        // Runs three stages in order: the main queue, a snapshot of the tagged tasks, then the
        // deferred queue. queueCount is the main queue size before draining, and tasks posted to
        // the main queue while it drains also run in this pass.
        int retainSize = 100;
        int queueCount = frameQueue.size();
        while (!frameQueue.isEmpty()) {
            Runnable task = frameQueue.poll();
            if (task != null) {
                task.run();
            }
        }
        // Copies the tagged tasks and clears the map, so each tag's task runs once per drain.
        ArrayDeque<Runnable> tempDeq = new ArrayDeque(tagTasks.values());
        tagTasks.clear();
        while (!tempDeq.isEmpty()) {
            Runnable task = tempDeq.poll();
            if (task != null) {
                task.run();
            }
        }
        // Deferred tasks are dropped when too many tasks have piled up
        if (queueCount + deferredQueue.size() > retainSize) {
            // For example, 60 main tasks at the start plus 41 deferred gives 101, which is over
            // the limit of 100, so all 41 are discarded; with 40 deferred the sum is exactly 100
            // and they all run.
            deferredQueue.clear();
        }
        while (!deferredQueue.isEmpty()) {
            Runnable task = deferredQueue.poll();
            if (task != null) {
                task.run();
            }
        }
    }

    @Override
    public void clearAndRelease() {
        // Empties the queues and releases the subsystem wrappers but keeps the native handle,
        // unlike end.
        clearQueues();
        releaseSubsystems();
    }

    @Override
    public void setTag(String tag) {
        if (getNativeHandle() != 0) {
            nativeSetTag(getNativeHandle(), tag);
        }
    }

    @Override
    public XELogger getLogger() {
        return logger;
    }


    @Override
    public XEWindow getWindow() {
        // The wrapper is cached after the first nonzero native pointer. Until then each call
        // queries native code again, and the method returns null while the handle or the native
        // window is 0.
        if (window != null) {
            return window;
        }
        long nativeWindow = 0;
        if (nativeHandle != 0) {
            nativeWindow = nativeGetWindow(nativeHandle);
        }
        if (nativeWindow != 0) {
            window = new XEWindow(this, nativeWindow);
            return window;
        }
        return null;
    }

    @Override
    public String getTag() {
        return getNativeHandle() != 0 ? nativeGetTag(getNativeHandle()) : null;
    }

    @Override
    public void dispatchEvent(final Storable storable) {
        // Only KeyValueStore events are handled; anything else is ignored. Off the render thread
        // the event is posted to the main queue and sent during the next drain, which runs on the
        // render thread inside loop or render.
        if (storable instanceof KeyValueStore) {
            final KeyValueStore keyValueStore = (KeyValueStore) storable;
            if (isReady()) {
                if (nativeHandle != 0) {
                    nativeSendDataEvent(nativeHandle, keyValueStore.getKey(), keyValueStore.getValue());
                }
            } else {
                post(new Runnable() {

                    @Override
                    public void run() {
                        dispatchDataEvent(keyValueStore);
                    }
                });
            }
        }
    }

    @Override
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public boolean isRunning() {
        if (nativeHandle != 0) {
            return nativeIsRunning(nativeHandle);
        }
        return false;
    }

    @Override
    public void postToQueue(Runnable task, int queueType) {
        // TAG_QUEUE keeps only TaggedTask instances. A later task with the same tag replaces the
        // earlier one. Other tasks, and unknown types, are dropped.
        if (queueType == TAG_QUEUE) {
            if (task instanceof TaggedTask) {
                TaggedTask taggedTask = (TaggedTask) task;
                tagTasks.put(taggedTask.getTag(), taggedTask);
                return;
            }
            return;
        }
        // MAIN_QUEUE and DEFERRED_QUEUE accept any Runnable, and neither removes duplicates.
        if (queueType == MAIN_QUEUE) {
            frameQueue.add(task);
            return;
        }
        if (queueType == DEFERRED_QUEUE) {
            deferredQueue.add(task);
        }
    }

    @Override
    public String getWorkPath() {
        return workPath;
    }

    @Override
    public void setViewport(float xOffset, float yOffset, float width, float height) {
        if (nativeHandle != 0) {
            nativeUpdateSafeArea(nativeHandle, xOffset, yOffset, width, height);
        }
    }

    @Override
    public boolean isReady() {
        long currentThreadId = Thread.currentThread().getId();
        return renderThreadId == currentThreadId;
    }

    /**
     * Checks the handle again when the posted task finally runs, so nothing is sent if the handle
     * has become 0 by then.
     */
    private void dispatchDataEvent(KeyValueStore keyValueStore) {
        if (nativeHandle != 0) {
            nativeSendDataEvent(nativeHandle, keyValueStore.getKey(), keyValueStore.getValue());
        }
    }

    @Override
    public XESystemEventDispatcher getSystemEventDispatcher() {
        return systemEventDispatcher;
    }

    @Override
    public void addLibraryPath(String libPath) {
        if (nativeHandle != 0 && !TextUtils.isEmpty(libPath)) {
            nativeAddLibraryPath(nativeHandle, libPath);
        }
    }

    public void activateARSupport(boolean activated, boolean track) {
        if (nativeHandle != 0) {
            nativeActiveARSupport(nativeHandle, activated, track);
        }
    }

    public boolean isARActive() {
        if (nativeHandle != 0) {
            return nativeARIsActive(nativeHandle);
        }
        return false;
    }

    public void clearBackground() {
        if (nativeHandle != 0) {
            nativeClearBackground(nativeHandle);
        }
    }

    public void clearQueues() {
        frameQueue.clear();
        deferredQueue.clear();
        tagTasks.clear();
    }

    public void enableClearColor(boolean enable) {
        if (nativeHandle != 0) {
            nativeEnableClearColor(nativeHandle, enable);
        }
    }

    /**
     * Empties the queues and releases the wrappers before ending the native director, then zeroes
     * the handle. After that every handle-guarded method does nothing, and isReady is false on
     * every thread.
     */
    public void end() {
        clearQueues();
        releaseSubsystems();
        if (nativeHandle != 0) {
            nativeEnd(nativeHandle);
        }
        nativeHandle = 0;
        renderThreadId = NO_THREAD_ID;
    }

    private void releaseSubsystems() {
        // Each wrapper may be missing, so each is checked first, and each field is cleared once
        // released.
        if (eventDispatcher != null) {
            eventDispatcher.release();
            eventDispatcher = null;
        }
        if (sceneFilterManager != null) {
            sceneFilterManager.release();
            sceneFilterManager = null;
        }
        if (systemEventDispatcher != null) {
            systemEventDispatcher.release();
            systemEventDispatcher = null;
        }
        if (luaEngine != null) {
            luaEngine.release();
            luaEngine = null;
        }
        if (logger != null) {
            logger.release();
            logger = null;
        }
        if (arCore != null) {
            arCore.release();
            arCore = null;
        }
        if (window != null) {
            window.release();
            window = null;
        }
    }

    public XEARCore getARCore() {
        // Same lazy caching as getWindow; releaseSubsystems nulls the cache, so a later call
        // queries native code again.
        if (arCore != null) {
            return arCore;
        }
        long xearCore = 0;
        if (nativeHandle != 0) {
            xearCore = nativeGetXEARCore(nativeHandle);
        }
        if (xearCore != 0) {
            arCore = new XEARCore(this, xearCore);
            return arCore;
        }
        return null;
    }

    public XESceneFilterManager getSceneFilterManager() {
        return sceneFilterManager;
    }

    public XEDirector(String name) {
        this(null, name);
    }

    /**
     * Creates a new native director, names it through setTag, then wraps its subsystems.
     */
    public XEDirector(Context context, String name) {
        nativeHandle = nativeCreateDirector();
        setTag(name);
        initSubsystems();
    }

    /**
     * Adopts an existing native director handle instead of creating one; the remaining steps match
     * the other constructor.
     */
    public XEDirector(long handle, String name) {
        nativeHandle = handle;
        setTag(name);
        initSubsystems();
    }
}
