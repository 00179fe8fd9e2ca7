package com.vivo.ad.view.dialog;

/**
 * A dialog of an ad view (permissions, privacy) was shown or dismissed; the ad pauses meanwhile.
 */
public interface DialogListener {
    void onShow();

    /**
     * Notifies that the dialog was dismissed; it pairs with onShow.
     */
    void dismiss();
}
