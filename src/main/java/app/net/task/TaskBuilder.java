/*
 * Fluent setup for one background task: set the task, callbacks and checker first, then call start
 * or apply to dispatch it; the two constants select the IO or the computation pool.
 */
package app.net.task;

public interface TaskBuilder<T> {
    /**
     * io线程
     */
    int THREAD_MODE_IO = 0;
    /**
     * 计算线程
     */
    int THREAD_MODE_COMPUTATION = 1;

    TaskBuilder<T> start(int executorMode, boolean silent);

    TaskBuilder<T> apply();

    TaskBuilder<T> onSuccess(ResultCallback<T> resultCallback);

    TaskBuilder<T> onError(ErrorHandler errorHandler);

    TaskBuilder<T> setViewDestroyChecker(ViewDestroyChecker viewDestroyChecker);

    TaskBuilder<T> setTaskWithDelay(Task<T> task, long delayMillis);

    TaskBuilder<T> setTask(Task<T> task);
}
