/*
 * On each click, builds a ClickInfo on top of AdClickView's coordinate fields, adding
 * NativeManager's jump and area values for the clicked view. It passes the ClickInfo to the widget
 * listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdClickView;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class NativeClickView extends AdClickView implements S8View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{3}, 50);
    private String subText = Base64DecryptUtils.decrypt(new byte[]{}, 237);
    private String actionText = HexDecryptUtils.decrypt(new byte[]{71}, 114);

    public NativeClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // This fallback is delivered unchanged if create, handlerJump or getArea throws an
        // Exception.
        ClickInfo clickInfo = new ClickInfo();
        try {
            // The jump value is set before the area, so both lookups run in that order on every
            // click.
            clickInfo =
                    ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT).setJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }

        // The listener check comes last, so the lookups happen whether or not anyone is
        // registered.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, clickInfo);
        }
    }

}
