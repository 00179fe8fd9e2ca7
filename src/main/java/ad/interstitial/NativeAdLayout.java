/*
 * Builds a native ad view whose background, label and content frame are placed from a JSON layout
 * description. initView creates the view tree, gives each child an ID and stores a ViewBinder
 * builder keyed on those IDs. isReady reads a JSON string from adRequest and computes up to three
 * rectangles. It sizes this view to their bounding box and offsets each child inside it, then
 * attaches the action row and queues the views. isReady uses the fields that initView creates, so
 * initView must run first; addAdView and setBitmap then fill contentFrame.
 */
package ad.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;

import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import ad.view.feed.NativeAdView;
import app.config.loader.AppLog2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLayout extends NativeAdView {

    public FrameLayout rootFrame;
    public FrameLayout contentFrame;
    public View backgroundView;
    public TextView labelView;
    public LinearLayout actionRow;

    public NativeAdLayout(@NonNull Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
        // Logs the ad data once at construction, concatenated to a prefix string.
        AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 176) + nativeAdData);
    }

    @Override
    public boolean isReady() {
        try {
            // getString throws JSONException when the key is absent, and so does the JSONObject
            // constructor on malformed text; either way all positioning below is skipped.
            String layoutInfo = adRequest.getString(HexDecryptUtils.decrypt(new byte[]{}, 127));
            JSONObject jsonObject = new JSONObject(layoutInfo);
            AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 119) + layoutInfo);
            JSONObject jsonObjectFrame = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 76));
            JSONArray jsonArrayLabels = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 174));
            // Positioning runs only when the array has at least one entry and the separate object
            // exists; otherwise the children keep the WRAP_CONTENT or default params from
            // initView.
            if (jsonArrayLabels != null && jsonArrayLabels.length() > 0 && jsonObjectFrame != null) {

                JSONObject jsonObjectContent = jsonArrayLabels.optJSONObject(0);
                JSONObject jsonObjectLabel = null;
                // A second array entry is optional; when present it supplies both the label's
                // color and its bounds.
                if (jsonArrayLabels.length() > 1) {
                    jsonObjectLabel = jsonArrayLabels.optJSONObject(1);
                    if (jsonObjectLabel != null) {
                        String bgTextColorLabel = jsonObjectLabel.optString(HexDecryptUtils.decrypt(new byte[]{}, 65));
                        // The color is applied only when the string is non-empty and contains the
                        // required substring; otherwise labelView keeps the transparent background
                        // set in initView.
                        if (!TextUtils.isEmpty(bgTextColorLabel) && bgTextColorLabel.contains(HexDecryptUtils.decrypt(new byte[]{}, 230))) {
                            labelView.setBackgroundColor(Color.parseColor(bgTextColorLabel));
                        }
                    }
                }
                // Parse background color
                String bgTextColorFrame = jsonObjectContent.optString(HexDecryptUtils.decrypt(new byte[]{}, 244));
                // Same guard as for the label; on failure backgroundView stays transparent.
                if (!TextUtils.isEmpty(bgTextColorFrame) && bgTextColorFrame.contains(Base64DecryptUtils.decrypt(new byte[]{}, 15))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgTextColorFrame));
                }

                // Parse layout params for inner views relative to the outer frame
                int frameLeftMargin = jsonObjectContent.optInt(HexDecryptUtils.decrypt(new byte[]{}, 196));
                // optInt returns 0 for a missing or non-numeric key, so absent fields collapse to
                // a zero offset or size.
                int frameTopMargin = jsonObjectContent.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 111));
                int frameWidth = jsonObjectContent.optInt(HexDecryptUtils.decrypt(new byte[]{}, 202));
                int frameHeight = jsonObjectContent.optInt(HexDecryptUtils.decrypt(new byte[]{}, 47));
                // Right and bottom edges are derived as offset plus size, e.g. left 10 and width
                // 100 give a right edge of 110.
                int frameRightMargin = frameWidth + frameLeftMargin;
                int frameBottomMargin = frameHeight + frameTopMargin;

                int contentLeftMargin;
                int contentTopMargin;
                int contentRightMargin;
                int contentBottomMargin;
                int contentWidth;
                int contentHeight;
                // Label bounds come from the second array entry when it exists, otherwise they
                // copy the first entry's rectangle exactly.
                if (jsonObjectLabel != null) {
                    contentLeftMargin = jsonObjectLabel.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 198));
                    contentTopMargin = jsonObjectLabel.optInt(HexDecryptUtils.decrypt(new byte[]{}, 171));
                    contentWidth = jsonObjectLabel.optInt(HexDecryptUtils.decrypt(new byte[]{}, 96));
                    contentHeight = jsonObjectLabel.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 205));
                    contentRightMargin = contentWidth + contentLeftMargin;
                    contentBottomMargin = contentHeight + contentTopMargin;
                } else {
                    // Without a second entry the label shares the first entry's bounds
                    contentLeftMargin = frameLeftMargin;
                    contentHeight = frameHeight;
                    contentTopMargin = frameTopMargin;
                    contentWidth = frameWidth;
                    contentRightMargin = frameRightMargin;
                    contentBottomMargin = frameBottomMargin;
                }
                // This third rectangle comes from the separate object and is applied to
                // contentFrame below.
                int labelLeftMargin = jsonObjectFrame.optInt(HexDecryptUtils.decrypt(new byte[]{}, 63));
                int labelTopMargin = jsonObjectFrame.optInt(HexDecryptUtils.decrypt(new byte[]{}, 81));
                int labelWidth = jsonObjectFrame.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 102));
                int labelHeight = jsonObjectFrame.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 196));
                int labelRightMargin = labelWidth + labelLeftMargin;
                int labelBottomMargin = labelHeight + labelTopMargin;

                // Compute outer FrameLayout size and position
                int outerLeftMargin = Math.min( Math.min(frameLeftMargin, contentLeftMargin), labelLeftMargin);
                int outerTopMargin = Math.min( Math.min(frameTopMargin, contentTopMargin), labelTopMargin);
                int outerWidth = Math.max(Math.max(frameRightMargin, contentRightMargin), labelRightMargin) - outerLeftMargin;
                int outerHeight = Math.max(Math.max(frameBottomMargin, contentBottomMargin), labelBottomMargin) - outerTopMargin;
                FrameLayout.LayoutParams rootFrameLayoutParams = new FrameLayout.LayoutParams(outerWidth, outerHeight);
                rootFrameLayoutParams.topMargin = outerTopMargin;
                rootFrameLayoutParams.leftMargin = outerLeftMargin;
                // These params go on this view itself, so it occupies the bounding box within its
                // own parent.
                setLayoutParams(rootFrameLayoutParams);

                // Set the layout parameters for the background view
                FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(frameWidth, frameHeight);
                // Child margins are relative to the outer box; since the outer left and top are
                // minima, they are never negative. With the example above, backgroundView sits at
                // top 20-10=10, left 10-0=10.
                contentLayoutParams.topMargin = frameTopMargin - outerTopMargin;
                contentLayoutParams.leftMargin = frameLeftMargin - outerLeftMargin;
                backgroundView.setLayoutParams(contentLayoutParams);
                // Set label view layout params
                FrameLayout.LayoutParams labelLayoutParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
                labelLayoutParams.topMargin = contentTopMargin - outerTopMargin;
                labelLayoutParams.leftMargin = contentLeftMargin - outerLeftMargin;
                labelView.setLayoutParams(labelLayoutParams);
                // Set contentFrame layout params
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(labelWidth, labelHeight);
                frameLayoutParams.topMargin = labelTopMargin - outerTopMargin;
                frameLayoutParams.leftMargin = labelLeftMargin - outerLeftMargin;
                contentFrame.setLayoutParams(frameLayoutParams);
            }
        } catch (JSONException e) {
            // Only JSON errors are caught; execution continues so the action row and queue steps
            // still run.
            e.printStackTrace();
        }

        // Add action row to the bottom-right of contentFrame
        FrameLayout.LayoutParams actionRowLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        actionRowLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // actionRow gains a parent here, so a second isReady call on the same instance would throw
        // IllegalStateException from addView.
        contentFrame.addView(actionRow, actionRowLp);

        // Source text and logo are added into actionRow after it is attached, so they render at
        // contentFrame's bottom-right corner.
        addSourceAndLogo(actionRow);

        // Add group views
        OrderTaskQueue.add(backgroundView);
        OrderTaskQueue.add(contentFrame);
        OrderTaskQueue.add(labelView);
        // Returns true whether or not the layout JSON was usable.
        return true;
    }

    @Override
    public void initView() {
        contentFrame = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        labelView = new TextView(getContext());
        rootFrame = new FrameLayout(getContext());

        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout draws later children on top, so labelView is drawn over backgroundView,
        // which is drawn over contentFrame.
        rootFrame.addView(contentFrame);
        rootFrame.addView(backgroundView);
        rootFrame.addView(labelView);

        LayoutParams rootFrameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(rootFrame, rootFrameLayoutParams);
        // Initialize view IDs
        contentFrame.setId(R.id.yht);
        backgroundView.setId(R.id.asv);
        labelView.setId(R.id.hei);
        // Both views start fully transparent until isReady applies parsed colors.
        backgroundView.setBackgroundColor(0x00000000);
        labelView.setBackgroundColor(0x00000000);

        actionRow.setId(R.id.evw);

        // Set view IDs for the view binder
        ViewBinder.Builder builder = new ViewBinder.Builder(rootFrame);
        builder.setLabelViewId(R.id.hei);
        builder.setContentFrameId(R.id.yht);
        builder.setActionRowId(R.id.evw);
        // The builder is stored in the inherited viewBinderBuilder field.
        viewBinderBuilder = builder;
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 208);
    }

    @Override
    public void addAdView(View view) {
        FrameLayout.LayoutParams contentLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayoutParams.gravity = Gravity.CENTER;
        // The ad view fills contentFrame; each call adds another child on top of earlier ones.
        contentFrame.addView(view, contentLayoutParams);
    }

    @Override
    public void setBitmap(Bitmap bitmapDraw) {
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER scales the bitmap to fit inside contentFrame while keeping its aspect ratio,
        // centering any leftover space.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.sm3);
        imageView.setImageBitmap(bitmapDraw);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // Each call creates a new ImageView with the same ID, so repeated calls stack images in
        // contentFrame.
        contentFrame.addView(imageView, lp);

    }
}
