package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The rating row of an app ad: five stars filled to the rating, and the download count.
 */
public class RatingView extends LinearLayout {
    private static final int STARS = 5;
    private final TextView starsView;
    private final TextView downloadView;

    public RatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        starsView = new TextView(context);
        starsView.setTextColor(Color.parseColor("#FFB400"));
        addView(starsView);
        downloadView = new TextView(context);
        downloadView.setTextColor(Color.GRAY);
        downloadView.setPadding(16, 0, 0, 0);
        addView(downloadView);
    }

    public void setRating(float rating) {
        int filled = Math.max(0, Math.min(STARS, Math.round(rating)));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < STARS; i++) {
            stars.append(i < filled ? '\u2605' : '\u2606');
        }
        starsView.setText(stars);
        starsView.setContentDescription(String.format(Locale.US, "%.1f", rating));
    }

    public void setDownloadStr(String downloads) {
        downloadView.setText(downloads);
    }
}
