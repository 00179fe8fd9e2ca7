/*
 * Turns a click on this AdClickLayout-based view into a ClickInfo and passes it to the parent's
 * widget click listener. The ClickInfo holds the coordinate fields inherited from the parent and
 * the clicked view. The class adds no layout or drawing of its own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdClickLayout;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class CallbackClickView extends AdClickLayout implements S8View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 117);
    private String subText = HexDecryptUtils.decrypt(new byte[]{-59}, 246);
    private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 181);

    public CallbackClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The ClickInfo is built before the listener check, so it exists even when no listener is
        // set. The false flag and the default listener URL are fixed; only the coordinates and the
        // view change from click to click.
        ClickInfo clickInfo = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT).setView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, clickInfo);
        }
    }
}
