/*
 * A thin AdClickView subclass. On each click it packs the parent's stored coordinates and the
 * clicked view into a ClickInfo and hands it to the widget click listener, if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.view.AdClickView;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class ClickTrackedView extends AdClickView implements S3View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 122);
    private String subText = Base64DecryptUtils.decrypt(new byte[]{}, 61);
    private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 203);

    public ClickTrackedView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // No NativeManager lookups happen here, so this path cannot fail partway and always yields
        // a filled-in record.
        ClickInfo clickInfo = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT).setView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, clickInfo);
        }
    }

}
