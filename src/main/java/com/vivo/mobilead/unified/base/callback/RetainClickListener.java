package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.ClickInfo;

/**
 * A click on a button of the retain dialog of an interactive ad; type is the button.
 */
public interface RetainClickListener {
    /**
     * Takes the same arguments as InteractiveAdCallback.onRetainButtonClick.
     */
    void onRetainClick(ClickInfo clickInfo, int type);
}
