/*
 * Builds and shows the update dialog from UpdateDialog's stored update info. When immediate is
 * false it only reschedules itself through DelayedShowTask after two seconds. The fourth value of
 * the update info is parsed as the dialog type: 0 shows nothing, 1 is a forced dialog whose right
 * button exits the app, and 2 is an optional dialog whose right button closes it. A layout found
 * by name in the host package takes priority over the built-in one. The splash flag is set when
 * type is 0 or when the built-in dialog is dismissed.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;
import com.app.analytics.EventReporter;

import app.config.loader.MainHandler;
import app.config.loader.PrefsHelper;
import app.util.toast.DensityUtils;
import app.xml.config.SplashConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动更新弹窗
 */
public class UpdateDialogRunnable implements Runnable {
    public final UpdateDialog updateDialog;
    public final boolean immediate;
    public final Activity activity;
    public final AdOpenListener adInfo;
    public UpdateDialogRunnable(UpdateDialog updateDialog, boolean immediate, Activity activity, AdOpenListener adInfo) {
        this.updateDialog = updateDialog;
        this.immediate = immediate;
        this.activity = activity;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        // 需要立即启动
        if (immediate) {
            // Missing update info or a missing type string aborts without setting the splash flag.
            if (UpdateDialog.getUpdateInfo(updateDialog) == null || UpdateDialog.getUpdateInfo(updateDialog).getFourthValue() == null) {
                return;
            }
            // A type string that is not a whole number makes parseInt throw NumberFormatException.
            int type = Integer.parseInt(UpdateDialog.getUpdateInfo(updateDialog).getFourthValue());
            // Type 0 means no update is offered, so the splash flag is set right away and no
            // dialog is built.
            if (type == 0) {
                SplashConfig.getInstance().setFlag(true);
                return;
            }
            Resources resources = activity.getResources();
            String packageName = activity.getPackageName();
            // getIdentifier returns 0 when no resource with that name and type exists, so only a
            // positive id switches to UpdateDialog.showDialog.
            int resId = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 129), packageName);
            if (resId > 0) {
                UpdateDialog.showDialog(updateDialog, activity, resId, adInfo, type);
                return;
            }
            LinearLayout dialogView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.zzw, null);
            ImageView logo = dialogView.findViewById(R.id.vdd);
            TextView tv_title = dialogView.findViewById(R.id.tv_tittle); TextView tv_length = dialogView.findViewById(R.id.tv_desc);
            TextView tv_left = dialogView.findViewById(R.id.tv_left_btn); TextView tv_right = dialogView.findViewById(R.id.tv_right_btn);
            ProgressBar progressBar = dialogView.findViewById(R.id.tv_bar);
            Dialog canSelectDialog = new Dialog(activity, R.style.emk);
            canSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 如果点击dialog外的区域，不让dialog消失
            canSelectDialog.setCancelable(false);
            // The dialog is 300dp wide unless that is wider than the screen. For example, at 3
            // pixels per dp it is 900px, which on a 720px-wide screen becomes 720 * 9 / 10 =
            // 648px.
            float dpWidthValue = 300.0F;
            int pxWidthValue = DensityUtils.dpToPx(activity, dpWidthValue);
            // Without a window the screen width is unknown, and the 300dp width is kept as is.
            if (canSelectDialog.getWindow() != null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                canSelectDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics); int windowWidth = outMetrics.widthPixels;
                // 如果dialog的宽度比屏幕的宽度属性设置的宽度大，让他显示正常宽度
                if (pxWidthValue > windowWidth) {
                    pxWidthValue = windowWidth * 9 / 10;
                }
            }
            LinearLayout.LayoutParams linearLayoutParams =
                    new LinearLayout.LayoutParams(pxWidthValue, LinearLayout.LayoutParams.WRAP_CONTENT);
            int gravity = Gravity.CENTER;
            linearLayoutParams.gravity = gravity;
            canSelectDialog.setContentView(dialogView, linearLayoutParams);
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo applicationInfo = activity.getApplicationInfo();
            Drawable icon = packageManager.getApplicationIcon(applicationInfo);
            // 应用图标
            logo.setImageDrawable(icon);
            // 标题
            tv_title.setText(Base64DecryptUtils.decrypt(new byte[]{}, 146));
            // 描述文字可滚动
            tv_length.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The third value of the update info supplies the description text, and the scrolling
            // movement method above lets long text scroll inside the view.
            tv_length.setText(UpdateDialog.getUpdateInfo(updateDialog).getThirdValue());
            switch (type) {
                case 2: {
                    String url = adInfo.getUrl();
                    String tag = PrefsHelper.getString(HexDecryptUtils.decrypt(new byte[]{}, 111), url, "");
                    // A recorded path counts only if the file still exists. Otherwise the label
                    // depends on the previous pending state, and pending is then cleared so the
                    // next click starts a fresh download.
                    if (TextUtils.isEmpty(tag) || !new File(tag).exists()) {
                        if (adInfo.isPending()) {
                            tv_left.setText(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                        } else {
                            tv_left.setText(HexDecryptUtils.decrypt(new byte[]{}, 126));
                        }
                        adInfo.setPending(false);
                    } else {
                        // A file already on disk is shown as fully downloaded. Its path is stored
                        // in the button tag and pending is set, which changes which event the
                        // right button reports.
                        progressBar.setProgress(100);
                        tv_left.setText(Base64DecryptUtils.decrypt(new byte[]{}, 207));
                        adInfo.setPending(true);
                        tv_left.setTag(tag);
                    }
                    // In the optional dialog the left button closes the dialog before acting, and
                    // the right button reports and closes it.
                    tv_left.setOnClickListener(new DismissDownloadClickListener(this, canSelectDialog, tv_left, progressBar, type));
                    tv_right.setText(Base64DecryptUtils.decrypt(new byte[]{}, 53));
                    DismissReportListener dismissReportListener = new DismissReportListener(this, type, canSelectDialog);
                    tv_right.setOnClickListener(dismissReportListener);
                    break;
                }
                case 1: {
                    // 先看下本地文件是否已存在，不然就重置状态
                    String url = adInfo.getUrl();
                    // The forced dialog checks the local file in the same way as type 2, so a
                    // deleted file resets the button state.
                    String tag = PrefsHelper.getString(HexDecryptUtils.decrypt(new byte[]{}, 36), url, "");
                    if (TextUtils.isEmpty(tag) || !new File(tag).exists()) {
                        if (adInfo.isPending()) {
                            tv_left.setText(Base64DecryptUtils.decrypt(new byte[]{}, 56));
                        } else {
                            tv_left.setText(HexDecryptUtils.decrypt(new byte[]{}, 39));
                        }
                        adInfo.setPending(false);
                    } else {
                        adInfo.setPending(true);
                        tv_left.setText(HexDecryptUtils.decrypt(new byte[]{}, 112));
                        tv_left.setTag(tag);
                        progressBar.setProgress(100);
                    }
                    // In the forced dialog the left button keeps the dialog open to show progress,
                    // and the right button is the only way out, ending the app.
                    tv_left.setOnClickListener(new DownloadClickListener(this, tv_left, tv_title, progressBar, type));
                    tv_right.setText(Base64DecryptUtils.decrypt(new byte[]{}, 249));
                    ExitClickListener exitOptionsListener = new ExitClickListener(this, type);
                    tv_right.setOnClickListener(exitOptionsListener);
                    break;
                }
                default: {
                    // 当前类型不在指定的范围之内
                    return;
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 193), type);
            // The shown event is reported only for types 1 and 2 and carries the type, just before
            // the dialog appears.
            EventReporter.reportEventWithMap(HexDecryptUtils.decrypt(new byte[]{}, 236), map);
            canSelectDialog.show();
            // 弹窗关闭时设置标记
            canSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Every dismissal sets the splash flag, whichever button caused it.
                    SplashConfig.getInstance().setFlag(true);
                }
            });
        } else {
            // 延迟2秒后再启动
            MainHandler.postDelayed3(new DelayedShowTask(this), 2000L);
        }
    }
}
