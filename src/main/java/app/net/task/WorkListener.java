/*
 * Start and end fire only for non-silent tasks; errors fire unless an ErrorHandler consumes them.
 */
package app.net.task;

public interface WorkListener {

    void onWorkStart();

    void onWorkEnd();

    void onWorkError(Throwable error);
}
