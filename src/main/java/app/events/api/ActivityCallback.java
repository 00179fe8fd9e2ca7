package app.events.api;

/**
 * Told when the user picks the dialog's action (onShow) or dismisses the dialog (onDismiss).
 */
public interface ActivityCallback {
    void onShow();

    /**
     * Called when the dialog goes away without the action being picked.
     */
    void onDismiss();
}
