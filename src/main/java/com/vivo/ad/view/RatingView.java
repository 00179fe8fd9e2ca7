/*
 * Builds a horizontal row holding a star bar and a gray download-count label, and passes the
 * rating and download text to those two child views.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.appcard.RatingBar;

import java.util.Locale;

/**
 * The rating row of an app ad: five stars filled to the rating, and the download count.
 */
public class RatingView extends LinearLayout {
    private final RatingBar starsView;
    private final TextView downloadView;

    public RatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        starsView = new RatingBar(context);
        addView(starsView);
        downloadView = new TextView(context);
        downloadView.setTextColor(Color.GRAY);
        downloadView.setPadding(16, 0, 0, 0);
        addView(downloadView);
    }

    public void setRating(float rating) {
        starsView.setRating(rating);
        // Locale.US keeps a dot as the decimal separator whatever the device locale is, so a
        // rating of 3.96 is described as "4.0"; the description goes on the star bar, not on the
        // row.
        starsView.setContentDescription(String.format(Locale.US, "%.1f", rating));
    }

    public void setDownloadStr(String downloads) {
        downloadView.setText(downloads);
    }
}
