package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.RetainDialog;

/**
 * The retain dialog of a reward video in its default style.
 */
public class DefaultRetainDialog extends RetainDialog<AdModel> {
    /**
     * Adds nothing to RetainDialog; the default style is the base dialog as it is.
     */
    public DefaultRetainDialog(Context context) {
        super(context);
    }
}
