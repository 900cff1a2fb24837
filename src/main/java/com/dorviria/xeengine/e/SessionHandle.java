/*
 * Declares a session handle that takes commands, a model path, a key and a time callback. It
 * exposes a long handle and its SessionEngine, and is freed through release.
 */
package com.dorviria.xeengine.e;

public interface SessionHandle {
    void configure(String command, String argument);
    void sendCommand(String commandId);
    void setModelPath(String command);
    void setKey(String key);
    void setListener(TimeCallback callback);
    void release();
    long getHandle();
    SessionEngine getEngine();
    void log(String message);

    interface TimeCallback {
        void onTime(long value);
    }
}
