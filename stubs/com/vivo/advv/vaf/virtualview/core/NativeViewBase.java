// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.core.NativeViewBase (not served on Maven):
// a template view shown by a plain Android view (__mNative) that the subclass creates.
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

public class NativeViewBase extends ViewBase {

    protected View __mNative;

    public NativeViewBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    @Override
    public View getNativeView() {
        return __mNative;
    }
}
