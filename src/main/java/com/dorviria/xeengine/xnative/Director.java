/*
 * Contract the native wrappers use to reach the engine host: its native handle and work path,
 * readiness and running state, a logger, window, system event dispatcher and Lua engine, and
 * queues that accept tasks.
 */
package com.dorviria.xeengine.xnative;

import com.dorviria.xeengine.XELogger;
import com.dorviria.xeengine.lua.XELuaEngine;
import com.dorviria.xeengine.d.Storable;

public interface Director {

    void dispatchEvent(Storable storable);

    XELogger getLogger();

    XEWindow getWindow();

    XESystemEventDispatcher getSystemEventDispatcher();

    XELuaEngine getLuaEngine();

    /**
     * XEWindow passes this handle, not its own pointer, to its native touch and hit-test calls.
     */
    long getNativeHandle();

    String getWorkPath();

    String getTag();

    boolean isReady();

    boolean isRunning();

    /**
     * Queue a task for the engine's thread; postToQueue picks one of the implementation's queues.
     */
    void post(Runnable runnable);

    void postToQueue(Runnable runnable, int queueType);

    void setViewport(float xOffset, float yOffset, float width, float height);

    /**
     * XESceneFilterManager calls this with the work path joined to a scene path just before it
     * loads that scene.
     */
    void addLibraryPath(String path);

    void setTag(String tag);

    void clearAndRelease();

    void runQueuedTasks();
}
