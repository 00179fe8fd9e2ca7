/*
 * Reports clicks on an ExtraAdView through that parent's own rawX, rawY, touchX and touchY fields
 * and its clickListener. This differs from the widgetClickListener used by most sibling views. The
 * true flag it passes also sets it apart from most of them.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.ExtraAdView;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

public class NativeContentClickView extends ExtraAdView implements S2View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 128);
    private String subText = Base64DecryptUtils.decrypt(new byte[]{}, 88);
    private String actionText = HexDecryptUtils.decrypt(new byte[]{77}, 120);

    public NativeContentClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // If the chained build throws an Exception, this default record is what the listener
        // receives.
        ClickInfo clickInfo = new ClickInfo();
        try {
            // The argument order is raw coordinates first, then touch coordinates, matching the
            // other views' raw-then-local order.
            clickInfo =
                    ClickInfo.create(rawX, rawY, touchX, touchY, true, ApiUrls.AdListener.DEFAULT).setJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }

        // This null check reads the ExtraAdView listener field, not widgetClickListener.
        if (clickListener != null) {
            clickListener.onWidgetClick(v, clickInfo);
        }
    }

}
