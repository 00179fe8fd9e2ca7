package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

/**
 * A click on one of an ad's clickable views, with the click report's data.
 */
public interface AdWidgetClickListener {
    /**
     * The clickInfo goes to the ad's jump and click report.
     */
    void onWidgetClick(View view, ClickInfo clickInfo);
}
