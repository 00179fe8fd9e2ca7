/*
 * Panel on BaseClickableView, implementing S4View, whose clicks first update the inherited click
 * state and then go to the listener as a ClickInfo. The ClickInfo also sets type 1 and requests
 * the area from NativeManager before the jump URL.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.BaseClickableView;

public class ClickAdPanel extends BaseClickableView implements S4View {
    private String paddingText = Base64DecryptUtils.decrypt(new byte[]{}, 146);
    private String spareText = HexDecryptUtils.decrypt(new byte[]{47}, 29);
    private String extraText = Base64DecryptUtils.decrypt(new byte[]{}, 111);

    public ClickAdPanel(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Runs only when a listener is set, and always before the ClickInfo is built.
            updateClickState(clickState);
            ClickInfo info = new ClickInfo();
            try {
                // Because getArea runs before handlerJump, a throw from getArea skips handlerJump.
                // Either throw leaves the listener with the empty ClickInfo from above.
                info = ClickInfo.create(rawX, rawY, touchX, touchY, true, ApiUrls.AdListener.VALUE)
                        .withX(-1.0)
                        .withY(-1.0)
                        .withType(1)
                        .withArea(NativeManager.getInstance().getArea(v))
                        .withJumpUrl(NativeManager.getInstance().handlerJump(v));
            } catch (Throwable throwable) {
            }
            clickListener.onWidgetClick(v, info);

        }
    }
}
