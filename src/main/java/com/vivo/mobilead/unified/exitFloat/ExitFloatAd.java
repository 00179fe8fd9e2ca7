package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.AdModel;

/**
 * One ad of the exit float (the ads offered when the user leaves the app).
 */
public class ExitFloatAd {
    /**
     * Fixed for the life of this entry.
     */
    private final AdModel adModel;

    public ExitFloatAd(AdModel adModel) {
        this.adModel = adModel;
    }

    public AdModel getAdModel() {
        return adModel;
    }
}
