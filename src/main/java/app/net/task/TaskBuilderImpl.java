/*
 * Runs a Task on one of ExecutorManager's pools and delivers its outcome on the main thread.
 * Builder setters only store fields; start, which must be called on the main thread, copies them
 * into a new TaskAsyncRunner and either runs it at once or posts it to MainHandler after the
 * delay. The runner is an AsyncTask: doInBackground returns the task's value or the throwable it
 * threw, and onPostExecute routes that to the result callback or the error chain. Unless silent,
 * the WorkListener hears start and end, except that a destroyed view skips everything after
 * completion.
 */
package app.net.task;

import android.os.AsyncTask;
import android.os.Looper;

import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.basic.utils.MainHandler;

import app.account.UserSession;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * todo 这里暂时没有主动取消能力, 建议业务方自己管理取消事件
 */
public class TaskBuilderImpl<T> implements TaskBuilder<T> {

    private ViewDestroyChecker viewDestroyChecker;
    private final WorkListener workListener;

    private int executorMode;
    private boolean silent;
    private ResultCallback resultCallback;
    private ErrorHandler errorHandler;
    private Task<T> task;
    private long delayMillis;

    TaskBuilderImpl(WorkListener workListener, ViewDestroyChecker viewDestroyChecker) {
        this.workListener = workListener;
        this.viewDestroyChecker = viewDestroyChecker;
    }

    private void dispatch() {
        // Resolves to the main thread when the current looper is the main looper and to the
        // current thread otherwise, so the check below passes only on the main thread.
        Thread thread = Looper.getMainLooper().equals(Looper.myLooper()) ? Looper.getMainLooper().getThread() : Thread.currentThread();
        // AsyncTask execution, and the onPreExecute callback it runs synchronously, expect the
        // main thread.
        if (!Looper.getMainLooper().getThread().equals(thread)) {
            throw new IllegalStateException("Must be invoked in Main thread");
        }

        Runnable worker = createWorker();
        // Zero or negative delays run the worker immediately; a positive delay posts it to
        // MainHandler.handler, which runs it later on that handler's thread.
        if (delayMillis > 0) {
            MainHandler.handler.postDelayed(worker, delayMillis);
        } else {
            worker.run();
        }
    }

    private Runnable createWorker() {
        // Fields are read at dispatch time, so setters called after start do not affect the
        // running task, and each repeated start builds a new runner and runs the task again.
        return new TaskAsyncRunner(viewDestroyChecker, resultCallback, task, workListener, errorHandler, executorMode, silent);
    }

    @Override
    public TaskBuilder<T> start(int executorMode, boolean silent) {
        this.executorMode = executorMode;
        this.silent = silent;
        dispatch();
        return this;
    }

    @Override
    public TaskBuilder<T> apply() {
        // Uses the IO pool in silent mode, so onWorkStart and onWorkEnd are skipped, while
        // onWorkError can still fire.
        return start(THREAD_MODE_IO, true);
    }

