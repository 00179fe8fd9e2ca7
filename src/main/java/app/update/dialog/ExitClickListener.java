/*
 * Handles the right button of the forced update dialog. It reports an exit event with the dialog
 * type, removes the download task for the ad URL, and then ends the app instead of closing the
 * dialog.
 */
package app.update.dialog;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.app.analytics.EventReporter;
import app.download.task.DownloadManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出应用
 */
public class ExitClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;

    public final int type;
    public ExitClickListener(UpdateDialogRunnable runnable, int type) {
        this.runnable = runnable;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map = new HashMap<>();
        String name;
        // The event name and the map key depend on whether a downloaded file was already found for
        // this ad.
        if (runnable.adInfo.isPending()) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), type);
            name = Base64DecryptUtils.decrypt(new byte[]{}, 21);
        } else {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), type);
            name = Base64DecryptUtils.decrypt(new byte[]{}, 68);
        }
        EventReporter.reportEventWithMap(name, map);
        // The task is removed before exiting, and this is skipped when no download manager has
        // been created.
        DownloadManager2 downloadManager = runnable.updateDialog.downloadManager;
        if (downloadManager != null) {
            downloadManager.removeTask(runnable.adInfo.getUrl());
        }
        // finish alone would leave the process alive, so System.exit(0) then ends it.
        runnable.activity.finish(); System.exit(0);
    }
}
