/*
 * Supplies ListView rows for a list of AdNode entries. Each row is built once in code as a
 * RelativeLayout holding a right-side arrow, a left icon, a title and subtitle column and a bottom
 * divider. Its child views are kept in a ViewHolder stored as the row's tag, so recycled rows skip
 * the build. setItems replaces the list and refreshes, setHasMore turns the final row into a
 * clickable entry, and every getView call binds an AdNode to the row again. Icons load
 * asynchronously through LoadTaskManager by the node's key, and the key stored on the icon view
 * decides whether a finished load may still change that row.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;

import java.util.ArrayList;

public class AdItemAdapter extends BaseAdapter {

    /**
     * Used to create every row view and to convert dp sizes to pixels.
     */
    private Context context;
    /**
     * Adapter-owned list; setItems copies entries into it, so later changes to the caller's list
     * do not reach the adapter until setItems runs again.
     */
    private ArrayList<AdNode> items = new ArrayList<>();
    /**
     * 0 keeps the icon slot as INVISIBLE so the text keeps its indent; any other value makes the
     * icon GONE. Failed icon loads also read this field when they finish.
     */
    private int mode;
    /**
     * When true, the last row is drawn as a clickable entry instead of its node's content.
     */
    private boolean hasMore;

    public AdItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdNode getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across setItems calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View entryView = getItemView(i, view);
        return entryView;
    }

    /**
     * The mode is always stored, but a null or empty list leaves the current items in place and
     * skips notifyDataSetChanged, so a mode change alone is not redrawn until the next refresh.
     */
    public void setItems(ArrayList<AdNode> items, int mode) {
        this.mode = mode;
        if (null != items && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * References to one row's child views, kept as the root view's tag so a recycled row is
     * rebound without looking its children up again.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView titleView;
        public ImageView iconView;
        public TextView descView;
        public ImageView expandView;
        public ImageView dividerView;
    }

    /**
     * Builds a row only when convertView is null and otherwise reuses it with its tagged holder.
     * Then it resets every changeable property from the node, because a recycled row still carries
     * the previous position's text, visibility, tag and click state.
     */
    private View getItemView(int i, View convertView) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            view = relativeLayout;
            // Every row has a fixed height of 67.6dp.
            RelativeLayout.LayoutParams itemLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPxTyped(context, 67.6f));
            relativeLayout.setLayoutParams(itemLp);

            ImageView expandView = new ImageView(context);
            expandView.setId(AdViewUtils.generateViewId());
            expandView.setImageDrawable(AssetBitmapUtils.loadDrawable(context,
                    HexDecryptUtils.decrypt(new byte[]{},129)));
            RelativeLayout.LayoutParams expandLp = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPxTyped(context,7.67f),
                    DensityUtils.dpToPxTyped(context,13.27f));
            // The arrow is pinned to the right edge, vertically centered, with 20.53dp on each
            // side.
            expandLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            expandLp.addRule(RelativeLayout.CENTER_VERTICAL);
            expandLp.leftMargin = DensityUtils.dpToPxTyped(context, 20.53f);
            expandLp.rightMargin = DensityUtils.dpToPxTyped(context, 20.53f);
            relativeLayout.addView(expandView, expandLp);

            ImageView iconView = new ImageView(context);
            iconView.setId(AdViewUtils.generateViewId());
            RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPxTyped(context, 20f),
                    DensityUtils.dpToPxTyped(context, 20f));
            iconLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconLp.addRule(RelativeLayout.CENTER_VERTICAL);
            iconLp.leftMargin = DensityUtils.dpToPxTyped(context, 19f);
            // Starts hidden; only a successful bitmap load makes it visible.
            iconView.setVisibility(View.INVISIBLE);
            relativeLayout.addView(iconView, iconLp);

            LinearLayout entryLayout = new LinearLayout(context);
            entryLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams entryLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            entryLayout.setLayoutParams(entryLp);

            entryLayout.setGravity(Gravity.CENTER_VERTICAL);
            TextView textView = new TextView(context);
            textView.setId(AdViewUtils.generateViewId());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            entryLayout.addView(textView);

            TextView entityView = new TextView(context);
            entityView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},14)));
            entityView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            entityView.setSingleLine();
            entityView.setEllipsize(TextUtils.TruncateAt.END);
            entryLayout.addView(entityView);

            // Copies entryLayout's MATCH_PARENT size into RelativeLayout params, so the text
            // column fills the space right of the icon, inset 17dp on the left and 46dp on the
            // right.
            RelativeLayout.LayoutParams entityLp = new RelativeLayout.LayoutParams(
                    entryLayout.getLayoutParams());
            entityLp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            entityLp.leftMargin = DensityUtils.dpToPx(context, 17f);
            entityLp.rightMargin = DensityUtils.dpToPx(context, 46f);
            relativeLayout.addView(entryLayout, entityLp);


            // A 0.5dp line along the bottom edge separates rows.
            ImageView dividerView = new ImageView(context);
            dividerView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},104)));
            RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPxTyped(context, 0.5f)
            );
            dividerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(dividerView, dividerLp);

            holder = new ViewHolder();
            holder.titleView = textView;
            holder.descView = entityView;
            holder.dividerView = dividerView;
            holder.expandView = expandView;
            holder.rootView = view;
            holder.iconView = iconView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        AdNode root = getItem(i);
        // Resets the icon on each bind: mode 0 keeps its 20dp slot as blank space, and other modes
        // remove it from the layout.
        if (mode == 0) {
            holder.iconView.setVisibility(View.INVISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        holder.titleView.setText(root.getContent());
        holder.titleView.setTextColor(Color.BLACK);
        // The node's link is shown as the second line only when it is non-empty; otherwise the
        // line is collapsed.
        if (!TextUtils.isEmpty(root.getLink())) {
            holder.descView.setText(root.getLink());
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setVisibility(View.GONE);
        }
        final String key = root.getKey();
        if (!TextUtils.isEmpty(key)) {
            // The key stored as the icon's tag marks which load this row is waiting for, and the
            // icon stays hidden until that load succeeds.
            holder.iconView.setTag(key);
            holder.iconView.setVisibility(View.INVISIBLE);

            final ViewHolder captured = holder;
            // The callback may arrive after the row was recycled. For example, if a row is bound
            // to key A and then rebound to key B before A finishes, the tag is B, so A's bitmap or
            // failure is ignored.
            LoadTaskManager.getInstance().load(key, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    Object obj = captured.iconView.getTag();
                    if (obj instanceof String && TextUtils.equals((String) obj, key)) {
                        captured.iconView.setVisibility(View.VISIBLE);
                        captured.iconView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(VivoAdError vivoAdError) {
                    Object obj = captured.iconView.getTag();
                    if (obj instanceof String && TextUtils.equals((String) obj, key)) {
                        // Reads the mode field when the failure arrives, not the mode in effect at
                        // bind time.
                        if (mode == 0) {
                            captured.iconView.setVisibility(View.INVISIBLE);
                        } else {
                            captured.iconView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any pending load for an earlier key find no match and leave
            // the row alone.
            holder.iconView.setTag(null);
        }
        // The arrow appears only for nodes with children; INVISIBLE keeps its space, so the text
        // width does not change between rows.
        if (null != root.getChildren() && root.getChildren().size() > 0) {
            holder.expandView.setVisibility(View.VISIBLE);
        } else {
            holder.expandView.setVisibility(View.INVISIBLE);
        }
        // The last row has no divider below it.
        if (i == getCount() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }


        // Reset first because a recycled view may previously have been the clickable entry row.
        holder.rootView.setClickable(false);
        // The entry row replaces the node's title with fixed text and color, tints the icon, and
        // hides the subtitle, arrow and divider, so the last node's own content is not shown while
        // hasMore is true.
        if (i == getCount() - 1 && hasMore) { // 最后一项作为可点击入口
            holder.rootView.setClickable(true);
            holder.iconView.setColorFilter(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{},38)));
            holder.titleView.setText(HexDecryptUtils.decrypt(new byte[]{},127));
            holder.titleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},199)));
            holder.descView.setVisibility(View.GONE);
            holder.expandView.setVisibility(View.INVISIBLE);
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            // Every other row gets a black icon tint, undoing the entry row's tint on recycled
            // views.
            holder.iconView.setColorFilter(Color.BLACK);
        }

        return view;
    }

    /**
     * Does not call notifyDataSetChanged, so the new value shows only when rows are next bound.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
