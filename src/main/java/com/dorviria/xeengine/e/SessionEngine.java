/*
 * Declares engine operations for loading a model, starting, calling a module function by name, and
 * dispatching events, plus an error callback.
 */
package com.dorviria.xeengine.e;

public interface SessionEngine {
    void loadModel(String pathName);
    String process(String moduleName, String functionName, String argument);
    void start();
    void dispatch(Object event, String data);

    interface ErrorListener {
        void onError(String error);
    }
}
