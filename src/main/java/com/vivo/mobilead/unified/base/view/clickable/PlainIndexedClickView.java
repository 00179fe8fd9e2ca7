/*
 * An AdImageView2, built with a label value, that sends each click as a ClickInfo. The ClickInfo
 * holds the parent's coordinates and the clicked view, and goes to the widget listener without any
 * NativeManager lookups.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdImageView2;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class PlainIndexedClickView extends AdImageView2 implements S7View {

	private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 72);
	private String subText = HexDecryptUtils.decrypt(new byte[]{110}, 90);
	private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 192);

    /**
     * The label is passed to AdImageView2 unchanged and is not read again here.
     */
    public PlainIndexedClickView(Context context, int label) {
        super(context, label);
    }

    @Override
    public void onClick(View v) {
        // This path has no try block; every call is a plain builder step, so the record is always
        // filled in.
        ClickInfo clickInfo = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT).setView(v);
        // Clicks are dropped when no widget listener is set.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, clickInfo);
        }
    }

}
