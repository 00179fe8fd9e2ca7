/*
 * Shows a rounded dialog listing an AdModel's feedback nodes, with one level of drill-down into
 * child nodes. show() checks the host Activity and the model, then either loads the top-level
 * nodes into an ItemAdapter or, if feedback was already recorded, only shows a toast. Tapping a
 * node with children puts a header with a back control above the list and switches the adapter to
 * the compact child list; the back control restores the top-level list. Tapping a leaf dismisses
 * the dialog, notifies the listener, reports the choice and marks the model's feedback as done.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.DensityUtils;

import java.util.ArrayList;

/**
 * setData must be called before show(); with no model set, show() does nothing.
 */
public class ListDialog extends Dialog {

    private ListView listView;
    private View headerView;
    private TextView titleView;
    private ItemAdapter adapter;
    private OnSelectListener listener;
    private AdModel model;
    private String source;
    /**
     * This is the vertical root that holds the list, plus the group header at index 0 while child
     * nodes are shown. refreshItems treats a child count of 2 as meaning the header is attached.
     */
    private ContainerLayout container;
    private Context context;

    /**
     * Casts context to Activity, so context must be an Activity. No toast appears once that
     * Activity is finishing.
     */
    private void showToast() {
        if (!((Activity) context).isFinishing()) {
            Toast toast = Toast.makeText(context, Base64DecryptUtils.decrypt(new byte[]{}, 0x2e),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * @param context 上下文，要求传入Activity类型
     */
    public ListDialog(@NonNull Context context, int gravity, float offset) {
        super(context);
        this.context = context;
        // The views are built once here. The items are loaded later, in show().
        setupViews(gravity, offset);
    }

    @Override
    public void show() {
        // The dialog appears only when context is a non-finishing Activity, a model is set and its
        // tracker list is non-empty. Otherwise the call returns without any feedback to the user.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (model != null && model.getTrackers() != null && model.getTrackers().size() != 0) {
                // If feedback is already done, the toast is shown instead of the list, so a model
                // goes through the selection only once.
                if (model.getSdkInfo() != null && model.getSdkInfo().isFeedbackDone()) {
                    showToast();
                } else {
                    // Items load before super.show(), so the list is already filled and any header
                    // left over from an earlier drill-down is already gone when the window
                    // appears.
                    refreshItems();
                    super.show();
                }
            }
        }
    }

    /**
     * Returns to the top level: removes the header if it is attached and reloads the model's
     * trackers in normal mode. Both show() and the header's back control call this.
     */
    private void refreshItems() {
        if (headerView != null && container.getChildCount() == 2) {
            container.removeView(headerView);
        }
        adapter.setItems(model.getTrackers());
    }

    private void setupViews(int gravity, float offset) {
        // Window features are set before setContentView at the end of this method, because Android
        // rejects requestWindowFeature once content has been set.
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The offset is given in dp and converted to pixels for the window's y offset, which
            // Android applies relative to the chosen gravity.
            attributes.y = DensityUtils.dpToPxTyped(context, offset);
            window.setGravity(gravity);
            // The transparent window background lets the rounded corners of the content drawable
            // show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        // 白色圆角背景，容器和列表共用
        GradientDrawable backDrawable = new GradientDrawable();
        backDrawable.setShape(GradientDrawable.RECTANGLE);
        backDrawable.setColor(Color.WHITE);
        backDrawable.setCornerRadius(DensityUtils.dpToPxTyped(context, 10));

        container = new ContainerLayout(context, DensityUtils.dpToPxTyped(context, 249));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(backDrawable);

        adapter = new ItemAdapter(context);
        listView = new ListView(context);
        listView.setBackground(backDrawable);
        // A divider height of 0 turns off ListView's own dividers, since each row draws its own
        // 0.5 dp divider.
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any node with a non-empty child list opens its children; only leaf nodes finish
                // the selection.
                AdNode node = adapter.getItem(position);
                if (node != null) {
                    if (node.getChildren() != null && node.getChildren().size() != 0) {
                        addGroupHeader(node.getContent(), node.getChildren());
                    } else {
                        finishSelection(node);
                    }
                }
            }
        });

        container.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content width is fixed at 320 dp, and the height follows the content.
        setContentView(container, new ViewGroup.LayoutParams(DensityUtils.dpToPxTyped(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * source is passed unchanged to the report in finishSelection.
     */
    public void setData(AdModel model, String source) {
        this.model = model;
        this.source = source;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Handles a tap on a leaf. The dialog is dismissed first, and then the toast, the listener and
     * the report run. The listener and the report receive getTitle(), not the getContent() text
     * shown in the row. Marking feedback as done last makes every later show() on this model
     * display only the toast.
     */
    private void finishSelection(AdNode selected) {
        dismiss();
        showToast();
        if (listener != null) {
            listener.onSelect(selected.getTitle());
        }
        AdReportUtils.reportAdWithExtra(model, selected.getTitle(), this.source);
        // 置为负反馈完成了
        model.getSdkInfo().setFeedbackDone(true);
    }

    /**
     * Drills into a group. The call is ignored when the children are null or empty or the title is
     * empty. The header is built once and reused, and it is inserted at index 0 only when it has
     * no parent, since adding a view that already has a parent throws.
     */
    private void addGroupHeader(String title, ArrayList<AdNode> nodes) {
        if (nodes != null && nodes.size() != 0 && !TextUtils.isEmpty(title)) {
            if (headerView == null) {
                headerView = createHeader();
            }
            // titleView is assigned inside createHeader, so this line depends on the header having
            // been created just above.
            titleView.setText(title);
            if (headerView.getParent() == null) {
                container.addView(headerView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            adapter.setCompactItems(nodes);
        }
    }

    /**
     * Receives the title of the chosen leaf node.
     */
    public static interface OnSelectListener {
        void onSelect(String s);
    }

    /**
     * Builds the drill-down header: a back arrow on the left, the group title centred in the
     * remaining width, and a divider under the title. The local container hides the field of the
     * same name and is the header's root.
     */
    private View createHeader() {
        RelativeLayout container = new RelativeLayout(context);
        container.setPadding(0, 0, DensityUtils.dpToPxTyped(context, 20.33f), 0);
        int padding = DensityUtils.dpToPx(context, 10);

        RelativeLayout left = new RelativeLayout(context);
        left.setId(AdViewUtils.generateViewId());
        left.setPadding(DensityUtils.dpToPxTyped(context, 20.33f), padding, padding, padding);
        ImageView leftView = new ImageView(context);

        leftView.setImageDrawable(AssetBitmapUtils.loadDrawable(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 0x79)));
        left.addView(leftView, new RelativeLayout.LayoutParams(DensityUtils.dpToPxTyped(context, 7.67f), DensityUtils.dpToPxTyped(context, 13.27f)));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        container.addView(left, params);
        // The back control only restores the top-level list; it does not dismiss the dialog.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击返回上一级
                refreshItems();
            }
        });

        titleView = new TextView(context);
        titleView.setId(AdViewUtils.generateViewId());
        titleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0xf9)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtils.dpToPxTyped(context, 5),
                DensityUtils.dpToPxTyped(context, 15.33f),
                DensityUtils.dpToPxTyped(context, 5),
                DensityUtils.dpToPxTyped(context, 16.67f));

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // RIGHT_OF the back area together with ALIGN_PARENT_RIGHT stretches the title across the
        // remaining width. CENTER gravity therefore centres the text in that span rather than in
        // the whole header.
        titleParams.addRule(RelativeLayout.RIGHT_OF, left.getId());
        titleParams.rightMargin = DensityUtils.dpToPx(context, 17.67f);
        container.addView(titleView, titleParams);

        ImageView divider = new ImageView(context);
        divider.setImageDrawable(new ColorDrawable(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0x5c))));
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPxTyped(context, 0.5f));
        dividerParams.addRule(RelativeLayout.BELOW, titleView.getId());
        // The 20.33 dp left margin lines the divider up with the left padding of the row text.
        dividerParams.leftMargin = DensityUtils.dpToPxTyped(context, 20.33f);
        container.addView(divider, dividerParams);
        return container;
    }

    /**
     * Collects the inputs for a ListDialog. Each showWithGravity call creates a new dialog, so no
     * dialog is kept between calls.
     */
    public static class Builder {

        private Context context;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private OnSelectListener listener;
        private AdModel model;
        private String source;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setModel(AdModel model) {
            this.model = model;
            return this;
        }

        public Builder setSource(String str) {
            this.source = str;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            this.showListener = onShowListener;
            return this;
        }

        public Builder setListener(OnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            // Centres the dialog with no vertical offset.
            showWithGravity(Gravity.CENTER, 0);
        }

        public void showWithGravity(int gravity, float offset) {
            ListDialog dialog = new ListDialog(context, gravity, offset);
            dialog.setData(model, source);
            // A wrapper is set even when no listener was given.
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setListener(listener);
            // Depending on the checks in ListDialog.show(), this may show the list, only a toast,
            // or nothing.
            dialog.show();
        }
    }
}