    @Override
    public TaskBuilder<T> onSuccess(ResultCallback<T> resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    @Override
    public TaskBuilder<T> onError(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    @Override
    public TaskBuilder<T> setViewDestroyChecker(ViewDestroyChecker viewDestroyChecker) {
        this.viewDestroyChecker = viewDestroyChecker;
        return this;
    }

    @Override
    public TaskBuilder<T> setTaskWithDelay(Task<T> task, long delayMillis) {
        this.task = task;
        this.delayMillis = delayMillis;
        return this;
    }

    @Override
    public TaskBuilder<T> setTask(Task<T> task) {
        // A delay of 0 makes dispatch run the worker immediately instead of posting it.
        return setTaskWithDelay(task, 0);
    }

    /**
     * Each AsyncTask instance can execute only once, which is why every dispatch builds a new
     * runner.
     */
    private static class TaskAsyncRunner extends AsyncTask<Void, Void, Object> implements Runnable {

        private final int executorMode;
        private final boolean silent;
        private final ViewDestroyChecker viewDestroyChecker;
        private final ResultCallback resultCallback;
        private final Task task;
        private final ErrorHandler errorHandler;
        private final WorkListener workListener;

        TaskAsyncRunner(ViewDestroyChecker viewDestroyChecker, ResultCallback resultCallback, Task task, WorkListener workListener, ErrorHandler errorHandler, int executorMode, boolean silent) {
            this.viewDestroyChecker = viewDestroyChecker;
            this.resultCallback = resultCallback;
            this.task = task;
            this.errorHandler = errorHandler;
            this.workListener = workListener;
            this.executorMode = executorMode;
            this.silent = silent;
        }

        /**
         * Scans the callback's public methods, inherited ones included, for the first name
         * containing "onResultHold" and returns the canonical name of its first parameter type; it
         * returns an empty string when no method matches or the match takes no parameters. The
         * value only feeds the error report.
         */
        private String resolveHoldParamType(ResultCallback resultCallback) {
            String rType = "";
            Method[] methodArray = resultCallback.getClass().getMethods();
            Method methodR = null;
            for (Method method : methodArray) {
                String methodName = method.getName();
                if (methodName.contains("onResultHold")) {
                    methodR = method;
                    break;
                }
            }
            if (methodR != null) {
                final Class<?>[] paramsType = methodR.getParameterTypes();
                if (paramsType.length > 0) {
                    rType = paramsType[0].getCanonicalName();
                    return rType;
                }
            }
            return rType;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Catching Throwable turns exceptions and errors alike into the return value, so
                // onPostExecute tells success from failure with instanceof; a task whose normal
                // result is itself a Throwable is therefore treated as a failure.
                return task.call();
            } catch (Throwable throwable) {
                return throwable;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Returning here happens before the try, so neither callbacks nor onWorkEnd run, even
            // though onWorkStart already fired for a non-silent task.
            if (viewDestroyChecker != null) {
                boolean destroyed = viewDestroyChecker.isWorkViewDestroyed();
                if (destroyed) {
                    return;
                }
            }

            try {

                if (result instanceof Throwable) {
                    // Failures while building or sending the report are caught and printed so they
                    // cannot skip the error routing below.
                    try {
                        JSONObject params = new JSONObject();
                        JSONObject others = new JSONObject();
                        params.put("uid", UserSession.AppConfig.getUid());
                        params.put("Throwable", String.valueOf(result));
                        if (resultCallback != null) {
                            params.put("holdCls", resultCallback.getClass().getName());
                            others.put("holdParamType", resolveHoldParamType(resultCallback));
                        }
                        TrackReporter.trackLiveDebug("WorkTaskError", params, "onPostExecute", others);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The listener is told about the error unless an error handler consumes it.
                    if ((errorHandler == null || !errorHandler.onError((Throwable) result))
                            && workListener != null) {
                        workListener.onWorkError((Throwable) result);
                    }
                } else {
                    if (resultCallback != null) {
                        // A task that returned null delivers null here; the raw callback type
                        // means the value is passed unchecked.
                        resultCallback.onResult(result);
                    }
                }
            } finally {
                // The finally block pairs onWorkEnd with onWorkStart even when a callback throws;
                // the exception still propagates afterwards.
                if (workListener != null && !silent) {
                    workListener.onWorkEnd();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (workListener != null && !silent) {
                workListener.onWorkStart();
            }
        }

        @Override
        public void run() {
            // Any mode other than THREAD_MODE_IO, not only THREAD_MODE_COMPUTATION, selects the
            // computation pool.
            if (executorMode == THREAD_MODE_IO) {
                executeOnExecutor(ExecutorManager.getInstance().getIoExecutor());
            } else {
                executeOnExecutor(ExecutorManager.getInstance().getComputationExecutor());
            }
        }
    }
}
