package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import java.util.Locale;

/**
 * The base of the SDK's native express ad views: the ad and its parameters, the size scale
 * (density) and the listeners of its parts; a subclass builds the rows of the ad.
 */
public abstract class BaseAdView extends FrameLayout {
    protected final Context context;
    /** Scale of the view's sizes (1: the default size). */
    protected float density = 1f;
    protected AdModel adModel;
    protected AdParams adParams;
    protected AdWidgetClickListener clickListener;
    protected View.OnClickListener iconClickListener;
    protected DialogInterface.OnShowListener showListener;
    protected DialogInterface.OnDismissListener dismissListener;

    public BaseAdView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void initSizes(AdModel ad, AdParams params);

    public abstract LinearLayout buildDefaultRow(AdModel model, AdParams adParams);

    public abstract LinearLayout buildFooterInfo(AppAd appInfo);

    /** The app's download count, shortened to 万 (10^4) or 亿 (10^8). */
    protected String getDownloadCountText(AppAd appInfo) {
        // A null app counts as zero downloads, so the text is then "0".
        long count = appInfo == null ? 0 : appInfo.getShowCount();
        // The units are tested from largest down. For example, 123456789 gives "1.2亿", 15000 gives
        // "1.5万" and 9999 stays "9999". Locale.US keeps the dot as the decimal separator whatever
        // the device locale.
        if (count >= 100000000L) {
            return String.format(Locale.US, "%.1f亿", count / 100000000f);
        } else if (count >= 10000L) {
            // %.1f rounds, so 99960 gives "10.0万" rather than moving up a unit.
            return String.format(Locale.US, "%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }
}
