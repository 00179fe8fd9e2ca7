// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.core.Layout (not served on Maven): a
// template view that holds others, shown by a plain FrameLayout; a name is looked up in it and all it holds.
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

public class Layout extends NativeViewBase {

    private final FrameLayout layout;
    protected final List<ViewBase> mSubViews = new ArrayList<>();

    public Layout(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        layout = new FrameLayout(context.forViewConstruction());
        __mNative = layout;
    }

    public void addView(ViewBase child) {
        mSubViews.add(child);
        View view = child.getNativeView();
        if (view != null) {
            layout.addView(view);
        }
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < mSubViews.size(); i++) {
            found = mSubViews.get(i).findViewBaseByName(name);
        }
        return found;
    }
}
