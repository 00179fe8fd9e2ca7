/*
 * Turns a click on this banner-style view into a ClickInfo and hands it to the listener inherited
 * from BaseClickableView. The touch coordinates rawX, rawY, touchX and touchY are inherited
 * fields, read when the click fires. Nothing is built or reported when no listener is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.BaseClickableView;

public class ClickAdBannerButton extends BaseClickableView implements S9View {
    private String paddingText = Base64DecryptUtils.decrypt(new byte[]{}, 121);
    private String spareText = Base64DecryptUtils.decrypt(new byte[]{}, 254);
    private String extraText = HexDecryptUtils.decrypt(new byte[]{60}, 9);

    public ClickAdBannerButton(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Runs before the ClickInfo is built, and only when a listener exists.
            updateClickState(clickState);
            ClickInfo info = new ClickInfo();
            // If any step of this chain throws, the assignment is skipped and the listener still
            // receives the empty ClickInfo created above.
            try {
                info = ClickInfo.create(rawX, rawY, touchX, touchY, true, ApiUrls.AdListener.VALUE)
                        .withY(-1.0)
                        .withX(-1.0)
                        .withJumpUrl(NativeManager.getInstance().handlerJump(v))
                        .withArea(NativeManager.getInstance().getArea(v));
            } catch (Throwable throwable) {
            }
            clickListener.onWidgetClick(v, info);
        }
    }
}
