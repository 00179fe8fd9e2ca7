package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.appcard.AdBackgroundUtils;
import com.vivo.ad.model.AdModel;

/**
 * Puts the ad's texts into the views of an ad card once it is laid out: an empty text hides its view.
 */
public class AdExposureHelper {
    /** Shows text in textView, or hides textView when the ad has no such text. */
    public static void applyText(Context context, AdModel adModel, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Null or empty text hides the view, so the card shows no blank line.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /** The ad title of a card: maxLines lines (one line in the bottom style). */
    public static void bindExposure(Context context, AdModel adModel, TextView titleView, String title, View button, View card,
                                    AdBackgroundUtils.Style style, int maxLines) {
        if (titleView == null) {
            return;
        }
        // The BOTTOM style always gets one line, whatever maxLines says.
        titleView.setMaxLines(style == AdBackgroundUtils.Style.BOTTOM ? 1 : maxLines);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        applyText(context, adModel, titleView, title);
    }

    /** The app name of a card, beside its action button. */
    public static void reportExposure(Context context, AdModel adModel, TextView nameView, String name, View button, View container) {
        // A null nameView makes this a no-op.
        applyText(context, adModel, nameView, name);
    }
}
