/*
 * Holds a shared WorkListener and ViewDestroyChecker and hands them to each TaskBuilderImpl it
 * creates, so set them before calling submit; each submit returns a fresh builder that still needs
 * start or apply to run.
 */
package app.net.task;

public class TaskFactory {

    private ViewDestroyChecker viewDestroyChecker;
    private WorkListener workListener;

    /**
     * @return TaskFactory
     */
    public static TaskFactory create() {
        return new TaskFactory();
    }

    public <T> TaskBuilder<T> submit(Task<T> task) {
        return submitWithDelay(task, 0);
    }

    public <T> TaskBuilder<T> submitWithDelay(Task<T> task, long delayMillis) {
        // Listener and checker are captured now, so later setter calls on the factory do not reach
        // this builder.
        TaskBuilder<T> taskBuilder = new TaskBuilderImpl<>(workListener, viewDestroyChecker);
        taskBuilder.setTaskWithDelay(task, delayMillis);
        return taskBuilder;
    }

    /**
     * 设置UI view销毁的检测接口
     *
     * @param viewDestroyChecker checker
     */
    public void setViewDestroyChecker(ViewDestroyChecker viewDestroyChecker) {
        this.viewDestroyChecker = viewDestroyChecker;
    }

    public void setWorkListener(WorkListener workListener) {
        this.workListener = workListener;
    }

}
