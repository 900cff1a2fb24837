/*
 * The work body; it runs on a pool thread, and anything it throws becomes the error result.
 */
package app.net.task;

public interface Task<T> {

    T call();
}
