package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ly.ttkpbl.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.config.loader.FileOpener;
import app.download.task.DownloadManager2;
import app.download.task.ProgressEvent;

/**
 * The update offer: its info (the server's update map: first value the package address, third the
 * description, fourth the dialog type 0 none / 1 forced / 2 optional, first number how it updates), the
 * dialog (UpdateDialogRunnable) and the download of the package with its progress on the dialog.
 */
public class UpdateDialog {
    public DownloadManager2 downloadManager;
    /**
     * Parsed once in the constructor. show() reads the address and the update type from it.
     */
    private final app.core.base.ads.update.dialog.AdOpenListener updateInfo;

    public UpdateDialog(HashMap<String, String> info) {
        this.updateInfo = new app.core.base.ads.update.dialog.AdOpenListener(info);
    }

    public static app.core.base.ads.update.dialog.AdOpenListener getUpdateInfo(UpdateDialog dialog) {
        return dialog.updateInfo;
    }

    // shows the offer on the activity, at once or two seconds later
    public void show(Activity activity, boolean immediate) {
        // A fresh task on every show, so its pending flag always starts false.
        AdOpenListener task = new AdOpenListener(updateInfo.getFirstValue(), updateInfo.getFirstInt());
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so show
        // may be called from any thread.
        activity.runOnUiThread(new UpdateDialogRunnable(this, immediate, activity, task));
    }

    public static void startUpdate(UpdateDialog dialog, Activity activity, AdOpenListener adInfo, boolean immediate) {
        // Runs synchronously on the caller's thread and always as immediate.
        new UpdateDialogRunnable(dialog, true, activity, adInfo).run();
    }

    // the game's own dialog layout: the same buttons as the default one
    public static void showDialog(UpdateDialog dialog, Activity activity, int layoutId, AdOpenListener adInfo, int type) {
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        Dialog custom = new Dialog(activity);
        // Back presses and outside taps cannot close it; only the buttons can.
        custom.setCancelable(false);
        custom.setContentView(view);
        UpdateDialogRunnable runnable = new UpdateDialogRunnable(dialog, true, activity, adInfo);
        TextView left = view.findViewById(R.id.tv_left_btn);
        TextView right = view.findViewById(R.id.tv_right_btn);
        ProgressBar bar = view.findViewById(R.id.tv_bar);
        // A custom layout may lack either button. A missing one is simply left unwired.
        if (left != null) {
            // Only the non-forced listeners receive the dialog itself, so with type 1 neither
            // button is given the dialog to close.
            left.setOnClickListener(type == 1
                    ? new DownloadClickListener(runnable, left, left, bar, type)
                    : new DismissDownloadClickListener(runnable, custom, left, bar, type));
        }
        if (right != null) {
            right.setOnClickListener(type == 1
                    ? new ExitClickListener(runnable, type)
                    : new DismissReportListener(runnable, type, custom));
        }
        custom.show();
    }

    // the dialog is gone: the download goes on without it
    public void updateButtonState(Activity activity, String path, AdOpenListener adInfo, TextView button, ProgressBar bar, int type) {
        // No title view is passed, so only the button and the bar can reflect progress.
        updateDownloadState(activity, path, adInfo, button, null, bar, type);
    }

    // a downloaded package is installed; else its download starts and shows its progress
    public void updateDownloadState(final Activity activity, String path, final AdOpenListener adInfo,
                                    final TextView button, final TextView title, final ProgressBar bar, int type) {
        // An existing file at path means the package is already there: it is marked pending and
        // opened, and no download starts.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            adInfo.setPending(true);
            FileOpener.openFile(activity, new File(path));
            return;
        }
        // Created lazily with the application context, so the manager does not hold the activity.
        if (downloadManager == null) {
            downloadManager = DownloadManager2.getInstance(activity.getApplicationContext());
        }
        long taskId = downloadManager.add(new DownloadManager2.TaskInfo(adInfo.getUrl()).setResumable(true));
        downloadManager.setListener(taskId, new DownloadManager2.TaskListener() {
            @Override
            public void onEvent(ProgressEvent event) {
                if (bar != null) {
                    // Status 2 sets the bar to 100 whatever progress the event reports.
                    bar.setProgress(event.getStatus() == 2 ? 100 : event.getProgress());
                }
                if (event.getStatus() == 2) {
                    adInfo.setPending(true);
                    if (button != null) {
                        // On completion, the button's tag receives the event's message.
                        button.setTag(event.getMessage());
                    }
                } else if (event.getStatus() == 3) {
                    // Status 3 clears pending, so the package no longer counts as ready.
                    adInfo.setPending(false);
                }
            }
        });
    }
}
