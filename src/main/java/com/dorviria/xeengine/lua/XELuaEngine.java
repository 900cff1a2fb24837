package com.dorviria.xeengine.lua;

import com.dorviria.xeengine.e.SessionEngine;
import com.dorviria.xeengine.xnative.Director;

/**
 * The native script engine a director runs its scene scripts in.
 */
public class XELuaEngine {
    private Director director;
    private long nativePointer;
    private SessionEngine sessionEngine;

    public XELuaEngine(Director director, long nativePointer) {
        this.director = director;
        this.nativePointer = nativePointer;
    }

    /** The session engine bound to this script engine; null until one is bound. */
    public SessionEngine getSessionEngine() {
        return sessionEngine;
    }

    public void release() {
        nativePointer = 0L;
        director = null;
        sessionEngine = null;
    }
}
