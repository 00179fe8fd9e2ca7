/*
 * Shows the app of an ad as small grey single-line texts taken from its reward config: the name,
 * the version prefixed with "V", the source when it is non-empty, and a permissions link when the
 * app lists any permissions. Each bind first removes every old line, so a null ad or a missing
 * config leaves the view empty. Tapping the link opens an AlertDialog of permission names. Its
 * show and dismiss events go to the DialogListener from setPermissionDialogListener, which is read
 * at event time.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.model.Permission;
import com.vivo.ad.view.dialog.DialogListener;

import java.util.List;

/**
 * The app information of an app ad (name, version, developer) with a link that lists the app's
 * permissions in a dialog; the ad pauses while that dialog is open.
 */
public class AppInfoView extends LinearLayout {
    private DialogListener permissionDialogListener;

    public AppInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setPermissionDialogListener(DialogListener listener) {
        this.permissionDialogListener = listener;
    }

    /** Shows the app of adModel; compact puts everything on one line. */
    public void bindData(AdModel adModel, boolean compact, String source) {
        // Clearing first keeps repeated binds from stacking lines and leaves nothing behind when
        // the bind returns early.
        removeAllViews();
        AppAd app = adModel == null ? null : adModel.getRewardConfig();
        if (app == null) {
            return;
        }
        // Compact mode places the lines side by side; addLine's right padding separates them.
        setOrientation(compact ? HORIZONTAL : VERTICAL);
        addLine(app.getAppName());
        addLine("V" + app.getVersionCode());
        if (!TextUtils.isEmpty(source)) {
            addLine(source);
        }
        // Final so the click listener captures this bind's list; a later bind creates a new link
        // with its own list.
        final List<Permission> permissions = app.getPermissions();
        if (permissions != null && !permissions.isEmpty()) {
            TextView link = addLine("权限");
            link.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPermissions(permissions);
                }
            });
        }
    }

    private TextView addLine(String text) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        view.setTextColor(Color.GRAY);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(text);
        // The 8 px right gap separates texts when compact mode lays them out in one row.
        view.setPadding(0, 0, 8, 0);
        addView(view);
        return view;
    }

    private void showPermissions(List<Permission> permissions) {
        // One dialog item per permission, in list order, each showing only its name.
        CharSequence[] items = new CharSequence[permissions.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = permissions.get(i).getName();
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setItems(items, null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Null-checked when the event fires, so a listener set after bindData still
                // receives it.
                if (permissionDialogListener != null) {
                    permissionDialogListener.onShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (permissionDialogListener != null) {
                    // The dismiss listener runs however the dialog closes, so each onShow is
                    // followed by a matching dismiss for the listener.
                    permissionDialogListener.dismiss();
                }
            }
        });
        dialog.show();
    }
}
