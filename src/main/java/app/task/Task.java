/*
 * Serves as the base for pool work: run wraps the subclass's doWork between the optional
 * listener's start and end callbacks.
 */
package app.task;

public abstract class Task implements Runnable {
    public TaskListener listener;
    public int taskId = 0;

    public Task() {
    }

    public int getTaskId() {
        return this.taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public abstract void doWork();

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onTaskStart(this);
        }
        this.doWork();
        // This is skipped if doWork throws, so onTaskEnd is not guaranteed.
        if (this.listener != null) {
            this.listener.onTaskEnd(this);
        }
    }
}
