/*
 * Handles the left button of the optional update dialog, the variant whose right button only
 * closes it. The dialog is always dismissed first. The ad info's type then picks the action: type
 * 0 goes straight to updateButtonState, and types 1 and 2 try an external handler first, falling
 * back to updateButtonState only when that handler does not take the click. Any other type just
 * closes the dialog.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.support.app.helper.tool.common.Utils;

import app.config.loader.AppLog2;
import app.config.loader.PrefsHelper;

/**
 * 左按钮点击事件，先关闭弹窗再处理
 */
public class DismissDownloadClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final Dialog dialog;
    public final TextView leftButton;
    public final ProgressBar progressBar;
    public final int type;

    public DismissDownloadClickListener(UpdateDialogRunnable runnable, Dialog dialog, TextView leftButton, ProgressBar progressBar, int type) {
        this.runnable = runnable;
        this.dialog = dialog;
        this.leftButton = leftButton;
        this.progressBar = progressBar;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the type check means the dialog closes even when the click ends in an
        // early return or matches no type.
        dialog.dismiss();
        String url = runnable.adInfo.getUrl();
        // The stored local file path is looked up under the ad URL, and an empty string means
        // nothing was recorded. updateButtonState receives it as the tag.
        String tag = PrefsHelper.getString(Base64DecryptUtils.decrypt(new byte[]{}, 33), url, "");
        if (runnable.adInfo.getType() == 0) {
            runnable.updateDialog.updateButtonState(runnable.activity, tag, runnable.adInfo, leftButton, progressBar, type);
        } else if (runnable.adInfo.getType() == 1) {
            AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 226));
            // The activity must be bound before handlePackage runs. A true result means the
            // package was handled, so no button update follows.
            Utils.bindActivity(runnable.activity);
            if (Utils.handlePackage(runnable.activity.getPackageName())) {
                return;
            } else {
                runnable.updateDialog.updateButtonState(runnable.activity, tag, runnable.adInfo, leftButton, progressBar, type);

            }
        } else if (runnable.adInfo.getType() == 2) {
            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 62));
            // The URL handler gets the first chance here too, and updateButtonState runs only when
            // it returns false.
            if (!Utils.handleUrl(runnable.adInfo.getUrl())) {
                runnable.updateDialog.updateButtonState(runnable.activity, tag, runnable.adInfo, leftButton, progressBar, type);
            }
        }
    }
}
