package com.dorviria.gl;

import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.dorviria.egl.EglCore2;

/**
 * One EGL context with one surface: offscreen, or on a window or an encoder's input surface.
 * eglContext is what other helpers pass to share this context's textures.
 */
public class EglHelper {
    public EGLContext eglContext;
    private EglCore2 core;
    private EGLSurface surface;

    public void initOffscreen() {
        core = new EglCore2(null);
        surface = core.createOffscreenSurface(1, 1);
        eglContext = core.getEglContext();
    }

    public void initWithWindow(EGLContext sharedContext, Object window) {
        core = new EglCore2(sharedContext);
        surface = core.createWindowSurface(window);
        eglContext = core.getEglContext();
    }

    public void initWithSurface(EGLContext sharedContext, Surface encoderSurface) {
        initWithWindow(sharedContext, encoderSurface);
    }

    public void makeCurrent() {
        core.makeCurrent(surface);
    }

    public void swapBuffers() {
        core.swapBuffers(surface);
    }

    public void release() {
        if (core != null) {
            core.releaseSurface(surface);
            core.release();
            core = null;
        }
        surface = null;
        eglContext = null;
    }
}
