/*
 * A title-less dialog that lists three feedback reasons in a rotated order that starts at a chosen
 * index. Picking a reason reports a close event for the ad that carries the source id and the
 * reason, then dismisses the dialog. show() rebuilds the whole list each time, so the reason index
 * must be set before it is called. Show and dismiss events are passed to the optional
 * DialogListener.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.util.AdDispatcher;

/**
 * The feedback dialog of an ad ("not interested"): a choice closes it and is reported with the
 * ad, the source and the reason index.
 */
public class FeedbackDialog extends Dialog {
    /**
     * Adds no methods; it only gives the inherited listener type a name under this dialog.
     */
    public interface DialogListener extends com.vivo.ad.view.dialog.DialogListener {
    }

    /** Number of reasons the dialog offers. */
    private static final int REASON_COUNT = 3;

    private final AdModel adModel;
    private final String sourceId;
    private DialogListener dialogListener;
    /**
     * Starting offset of the rotation, 0 by default; values of 3 or more wrap around through the
     * modulo in show().
     */
    private int reasonIndex;

    public FeedbackDialog(Context context, AdModel adModel, String sourceId) {
        super(context);
        this.adModel = adModel;
        this.sourceId = sourceId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both listeners read the dialogListener field when the event happens, so
        // setDialogListener may be called after construction.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.dismiss();
                }
            }
        });
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /** The reason that is offered first. */
    public void setReasonIndex(int reasonIndex) {
        this.reasonIndex = reasonIndex;
    }

    /** Shows the dialog, its reasons starting at the clicked one. */
    public void showAt(int clickIndex) {
        setReasonIndex(clickIndex);
        show();
    }

    /** Shows the dialog for the kind of feedback entry that was clicked. */
    public void show(int type) {
        setReasonIndex(type);
        show();
    }

    @Override
    public void show() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < REASON_COUNT; i++) {
            // Example: a reasonIndex of 2 gives reasons 2, 0, 1 from top to bottom.
            final int reason = (reasonIndex + i) % REASON_COUNT;
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 24, 24, 24);
            // Labels are one-based (reason 0 shows "1"), while the reported reason stays
            // zero-based.
            item.setText(String.valueOf(reason + 1));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adModel != null) {
                        // A sourceId of "s1" with reason 2 is reported as "s1|2"; a null sourceId
                        // becomes the text "null" through string concatenation.
                        AdDispatcher.dispatchAdSimple(adModel, ApiUrls.ReportType.CLOSE, sourceId + "|" + reason);
                    }
                    // Dismissing fires the dismiss listener set in the constructor, which notifies
                    // dialogListener.
                    dismiss();
                }
            });
            layout.addView(item);
        }
        // The content is replaced on every show, so a dialog shown again reflects a changed
        // reasonIndex.
        setContentView(layout);
        super.show();
    }
}
