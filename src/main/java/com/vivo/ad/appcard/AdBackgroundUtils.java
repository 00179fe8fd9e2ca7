package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Icons and backgrounds of the SDK's ad views.
 */
public class AdBackgroundUtils {
    /** The layout of an ad card: at the bottom of the screen, or at its side (the detail layout). */
    public enum Style {
        BOTTOM, DETAIL
    }

    /** NativeResponse's app state of an installed app. */
    private static final int STATUS_INSTALLED = 1;

    /** A background of color (#rrggbb or #aarrggbb) with corners of radiusDp. */
    public static Drawable getRoundedBackground(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dpToPx(context, radiusDp));
        drawable.setColor(ColorUtils.parseColor(color));
        return drawable;
    }

    /** The background of a card at the bottom of the screen: color, its top corners rounded. */
    public static Drawable createBottomBackground(Context context, float radiusDp, String color) {
        float r = DensityUtils.dpToPx(context, radiusDp);
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right, bottom-left. Here
        // the two top corners get r.
        return corners(new float[]{r, r, r, r, 0, 0, 0, 0}, color);
    }

    /** The background of a card at the side of the screen: color, its left corners rounded. */
    public static Drawable createDetailBackground(Context context, float radiusDp, String color) {
        float r = DensityUtils.dpToPx(context, radiusDp);
        // Same order of pairs: top-left and bottom-left get r, the right side stays square.
        return corners(new float[]{r, r, 0, 0, 0, 0, r, r}, color);
    }

    /** A rounded background that runs from startColor (left) to endColor (right). */
    public static Drawable roundedGradientBackground(Context context, float radiusDp, String startColor, String endColor) {
        // Colors run in array order along LEFT_RIGHT, so startColor is at the left edge.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorUtils.parseColor(startColor), ColorUtils.parseColor(endColor)});
        drawable.setCornerRadius(DensityUtils.dpToPx(context, radiusDp));
        return drawable;
    }

    /** A rounded background of fillColor with a border of strokeColor, strokeWidthDp wide. */
    public static Drawable createRoundBackground(Context context, float radiusDp, String fillColor, String strokeColor, float strokeWidthDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dpToPx(context, radiusDp));
        drawable.setColor(ColorUtils.parseColor(fillColor));
        // At least 1 pixel, so a small or zero strokeWidthDp still draws a visible border.
        drawable.setStroke(Math.max(1, DensityUtils.dpToPx(context, strokeWidthDp)), ColorUtils.parseColor(strokeColor));
        return drawable;
    }

    /**
     * radii holds eight values, an x/y pair per corner in the order above.
     */
    private static Drawable corners(float[] radii, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(ColorUtils.parseColor(color));
        return drawable;
    }

    /** The ad's own icon, from the image cache; null while it is not cached. */
    public static Drawable loadIcon(Context context, int adStatus, String iconUrl) {
        Bitmap bitmap = DiskCache.getInstance().getBitmap(iconUrl);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The SDK's asset icon for the app state: installedAsset once the app is installed. */
    public static Drawable loadIcon(Context context, int adStatus, String normalAsset, String installedAsset) {
        // Any status other than STATUS_INSTALLED shows normalAsset.
        return AssetBitmapUtils.loadDrawable(context, adStatus == STATUS_INSTALLED ? installedAsset : normalAsset);
    }
}
