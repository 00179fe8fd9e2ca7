package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.RetainDialog;

/**
 * The retain dialog of a reward video in the style the ad server chose (AdConfig's dialog style);
 * style 1 shows the ad's own "watch on" offer as an extra button (type 504).
 */
public class StyledRetainDialog extends RetainDialog<AdModel> {
    public static final int BUTTON_OFFER = 504;
    /**
     * Stored per dialog; set it before the dialog's reports are sent.
     */
    private long dspLongKey;

    public StyledRetainDialog(Context context, int style) {
        super(context);
        // Only style 1 adds the button; every other style gets the base content.
        if (style == 1) {
            contentLayout.addView(createButton(context, "查看详情", BUTTON_OFFER));
        }
        contentLayout.setBackgroundColor(Color.WHITE);
    }

    /** The DSP key of the ad, which the dialog's reports carry. */
    public void setDspLongKey(long key) {
        this.dspLongKey = key;
    }
}
