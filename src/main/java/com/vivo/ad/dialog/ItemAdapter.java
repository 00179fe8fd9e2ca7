/*
 * Supplies the rows of a ListView from a list of AdNode items and builds each row in code. A row
 * takes one of three layouts: a title-only row, a title-plus-subtitle row for nodes with a link,
 * or a group row with a right-hand arrow for nodes that have children. setItems loads the normal
 * list and setCompactItems loads a child list. The compact flag set by those two calls decides
 * both the view type and the title padding. Each row keeps a ViewHolder in its tag, so a recycled
 * view is rebound without being rebuilt, and getView hides the divider of the last row.
 */
package com.vivo.ad.dialog;

import android.content.Context;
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
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.DensityUtils;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {

    /**
     * The adapter keeps its own list, which the setters clear and refill. Later changes to the
     * caller's list therefore do not appear here until a setter runs again.
     */
    private ArrayList<AdNode> items = new ArrayList<>();
    /**
     * setCompactItems sets this to true and setItems sets it to false. While it is true, every row
     * is type 1 and uses the tighter title padding.
     */
    private boolean compact = false;
    private Context context;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds or rebinds the two-line row used for type 2: the node's content as a single-line
     * title, its link as a smaller subtitle, then a 0.5 dp divider. A recycled view reaches this
     * method only for type 2, so its tag holds a holder whose subtitle is set.
     */
    private View createSubtitleView(int position, View view) {
        ViewHolder holder;

        if (view == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            view = linearLayout;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // The 20.33 dp padding on the left and right matches the other two row layouts, so
            // text lines up across row types.
            linearLayout.setPadding(DensityUtils.dpToPxTyped(context, 20.33f), 0, DensityUtils.dpToPxTyped(context, 20.33f), 0);

            TextView titleView = new TextView(context);
            titleView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0x24)));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            titleView.setPadding(0, DensityUtils.dpToPxTyped(context, 10.33f), 0, 0);
            linearLayout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView subtitleView = new TextView(context);
            subtitleView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0x8b)));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitleView.setSingleLine();
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setPadding(0,
                    DensityUtils.dpToPxTyped(context, 2.33f),
                    0,
                    DensityUtils.dpToPxTyped(context, 9.33f));
            linearLayout.addView(subtitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // The divider is kept in the holder so that getView can hide it on the last row.
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(
                    Base64DecryptUtils.decrypt(new byte[]{}, 0xa7)));
            linearLayout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPxTyped(context, 0.5f)));

            holder = new ViewHolder();
            holder.title = titleView;
            holder.subtitle = subtitleView;
            holder.divider = divider;
            // Storing the holder in the tag lets a recycled row skip all of the construction
            // above.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Binding runs on every call, for new and recycled views alike, so text left over from an
        // earlier position is always overwritten.
        AdNode item = getItem(position);
        holder.title.setText(item.getContent());
        holder.subtitle.setText(item.getLink());

        return view;
    }

    @Override
    public AdNode getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the rows with a group's children in compact mode. A null or empty list is ignored,
     * and both the old rows and the old compact value stay.
     */
    public void setCompactItems(ArrayList<AdNode> items) {
        if (items != null && items.size() > 0) {
            compact = true;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        AdNode item = getItem(position);

        if (compact) {
            return 1;
        } else if (item.getChildren() != null && item.getChildren().size() > 0) {
            return 3;
        } else if (!TextUtils.isEmpty(item.getLink())) {
            return 2;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        if (getItemViewType(position) == 3) {
            view = createGroupView(position, convertView);
        } else if (getItemViewType(position) == 2) {
            view = createSubtitleView(position, convertView);
        } else {
            view = createTitleView(position, convertView);
        }

        // Every layout stores a ViewHolder with a divider, so this cast and the divider access
        // hold for all types. INVISIBLE keeps the divider's 0.5 dp of height on the last row. The
        // else branch is needed because a recycled view may have been the last row before.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids do not stay stable across setItems or
        // setCompactItems.
        return position;
    }

    /**
     * Loads the top-level list and leaves compact mode. A null or empty list leaves the current
     * rows as they are. notifyDataSetChanged makes the attached ListView ask for the count and the
     * views again.
     */
    public void setItems(ArrayList<AdNode> items) {
        if (items != null && items.size() > 0) {
            compact = false;
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        }
    }

    /**
     * Builds or rebinds the single-line row used for types 0 and 1. Its holder has no subtitle, so
     * only the title and the divider may be used on it.
     */
    private View createTitleView(int position, View view) {
        ViewHolder holder;
        if (view == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            view = linearLayout;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(DensityUtils.dpToPxTyped(context, 20.33f), 0, DensityUtils.dpToPxTyped(context, 20.33f), 0);

            TextView textView = new TextView(context);
            textView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xcf)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            textView.setSingleLine();
            textView.setGravity(Gravity.LEFT);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            linearLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0x85)));
            linearLayout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPxTyped(context, 0.5f)));

            holder = new ViewHolder();
            holder.title = textView;
            holder.divider = divider;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AdNode item = getItem(position);
        holder.title.setText(item.getContent());
        // Padding is set on every bind from the current mode. A compact row gets 14.33 dp above
        // and below, 28.66 dp in total; a normal row gets 19.33 dp above and 20.33 dp below, 39.66
        // dp in total.
        if (compact) {
            holder.title.setPadding(0,
                    DensityUtils.dpToPxTyped(context, 14.33f),
                    0,
                    DensityUtils.dpToPxTyped(context, 14.33f));
        } else {
            holder.title.setPadding(0,
                    DensityUtils.dpToPxTyped(context, 19.33f),
                    0,
                    DensityUtils.dpToPxTyped(context, 20.33f));
        }

        return view;
    }

    /**
     * Builds or rebinds the type 3 row for a node with children: the content and the link stacked
     * on the left, an arrow icon loaded from assets on the right, and a divider underneath.
     */
    private View createGroupView(int position, View view) {
        ViewHolder holder;
        if (view == null) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            view = relativeLayout;
            view.setPadding(DensityUtils.dpToPxTyped(context, 20.33f), 0, DensityUtils.dpToPxTyped(context, 20.33f), 0);

            ImageView arrow = new ImageView(context);
            // The generated id lets the title, subtitle and divider anchor their RelativeLayout
            // rules to the arrow.
            arrow.setId(AdViewUtils.generateViewId());
            arrow.setImageDrawable(AssetBitmapUtils.loadDrawable(context, Base64DecryptUtils.decrypt(new byte[]{}, 0xbb)));
            RelativeLayout.LayoutParams arrowLayoutParams
                    = new RelativeLayout.LayoutParams(DensityUtils.dpToPxTyped(context, 7.67f),
                    DensityUtils.dpToPxTyped(context, 13.27f));
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The arrow's margins set the row height, because the divider is placed below the
            // arrow: 25.67 + 13.27 + 29.73 = 68.67 dp, before the 0.5 dp divider.
            arrowLayoutParams.topMargin = DensityUtils.dpToPxTyped(context,25.67f);
            arrowLayoutParams.bottomMargin = DensityUtils.dpToPxTyped(context, 29.73f);
            arrowLayoutParams.leftMargin = DensityUtils.dpToPxTyped(context, 20.53f);
            relativeLayout.addView(arrow, arrowLayoutParams);

            TextView title = new TextView(context);
            title.setId(AdViewUtils.generateViewId());
            title.setTextColor(Color.parseColor(
                    Base64DecryptUtils.decrypt(new byte[]{}, 0x8b)
                    ));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dpToPxTyped(context, 14), 0, 0);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // LEFT_OF the arrow keeps a long title from running under the icon, and single-line
            // ellipsizing then cuts the title off with an ellipsis.
            titleParams.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            relativeLayout.addView(title, titleParams);

            TextView subtitle = new TextView(context);
            subtitle.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xf6)));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitle.setSingleLine();
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            subtitle.setPadding(0,
                    DensityUtils.dpToPxTyped(context, 2.33f),
                    0,
                    DensityUtils.dpToPxTyped(context, 14.67f));
            RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            subtitleParams.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            // The BELOW rule needs the title's generated id, which is set before this rule is
            // built.
            subtitleParams.addRule(RelativeLayout.BELOW, title.getId());
            relativeLayout.addView(subtitle, subtitleParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0xec)
            ));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPxTyped(context, 0.5f));
            dividerParams.addRule(RelativeLayout.BELOW, arrow.getId());
            relativeLayout.addView(divider, dividerParams);

            holder = new ViewHolder();
            holder.title = title;
            holder.subtitle = subtitle;
            holder.divider = divider;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AdNode item = getItem(position);
        holder.title.setText(item.getContent());
        holder.subtitle.setText(item.getLink());

        return view;
    }

    /**
     * Caches one row's child views in the row's tag. subtitle stays null for title-only rows.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView divider;
    }
}
