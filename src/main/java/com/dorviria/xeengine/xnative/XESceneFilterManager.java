/*
 * Drives a native scene manager: loading and unloading scenes, timeline ticks, camera and
 * recording switches, actor location frames, text style and vector parameters. Most public methods
 * wrap the native call in a task posted through the director, so it runs later on the engine's
 * queue; the private helpers are the bodies of those tasks. getActorLocationFrame and
 * getVectorParam are the exceptions, calling native code at once on the caller's thread and
 * returning its array. Posted tasks read the native pointer when they run, not when they are
 * queued.
 */
package com.dorviria.xeengine.xnative;

public final class XESceneFilterManager extends NativeObject {
    /**
     * The director must be non-null and the pointer non-zero, as NativeObject enforces.
     */
    protected XESceneFilterManager(Director director, long nativePointer) {
        super(director, nativePointer);
    }

    private void loadSceneFromPath(String scenePath, String sceneId) {
        // The library path must be added before the native load so resources resolve under the scene
        // path plus this scene's folder.
        getDirector().addLibraryPath(getDirector().getWorkPath() + "/" + scenePath);
        nativeLoadSceneWithId(getNativePointer(), scenePath, sceneId);
    }

    private void setRecording(boolean enable) {
        nativeEnabledRecoreding(getNativePointer(), enable);
    }

    private void rotateCamera(boolean b) {
        nativeRotateCamera(getNativePointer(), b);
    }

    private void tickTimeline(float playTime, int frame, String cuttime) {
        nativeTickTimeLineAndFrameSequence(getNativePointer(), playTime, frame, cuttime);
    }

    private void unloadScene(String name) {
        nativeUnloadScene(getNativePointer(), name);
    }

    private void updateRelationLocationFrame(float[] msg, String name) {
        nativeUpdateRelationLocationFrame(getNativePointer(), msg, name);
    }

    private void updateRelationLocationFrameWithTrackId(int trackId, float[] msg, String name) {
        nativeUpdateRelationLocationFrameWithTrackId(getNativePointer(), trackId, msg, name);
    }

    /**
     * Queue methods return at once; once the object is released the director is null and the task
     * is dropped.
     */
    public void queueRotateCamera(final boolean b) {
        postRunnable(() -> rotateCamera(b));
    }

    public void queueTimelineTick(final float playTime, final int frame, final String cuttime) {
        postRunnable(() -> tickTimeline(playTime, frame, cuttime));
    }

    public void queueUnloadScene(final String name) {
        postRunnable(() -> unloadScene(name));
    }

    /**
     * Null arrays and arrays shorter than four floats are dropped with nothing posted. The task
     * holds the caller's array itself, not a copy, so changing it before the task runs changes
     * what reaches native code.
     */
    public void queueRelationLocationFrame(final float[] msg, final String name) {
        if (msg == null || msg.length < 4) {
            return;
        }
        postRunnable(() -> updateRelationLocationFrame(msg, name));
    }

    /**
     * Same four-float minimum as queueRelationLocationFrame, with a track id added.
     */
    public void queueRelationLocationFrameWithTrackId(final int trackId, final float[] msg, final String name) {
        if (msg == null || msg.length < 4) {
            return;
        }
        postRunnable(() -> updateRelationLocationFrameWithTrackId(trackId, msg, name));
    }

    /**
     * Runs on the caller's thread rather than the queue, so it can read state before earlier
     * posted updates have run.
     */
    public float[] getActorLocationFrame(String name) {
        return nativeGetActorLocationFrame(getNativePointer(), name);
    }

    public void setTextStyle(final float size, final int color, final String fontName) {
        postRunnable(() -> nativeSetTextStyle(getNativePointer(), size, color, fontName));
    }

    public void setSpriteDebug(final boolean debug) {
        postRunnable(() -> nativeSetSpriteDebug(getNativePointer(), debug));
    }

    public void sendSystemEvent(final String name, final String value) {
        postRunnable(() -> nativeSendSystemEvent(getNativePointer(), name, value));
    }

    public void setGameTitle(final String title) {
        postRunnable(() -> nativeSetGameTitle(getNativePointer(), title));
    }

    /**
     * param is captured by reference, so later writes to it before the task runs are seen.
     */
    public void setVectorParam(final float[] param, final String key) {
        postRunnable(() -> nativeSetVectorParam(getNativePointer(), param, key));
    }

    public float[] getVectorParam(String key) {
        return nativeGetVectorParam(getNativePointer(), key);
    }

    /**
     * pos goes straight to native with no range check in Java.
     */
    public void setVectorParamAt(final int pos, final float[] param, final String key) {
        postRunnable(() -> nativeSetVectorParamAt(getNativePointer(), pos, param, key));
    }

    public void setTouchEnabled(final boolean enable) {
        postRunnable(() -> nativeSetTouchEnabled(getNativePointer(), enable));
    }

    /**
     * resPath is handed to loadSceneFromPath as its scene id; the library path is added inside the
     * task, just before the native load.
     */
    public void queueLoadScene(final String scenePath, final String resPath) {
        postRunnable(() -> loadSceneFromPath(scenePath, resPath));
    }

    public void queueRecording(final boolean enable) {
        postRunnable(() -> setRecording(enable));
    }

    private native float[] nativeGetActorLocationFrame(long nativePointer, String name);

    private native float[] nativeGetVectorParam(long nativePointer, String key);

    private native void nativeSendSystemEvent(long nativePointer, String name, String value);

    private native void nativeSetGameTitle(long nativePointer, String title);

    private native void nativeSetSpriteDebug(long nativePointer, boolean debug);

    private native void nativeSetTextStyle(long nativePointer, float size, int color, String fontName);

    private native void nativeSetTouchEnabled(long nativePointer, boolean enable);

    private native void nativeSetVectorParam(long nativePointer, float[] param, String key);

    private native void nativeSetVectorParamAt(long nativePointer, int pos, float[] param, String key);

    private native void nativeEnabledRecoreding(long nativePointer, boolean isEnable);

    private native void nativeLoadSceneWithId(long nativePointer, String path, String rood);

    private native void nativeRotateCamera(long nativePointer, boolean b);

    private native void nativeTickTimeLineAndFrameSequence(long nativePointer, float playTime, int frame, String cuttime);

    private native void nativeUnloadScene(long nativePointer, String name);

    private native void nativeUpdateRelationLocationFrame(long nativePointer, float[] msg, String name);

    private native void nativeUpdateRelationLocationFrameWithTrackId(long nativePointer, int trackId, float[] msg, String name);
}
