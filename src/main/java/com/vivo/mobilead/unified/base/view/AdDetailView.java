/*
 * Builds a block of a 56 dp square icon, a one-line title, a description of up to two lines and an
 * AppInfoView, in that order, and fills them from an AdModel in bindAd. The style methods only
 * change orientation and text sizes, so they can be applied before or after binding. The
 * constructor ends with the detail style.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.UnifiedAd;

/**
 * The detail block of an ad card: the ad's icon, title, description and app information.
 */
public class AdDetailView extends LinearLayout {
    protected final ImageView iconView;
    protected final TextView titleView;
    protected final TextView descView;
    protected final AppInfoView appInfoView;

    public AdDetailView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        // Density-scaled pixels, truncated by the cast: density 2.75 gives 154 px.
        int iconSize = (int) (getResources().getDisplayMetrics().density * 56);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);
        descView = new TextView(context);
        descView.setTextColor(Color.GRAY);
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        addView(descView);
        appInfoView = new AppInfoView(context);
        addView(appInfoView);
        // Runs after every child exists, because it sets text sizes on them. A subclass
        // constructor runs after this call, so an orientation it sets stays in force.
        applyDetailStyle();
    }

    /** The block of the side card: centred column, large title. */
    public void applyDetailStyle() {
        setOrientation(VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }

    /** The block of the compact bottom card: smaller texts. */
    public void applyCompactStyle() {
        // Like applyDetailStyle, this forces VERTICAL, so calling either style undoes a horizontal
        // orientation set by a subclass such as AdBottomView.
        setOrientation(VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    public void bindAd(AdModel adModel, boolean showAppInfo, String sourceId) {
        if (adModel == null) {
            return;
        }
        // The media config's title is used when that config exists; otherwise the app name is
        // shown.
        titleView.setText(adModel.getMediaConfig() != null ? adModel.getMediaConfig().getTitle() : adModel.getAppName());
        descView.setText(adModel.getDescription());
        // When showAppInfo is false the app info view is not touched, so lines from an earlier
        // bind stay visible.
        if (showAppInfo) {
            appInfoView.bindData(adModel, false, sourceId);
        }
        UnifiedAd.loadImage(iconView, adModel.getIconUrl());
    }
}
