package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The star rating of the app card: five stars filled to the rating.
 */
public class RatingBar extends TextView {
    private static final int STARS = 5;

    public RatingBar(Context context) {
        super(context);
        setTextColor(Color.parseColor("#FFB400"));
    }

    public void setRating(float rating) {
        // Rounded to the nearest star and clamped to 0..5: 3.5 gives 4 filled stars, 7 gives 5,
        // and -1 gives 0.
        int filled = Math.max(0, Math.min(STARS, Math.round(rating)));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < STARS; i++) {
            stars.append(i < filled ? '\u2605' : '\u2606');
        }
        setText(stars);
    }
}
