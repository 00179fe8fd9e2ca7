/*
 * Handles the left button of the forced update dialog. Unlike DismissDownloadClickListener it
 * leaves the dialog open and calls updateDownloadState, which also receives the title view so
 * progress can be shown in place. The ad type chooses the path in the same way: type 0 updates
 * directly, and types 1 and 2 first try a package or URL handler. Any other type does nothing.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.support.app.helper.tool.common.Utils;

import app.config.loader.AppLog2;
import app.config.loader.PrefsHelper;

/**
 * 左/按钮点击事件监听
 */
public class DownloadClickListener implements View.OnClickListener {

    public final UpdateDialogRunnable runnable; public final TextView leftButton; public final TextView titleView; public final ProgressBar progressBar;
    public final int type;
    public DownloadClickListener(UpdateDialogRunnable runnable, TextView leftButton, TextView titleView, ProgressBar progressBar, int type) {
        this.runnable = runnable;
        this.leftButton = leftButton;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The ad URL keys the preference that holds the path of an earlier download, and the
        // lookup defaults to an empty string.
        String url = this.runnable.adInfo.getUrl();
        String  tag = PrefsHelper.getString(Base64DecryptUtils.decrypt(new byte[]{}, 153), url, "");
        if (this.runnable.adInfo.getType() == 0) {
            this.runnable.updateDialog.updateDownloadState(this.runnable.activity, tag, this.runnable.adInfo, leftButton, titleView, progressBar, type);
        } else if (this.runnable.adInfo.getType() == 1) {
            AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 110));
            // The host app's own package name is what handlePackage receives, and the activity is
            // bound just before that call.
            String packName = this.runnable.activity.getPackageName();
            Utils.bindActivity(this.runnable.activity);
            // The download state is updated only when the package handler declines, so a handled
            // click leaves the dialog unchanged.
            if (!Utils.handlePackage(packName)) {
                this.runnable.updateDialog.updateDownloadState(this.runnable.activity, tag, this.runnable.adInfo, leftButton, titleView, progressBar, type);
            }
        } else if (this.runnable.adInfo.getType() == 2) {
            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 48));
            // Likewise, the download state is updated only when the URL handler returns false.
            if (!Utils.handleUrl(this.runnable.adInfo.getUrl())) {
                this.runnable.updateDialog.updateDownloadState(this.runnable.activity, tag, this.runnable.adInfo, leftButton, titleView, progressBar, type);
            }
        }
    }
}
