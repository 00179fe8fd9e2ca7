/*
 * ClickableWidget subclass implementing S1View that turns each click into a ClickInfo and hands it
 * to clickListener. The ClickInfo carries the inherited touch coordinates, a false flag and the
 * clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.view.ClickableWidget;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ClickableAdWidget extends ClickableWidget implements S1View {
    private String paddingText = Base64DecryptUtils.decrypt(new byte[]{}, 16);
    private String spareText = Base64DecryptUtils.decrypt(new byte[]{}, 117);
    private String extraText = Base64DecryptUtils.decrypt(new byte[]{}, 238);

    public ClickableAdWidget(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // No try block guards this, so an exception from create or withView escapes onClick and no
        // listener is called.
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, false, ApiUrls.AdListener.VALUE).withView(v);
        if (clickListener != null) {
            clickListener.onWidgetClick(v, clickInfo);
        }
    }
}
