/*
 * AdImageView2 subclass, constructed with a buttonType passed straight to the parent. It reports
 * clicks to widgetClickListener using the click coordinates recorded by AdImageView2 (clickRawX,
 * clickRawY, clickX, clickY) and a false flag.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdImageView2;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ClickAdTextButton extends AdImageView2 implements S9View {
    private String paddingText = HexDecryptUtils.decrypt(new byte[]{91}, 105);
    private String spareText = HexDecryptUtils.decrypt(new byte[]{59}, 15);
    private String extraText = HexDecryptUtils.decrypt(new byte[]{-80}, 133);

    public ClickAdTextButton(Context context, int buttonType) {
        super(context, buttonType);
    }

    @Override
    public void onClick(View v) {
        ClickInfo info = new ClickInfo();
        try {
            // If create, handlerJump or getArea throws an Exception, the empty ClickInfo above is
            // sent instead; an Error is not caught.
            info = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.VALUE)
                    .withJumpUrl(NativeManager.getInstance().handlerJump(v))
                    .withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        // The info is built first, so NativeManager is queried even when no listener is set.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, info);
        }
    }
}
