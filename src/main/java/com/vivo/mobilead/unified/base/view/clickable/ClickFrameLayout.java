/*
 * FrameLayout implementing S1View that adds no behaviour beyond FrameLayout. Its constructors
 * follow the standard chain, so it can be built in code or inflated from XML.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ClickFrameLayout extends FrameLayout implements S1View {
    private String paddingText = HexDecryptUtils.decrypt(new byte[]{82}, 99);
    private String spareText = Base64DecryptUtils.decrypt(new byte[]{}, 182);
    private String extraText = Base64DecryptUtils.decrypt(new byte[]{}, 107);

    public ClickFrameLayout(@NonNull Context context) {
        // Delegates with a null AttributeSet, which then reaches the three-argument constructor
        // with defStyleAttr 0, so no XML attributes or default style apply.
        this(context, null);
    }

    public ClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
