/*
 * Wraps a native window: it reads its size, scale, mouse position and full-screen flag, and turns
 * Android MotionEvents into engine touch calls. dispatchTouchAt and dispatchTouchView both reach
 * dispatchTouchEvent, which copies pointer ids and scaled coordinates into fresh arrays and posts
 * a begin, move, end or cancel task to the director's queue. The onTouches methods and hitTest
 * instead call native code at once on the caller's thread. Every native touch call takes the
 * director's native handle, while the size and state getters take this object's own pointer and
 * return 0 or false once it is released.
 */
package com.dorviria.xeengine.xnative;

import android.view.MotionEvent;
import android.view.View;

public final class XEWindow extends NativeObject implements TouchListener {

    public XEWindow(Director director, long nativePointer) {
        super(director, nativePointer);
    }

    /**
     * Scale from view pixels to window pixels; it stays 1 on both axes when the sizes already
     * match. Example: a 1080x1920 window over a 540x960 view gives 2.0 and 2.0, so a touch at
     * (100, 200) becomes (200, 400). Window size is read from native each call, so a released
     * window over a non-empty view gives a scale of 0.
     */
    private ViewScale computeScale(View view) {
        int windowWidth = getWidth();
        int windowHeight = getHeight();
        int viewHeight = view.getHeight();
        int viewWidth = view.getWidth();
        ViewScale scale = new ViewScale(1.0f, 1.0f);
        if (windowHeight != viewHeight || windowWidth != viewWidth) {
            scale.scaleX = (float) windowWidth / (float) viewWidth;
            scale.scaleY = (float) windowHeight / (float) viewHeight;
        }
        return scale;
    }

    /**
     * Fills the first touchCount slots with each pointer's id and scaled position, so slot i
     * matches pointer index i in the event; the arrays must hold at least touchCount entries.
     */
    private void collectAllTouchesFromView(View view, MotionEvent event,
                                           int touchCount, int[] pointerIds, float[] xs, float[] ys) {
        ViewScale scale = computeScale(view);
        for (int i = 0; i < touchCount; i++) {
            pointerIds[i] = event.getPointerId(i);
            xs[i] = event.getX(i) * scale.scaleX;
            ys[i] = event.getY(i) * scale.scaleY;
        }
    }

    /**
     * Same as collectAllTouchesFromView but with a scale given by the caller, so no window or view
     * size is read.
     */
    private void collectAllTouchesScaled(ViewScale scale, MotionEvent event,
                                         int touchCount, int[] pointerIds, float[] xs, float[] ys) {
        for (int i = 0; i < touchCount; i++) {
            pointerIds[i] = event.getPointerId(i);
            xs[i] = event.getX(i) * scale.scaleX;
            ys[i] = event.getY(i) * scale.scaleY;
        }
    }

    /**
     * Writes only the pointer named by getActionIndex into slot 0. Example: with two fingers down,
     * lifting the second gives action index 1, so slot 0 gets pointer 1's id and position.
     */
    private void collectActionTouchFromView(View view, MotionEvent event,
                                            int[] pointerIds, float[] xs, float[] ys) {
        ViewScale scale = computeScale(view);
        int actionIndex = event.getActionIndex();
        pointerIds[0] = event.getPointerId(actionIndex);
        xs[0] = event.getX(actionIndex) * scale.scaleX;
        ys[0] = event.getY(actionIndex) * scale.scaleY;
    }

    /**
     * Caller-scaled form of collectActionTouchFromView.
     */
    private void collectActionTouchScaled(ViewScale scale, MotionEvent event,
                                          int[] pointerIds, float[] xs, float[] ys) {
        int actionIndex = event.getActionIndex();
        pointerIds[0] = event.getPointerId(actionIndex);
        xs[0] = event.getX(actionIndex) * scale.scaleX;
        ys[0] = event.getY(actionIndex) * scale.scaleY;
    }

