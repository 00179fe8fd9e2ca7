package com.vivo.mobilead.util.tracker;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.util.AdDispatcher;

/**
 * Reports that an ad's dialog was dismissed (the ad closed).
 */
public class AdDismissTracker {
    public static void onDismiss(AdModel adModel) {
        // A null ad reports nothing. The close report is tagged with the ad's own position id.
        if (adModel != null) {
            AdDispatcher.dispatchAdSimple(adModel, ApiUrls.ReportType.CLOSE, adModel.getPosId());
        }
    }
}
