package app.sdk.base.common.ui.approve;

/**
 * The common approval (age-rating notice) dialog that the game shows on request.
 */
public interface ApproveDialog {
    /**
     * Returns nothing, so the caller cannot learn how the user answered.
     */
    void showDialog();
}