    /**
     * extraScale is used over view when both are given; the public entry points pass exactly one
     * of them. The arrays are filled now, on the caller's thread, and only the native call is
     * deferred, so the posted task never reads the MotionEvent.
     */
    private void dispatchTouchEvent(MotionEvent event, View view, ViewScale extraScale) {
        final int action = event.getActionMasked();
        int touchCount;
        // Secondary pointer events only report the pointer that changed.
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            touchCount = 1;
        } else {
            touchCount = event.getPointerCount();
        }
        // Fresh arrays per event, captured by the posted task, so a later event cannot overwrite
        // data still waiting in the queue.
        final int[] idArray = new int[touchCount];
        final float[] xArray = new float[touchCount];
        final float[] yArray = new float[touchCount];

        switch (action) {
            case MotionEvent.ACTION_CANCEL: {
                if (extraScale != null) {
                    collectAllTouchesScaled(extraScale, event, touchCount, idArray, xArray, yArray);
                } else if (view != null) {
                    collectAllTouchesFromView(view, event, touchCount, idArray, xArray, yArray);
                }
                // touchCount is assigned in two branches and so is not effectively final; the
                // inner class can only capture this copy.
                final int count = touchCount;
                // A cancelled gesture is reported to the engine as cancelled touches.
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // getDirector is read when the task runs, not when it was posted.
                        nativeHandleTouchesCancel(getDirector().getNativeHandle(), count, idArray, xArray, yArray);
                    }
                });
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (extraScale != null) {
                    collectAllTouchesScaled(extraScale, event, touchCount, idArray, xArray, yArray);
                } else if (view != null) {
                    collectAllTouchesFromView(view, event, touchCount, idArray, xArray, yArray);
                }
                final int count = touchCount;
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        nativeHandleTouchesBegin(getDirector().getNativeHandle(), count, idArray, xArray, yArray);
                    }
                });
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (extraScale != null) {
                    collectAllTouchesScaled(extraScale, event, touchCount, idArray, xArray, yArray);
                } else if (view != null) {
                    collectAllTouchesFromView(view, event, touchCount, idArray, xArray, yArray);
                }
                final int count = touchCount;
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        nativeHandleTouchesEnd(getDirector().getNativeHandle(), count, idArray, xArray, yArray);
                    }
                });
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (extraScale != null) {
                    collectAllTouchesScaled(extraScale, event, touchCount, idArray, xArray, yArray);
                } else if (view != null) {
                    collectAllTouchesFromView(view, event, touchCount, idArray, xArray, yArray);
                }
                final int count = touchCount;
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        nativeHandleTouchesMove(getDirector().getNativeHandle(), count, idArray, xArray, yArray);
                    }
                });
                break;
            }
            // A later finger going down is sent as a begin carrying just that one pointer,
            // matching touchCount of 1.
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (extraScale != null) {
                    collectActionTouchScaled(extraScale, event, idArray, xArray, yArray);
                } else if (view != null) {
                    collectActionTouchFromView(view, event, idArray, xArray, yArray);
                }
                final int count = touchCount;
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        nativeHandleTouchesBegin(getDirector().getNativeHandle(), count, idArray, xArray, yArray);
                    }
                });
                break;
            }
            // A non-last finger lifting is sent as an end for that pointer alone, through the same
            // native call ACTION_UP uses.
            case MotionEvent.ACTION_POINTER_UP: {
                if (extraScale != null) {
                    collectActionTouchScaled(extraScale, event, idArray, xArray, yArray);
                } else if (view != null) {
                    collectActionTouchFromView(view, event, idArray, xArray, yArray);
                }
                final int count = touchCount;
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        nativeHandleTouchesEnd(getDirector().getNativeHandle(), count, idArray, xArray, yArray);
                    }
                });
                break;
            }
            // Other masked actions, such as hover or scroll, post no task at all.
            default:
                break;
        }
    }

    /**
     * Unlike dispatchTouchEvent, the onTouches methods run native code at once on the calling
     * thread with arrays the caller already built, and do nothing once released.
     */
    public void onTouchesEnd(int count, int[] idArray, float[] xArray, float[] yArray) {
        if (isNativeReleased()) return;
        nativeHandleTouchesEnd(getDirector().getNativeHandle(), count, idArray, xArray, yArray);
    }

    public void onTouchesMove(int count, int[] idArray, float[] xArray, float[] yArray) {
        if (isNativeReleased()) return;
        nativeHandleTouchesMove(getDirector().getNativeHandle(), count, idArray, xArray, yArray);
    }

    public boolean isFullScreen() {
        if (isNativeReleased()) {
            return false;
        }
        return nativeIsFullScreen(getNativePointer());
    }

    @Override
    public void dispatchTouchAt(MotionEvent event, float scaleX, float scaleY) {
        dispatchTouchEvent(event, null, new ViewScale(scaleX, scaleY));
    }

    @Override
    public void dispatchTouchView(MotionEvent event, View targetView) {
        dispatchTouchEvent(event, targetView, null);
    }

    /**
     * Size and state getters return 0, or false, after release instead of calling native code.
     */
    public int getHeight() {
        if (isNativeReleased()) {
            return 0;
        }
        return nativeGetHeight(getNativePointer());
    }

    public int getMouseX() {
        if (isNativeReleased()) {
            return 0;
        }
        return nativeGetMouseX(getNativePointer());
    }

    public int getMouseY() {
        if (isNativeReleased()) {
            return 0;
        }
        return nativeGetMouseY(getNativePointer());
    }

    public float getScaleX() {
        if (isNativeReleased()) {
            return 0;
        }
        return nativeGetScaleX(getNativePointer());
    }

    public float getScaleY() {
        if (isNativeReleased()) {
            return 0;
        }
        return nativeGetScaleY(getNativePointer());
    }

    public int getWidth() {
        if (isNativeReleased()) {
            return 0;
        }
        return nativeGetWidth(getNativePointer());
    }

    /**
     * No scaling is applied here, unlike the dispatch path.
     */
    public boolean hitTest(float x, float y) {
        if (isNativeReleased()) return false;
        return nativeHandleToucheHitTest(getDirector().getNativeHandle(), x, y);
    }

    public void onTouchesBegin(int count, int[] idArray, float[] xArray, float[] yArray) {
        if (isNativeReleased()) return;
        nativeHandleTouchesBegin(getDirector().getNativeHandle(), count, idArray, xArray, yArray);
    }

    public void onTouchesCancel(int count, int[] idArray, float[] xArray, float[] yArray) {
        if (isNativeReleased()) return;
        nativeHandleTouchesCancel(getDirector().getNativeHandle(), count, idArray, xArray, yArray);
    }

    private native int nativeGetHeight(long nativePointer);

    private native int nativeGetMouseX(long nativePointer);

    private native int nativeGetMouseY(long nativePointer);

    private native float nativeGetScaleX(long nativePointer);

    private native float nativeGetScaleY(long nativePointer);

    private native int nativeGetWidth(long nativePointer);

    private native boolean nativeHandleToucheHitTest(long nativeHandle, float x, float y);

    private native void nativeHandleTouchesBegin(long nativeHandle, int count, int[] idArray, float[] xArray, float[] yArray);

    private native void nativeHandleTouchesCancel(long nativeHandle, int count, int[] idArray, float[] xArray, float[] yArray);

    private native void nativeHandleTouchesEnd(long nativeHandle, int count, int[] idArray, float[] xArray, float[] yArray);

    private native void nativeHandleTouchesMove(long nativeHandle, int count, int[] idArray, float[] xArray, float[] yArray);

    private native boolean nativeIsFullScreen(long nativePointer);

    /**
     * Mutable pair of axis factors; computeScale overwrites both fields when the sizes differ.
     */
    private class ViewScale {
        private float scaleX;
        private float scaleY;

        ViewScale(float scaleX, float scaleY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }

    }
}
