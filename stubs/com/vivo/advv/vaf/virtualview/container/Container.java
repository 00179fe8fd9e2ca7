// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.container.Container (not served on Maven):
// the Android view that shows a template's root view.
package com.vivo.advv.vaf.virtualview.container;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class Container extends FrameLayout implements IContainer {

    private ViewBase virtualView;

    public Container(Context context) {
        super(context);
    }

    public void setVirtualView(ViewBase view) {
        removeAllViews();
        virtualView = view;
        View nativeView = view != null ? view.getNativeView() : null;
        if (nativeView != null) {
            addView(nativeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public ViewBase getVirtualView() {
        return virtualView;
    }
}
