/*
 * Builds the pieces of a native express ad card in code: a label row, an info row with a tag and
 * an optional close icon, a footer with app statistics, and an asynchronous image load. Subclasses
 * must call initSizes before building rows, because the layout code reads the static sizeDp fields
 * for margins and heights. The label row's three links and showPopup share the clickIndex field:
 * each link listener stores its own index and then opens the feedback dialog at that index.
 * buildRow picks between buildDefaultRow and buildTagView, and both end in buildTagView, whose tag
 * opens a ListDialog when it is clicked.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.dialog.ListDialog;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.view.AdImageView2;
import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.clickable.CallbackClickView;
import com.vivo.mobilead.unified.base.view.clickable.CallbackIndexedView;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

public abstract class AdInfoViewBase extends BaseAdView {

    /**
     * Which label link was tapped last (0, 1 or 2). Each link listener sets it just before
     * showPopup reads it.
     */
    private int clickIndex;

    /**
     * Replaced by a new FeedbackDialog on every showPopup call.
     */
    private FeedbackDialog popupDialog;

    /**
     * Pixel sizes shared by every instance because they are static. They stay 0 until initSizes
     * runs, and each later initSizes call on any instance overwrites them.
     */
    public static int sizeDp3;
    public static int sizeDp4;
    public static int sizeDp5;
    public static int sizeDp6;
    public static int sizeDp8;
    public static int sizeDp8_67;
    public static int sizeDp10;
    public static int sizeDp12;
    public static int sizeDp13;
    public static int sizeDp37;
    public static int sizeDp44;
    public static int sizeDp50;
    public static int sizeDp53;
    public static int sizeDp60;
    public static int sizeDp66;
    public static int sizeDp71;
    public static int sizeDp98;
    public static int sizeDp100;
    public static int sizeDp144;
    public static int sizeDp212;
    public static int sizeDp783;

    public AdInfoViewBase(Context context) {
        super(context);
    }

    public AdInfoViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null when the model or its reward config is missing. In detail mode the row is a
     * CallbackIndexedView, otherwise a CallbackClickView. Optional landing-URL text and tag text
     * come first, each followed by a divider, then three underlined links with dividers between
     * them. Widths are capped by titleLimitLength and tagLimitLength, and isShadow adds the same
     * drop shadow to every text.
     */
    public LinearLayout buildLabelRow(final AdModel model, boolean isDetail, final String source, int titleLimitLength, int tagLimitLength, int color, boolean isShadow) {
        if (model == null || model.getRewardConfig() == null) return null;

        AdWidgetLayout layout;
        if (isDetail) {
            layout = new CallbackIndexedView(context);
        } else {
            layout = new CallbackClickView(context);
        }
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final AppAd appInfo = model.getRewardConfig();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This single LayoutParams object is reused for every divider: a 10dp by 0.5dp bar with
        // sizeDp4 on each side, which is 0 if initSizes has not run.
        params.height = DisplayUtils.dpToPx(context, 10f);
        params.width = DisplayUtils.dpToPx(context, 0.5f);
        params.leftMargin = params.rightMargin = sizeDp4;

        if (!TextUtils.isEmpty(appInfo.getLandingUrl())) {
            TextView developerNameView = new TextView(context);
            developerNameView.setIncludeFontPadding(false);
            developerNameView.setSingleLine();
            developerNameView.setEllipsize(TextUtils.TruncateAt.END);
            developerNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            developerNameView.setTextColor(color);
            developerNameView.setMaxWidth(titleLimitLength);
            developerNameView.setText(appInfo.getLandingUrl());
            layout.addView(developerNameView);
            if (isShadow) {
                developerNameView.setShadowLayer(4f, 0f, 4f, Color.argb(77, 0, 0, 0));
            }

            View splitView = new View(context);
            splitView.setBackgroundColor(color);
            layout.addView(splitView, params);
        }

        if (!TextUtils.isEmpty(appInfo.getTag())) {
            TextView appNameView = new TextView(context);
            appNameView.setIncludeFontPadding(false);
            appNameView.setSingleLine();
            appNameView.setEllipsize(TextUtils.TruncateAt.END);
            appNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            appNameView.setTextColor(color);
            appNameView.setMaxWidth(tagLimitLength);
            appNameView.setText(HexDecryptUtils.decrypt(new byte[]{}, 213) + appInfo.getTag());
            layout.addView(appNameView);
            if (isShadow) {
                appNameView.setShadowLayer(4f, 0f, 4f, Color.argb(77, 0, 0, 0));
            }

            View splitView1 = new View(context);
            splitView1.setBackgroundColor(color);
            layout.addView(splitView1, params);
        }

        TextView firstLinkView = new TextView(context);
        firstLinkView.setIncludeFontPadding(false);
        firstLinkView.setSingleLine();
        firstLinkView.setEllipsize(TextUtils.TruncateAt.END);
        firstLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        firstLinkView.setTextColor(color);
        firstLinkView.setText(HexDecryptUtils.decrypt(new byte[]{}, 133));
        firstLinkView.setPaintFlags(firstLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Each link records its index before reporting and opening the popup, so the dialog opens
        // at the matching section. Here it is 0.
        firstLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickIndex = 0;
                AdReportUtils.reportAdStatus(model, source);
                showPopup();
            }
        });
        layout.addView(firstLinkView);

        View splitLine = new View(context);
        splitLine.setBackgroundColor(color);
        layout.addView(splitLine, params);

        TextView secondLinkView = new TextView(context);
        secondLinkView.setIncludeFontPadding(false);
        secondLinkView.setSingleLine();
        secondLinkView.setEllipsize(TextUtils.TruncateAt.END);
        secondLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        secondLinkView.setTextColor(color);
        secondLinkView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 108));
        secondLinkView.setPaintFlags(secondLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Same flow as the first link, but with index 1.
        secondLinkView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickIndex = 1;
                AdReportUtils.reportAdStatus(model, source);
                showPopup();
            }
        });
        layout.addView(secondLinkView);

        View splitLine2 = new View(context);
        splitLine2.setBackgroundColor(color);
        layout.addView(splitLine2, params);

        TextView thirdLinkView = new TextView(context);
        thirdLinkView.setIncludeFontPadding(false);
        thirdLinkView.setSingleLine();
        thirdLinkView.setEllipsize(TextUtils.TruncateAt.END);
        thirdLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        thirdLinkView.setTextColor(color);
        thirdLinkView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 161));
        thirdLinkView.setPaintFlags(thirdLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Same flow again, with index 2.
        thirdLinkView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickIndex = 2;
                AdReportUtils.reportAdStatus(model, source);
                showPopup();
            }
        });
        layout.addView(thirdLinkView);

        // The inherited clickListener handles taps on the row area itself, separately from the
        // three link listeners.
        layout.setOnADWidgetClickListener(clickListener);

        if (isShadow) {
            thirdLinkView.setShadowLayer(4f, 0f, 4f, Color.argb(77, 0, 0, 0));
            secondLinkView.setShadowLayer(4f, 0f, 4f, Color.argb(77, 0, 0, 0));
            firstLinkView.setShadowLayer(4f, 0f, 4f, Color.argb(77, 0, 0, 0));
        }

        return layout;
    }

    /**
     * Returns "" for a null model. Otherwise it checks in order: the reward config URL for app
     * ads, then the player config video URL, then the media config URL, and the first that applies
     * wins. If none applies, the result stays "".
     */
    public String getAppName(AdModel model) {
        String appName = "";
        if (model != null) {
            if (AdTypeUtils.isAppAd(model)) {
                appName = model.getRewardConfig().getUrl();
            } else if (model.getPlayerConfig() != null) {
                appName = model.getPlayerConfig().getVideoUrl();
            } else if (model.getMediaConfig() != null) {
                appName = model.getMediaConfig().getUrl();
            }
        }
        return appName;
    }

    /**
     * The detail variant has 2dp padding, a rounded 4dp background and an 11.3sp icon. The other
     * variant has 6dp padding, no background and an 8sp icon. Both send clicks to the inherited
     * iconClickListener.
     */
    public RelativeLayout createIconLayout(boolean isDetail) {
        int iconPadding = isDetail ? DisplayUtils.dpToPx(getContext(), 2) : DisplayUtils.dpToPx(getContext(), 6);
        RelativeLayout iconLayout = new RelativeLayout(getContext());
        if (isDetail) {
            float radius = DisplayUtils.dpToPx(getContext(), 4);
            // GradientDrawable.setCornerRadii expects eight values, an x and y radius for each of
            // the four corners, so every corner gets 4dp here.
            float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            GradientDrawable iconBackground = new GradientDrawable();
            iconBackground.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 154)));
            iconBackground.setCornerRadii(radiusArray);
            iconLayout.setBackgroundDrawable(iconBackground);
        }
        iconLayout.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        iconLayout.setContentDescription(Base64DecryptUtils.decrypt(new byte[]{}, 198));
        ImageView iconView = new ImageView(getContext());
        String iconAssetsPath;
        if (isDetail) {
            iconAssetsPath = HexDecryptUtils.decrypt(new byte[]{}, 75);
        } else {
            iconAssetsPath = Base64DecryptUtils.decrypt(new byte[]{}, 115);
        }
        iconView.setImageDrawable(AssetBitmapUtils.loadDrawable(getContext(), iconAssetsPath));
        float spIconSize;
        if (isDetail) {
            spIconSize = 11.3f;
        } else {
            spIconSize = 8;
        }
        int iconSize = DisplayUtils.spToPx(getContext(), spIconSize);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconLayout.addView(iconView, iconLayoutParams);
        iconLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iconClickListener.onClick(v);
            }
        });
        return iconLayout;
    }

    /**
     * Passes a null radius, so buildRow falls through to buildDefaultRow for the tag.
     */
    public LinearLayout buildInfoRow(AdModel model, AdParams adParams, boolean isDetail) {
        return buildRow(model, adParams, isDetail, null);
    }

    /**
     * Gives the tag 4dp corners on all four sides. Subclasses that override this change what
     * buildRow shows when no radius is given.
     */
    @Override
    public LinearLayout buildDefaultRow(AdModel model, AdParams adParams) {
        float radius = DisplayUtils.dpToPx(getContext(), 4);
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        return buildTagView(model, adParams, radiusArray);
    }

    @Override
    public LinearLayout buildFooterInfo(AppAd appInfo) {
        if (appInfo == null) {
            return null;
        }
        LinearLayout appInfoLayout = new LinearLayout(context);
        appInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        appInfoLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (adModel.isBannerType()) {
            if (appInfo != null) {
                Bitmap scoreImageBitmap = AssetBitmapUtils.loadBitmap(context, Base64DecryptUtils.decrypt(new byte[]{}, 217));
                ImageView scoreImageView = new ImageView(context);
                // Icon sizes and text sizes are multiplied by the inherited density factor before
                // conversion to pixels, so they scale with the same factor as the sizeDp fields.
                int widthHeight = DisplayUtils.spToPx(context, 9.0f * density);
                LinearLayout.LayoutParams imageViewLparm = new LinearLayout.LayoutParams(widthHeight, widthHeight);
                scoreImageView.setImageBitmap(scoreImageBitmap);
                appInfoLayout.addView(scoreImageView, imageViewLparm);

                TextView scoreNum = new TextView(getContext());
                scoreNum.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 226)));
                scoreNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f * density);
                // Rounds the rating to one decimal place. For example, 4.26 becomes 42.6, then
                // Math.round gives 43, and dividing by 10f gives 4.3.
                scoreNum.setText(String.valueOf(Math.round(appInfo.getRating() * 10) / 10f));
                LinearLayout.LayoutParams scoreNumParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                scoreNumParam.setMargins(DisplayUtils.dpToPx(getContext(), 1.0f * density), 0, 0, 0);
                appInfoLayout.addView(scoreNum, scoreNumParam);

                View bannerSplitLine = new View(getContext());
                bannerSplitLine.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 7)));
                LinearLayout.LayoutParams splitLineParams1 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 1),
                        sizeDp6);
                splitLineParams1.setMargins(sizeDp6, 0, sizeDp6, 0);
                appInfoLayout.addView(bannerSplitLine, splitLineParams1);

                TextView downloadCountView = new TextView(getContext());
                downloadCountView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 71)));
                downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f * density);
                downloadCountView.setText(getDownloadCountText(appInfo));
                downloadCountView.setLines(1);
                Drawable countIcon = AssetBitmapUtils.loadDrawable(context, Base64DecryptUtils.decrypt(new byte[]{}, 169));
                if (countIcon != null) {
                    // The icon's bounds treat its minimum width and intrinsic height as dp and
                    // convert them to pixels. The compound drawable is only attached if the asset
                    // loaded.
                    countIcon.setBounds(0, 0, DisplayUtils.dpToPx(getContext(), countIcon.getMinimumWidth()),
                            DisplayUtils.dpToPx(getContext(), countIcon.getIntrinsicHeight()));
                    downloadCountView.setCompoundDrawables(countIcon, null, null, null);
                    downloadCountView.setCompoundDrawablePadding(sizeDp4);
                }
                appInfoLayout.addView(downloadCountView);

                View bannerSplitLine2 = new View(getContext());
                bannerSplitLine2.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 166)));
                LinearLayout.LayoutParams splitLineParams2 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 1),
                        sizeDp6);
                splitLineParams2.setMargins(sizeDp6, 0, sizeDp6, 0);
                appInfoLayout.addView(bannerSplitLine2, splitLineParams2);
            }
        }

        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 169)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f * density);
        // The inherited integer division by 1024 drops the remainder. For example, a create time
        // of 3000 shows as 2 followed by the suffix text.
        textView.setText((appInfo.getCreateTime() / 1024L) + Base64DecryptUtils.decrypt(new byte[]{}, 214));
        textView.setLines(1);

        appInfoLayout.addView(textView);
        return appInfoLayout;
    }

    /**
     * The row has a fixed height of 15dp, and gravity 17 is Gravity.CENTER. With a null or empty
     * radius it uses buildDefaultRow, otherwise buildTagView with the caller's radius. Only detail
     * rows append the icon layout from createIconLayout(true).
     */
    public LinearLayout buildRow(AdModel model, AdParams adParams, boolean isDetail, float[] radius) {
        LinearLayout adInfo = new LinearLayout(getContext());
        adInfo.setOrientation(LinearLayout.HORIZONTAL);
        adInfo.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams adInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 15));
        adInfoParams.gravity = 17;

        if (radius == null || radius.length == 0) {
            adInfo.addView(buildDefaultRow(model, adParams), adInfoParams);
        } else {
            adInfo.addView(buildTagView(model, adParams, radius), adInfoParams);
        }

        if (isDetail) {
            int iconPaddingLeft = DisplayUtils.dpToPx(getContext(), 7 * density);
            int iconPaddingRight = DisplayUtils.dpToPx(getContext(), 13.67f * density);
            RelativeLayout iconLayout = createIconLayout(true);
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iconLayoutParams.setMargins(iconPaddingLeft, 0, iconPaddingRight, 0);
            adInfo.addView(iconLayout, iconLayoutParams);
        }
        return adInfo;
    }

    /**
     * The radius array goes straight to setCornerRadii, so it must hold eight values. Models with
     * a non-empty tracker list use setTagWithTrackers, and the others use setTagIcon. Both read
     * the label bitmap from DiskCache by the model's label.
     */
    public LinearLayout buildTagView(final AdModel model, final AdParams adParams, float[] radius) {

        GradientDrawable iconBackground = new GradientDrawable();
        iconBackground.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 43)));
        iconBackground.setCornerRadii(radius);

        TagView appIcon = new TagView(getContext());
        appIcon.setTagStyle(10, Color.parseColor("#ffffff"));
        int padding = DisplayUtils.dpToPx(getContext(), density * 4);
        appIcon.setPadding(padding, 0, padding, 0);
        appIcon.setTagBackground(iconBackground);
        if (model != null) {
            if (model.getTrackers() != null && !model.getTrackers().isEmpty()) {
                appIcon.setTagWithTrackers(DiskCache.getInstance().getBitmap(model.getLabel()), model.getLogo(), model.getButtonText(), true);
            } else {
                appIcon.setTagIcon(DiskCache.getInstance().getBitmap(model.getLabel()), model.getLogo(), model.getButtonText());
            }
            appIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dismiss and show listeners let the inherited listeners react while the
                    // list dialog is on screen. The source falls back to "" when adParams is null.
                    new ListDialog.Builder(getContext()).setModel(model).setSource(adParams == null ? "" : adParams.getSourceAppend()).setOnDismissListener(dismissListener).setOnShowListener(showListener).show();
                }
            });
        } else {
            // Without a model the tag shows placeholder text and gets no click listener.
            appIcon.setTagIcon(null, "", Base64DecryptUtils.decrypt(new byte[]{}, 29));
        }
        return appIcon;
    }

    /**
     * Does nothing without an adModel. Otherwise it opens the feedback dialog at the clickIndex
     * set by the label link that was tapped.
     */
    private void showPopup() {
        if (adModel == null) {
            return;
        }
        popupDialog =
                new FeedbackDialog(getContext(), adModel, adParams == null ? "" : adParams.getSourceAppend());
        if (!popupDialog.isShowing()) {
            popupDialog.showAt(clickIndex);
        }
    }

    @Override
    public void initSizes(AdModel ad, AdParams params) {
        sizeDp3 = DisplayUtils.dpToPx(context, 3f * density);
        sizeDp4 = DisplayUtils.dpToPx(context, 4f * density);
        sizeDp5 = DisplayUtils.dpToPx(context, 5f * density);
        sizeDp6 = DisplayUtils.dpToPx(context, 6f * density);
        sizeDp8 = DisplayUtils.dpToPx(context, 8f * density);
        sizeDp8_67 = DisplayUtils.dpToPx(context, 8.67f * density);
        sizeDp10 = DisplayUtils.dpToPx(context, 10f * density);
        sizeDp12 = DisplayUtils.dpToPx(context, 12f * density);
        sizeDp13 = DisplayUtils.dpToPx(context, 13f * density);
        DisplayUtils.dpToPx(context, 16f * density);
        sizeDp37 = DisplayUtils.dpToPx(context, 37f * density);
        sizeDp44 = DisplayUtils.dpToPx(context, 44f * density);
        sizeDp50 = DisplayUtils.dpToPx(context, 50f * density);
        sizeDp53 = DisplayUtils.dpToPx(context, 53f * density);
        sizeDp60 = DisplayUtils.dpToPx(context, 60f * density);
        sizeDp66 = DisplayUtils.dpToPx(context, 66f * density);
        sizeDp71 = DisplayUtils.dpToPx(context, 71f * density);
        sizeDp98 = DisplayUtils.dpToPx(context, 98f * density);
        sizeDp100 = DisplayUtils.dpToPx(context, 100f * density);
        sizeDp144 = DisplayUtils.dpToPx(context, 144f * density);
        sizeDp212 = DisplayUtils.dpToPx(context, 212f * density);
        sizeDp783 = DisplayUtils.dpToPx(context, 783f * density);
    }

    /**
     * The loader may report back from any thread, so both callbacks use post() to apply the result
     * on this view's UI thread. The SafeRunnable wraps each update. The image view is checked for
     * null inside the runnable.
     */
    public void loadImageInto(final AdImageView2 imageView, String imageUrl) {
        LoadTaskManager.getInstance().load(imageUrl, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String url, final byte[] bytes, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // The rounded overlay colour is set before the GIF data, so it is in
                            // place when the data is applied.
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 49)));
                            imageView.setGifData(bytes, file);
                        }
                    }
                });
            }
        });
    }
}
