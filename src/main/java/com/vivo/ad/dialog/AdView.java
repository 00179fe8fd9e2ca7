/*
 * Builds an ad label view from an AdViewBuilder and, on tap, opens a ListDialog for the builder's
 * ad model and source id. Both DialogInterface listeners and the FeedbackDialog listener of the
 * builder hear the dialog's show and dismiss. setAdView can rebind a built view to another
 * builder; the next tap uses whichever builder was bound last.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;

/**
 * The ad mark of an ad view: a tap opens the feedback list of the ad (ListDialog); the dialog's show and dismiss go to the listeners given to the builder.
 */
public class AdView extends TextView {
    /**
     * Replaced by setAdView and read at tap time, not at construction.
     */
    private AdViewBuilder builder;

    private AdView(AdViewBuilder builder) {
        super(builder.context);
        setTextColor(Color.WHITE);
        // Black at alpha 0x66 of 0xFF behind white text; the padding values are raw pixels, not
        // dp.
        setBackgroundColor(0x66000000);
        setPadding(8, 2, 8, 2);
        setAdView(builder);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /** Binds the mark to the ad and listeners of builder. */
    public void setAdView(AdViewBuilder builder) {
        this.builder = builder;
        // A null model clears the text rather than failing.
        setText(builder.adModel == null ? null : builder.adModel.getLabel());
    }

    /** Shows the mark with a short fade-in. */
    public void play() {
        setVisibility(VISIBLE);
        // Starting from alpha 0 makes every call replay the fade, even when the view is already
        // showing.
        setAlpha(0f);
        animate().alpha(1f).setDuration(300L).start();
    }

    private void showDialog() {
        // Captured once, so a later setAdView does not change the listeners of a dialog that is
        // already open.
        final AdViewBuilder b = builder;
        new ListDialog.Builder(getContext())
                .setModel(b.adModel)
                .setSource(b.sourceId)
                .setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The DialogInterface listener runs before the FeedbackDialog listener, on
                        // show and on dismiss alike; each is optional and skipped when null.
                        if (b.showListener != null) {
                            b.showListener.onShow(dialog);
                        }
                        if (b.dialogListener != null) {
                            b.dialogListener.onShow();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (b.dismissListener != null) {
                            b.dismissListener.onDismiss(dialog);
                        }
                        if (b.dialogListener != null) {
                            b.dialogListener.dismiss();
                        }
                    }
                })
                .show();
    }

    public static class AdViewBuilder {
        private final Context context;
        private final AdModel adModel;
        private final String sourceId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;
        private FeedbackDialog.DialogListener dialogListener;

        /**
         * Context, model and source are fixed here; the listeners are optional and may be set in
         * any order before or after build.
         */
        public AdViewBuilder(Context context, AdModel adModel, String sourceId) {
            this.context = context;
            this.adModel = adModel;
            this.sourceId = sourceId;
        }

        public AdViewBuilder setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public AdViewBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public AdViewBuilder setDialogListener(FeedbackDialog.DialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        /**
         * Each call makes a new view that keeps this builder by reference, so a listener set
         * afterwards still reaches that view's next dialog.
         */
        public AdView build() {
            return new AdView(this);
        }
    }
}
