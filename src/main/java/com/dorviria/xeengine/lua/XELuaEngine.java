/*
 * Holds a director, a native pointer and an optional SessionEngine, and owns one Bridge that maps
 * names to handler objects. release drops all three references but leaves the bridge and its
 * handlers in place.
 */
package com.dorviria.xeengine.lua;

import com.dorviria.xeengine.e.SessionEngine;
import com.dorviria.xeengine.xnative.Director;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The native script engine a director runs its scene scripts in.
 */
public class XELuaEngine {

    /** The Java objects that scene scripts may call, by name. */
    public static final class Bridge {
        /**
         * A concurrent map, so handlers can be registered from any thread; a null name or handler
         * makes put throw.
         */
        private final Map<String, Object> handlers = new ConcurrentHashMap<>();

        public void registerHandler(Object handler, String name) {
            // Registering the same name again replaces the earlier handler.
            handlers.put(name, handler);
        }
    }

    private final Bridge bridge = new Bridge();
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

    public Bridge getBridge() {
        return bridge;
    }

    public void release() {
        nativePointer = 0L;
        director = null;
        sessionEngine = null;
    }
}
