/*
 * Stand-in for the media library's EGL environment settings; there is no GPU here and the
 * stand-in render thread makes no context, so a context factory is taken and not used.
 */
package com.dorviria.gl;

public class GLEnvironment {

    public interface ContextFactory {
    }
}
