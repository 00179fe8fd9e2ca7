/*
 * A RelativeLayout that implements S8View with no behaviour of its own. Its three constructors let
 * it be made in code or inflated with attributes.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class RelativeContainerView extends RelativeLayout implements S8View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{-31}, 208);
    private String subText = HexDecryptUtils.decrypt(new byte[]{-70}, 137);
    private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 160);

    /**
     * The shorter constructors delegate with null attributes and style 0, so only the
     * three-argument form calls super.
     */
    public RelativeContainerView(Context context) {
        this(context, null);
    }

    public RelativeContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
