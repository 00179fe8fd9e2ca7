package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tag of an ad (its source): an icon and a short text on a background.
 */
public class TagView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public TagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        // The icon starts hidden, so a text-only tag reserves no space for it.
        iconView.setVisibility(GONE);
        addView(iconView);
        textView = new TextView(context);
        // One line, ellipsized at the end, so a long tag never makes the row taller.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView);
    }

    public void setTagStyle(int textSizeDp, int textColor) {
        // The size is in dp, not sp, so the tag does not follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        textView.setTextColor(textColor);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    /** Shows icon (if any) and the text: title, else text. */
    public void setTagIcon(Bitmap icon, String title, String text) {
        // A null icon sets the view to GONE and a non-null one makes it visible. A null or empty
        // title falls back to text.
        iconView.setImageBitmap(icon);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        textView.setText(TextUtils.isEmpty(title) ? text : title);
    }

    /** As setTagIcon; bold makes the text bold (the tag of an ad with trackers). */
    public void setTagWithTrackers(Bitmap icon, String title, String text, boolean bold) {
        setTagIcon(icon, title, text);
        // The typeface is set on every call, so a reused tag loses bold when bold is false.
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
