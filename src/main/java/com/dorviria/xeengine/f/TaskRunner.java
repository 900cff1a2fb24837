/*
 * Declares a task runner whose run reports progress, an error or success through a TaskCallback.
 */
package com.dorviria.xeengine.f;

public interface TaskRunner {

    boolean run(TaskCallback callback);

    interface TaskCallback {

        void onProgress(int index, double value);
        void onError(String s);
        void onSuccess();
    }
}
