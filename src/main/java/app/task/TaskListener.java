/*
 * Callbacks a Task makes just before and just after its doWork.
 */
package app.task;

public interface TaskListener {
    void onTaskStart(Task task);

    void onTaskEnd(Task task);
}
