package com.vivo.ad.view;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;

/**
 * Clicks on the slide banner of an interactive ad: its content or its button (view is the clicked part).
 */
public interface SlideButtonClickListener {
    /**
     * view is an int for the clicked part and is passed through as given.
     */
    void onContentClick(AdModel adModel, ClickInfo clickInfo, int view);

    void onButtonClick(AdModel adModel, ClickInfo clickInfo, int view);
}
