/*
 * Posted by UpdateDialogRunnable with a two-second delay, it passes that runnable's dialog,
 * activity, ad info and immediate flag back to UpdateDialog.startUpdate.
 */
package app.update.dialog;

/**
 * 启动更新弹窗
 */
public class DelayedShowTask implements Runnable {
    public final UpdateDialogRunnable runnable;

    public DelayedShowTask(UpdateDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        UpdateDialog.startUpdate(runnable.updateDialog, runnable.activity, runnable.adInfo, runnable.immediate);
    }
}
