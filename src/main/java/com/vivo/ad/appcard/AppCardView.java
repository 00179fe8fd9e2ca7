/*
 * Builds an app promotion card in code, stacked vertically: an icon, a one-line title, a two-line
 * description, a hidden action label, and a row with a rating, download count and app size. All
 * three constructors run initView, which creates every child and adds them in display order. The
 * public setters then fill in text, images and listeners after construction. showAction swaps the
 * description for the action label, and setLlScoreState and hideScore toggle the score row.
 * Colors, a font family, a size suffix and an asset name come from decrypt utility calls, not
 * literals.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ClickableAdView;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

/**
 * Every field is assigned once in initView or initActionView during construction, so the setters
 * can dereference them without null checks.
 */
public class AppCardView extends LinearLayout {
    private ClickableAdView iconView;
    private TextView titleView;
    private LinearLayout.LayoutParams titleParams;
    private TextView descView;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout scoreLayout;
    private LinearLayout.LayoutParams scoreParams;
    private RatingBar ratingBar;
    private TextView downloadCountView;
    private TextView appSizeView;
    private LinearLayout.LayoutParams buttonParams;
    private TextView actionView;

    public AppCardView(Context context) {
        this(context, null);
    }

    public AppCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Children are added in the order icon, title, description, action label, score row, and that
     * is the order they appear on screen. Moving the initActionView call moves the action label
     * among them.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // The second argument is a 16dp value converted to pixels and passed into ClickableAdView.
        // The icon itself is fixed at 60dp square.
        iconView = new ClickableAdView(context, DensityUtils.dpToPx(context, 16));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 60), DensityUtils.dpToPx(context, 60));
        iconView.setLayoutParams(iconParams);

        titleView = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dpToPx(context, 17);
        titleView.setLayoutParams(titleParams);
        titleView.setMaxWidth(DensityUtils.dpToPx(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        // The typeface family name and the title color both come from HexDecryptUtils.
        // Color.parseColor throws IllegalArgumentException if the decrypted text is not a valid
        // color, and that would abort construction.
        titleView.setTypeface(Typeface.create(HexDecryptUtils.decrypt(new byte[]{}, 148), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 213)));

        descView = new TextView(context);
        descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dpToPx(context, 10);
        descView.setLayoutParams(descParams);
        // The 15dp size is converted to pixels here and applied with COMPLEX_UNIT_PX. This lands
        // on the same pixel size as giving 15 in DIP units, which is how the title is sized.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 15));
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtils.dpToPx(context, 260));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 233)));

        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.topMargin = DensityUtils.dpToPx(context, 10);
        scoreLayout.setLayoutParams(scoreParams);

        ratingBar = new RatingBar(context);
        View divider1 = new View(context);
        View divider2 = new View(context);
        // One LayoutParams object is shared by both dividers. Changing its margins or size later
        // changes both dividers. Each divider is a 1dp by 8dp bar with 8dp of space on each side.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 1), DensityUtils.dpToPx(context, 8));
        dividerParams.leftMargin = DensityUtils.dpToPx(context, 8);
        dividerParams.rightMargin = DensityUtils.dpToPx(context, 8);
        divider1.setLayoutParams(dividerParams);
        divider1.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 242)));
        divider2.setLayoutParams(dividerParams);
        divider2.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 235)));

        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 15));
        downloadCountView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 124)));
        // The trailing icon is loaded from app assets by a decrypted name. If loading returns
        // null, the download count shows text only, with no icon and no extra padding.
        Drawable drawable = AssetBitmapUtils.loadDrawable(context,
                HexDecryptUtils.decrypt(new byte[]{}, 205));
        if (drawable != null) {
            // The bounds are set explicitly because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws nothing when the bounds are empty.
            drawable.setBounds(0, 0, DensityUtils.dpToPx(context, drawable.getMinimumWidth()),
                    DensityUtils.dpToPx(context, drawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(null, null, drawable, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 4));
        }

        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 15));
        appSizeView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 47)));

        scoreLayout.addView(ratingBar);
        scoreLayout.addView(divider1);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(divider2);
        scoreLayout.addView(appSizeView);

        buttonParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 200), DensityUtils.dpToPx(context, 41));
        buttonParams.topMargin = DensityUtils.dpToPx(context, 20);

        addView(iconView);
        addView(titleView);
        addView(descView);

        // This call sits between the description and the score row so that the action label
        // appears directly under the description.
        initActionView();

        addView(scoreLayout);
    }

    /**
     * The label starts as GONE, so it takes no space until showAction makes it visible. It uses a
     * single line, a bold 18dp font, and 10dp of horizontal padding, and long text ends in an
     * ellipsis.
     */
    private void initActionView() {
        actionView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 10);
        actionView.setLayoutParams(layoutParams);

        actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        actionView.setLines(1);
        actionView.setEllipsize(TextUtils.TruncateAt.END);
        actionView.setTypeface(Typeface.DEFAULT_BOLD);
        actionView.setPadding(DensityUtils.dpToPx(getContext(), 10), 0, DensityUtils.dpToPx(getContext(), 10), 0);
        actionView.setVisibility(GONE);

        addView(actionView, layoutParams);
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * Integer division by 1024 drops the remainder. For example, 1500 shows as 1 and 2048 shows as
     * 2, each followed by the decrypted unit suffix. Any exception from building or setting the
     * text is swallowed, which leaves the previous text in place.
     */
    public void setAppSize(long appSize) {
        try {
            appSizeView.setText((appSize / 1024L) + Base64DecryptUtils.decrypt(new byte[]{}, 174));
        } catch (Exception ignored) {
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDownloadCount(String downloadCount) {
        downloadCountView.setText(downloadCount);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    /**
     * A null listener is ignored, so any previously set listener stays attached. The wrapper just
     * forwards the view and ClickInfo to the given listener.
     */
    public void setIconClick(final AdWidgetClickListener listener) {
        if (listener != null) {
            if (iconView != null) {
                iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
                    @Override
                    public void onWidgetClick(View view, ClickInfo clickInfo) {
                        listener.onWidgetClick(view, clickInfo);
                    }
                });
            }
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the row keeps its height and the views above it
     * do not shift.
     */
    public void setLlScoreState(boolean isShow) {
        if (isShow) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The description is set to GONE, so the action label takes over its slot directly under the
     * title. Nothing here restores the description, so it stays hidden for the life of this view.
     */
    public void showAction(SpannableStringBuilder spannableStringBuilder) {
        actionView.setText(spannableStringBuilder);
        actionView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    /**
     * Hands the raw bytes and the file to the icon view's setGifData, which lets the icon show
     * image data that setIcon's Bitmap cannot.
     */
    public void writeIcon(byte[] data, File file) {
        iconView.setGifData(data, file);
    }

    /**
     * Same effect as setLlScoreState(false): the row is hidden but still keeps its space in the
     * layout.
     */
    public void hideScore() {
        scoreLayout.setVisibility(INVISIBLE);
    }
}
