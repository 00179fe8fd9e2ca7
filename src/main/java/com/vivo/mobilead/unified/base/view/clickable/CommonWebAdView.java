/*
 * A CommonWebView subclass that implements S5View and declares no methods. Its constructor passes
 * needAddJsInterface unchanged to the parent, which decides how the flag is used.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class CommonWebAdView extends CommonWebView implements S5View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{53}, 7);
    private String subText = Base64DecryptUtils.decrypt(new byte[]{}, 239);
    private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 91);

    public CommonWebAdView(Context context, boolean needAddJsInterface) {
        super(context, needAddJsInterface);
    }

}
