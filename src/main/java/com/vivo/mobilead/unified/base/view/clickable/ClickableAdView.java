/*
 * AdImageView2 subclass implementing S1View whose clicks become a ClickInfo delivered to
 * widgetClickListener. The ClickInfo holds the parent's recorded click coordinates, a false flag,
 * and NativeManager's jump URL and area.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdImageView2;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ClickableAdView extends AdImageView2 implements S1View {
    private String paddingText = HexDecryptUtils.decrypt(new byte[]{-96}, 145);
    private String spareText = Base64DecryptUtils.decrypt(new byte[]{}, 32);
    private String extraText = HexDecryptUtils.decrypt(new byte[]{42}, 30);

    public ClickableAdView(Context context, int buttonType) {
        super(context, buttonType);
    }

    @Override
    public void onClick(View v) {
        ClickInfo info = new ClickInfo();
        try {
            // Catching Throwable means any failure here, Error included, falls back to the empty
            // ClickInfo rather than escaping the click handler.
            info = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.VALUE)
                    .withJumpUrl(NativeManager.getInstance().handlerJump(v))
                    .withArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable throwable) {
        }
        // The info is built before this check, so NativeManager is queried even without a
        // listener.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, info);
        }
    }
}
