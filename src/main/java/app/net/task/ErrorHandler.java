/*
 * Returning true consumes the error, so TaskBuilderImpl skips WorkListener.onWorkError.
 */
package app.net.task;

public interface ErrorHandler {

    boolean onError(Throwable error);
}
