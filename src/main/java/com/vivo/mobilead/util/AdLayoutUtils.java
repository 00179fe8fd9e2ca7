package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.InteractiveAdCallback;
import com.vivo.mobilead.unified.base.callback.UnifiedAdCallback;

/**
 * The text lines that ad views lay over their media: the title over the media and the description
 * below the app information.
 */
public class AdLayoutUtils {
    /** The ad title over the media of an ad dialog (created on first use). */
    public static TextView applyLayout(Context context, ViewGroup mediaContainer, AdModel adModel, TextView titleView,
                                       AdWidgetClickListener clickListener) {
        // With no model or no media config the title is null, and the line is hidden.
        String title = adModel == null || adModel.getMediaConfig() == null ? null : adModel.getMediaConfig().getTitle();
        return line(context, mediaContainer, titleView, title);
    }

    /** The ad description below the app information of a video ad (created on first use). */
    public static TextView addAppBottomText(Context context, ViewGroup infoLayout, ViewGroup adView, AdModel adModel,
                                            TextView bottomTextView, UnifiedAdCallback callback) {
        return line(context, infoLayout, bottomTextView, adModel == null ? null : adModel.getDescription());
    }

    /** The description line again, once the slide banner has gone. */
    public static TextView updateBottomText(Context context, boolean slideShown, ViewGroup adView, AdModel adModel,
                                            TextView bottomTextView, InteractiveAdCallback callback) {
        // Never creates a view: without an existing line there is nothing to update.
        if (bottomTextView == null) {
            return null;
        }
        return line(context, null, bottomTextView, adModel == null ? null : adModel.getDescription());
    }

    /**
     * Creates and styles a view only when none is passed. An existing view keeps its parent and
     * style and only gets the new text.
     */
    private static TextView line(Context context, ViewGroup parent, TextView view, String text) {
        if (view == null) {
            view = new TextView(context);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            // Without a parent the new view is returned unattached, and the caller has to add it.
            if (parent != null) {
                parent.addView(view);
            }
        }
        view.setText(text);
        // Empty text hides the line so it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? android.view.View.GONE : android.view.View.VISIBLE);
        return view;
    }
}
