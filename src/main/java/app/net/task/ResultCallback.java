/*
 * Receives a task's return value on the main thread from onPostExecute.
 */
package app.net.task;

public interface ResultCallback<T> {

    void onResult(T t);
}
