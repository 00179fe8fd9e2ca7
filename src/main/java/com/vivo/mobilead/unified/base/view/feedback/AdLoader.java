package com.vivo.mobilead.unified.base.view.feedback;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * The host of an ad's interactive parts (an ad dialog, a float layer): takes their clicks and
 * opens the ad's feedback.
 */
public interface AdLoader extends AdWidgetClickListener {
    /**
     * Hosts must handle widget clicks and also open feedback.
     */
    void openFeedback(ClickInfo clickInfo);
}
