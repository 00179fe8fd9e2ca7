/*
 * Plain FrameLayout that implements S9View and adds no click handling or layout logic of its own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ClickAdFrameLayout extends FrameLayout implements S9View {
    private String paddingText = Base64DecryptUtils.decrypt(new byte[]{}, 6);
    private String spareText = HexDecryptUtils.decrypt(new byte[]{125}, 73);
    private String extraText = Base64DecryptUtils.decrypt(new byte[]{}, 100);

    /**
     * Only this one-argument constructor exists, so instances are made in code; LayoutInflater
     * needs a (Context, AttributeSet) constructor to inflate a view from XML.
     */
    public ClickAdFrameLayout(@NonNull Context context) {
        super(context);
    }
}
