/*
 * Returning true discards the finished task's result and callbacks.
 */
package app.net.task;

public interface ViewDestroyChecker {
    boolean isWorkViewDestroyed();
}
