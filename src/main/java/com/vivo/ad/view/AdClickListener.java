package com.vivo.ad.view;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;

/**
 * Clicks on an ad card: on the ad itself or on its action button (view is the clicked part).
 */
public interface AdClickListener {
    /**
     * clickInfo carries the touch point recorded for the click report.
     */
    void onAdClick(AdModel adModel, ClickInfo clickInfo, int view);

    void onButtonClick(AdModel adModel, ClickInfo clickInfo, int view);
}
