package app.sdk.base.common.ui;

import app.sdk.base.common.ui.approve.ApproveDialog;

/**
 * Holds the approval dialog that the start registers, for PayFacade.showApproveCommonDialog.
 */
public class ApproveDialogHolder {
    /**
     * Volatile, so a dialog set on one thread is seen by the others. It stays null until one is
     * registered.
     */
    public static volatile ApproveDialog approveDialog;
}
