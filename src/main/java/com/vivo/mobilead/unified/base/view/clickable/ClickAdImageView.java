/*
 * Reports clicks on a ClickableImageView subclass as a ClickInfo assembled field by field rather
 * than through ClickInfo.create. It attaches the clicked view itself instead of a NativeManager
 * jump URL or area.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.ClickableImageView;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ClickAdImageView extends ClickableImageView implements S9View {
    private String paddingText = HexDecryptUtils.decrypt(new byte[]{68}, 118);
    private String spareText = HexDecryptUtils.decrypt(new byte[]{58}, 14);
    private String extraText = HexDecryptUtils.decrypt(new byte[]{65}, 116);

    public ClickAdImageView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // There is no try block, so an exception from any with call propagates out of onClick and
        // the listener is not called.
        ClickInfo info = new ClickInfo()
                .withStartX(rawX)
                .withStartY(rawY)
                .withEndX(touchX)
                .withEndY(touchY)
                .withAutoClick(true)
                .withAdListener(ApiUrls.AdListener.VALUE)
                .withView(v);
        // The ClickInfo is built before this check, so it is constructed even when nobody listens.
        if (clickListener != null) {
            clickListener.onWidgetClick(v, info);
        }
    }
}
