/*
 * Carries one download state change from DownloadWorker to EventBus subscribers, keyed by taskId
 * and status. Which field holds meaning depends on the constructor. The int and long forms set
 * progress, and the String forms set message to an error text or a finished file path.
 */
package app.download.task;

public class ProgressEvent {

    public long taskId;
    public int progress;
    // 0 开始，1 进度，2 完成，3 失败
    public int status;
    public String message;

    public ProgressEvent(long taskId, int status, int progress, int max) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
    }

    /**
     * Used for progress updates.
     */
    public ProgressEvent(long taskId, int status, int progress, long max) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
    }

    /**
     * Used for failures: progress stays 0 and message takes the error text.
     */
    public ProgressEvent(long taskId, int status, int progress, String message) {
        this.taskId = taskId;
        this.status = status;
        this.message = message;
    }

    /**
     * Used for completion: message holds the downloaded file's path.
     */
    public ProgressEvent(long taskId, int status, String path) {
        this.taskId = taskId;
        this.status = status;
        this.message = path;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
