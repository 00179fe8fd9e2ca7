package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.ClickInfo;

/**
 * The controls of an interactive ad: slide area, slide button and the retain dialog's buttons.
 */
public interface InteractiveAdCallback extends UnifiedAdCallback {
    /**
     * Adds these to UnifiedAdCallback's controls. Each one carries the click's report data.
     */
    void onSlideContentClick(ClickInfo clickInfo);

    void onSlideButtonClick(ClickInfo clickInfo, int view);

    void onRetainButtonClick(ClickInfo clickInfo, int type);

    void onBeautyDialogClick(ClickInfo clickInfo, int type);
}
