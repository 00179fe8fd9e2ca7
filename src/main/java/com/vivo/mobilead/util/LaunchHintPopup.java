/*
 * Shows a small, non-focusable popup near the bottom of an activity that names an app, and
 * dismisses itself after a delay or, when tapped, starts that app's launch intent. The constructor
 * builds the view tree and the window once. show() fills in the text, records the package to
 * launch and schedules dismissal through a handler, and a tap or hide() ends it. Text and colours
 * come from strings returned by the decrypt helpers.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LaunchHintPopup {

    private Activity activity;
    private PopupWindow popupWindow;
    private LinearLayout container;
    private TextView titleView;
    private TextView messageView;
    private String pendingPackage;
    // Dismisses the popup when the delayed message posted by show() arrives
    private Handler dismissHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            popupWindow.dismiss();
            return false;
        }
    });

    public LaunchHintPopup(Activity activity) {
        this.activity = activity;
        container = new LinearLayout(activity);
        container.setBackgroundColor(Color.parseColor(
                HexDecryptUtils.decrypt(new byte[]{}, 103)));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(this.activity, 10);
        container.setPadding(padding, padding, padding, padding);

        titleView = new TextView(activity);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor(
                Base64DecryptUtils.decrypt(new byte[]{}, 206)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        messageView = new TextView(activity);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageView.setTop(DensityUtils.dpToPx(activity, 4));
        messageView.setTextColor(Color.parseColor(
                Base64DecryptUtils.decrypt(new byte[]{}, 155)));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setLayoutParams(messageParams);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchApp(pendingPackage);
            }
        });
        container.addView(titleView);
        container.addView(messageView);

        DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
        // The window spans the screen width minus a 16 dp margin on each side: at 1080 px wide and
        // density 2.75 that is 1080 - 44 * 2 = 992 px.
        int width = metrics.widthPixels - DensityUtils.dpToPx(this.activity, 16) * 2;
        popupWindow = new PopupWindow(container, width, WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Not focusable, so key input stays with the activity underneath while the popup is
        // showing.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    private void launchApp(String packageName) {
        PackageManager pm = activity.getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launchable activity; in
        // that case nothing starts, but the popup is still hidden.
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        }
        hide();
    }

    public void show(String packageName, String appLabel) {
        pendingPackage = packageName;
        // Clearing pending messages first means a repeated show restarts the three-second timer
        // instead of letting an older message dismiss the new content early.
        dismissHandler.removeCallbacksAndMessages(null);
        // The title is the app label placed between two strings from the decrypt helper.
        titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 49) + appLabel
                + Base64DecryptUtils.decrypt(new byte[]{}, 16));
        messageView.setText(
                Base64DecryptUtils.decrypt(new byte[]{}, 104));
        int offsetY = DensityUtils.dpToPx(activity, 45);
        // Anchored at the bottom centre and raised 45 dp from the bottom edge.
        popupWindow.showAtLocation(container, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, offsetY);
        // Auto-dismiss after three seconds
        dismissHandler.sendEmptyMessageDelayed(0, 3000);
    }

    public void hide() {
        popupWindow.dismiss();
        if (dismissHandler != null) {
            // Removing pending messages stops the delayed dismiss from firing on the window that
            // was just dismissed; the handler reference is then dropped.
            dismissHandler.removeCallbacksAndMessages(null);
            dismissHandler = null;
        }
    }
}
