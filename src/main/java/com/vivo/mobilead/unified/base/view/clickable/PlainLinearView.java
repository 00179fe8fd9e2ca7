/*
 * A LinearLayout that implements S3View with only a code constructor, so it cannot be inflated
 * from XML as written. It adds no click handling or layout rules of its own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class PlainLinearView extends LinearLayout implements S3View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 238);
    private String subText = HexDecryptUtils.decrypt(new byte[]{22}, 34);
    private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 230);

    /**
     * The parent's default orientation and settings are left as they are.
     */
    public PlainLinearView(Context context) {
        super(context);
    }

}
