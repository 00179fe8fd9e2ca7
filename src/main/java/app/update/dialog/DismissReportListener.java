/*
 * Handles the right button of the optional update dialog. It reports one analytics event with the
 * dialog type, drops any download task for the ad URL, and then closes the dialog.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.analytics.EventReporter;
import app.download.task.DownloadManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * 右按钮：上报事件后关闭弹窗
 */
public class DismissReportListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final int type; public final Dialog dialog;

    public DismissReportListener(UpdateDialogRunnable runnable, int type, Dialog dialog) {
        this.runnable = runnable;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map = new HashMap<>();
        String event;
        // The pending flag, which UpdateDialogRunnable sets when a downloaded file already exists,
        // selects both the event name and the map key. The value is always the dialog type.
        if (runnable.adInfo.isPending()) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 101), type);
            event = Base64DecryptUtils.decrypt(new byte[]{}, 231);
        } else {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 223), type);
            event = Base64DecryptUtils.decrypt(new byte[]{}, 123);
        }
        EventReporter.reportEventWithMap(event, map);

        // The download manager may not exist yet, for example if no download was started, so the
        // removal is skipped when it is null.
        DownloadManager2 downloadManager = runnable.updateDialog.downloadManager;
        if (downloadManager != null) {
            downloadManager.removeTask(runnable.adInfo.getUrl());
        }
        // Dismissing last lets the report and cleanup run before the dialog's dismiss listener
        // sets the splash flag.
        dialog.dismiss();
    }
}
